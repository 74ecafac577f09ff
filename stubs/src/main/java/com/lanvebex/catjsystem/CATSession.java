package com.lanvebex.catjsystem;

/**
 * Stand-in for the application server's session: it holds nothing.
 */
public class CATSession
{
}
