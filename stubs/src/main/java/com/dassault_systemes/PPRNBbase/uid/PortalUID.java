/* Stand-in for the host type com.dassault_systemes.PPRNBbase.uid.PortalUID: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.uid;

import java.util.Hashtable;

public class PortalUID {
    public static PortalUID getPortalUID(String a0) { return null; }
    public static PortalUID getPortalUID(String a0, String a1, String a2, String a3) { return null; }
    public void addParameter(String a0, String a1) {}
    public Hashtable extractParameters() { return null; }
    public String getAdapter() { return null; }
    public String getEnvironment() { return null; }
    public String getExtension() { return null; }
    public String getID() { return null; }
    public Object getParamters() { return null; }
    public String getType() { return null; }
    public String getUID() { return null; }
}
