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

    /**
     * Factor from a unit to the default unit, by SI prefix on a common base ("kohm" to "ohm" = 1000):
     * 1 for no unit or the default one, NaN for an unrelated unit.
     */
    public double toDefaultFactor(String unit) {
        if (unit == null || !hasUom() || unit.equals(defaultUom())) return 1;
        String to = defaultUom();
        String[] pre = {"", "k", "M", "m", "u", "n", "p"};
        double[] scale = {1, 1e3, 1e6, 1e-3, 1e-6, 1e-9, 1e-12};
        for (int i = 0; i < pre.length; i++)
            for (int j = 0; j < pre.length; j++)
                if (unit.startsWith(pre[i]) && to.startsWith(pre[j]) && unit.substring(pre[i].length()).equals(to.substring(pre[j].length())))
                    return scale[i] / scale[j];
        return Double.NaN;
    }

    /** The attributes with each pointer replaced by its shown sub-attributes. */
    static List<AttrDef> expand(List<AttrDef> attrs) {
        List<AttrDef> l = new ArrayList<>();
        for (AttrDef a : attrs) if (a.isPointer()) l.addAll(a.sub); else l.add(a);
        return l;
    }

    @Override public String toString() { return alias + ":" + dbname; }
}
