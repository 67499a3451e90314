// Stand-in for the SDM back-end server: the request parameters of one executeCommand call.
package stubserver;

import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Parameter[] of a request as an ordered multimap: names repeat, values may be null,
 * null array slots are skipped. Names are case-sensitive ("page" and "Page" differ).
 */
public final class Request {
    private final List<String[]> params = new ArrayList<>();

    public Request(Parameter[] p) {
        if (p != null)
            for (Parameter x : p)
                if (x != null && x.getName() != null) params.add(new String[] {x.getName(), x.getValue()});
    }

    /** First value of the name, or null. */
    public String get(String name) {
        for (String[] p : params) if (p[0].equals(name)) return p[1];
        return null;
    }

    /** First value of the name, or def when it is absent, null or empty. */
    public String get(String name, String def) {
        String v = get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int getInt(String name, int def) {
        try { return Integer.parseInt(get(name, "").trim()); } catch (NumberFormatException e) { return def; }
    }

    /** Every value of the name in order (nulls included). */
    public List<String> getAll(String name) {
        List<String> l = new ArrayList<>();
        for (String[] p : params) if (p[0].equals(name)) l.add(p[1]);
        return l;
    }

    /** Pairs {name-without-prefix, value} of every parameter whose name starts with prefix, in order. */
    public List<String[]> withPrefix(String prefix) {
        List<String[]> l = new ArrayList<>();
        for (String[] p : params)
            if (p[0].startsWith(prefix)) l.add(new String[] {p[0].substring(prefix.length()), p[1]});
        return l;
    }

    /** All pairs {name, value} in order. */
    public List<String[]> all() { return params; }

    public String page() { return get("page"); }

    /** The event: EVENT if present, else the value of the first "&lt;Comp&gt;_EVENT" parameter, else "". */
    public String event() {
        String e = get("EVENT");
        if (e != null) return e;
        String c = componentEvent();
        return c == null ? "" : c;
    }

    /** Name of the component of the first "&lt;Comp&gt;_EVENT" parameter, or null. */
    public String component() {
        for (String[] p : params)
            if (p[0].endsWith("_EVENT") && p[0].length() > 6) return p[0].substring(0, p[0].length() - 6);
        return null;
    }

    /** Value of the first "&lt;Comp&gt;_EVENT" parameter, or null. */
    public String componentEvent() {
        String c = component();
        return c == null ? null : get(c + "_EVENT");
    }

    /**
     * Object ids of row selections: every value of the name, split at '|', each of the form
     * "o_&lt;row&gt;_&lt;obj_id&gt;[_&lt;more&gt;]" (the obj id is returned) or a bare obj id.
     */
    public List<String> rowIds(String name) {
        List<String> ids = new ArrayList<>();
        for (String v : getAll(name)) {
            if (v == null) continue;
            for (String s : v.split("\\|")) {
                if (s.isEmpty()) continue;
                String[] parts = s.split("_");
                ids.add(s.startsWith("o_") && parts.length >= 3 ? parts[2] : s);
            }
        }
        return ids;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) sb.append(sb.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
        return sb.toString();
    }
}
