/* Stand-in for the host's environment: values set by the host, else system properties, else the default. */
package com.dassault_systemes.catjsystem.catjsyenv;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CATEnvironment {
    /** Where the install folder of the adapter lies, relative to the project root. */
    public static final String INSTALL_FOLDER = "001_gardalor/src/main/webapp";
    private final Map<String, String> values = new HashMap<>();

    public CATEnvironment() {
        String install = System.getProperty("CATInstallPath");
        if (install == null)
            install = new File(INSTALL_FOLDER).isDirectory() ? INSTALL_FOLDER : "src/main/webapp";
        values.put("CATInstallPath", new File(install).getAbsolutePath());
    }

    public String getValue(String name, String defaultValue) {
        String value = values.get(name);
        if (value == null) value = System.getProperty(name);
        return value != null ? value : defaultValue;
    }
}
