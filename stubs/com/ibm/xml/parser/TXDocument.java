// Stand-in for the DOM document class of IBM's old XML4J parser, which no registry serves.
// It only names the class that gs.dbxml.dbxQuiz creates; Xerces' DocumentImpl does the DOM work.
package com.ibm.xml.parser;

import org.apache.xerces.dom.DocumentImpl;

public class TXDocument extends DocumentImpl {
}
