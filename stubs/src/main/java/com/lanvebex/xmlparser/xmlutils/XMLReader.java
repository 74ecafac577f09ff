package com.lanvebex.xmlparser.xmlutils;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Stand-in for the XML library's reader: parses with the JDK's DocumentBuilder.
 */
public class XMLReader
{

    /** Parse a document, kept for getDocument. */
    public void parse(InputStream in) throws SAXException, IOException
    {
        try
        {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
    }

    /** @return the document parsed last. */
    public Document getDocument()
    {
        return document;
    }

    // the document parsed last
    private Document document;
}
