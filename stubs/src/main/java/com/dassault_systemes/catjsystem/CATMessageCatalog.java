/* Stand-in for the host type com.dassault_systemes.catjsystem.CATMessageCatalog: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;

import java.util.Properties;

public class CATMessageCatalog {
    public String get(String a0, String a1) { return null; }
    public Properties getCatalog(String a0) { return null; }
}
