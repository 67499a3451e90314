// Stand-in for the SDM back-end server: a class (category) of the class model.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/** A class: dbname, label, parent, bottom flag, type CLASS or FOLDER, system flag, own attributes. */
public final class ClassDef {
    public final String dbname;
    public String label;
    /** Parent class dbname, null for a root. */
    public String parent;
    public boolean bottom;
    /** "CLASS" or "FOLDER". */
    public String type = "CLASS";
    /** System classes are hidden from the category tree unless system classes are asked for. */
    public boolean system;
    /** Attributes declared on this class (inherited ones are in the parent). */
    public final List<AttrDef> attrs = new ArrayList<>();
    ClassDef parentDef;

    ClassDef(String dbname) { this.dbname = dbname; }

    /** Inherited attributes first (root class first), then this class's own. */
    public List<AttrDef> allAttrs() {
        List<AttrDef> l = parentDef == null ? new ArrayList<>() : parentDef.allAttrs();
        l.addAll(attrs);
        return l;
    }

    /** The attribute with this dbname, own or inherited, or null. */
    public AttrDef attr(String attrDbname) {
        for (AttrDef a : allAttrs()) if (a.dbname.equals(attrDbname)) return a;
        return null;
    }

    /** True if this class is cls or one of its descendants. */
    public boolean isA(String cls) {
        for (ClassDef c = this; c != null; c = c.parentDef) if (c.dbname.equals(cls)) return true;
        return false;
    }

    @Override public String toString() { return dbname; }
}
