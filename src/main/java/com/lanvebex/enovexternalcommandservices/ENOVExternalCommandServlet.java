/*
 * Reads an XML document posted to the servlet and dispatches on the name of its root element. An
 * ExternalCommandQuery gathers UID values, asks a handler for the matching actions and writes them
 * back as an XML response. An ExternalCommandInvoke gathers the same UID values and has the
 * handler perform one action, with no response body. Each path obtains its handler through
 * ResourceProvider, using the driverName field, which setDriverName may replace. A non-POST
 * request, an empty body, a parse failure or an unknown root ends the request without writing
 * anything.
 */
package com.lanvebex.enovexternalcommandservices;

import com.lanvebex.PPRNBbase.resource.ResourceProvider;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLServices;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ENOVExternalCommandServlet extends CATServlet
{

    @Override
    public void request(String servletName, CATSession session, CATServletRequest servletRequest)
        throws IOException
    {

        // A request that is not a POST, or that declares no body, is ignored without writing any
        // response.
        if (!servletRequest.getMethod().equals("POST") || servletRequest.getContentLength() <= 0)
        {
            return;

        }
        InputStream in = servletRequest.getInput();
        int contentLength = servletRequest.getContentLength();
        // The initial capacity is capped at 4096 bytes, and the buffer grows as data arrives; for
        // a contentLength of 10000 the loop reads at most 4096, 4096 and 1808 bytes.
        ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(4096, contentLength));
        byte chunk[] = new byte[4096];

        int len;

        // Each read asks only for the bytes still missing, so the loop never consumes past the
        // declared length.
        for (int off = 0; off < contentLength; off += len)
        {
            len = in.read(chunk, 0, Math.min(4096, contentLength - off));
            // stop when the stream ends before the announced length
            if (len < 0)
                break;
            received.write(chunk, 0, len);
        }
        byte buf[] = received.toByteArray();


        XMLReader reader = null;
        Document xmlDoc = null;
        try
        {
            reader = new XMLReader();
            // If the stream ended early, buf is shorter than announced and parsing may fail with a
            // SAXException, which ends the request.
            reader.parse(new ByteArrayInputStream(buf));
            xmlDoc = reader.getDocument();
        }
        catch (SAXException e)
        {

            e.printStackTrace();
            return;
        }
        Element xmlRootElement = xmlDoc.getDocumentElement();
        if (xmlRootElement == null)
        {
            System.err.println("ENOVExternalCommandServlet : xmlRootElement is null.");
            return;
        }

        Document xmlOutputDocument = null;
        String xmlRootElementName = xmlRootElement.getTagName();
        if ("ExternalCommandQuery".equals(xmlRootElementName))
        {
            xmlOutputDocument = proceedQuery(session, xmlRootElement);
            if (xmlOutputDocument == null)
            {
                System.err.println("ENOVExternalCommandServlet : xmlOutputDocument is null.");
                return;
            }
            
            // The response is serialized into memory first, so its exact byte count can be set as
            // the content length before anything is written to the output.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            XMLWriter writer = new XMLWriter(buffer);
            writer.print(xmlOutputDocument);
            
            System.out.println("ENOVExternalCommandServlet : contentLength = " + buffer.size());
            servletRequest.setContentLength(buffer.size());
            
            OutputStream out = servletRequest.getOutput();
            out.write(buffer.toByteArray());
            out.flush();
            out.close();
            
        }
        else
        {
            if ("ExternalCommandInvoke".equals(xmlRootElementName))
            {
                // The invoke path writes no response body.
                proceedInvoke(session, xmlRootElement);
            }
            else
            {
                System.err.println("ENOVExternalCommandServlet : xmlRootElementName is unattended (" + xmlRootElementName + ").");
                return;
            }
        }
        
    }

    /**
     * To set the driver name
     */
    public void setDriverName(String driverName)
    {
        // createHandler reads this field on each call, so a change applies to every later request.
        this.driverName = driverName;
    }

    /**
     * Build the list of available actions for the queried UIDs.
     */
    private Document proceedQuery(CATSession session, Element xmlRootElement)
    {
        // The language attribute is passed unchanged to the handler.
        String language = xmlRootElement.getAttribute("language");
        // getElementsByTagName matches UID elements at any depth below the root, in document
        // order, not only direct children.
        NodeList uidList = xmlRootElement.getElementsByTagName("UID");
        if (uidList == null)
        {
            System.err.println("ENOVExternalCommandServlet : proceedQuery with a null uidList.");
            return null;
        }
        int len = uidList.getLength();
        System.out.println("ENOVExternalCommandServlet : Query length = " + len);
        String uuidList[] = new String[len];
        for (int i = 0; i < len; i++)
        {
            Node node = uidList.item(i);
            if (node == null)
                return null;
            Element elem = (Element) node;
            uuidList[i] = elem.getAttribute("value");
            System.out.println("ENOVExternalCommandServlet : Query UUID = " + uuidList[i]);
        }

        Document xmlResponseDocument = null;
        // A new handler is looked up on every call; if none is found, null is returned and request
        // logs it and writes nothing.
        ENOVExternalCommandRequestHandler handler = createHandler(session);
        if (handler != null)
        {
            XMLServices service = new XMLServices();
            xmlResponseDocument = service.createDocumentImpl();
            // The root is attached first so that each Action becomes its child; a null action list
            // still yields an empty ExternalCommandQueryResponse.
            Node responseRootElem = xmlResponseDocument.createElement("ExternalCommandQueryResponse");
            xmlResponseDocument.appendChild(responseRootElem);

            ENOVExternalCommandRequestAction actionList[] = handler.getListOfActions(language, uuidList, session);
            if (actionList != null)
            {
                int actionListLen = actionList.length;
                System.out.println("ENOVExternalCommandServlet : Query actions length = " + actionListLen);
                for (int i = 0; i < actionListLen; i++)
                {
                    Element action = xmlResponseDocument.createElement("Action");
                    action.setAttribute("displayName", actionList[i].getDisplayName());
                    // The numeric ID is written as a decimal string, which proceedInvoke later
                    // reads back with Integer.parseInt.
                    action.setAttribute("actionID", Integer.toString(actionList[i].getActionID()));
                    responseRootElem.appendChild(action);
                }
            }
            else
                System.out.println("ENOVExternalCommandServlet : Query actions is null.");
        }
        return xmlResponseDocument;
    }

    /**
     * Invoke an external command.
     * @param session the current session.
     * @param root the root element.
     */
    private void proceedInvoke(CATSession session, Element root)
    {
        String actionID = root.getAttribute("actionID");
        NodeList uidList = root.getElementsByTagName("UID");
        if (uidList == null)
        {
            System.err.println("ENOVExternalCommandServlet : proceedInvoke with a null uidList.");
            return;
        }
        int len = uidList.getLength();
        System.out.println("ENOVExternalCommandServlet : Invoke length = " + len);
        String uuidList[] = new String[len];
        for (int i = 0; i < len; i++)
        {
            Node node = uidList.item(i);
            if (node == null)
                return;
            Element elem = (Element) node;
            uuidList[i] = elem.getAttribute("value");
            System.out.println("ENOVExternalCommandServlet : Invoke UUID = " + uuidList[i]);
        }
        ENOVExternalCommandRequestHandler handler = createHandler(session);
        if (handler != null)
        {
            // Integer.parseInt throws NumberFormatException when the actionID attribute is absent
            // or not a decimal integer, and nothing in this class catches it.
            handler.performAction(uuidList, Integer.parseInt(actionID), session);
        }
    }



    /**
     * Create an instance of the driver
     * @return the instance of the driver
     */
    private ENOVExternalCommandRequestHandler createHandler(CATSession session)
    {
        // The implementation is looked up under "resources/externalcommandaction", keyed by
        // driverName, then cast, so an object of another type raises ClassCastException here.
        return (ENOVExternalCommandRequestHandler) ResourceProvider.getResourceImplementation(session, "resources/externalcommandaction",
                                                                                              driverName, "driver");
    }

    // the driver name
    private String driverName = "ExternalAction.driver"; 
}
