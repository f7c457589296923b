#!/usr/bin/env bash
# Installs (when missing) and starts Debian's MariaDB, then creates the database,
# user and tables that gs.db.JDBC names. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS gs;
CREATE USER IF NOT EXISTS 'gs'@'localhost' IDENTIFIED BY 'gs';
GRANT ALL PRIVILEGES ON gs.* TO 'gs'@'localhost';
SQL
mariadb gs < src/main/sql/schema.sql
