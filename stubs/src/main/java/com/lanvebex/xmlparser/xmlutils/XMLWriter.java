package com.lanvebex.xmlparser.xmlutils;

import java.io.IOException;
import java.io.OutputStream;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Stand-in for the XML library's writer: serializes with the JDK's Transformer.
 */
public class XMLWriter
{

    public XMLWriter(OutputStream out)
    {
        this.out = out;
    }

    /** Write a document to the stream. */
    public void print(Document document) throws IOException
    {
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
        }
        catch (TransformerException e)
        {
            throw new IOException(e);
        }
    }

    // the stream written to
    private final OutputStream out;
}
