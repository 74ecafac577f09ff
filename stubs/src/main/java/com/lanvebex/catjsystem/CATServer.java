package com.lanvebex.catjsystem;

import com.lanvebex.enovexternalcommandservices.ENOVExternalCommandServlet;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the application server: serves one servlet with the JDK's HttpServer on localhost.
 */
public class CATServer
{

    /** Start the server; args are [port [driverName]], port 8080 by default. */
    public static void main(String args[]) throws IOException
    {
        ENOVExternalCommandServlet servlet = new ENOVExternalCommandServlet();
        if (args.length > 1)
            servlet.setDriverName(args[1]);
        HttpServer server = serve(servlet, args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CATServer : listening on port " + server.getAddress().getPort());
    }

    /** Serve a servlet on a port (0: a free one); what it does not answer gets 200, empty. */
    public static HttpServer serve(CATServlet servlet, int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange ->
        {
            try
            {
                servlet.request(servlet.getClass().getSimpleName(), new CATSession(), new CATServletRequest(exchange));
            }
            finally
            {
                if (exchange.getResponseCode() < 0)
                    exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
