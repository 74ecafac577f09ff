package com.lanvebex.catjsystem;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the application server's servlet request, over an exchange of the JDK's HttpServer.
 */
public class CATServletRequest
{

    public CATServletRequest(HttpExchange exchange)
    {
        this.exchange = exchange;
    }

    /** @return the HTTP method. */
    public String getMethod()
    {
        return exchange.getRequestMethod();
    }

    /** @return the Content-Length header, -1 without one. */
    public int getContentLength()
    {
        String length = exchange.getRequestHeaders().getFirst("Content-Length");
        return length == null ? -1 : Integer.parseInt(length);
    }

    /** @return the request body. */
    public InputStream getInput()
    {
        return exchange.getRequestBody();
    }

    /** To set the length of the response body, sent by getOutput. */
    public void setContentLength(int contentLength)
    {
        this.contentLength = contentLength;
    }

    /** Send status 200 with the length set before, and return the response body. */
    public OutputStream getOutput() throws IOException
    {
        exchange.sendResponseHeaders(200, contentLength);
        return exchange.getResponseBody();
    }

    // the exchange of this request
    private final HttpExchange exchange;

    // the length of the response body
    private int contentLength;
}
