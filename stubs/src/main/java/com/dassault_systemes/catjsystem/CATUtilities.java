/* Stand-in for the host's file search: a file under a folder, or null. */
package com.dassault_systemes.catjsystem;

import java.io.File;

public class CATUtilities {
    public static File searchFile(String folder, String name) {
        if (folder == null || name == null) return null;
        File f = new File(folder, name);
        return f.isFile() ? f : null;
    }
}
