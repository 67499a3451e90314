// Stand-in for the SDM back-end server: an attribute definition of the class model.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute: stable alias (K&lt;n&gt;, unique in the store, echoed back by the client in
 * parameter names), dbname, label, displayType, UOMs (first = default unit, values are stored in
 * it), valid values (enum list or min/max range), flags, and for POINTER attributes the target
 * class and the shown sub-attributes (copies of the target's attributes with their own alias,
 * {@link #top} = the pointer).
 */
public final class AttrDef {
    public final String alias;
    public final String dbname;
    public String label;
    /** STRING, INTEGER, DOUBLE, BOOLEAN (YES/NO), DATE (MM/dd/yyyy), TIMESTAMP, POINTER ... */
    public String displayType = "STRING";
    public final List<String> uoms = new ArrayList<>();
    public final List<String> validValues = new ArrayList<>();
    /** Range valid values; null when there is no range. */
    public String min, max;
    public boolean searchable, editable, required, system, primaryKey;
    /** Target class dbname of a POINTER attribute, else null. */
    public String pointer;
    /** Shown attributes of the pointed object (POINTER only). */
    public final List<AttrDef> sub = new ArrayList<>();
    /** The pointer attribute this is a sub-attribute of, null for a top-level attribute. */
    public AttrDef top;
    /** Class that declares the attribute (for a sub-attribute: the pointed class). */
    public String owner;

    AttrDef(String alias, String dbname) { this.alias = alias; this.dbname = dbname; }

    public boolean hasUom() { return !uoms.isEmpty(); }
    public String defaultUom() { return uoms.isEmpty() ? "" : uoms.get(0); }
    public boolean isPointer() { return pointer != null; }
    public boolean isEnum() { return !validValues.isEmpty(); }
    public boolean isRange() { return min != null || max != null; }

    @Override public String toString() { return alias + ":" + dbname; }
}
