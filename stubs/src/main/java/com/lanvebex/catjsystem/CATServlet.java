package com.lanvebex.catjsystem;

import java.io.IOException;

/**
 * Stand-in for the application server's servlet: what CATServer calls for each request.
 */
public abstract class CATServlet
{

    /** Handle one request and its response. */
    public abstract void request(String servletName, CATSession session, CATServletRequest servletRequest)
        throws IOException;
}
