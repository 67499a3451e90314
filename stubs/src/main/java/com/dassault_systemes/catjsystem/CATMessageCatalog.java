/* Stand-in for the host's message catalogs: nls/<catalog>.properties on the class path; a missing key returns the key. */
package com.dassault_systemes.catjsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CATMessageCatalog {
    private final Map<String, Properties> catalogs = new HashMap<>();

    public String get(String catalog, String key) {
        String value = getCatalog(catalog).getProperty(key);
        return value != null ? value : key;
    }

    /** The text of the key, or null when the catalog lacks it. */
    public String find(String catalog, String key) {
        return catalog == null ? null : getCatalog(catalog).getProperty(key);
    }

    public Properties getCatalog(String catalog) {
        return catalogs.computeIfAbsent(catalog, CATMessageCatalog::load);
    }

    private static Properties load(String catalog) {
        Properties p = new Properties();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try (InputStream in = cl.getResourceAsStream("nls/" + catalog + ".properties")) {
            if (in != null) p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("catalog " + catalog, e);
        }
        return p;
    }
}
