/* Stand-in for the host type com.dassault_systemes.catjsystem.CATUtilities: only the members the adapter calls. */
package com.dassault_systemes.catjsystem;

import java.io.File;

public class CATUtilities {
    public static File searchFile(String a0, String a1) { return null; }
}
