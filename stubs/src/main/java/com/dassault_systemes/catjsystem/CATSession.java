/* Stand-in for the host's user session: persistent properties and volatile ones that last one request, environment and message catalogs. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import java.util.HashMap;
import java.util.Map;

public class CATSession {
    private static CATSession current;
    private final Map<String, Object> properties = new HashMap<>();
    private final Map<String, Object> volatileProperties = new HashMap<>();
    private final CATEnvironment env = new CATEnvironment();
    private final CATMessageCatalog catalog = new CATMessageCatalog();

    /** The session of the running console or test. */
    public static CATSession getCurrentSession() { return current; }
    public static void setCurrentSession(CATSession session) { current = session; }
    public CATEnvironment getEnv() { return env; }
    public CATMessageCatalog getMessageCatalog() { return catalog; }
    public Object getProperty(String name) { return properties.get(name); }
    public void setProperty(String name, Object value) { properties.put(name, value); }
    public void removeProperty(String name) { properties.remove(name); }
    public Object getVolatileProperty(String name) { return volatileProperties.get(name); }
    public void setVolatileProperty(String name, Object value) { volatileProperties.put(name, value); }
    public void removeVolatileProperty(String name) { volatileProperties.remove(name); }
    /** The host ends a request: the volatile properties expire. */
    public void endRequest() { volatileProperties.clear(); }
    public String isActive() { return "true"; }
}
