/*
 * Tests the external command servlet end to end over HTTP. One static server, started once on a
 * free loopback port, serves a default servlet for most tests. Each test posts XML through send,
 * which asserts status 200 and returns the Content-Length header joined to the body by a colon.
 * Queries must list the expected actions, invokes must reach the driver, which is seen through
 * captured standard output, and refused requests must come back as "0:". One test runs a second
 * servlet on its own server and stops that server afterwards.
 */
package com.lanvebex.enovexternalcommandservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.CATServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The servlet's jobs, served by CATServer and reached over HTTP on localhost.
 */
public class ENOVExternalCommandServletTest
{

    /**
     * The expected answer for language fr: two actions in ascending ID order with their French
     * display names.
     */
    private static final String ACTIONS = "<ExternalCommandQueryResponse><Action actionID=\"1\" displayName=\"Ouvrir\"/>"
        + "<Action actionID=\"2\" displayName=\"Imprimer\"/></ExternalCommandQueryResponse>";

    private static HttpServer server;

    @BeforeClass
    public static void start() throws IOException
    {
        // Port 0 lets the system pick a free port, which send reads back from the server's
        // address; the server is never stopped.
        server = CATServer.serve(new ENOVExternalCommandServlet(), 0);
    }

    // Sends a request (body null sends none) and returns "Content-Length:body".
    private static String send(HttpServer to, String method, String body) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + to.getAddress().getPort() + "/").openConnection();
        connection.setRequestMethod(method);
        if (body != null)
        {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Refused requests also expect 200, because CATServer sends 200 with an empty body when
        // the servlet sends nothing itself.
        assertEquals(200, connection.getResponseCode());
        String response = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A response with no Content-Length header would give "null:" here.
        return connection.getHeaderField("Content-Length") + ":" + response;
    }

    @Test
    public void queryListsTheDriversActionsInTheQueryLanguage() throws IOException
    {
        String response = send(server, "POST", "<ExternalCommandQuery language=\"fr\"><UID value=\"A\"/><UID value=\"B\"/></ExternalCommandQuery>");
        String body = response.substring(response.indexOf(':') + 1);
        // endsWith allows any text before the root element.
        assertTrue(response, body.endsWith(ACTIONS));
        // The header must equal the body's UTF-8 byte count, so the length is checked against the
        // bytes actually received.
        assertEquals(body.getBytes(StandardCharsets.UTF_8).length + ":" + body, response);
    }

    @Test
    public void invokeHasTheDriverPerformTheActionOnTheUIDs() throws IOException
    {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The driver reports performed actions on System.out, so output is captured with autoflush
        // and then searched.
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertEquals("0:", send(server, "POST", "<ExternalCommandInvoke actionID=\"2\"><UID value=\"A\"/><UID value=\"B\"/></ExternalCommandInvoke>"));
        }
        finally
        {
            // Restored in finally so a failed assertion does not leave later tests printing into
            // the buffer.
            System.setOut(console);
        }
        assertTrue(printed.toString(), printed.toString().contains("perform action 2 on A B"));
    }

    @Test
    public void setDriverNameChoosesTheDriverOfLaterRequests() throws IOException
    {
        ENOVExternalCommandServlet servlet = new ENOVExternalCommandServlet();
        // A driver name with no matching class should leave no driver, so the query below gets the
        // empty answer instead of ACTIONS; a separate server keeps the shared servlet's driver
        // unchanged.
        servlet.setDriverName("Missing.driver");
        HttpServer other = CATServer.serve(servlet, 0);
        try
        {
            assertEquals("0:", send(other, "POST", "<ExternalCommandQuery language=\"fr\"><UID value=\"A\"/></ExternalCommandQuery>"));
        }
        finally
        {
            other.stop(0);
        }
    }

    @Test
    public void refusedRequestsGetAnEmptyAnswer() throws IOException
    {
        assertEquals("GET", "0:", send(server, "GET", null));
        assertEquals("empty body", "0:", send(server, "POST", ""));
        assertEquals("not XML", "0:", send(server, "POST", "not XML"));
        assertEquals("unknown root", "0:", send(server, "POST", "<Other><UID value=\"A\"/></Other>"));
    }

    @Test
    public void queryOverOneChunkIsReadWhole() throws IOException
    {
        StringBuilder query = new StringBuilder("<ExternalCommandQuery language=\"fr\">");
        for (int i = 0; i < 400; i++)
            query.append("<UID value=\"").append(i).append("\"/>");
        String body = query.append("</ExternalCommandQuery>").toString();
        assertTrue(body.length() > 4096);
        assertTrue(send(server, "POST", body).endsWith(ACTIONS));
    }
}
