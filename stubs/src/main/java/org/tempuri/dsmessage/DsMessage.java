package org.tempuri.dsmessage;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Stand-in for the generated (castor) class of the machine-password service's error message (schema dsmessage),
 * which cannot be had. unmarshal reads the XML of such a message with the JDK's own parser and
 * raises the parser's exception when the text is not well-formed XML.
 */
public class DsMessage {

	private final Document document;

	private DsMessage(Document document) {
		this.document = document;
	}

	/**
	 * Unlike Castor's generated unmarshal, this accepts any well-formed XML, whatever its root,
	 * without schema validation.
	 */
	public static DsMessage unmarshal(Reader reader) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return new DsMessage(factory.newDocumentBuilder().parse(new InputSource(reader)));
	}

	@Override
	public String toString() {
		return document.getDocumentElement().getTextContent();
	}
}
