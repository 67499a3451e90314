/* Stand-in for the host type com.dassault_systemes.catjsystem.CATSession: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;

public class CATSession {
    public static CATSession getCurrentSession() { return null; }
    public static void setCurrentSession(CATSession a0) {}
    public CATEnvironment getEnv() { return null; }
    public CATMessageCatalog getMessageCatalog() { return null; }
    public Object getProperty(String a0) { return null; }
    public Object getVolatileProperty(String a0) { return null; }
    public String isActive() { return null; }
    public void removeProperty(String a0) {}
    public void removeVolatileProperty(String a0) {}
    public void setProperty(String a0, Object a1) {}
    public void setVolatileProperty(String a0, Object a1) {}
}
