/* Stand-in for the host's portal object id: adapter, environment, type, id and parameters, with a string form UID/<adapter>/<environment>/<type>/<id>?<k>=<v>&... */
package com.dassault_systemes.PPRNBbase.uid;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortalUID {
    private final String adapter, environment, type, id;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    private PortalUID(String adapter, String environment, String id, String type) {
        this.adapter = adapter == null ? "" : adapter;
        this.environment = environment == null ? "" : environment;
        this.id = id == null ? "" : id;
        this.type = type == null ? "" : type;
    }

    /** Parses the string form; null when the text is not a portal id. */
    public static PortalUID getPortalUID(String uid) {
        if (uid == null || !uid.startsWith("UID/")) return null;
        int q = uid.indexOf('?');
        String[] parts = (q < 0 ? uid : uid.substring(0, q)).split("/", -1);
        if (parts.length != 5) return null;
        PortalUID p = new PortalUID(dec(parts[1]), dec(parts[2]), dec(parts[4]), dec(parts[3]));
        if (q >= 0)
            for (String pair : uid.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.parameters.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
            }
        return p;
    }

    public static PortalUID getPortalUID(String adapter, String environment, String id, String type) {
        return new PortalUID(adapter, environment, id, type);
    }

    public void addParameter(String name, String value) { if (name != null) parameters.put(name, value == null ? "" : value); }
    public Hashtable extractParameters() { return new Hashtable<>(parameters); }
    public Object getParamters() { return extractParameters(); }
    public String getAdapter() { return adapter; }
    public String getEnvironment() { return environment; }
    public String getExtension() { String e = parameters.get("Extension"); return e == null ? "" : e; }
    public String getID() { return id; }
    public String getType() { return type; }
    public String getUID() { return toString(); }

    public String toString() {
        StringBuilder b = new StringBuilder("UID/").append(enc(adapter)).append('/').append(enc(environment)).append('/')
                .append(enc(type)).append('/').append(enc(id));
        char sep = '?';
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            b.append(sep).append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            sep = '&';
        }
        return b.toString();
    }

    public boolean equals(Object o) { return o instanceof PortalUID && o.toString().equals(toString()); }
    public int hashCode() { return toString().hashCode(); }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
