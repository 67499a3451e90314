// Stand-in for the SDM back-end server: one stored CES object (class dbname + obj id + ordered properties).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Every stored entity: items, specifications, companies, relations, notes, admin data ... */
public final class CesObject {
    private final String id;
    private String cls;
    private final Map<String, String> props = new LinkedHashMap<>();

    CesObject(String cls, String id) { this.cls = cls; this.id = id; }

    public String id() { return id; }
    /** Class dbname. */
    public String cls() { return cls; }
    /** Changes the class (reclassification of a specification). */
    public void setCls(String newCls) { cls = newCls; }

    /** Property value, or "" when absent. */
    public String get(String prop) { return props.getOrDefault(prop, ""); }
    public boolean has(String prop) { return props.containsKey(prop) && !props.get(prop).isEmpty(); }
    /** Sets a property; null removes it. */
    public CesObject set(String prop, String value) {
        if (value == null) props.remove(prop); else props.put(prop, value);
        return this;
    }
    /** The live, ordered property map. */
    public Map<String, String> props() { return props; }

    @Override public String toString() { return cls + ":" + id + props; }
}
