package com.lanvebex.PPRNBbase.resource;

import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the application server's resource lookup: settings files on the class path.
 */
public class ResourceProvider
{

    /**
     * A new instance of the class named under name in resource.properties on the class path, or null
     * when the file, the name or the class is missing.
     */
    public static Object getResourceImplementation(CATSession session, String resource, String name, String kind)
    {
        try (InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream(resource + ".properties"))
        {
            if (in == null)
            {
                System.err.println("ResourceProvider : " + resource + ".properties is not on the class path.");
                return null;
            }
            Properties settings = new Properties();
            settings.load(in);
            String className = settings.getProperty(name);
            if (className == null)
            {
                System.err.println("ResourceProvider : no " + kind + " " + name + " in " + resource + ".");
                return null;
            }
            return Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (IOException | ReflectiveOperationException e)
        {
            System.err.println("ResourceProvider : cannot create the " + kind + " " + name + " : " + e);
            return null;
        }
    }
}
