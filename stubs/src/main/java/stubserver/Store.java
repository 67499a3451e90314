// Stand-in for the SDM back-end server: the one in-memory store, seeded from sdm-data.xml.
package stubserver;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.SAXParserFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * The class model (classes, attribute definitions with aliases) and every entity as a
 * {@link CesObject}. Object ids are letters followed by digits (no '_', see Request.rowIds).
 * Changes last as long as the process. The file format is described at the top of sdm-data.xml.
 */
public final class Store {
    private final Map<String, ClassDef> classes = new LinkedHashMap<>();
    private final Map<String, AttrDef> aliases = new HashMap<>();
    private final Map<String, CesObject> objects = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** Loads the classpath resource sdm-data.xml. */
    public static Store load() {
        InputStream in = Store.class.getResourceAsStream("/sdm-data.xml");
        if (in == null) throw new IllegalStateException("sdm-data.xml not on the class path");
        return load(in);
    }

    public static Store load(InputStream in) {
        Store st = new Store();
        Map<AttrDef, String> shows = new LinkedHashMap<>();
        try (in) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                int depth;
                ClassDef cls;
                CesObject obj;
                StringBuilder text;

                @Override public void startElement(String uri, String ln, String q, Attributes at) {
                    depth++;
                    if (depth == 1) return;
                    if (q.equals("class")) {
                        cls = new ClassDef(at.getValue("dbname"));
                        cls.label = or(at.getValue("label"), cls.dbname);
                        cls.parent = at.getValue("parent");
                        cls.bottom = "true".equals(at.getValue("bottom"));
                        cls.type = or(at.getValue("type"), "CLASS");
                        cls.system = "true".equals(at.getValue("system"));
                        st.classes.put(cls.dbname, cls);
                    } else if (q.equals("attr")) {
                        AttrDef a = new AttrDef(at.getValue("alias"), at.getValue("dbname"));
                        a.label = or(at.getValue("label"), a.dbname);
                        a.displayType = or(at.getValue("type"), "STRING");
                        split(at.getValue("uoms"), ",", a.uoms);
                        split(at.getValue("values"), "\\|", a.validValues);
                        a.min = at.getValue("min");
                        a.max = at.getValue("max");
                        String f = "," + or(at.getValue("flags"), "searchable,editable") + ",";
                        a.searchable = f.contains(",searchable,");
                        a.editable = f.contains(",editable,");
                        a.required = f.contains(",required,");
                        a.system = f.contains(",system,");
                        a.primaryKey = f.contains(",key,");
                        a.pointer = at.getValue("pointer");
                        a.owner = cls.dbname;
                        cls.attrs.add(a);
                        st.addAlias(a);
                        if (at.getValue("show") != null) shows.put(a, at.getValue("show"));
                    } else {
                        obj = new CesObject(q, at.getValue("id"));
                        for (int i = 0; i < at.getLength(); i++)
                            if (!at.getQName(i).equals("id")) obj.set(at.getQName(i), at.getValue(i));
                        text = new StringBuilder();
                    }
                }

                @Override public void characters(char[] ch, int start, int len) {
                    if (obj != null) text.append(ch, start, len);
                }

                @Override public void endElement(String uri, String ln, String q) {
                    depth--;
                    if (obj != null) {
                        StringBuilder t = new StringBuilder();
                        for (String line : text.toString().split("\n"))
                            if (!line.isBlank()) t.append(t.length() == 0 ? "" : "\n").append(line.trim());
                        if (t.length() > 0) obj.set("TEXT", t.toString());
                        st.add(obj);
                        obj = null;
                    }
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException("cannot load sdm-data.xml: " + e, e);
        }
        for (ClassDef c : st.classes.values()) {
            if (c.parent != null && (c.parentDef = st.classes.get(c.parent)) == null)
                throw new IllegalStateException("unknown parent class " + c.parent + " of " + c.dbname);
        }
        for (Map.Entry<AttrDef, String> e : shows.entrySet()) st.resolveShow(e.getKey(), e.getValue());
        for (CesObject o : st.objects.values())
            if (!st.classes.containsKey(o.cls())) throw new IllegalStateException("undeclared class of " + o);
        return st;
    }

    private void addAlias(AttrDef a) {
        if (a.alias == null || aliases.put(a.alias, a) != null)
            throw new IllegalStateException("missing or duplicate alias " + a);
    }

    /** show="K9:CDM_ID,K10:CDM_NAME": sub-attributes of a pointer, copied from the pointed class. */
    private void resolveShow(AttrDef ptr, String show) {
        ClassDef target = classes.get(ptr.pointer);
        for (String s : show.split(",")) {
            String[] ad = s.trim().split(":");
            AttrDef src = target == null ? null : target.attr(ad[1]);
            AttrDef a = new AttrDef(ad[0], ad[1]);
            a.label = src == null ? ad[1] : src.label;
            if (src != null) {
                a.displayType = src.displayType;
                a.uoms.addAll(src.uoms);
                a.validValues.addAll(src.validValues);
                a.min = src.min;
                a.max = src.max;
                a.primaryKey = src.primaryKey;
            }
            a.searchable = ptr.searchable;
            a.editable = ptr.editable;
            a.system = ptr.system;
            a.top = ptr;
            a.owner = ptr.pointer;
            ptr.sub.add(a);
            addAlias(a);
        }
    }

    private static String or(String v, String def) { return v == null || v.isEmpty() ? def : v; }

    private static void split(String v, String sep, List<String> into) {
        if (v != null) for (String s : v.split(sep)) if (!s.isBlank()) into.add(s.trim());
    }

    // ---------------------------------------------------------------- class model

    public ClassDef cls(String dbname) { return dbname == null ? null : classes.get(dbname); }

    /** Class by label (case-insensitive) or by dbname. */
    public ClassDef clsByLabel(String label) {
        if (label == null) return null;
        for (ClassDef c : classes.values()) if (c.label.equalsIgnoreCase(label)) return c;
        return classes.get(label);
    }

    public Collection<ClassDef> classes() { return classes.values(); }

    public List<ClassDef> children(String dbname) {
        List<ClassDef> l = new ArrayList<>();
        for (ClassDef c : classes.values()) if (dbname.equals(c.parent)) l.add(c);
        return l;
    }

    /** Root first, the class itself last; empty for an unknown class. */
    public List<ClassDef> path(String dbname) {
        List<ClassDef> l = new ArrayList<>();
        for (ClassDef c = cls(dbname); c != null; c = c.parentDef) l.add(0, c);
        return l;
    }

    public boolean isA(String cls, String ancestor) {
        ClassDef c = cls(cls);
        return c != null && c.isA(ancestor);
    }

    /** Attribute (top-level or pointer sub-attribute) by its alias, or null. */
    public AttrDef attr(String alias) { return alias == null ? null : aliases.get(alias); }

    /** Attribute of a class (own or inherited) by dbname, or null. */
    public AttrDef attr(String cls, String dbname) {
        ClassDef c = cls(cls);
        return c == null ? null : c.attr(dbname);
    }

    // ---------------------------------------------------------------- objects

    public CesObject get(String id) { return id == null ? null : objects.get(id); }

    /** Objects of the class and its subclasses, in seed/insert order. */
    public List<CesObject> find(String cls) { return find(cls, o -> true); }

    public List<CesObject> find(String cls, Predicate<CesObject> filter) {
        List<CesObject> l = new ArrayList<>();
        for (CesObject o : objects.values()) if (isA(o.cls(), cls) && filter.test(o)) l.add(o);
        return l;
    }

    /** Objects of the class (and subclasses) whose property equals value exactly. */
    public List<CesObject> find(String cls, String prop, String value) {
        return find(cls, o -> o.get(prop).equals(value == null ? "" : value));
    }

    public CesObject first(String cls, String prop, String value) {
        List<CesObject> l = find(cls, prop, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Value of a property; CDM_ID is the object id. "" when absent. */
    public String value(CesObject o, String dbname) {
        if (o == null) return "";
        return "CDM_ID".equals(dbname) && !o.has("CDM_ID") ? o.id() : o.get(dbname);
    }

    /** Value of an attribute; a pointer sub-attribute is read from the pointed object. */
    public String value(CesObject o, AttrDef a) {
        return a.top == null ? value(o, a.dbname) : value(deref(o, a.top.dbname), a.dbname);
    }

    /** The object a pointer property of o points to, or null. */
    public CesObject deref(CesObject o, String pointerProp) { return o == null ? null : get(o.get(pointerProp)); }

    /** Inserts a new object; its id gets the prefix of the class's existing ids ("OBJ" if none). */
    public CesObject insert(String cls, Map<String, String> props) {
        String prefix = "OBJ";
        for (CesObject o : objects.values())
            if (o.cls().equals(cls)) { prefix = o.id().replaceAll("[0-9]+$", ""); break; }
        return insert(cls, newId(prefix), props);
    }

    public CesObject insert(String cls, String id, Map<String, String> props) {
        if (cls(cls) == null) throw new IllegalArgumentException("unknown class " + cls);
        if (objects.containsKey(id)) throw new IllegalArgumentException("duplicate id " + id);
        CesObject o = new CesObject(cls, id);
        if (props != null) props.forEach(o::set);
        add(o);
        return o;
    }

    /** Sets the given properties (null value removes one); returns the object or null if unknown. */
    public CesObject update(String id, Map<String, String> props) {
        CesObject o = get(id);
        if (o != null && props != null) props.forEach(o::set);
        return o;
    }

    public boolean delete(String id) { return id != null && objects.remove(id) != null; }

    /** A fresh id: prefix + (highest number used with that prefix + 1). */
    public String newId(String prefix) {
        int n = lastIds.getOrDefault(prefix, 0) + 1;
        lastIds.put(prefix, n);
        return prefix + n;
    }

    private void add(CesObject o) {
        if (o.id() == null || objects.put(o.id(), o) != null)
            throw new IllegalStateException("missing or duplicate id " + o);
        String prefix = o.id().replaceAll("[0-9]+$", "");
        String num = o.id().substring(prefix.length());
        if (!num.isEmpty() && num.length() < 9)
            lastIds.merge(prefix, Integer.parseInt(num), Math::max);
    }

    // ---------------------------------------------------------------- forms

    /** SDM_FORM objects whose CLASS is the class or one of its ancestors. */
    public List<CesObject> forms(String cls) {
        ClassDef c = cls(cls);
        return find("SDM_FORM", f -> c != null && c.isA(f.get("CLASS")));
    }

    /** SDM_FORM object by NAME for the class (or an ancestor), or null. */
    public CesObject form(String cls, String name) {
        for (CesObject f : forms(cls)) if (f.get("NAME").equals(name)) return f;
        return null;
    }

    /**
     * Columns of a form for a class: COLUMNS lists aliases or dbnames of the class; empty COLUMNS
     * means every non-system top-level attribute of the class.
     */
    public List<AttrDef> formAttrs(CesObject form, String cls) {
        ClassDef c = cls(cls != null ? cls : form.get("CLASS"));
        List<AttrDef> l = new ArrayList<>();
        if (c == null) return l;
        if (form == null || !form.has("COLUMNS")) {
            for (AttrDef a : c.allAttrs()) if (!a.system) l.add(a);
            return l;
        }
        for (String col : form.get("COLUMNS").split(",")) {
            AttrDef a = attr(col.trim()) != null ? attr(col.trim()) : c.attr(col.trim());
            if (a != null) l.add(a);
        }
        return l;
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Condition test used by searches: empty condition = true; leading operator
     * (&gt;=, &lt;=, !=, &gt;, &lt;, =) compares numerically when both sides are numbers, else as text;
     * '*' / '%' and '?' are wildcards; otherwise equality. Text comparison ignores case.
     */
    public static boolean matches(String value, String cond) {
        if (cond == null || cond.trim().isEmpty()) return true;
        String v = value == null ? "" : value.trim();
        String c = cond.trim();
        for (String op : new String[] {">=", "<=", "!=", ">", "<", "="}) {
            if (c.startsWith(op)) {
                int cmp = compare(v, c.substring(op.length()).trim());
                switch (op) {
                    case ">=": return cmp >= 0;
                    case "<=": return cmp <= 0;
                    case "!=": return cmp != 0;
                    case ">": return cmp > 0;
                    case "<": return cmp < 0;
                    default: return cmp == 0;
                }
            }
        }
        if (c.matches(".*[*%?].*")) {
            StringBuilder re = new StringBuilder();
            for (char ch : c.toCharArray())
                re.append(ch == '*' || ch == '%' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
            return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(v).matches();
        }
        return compare(v, c) == 0;
    }

    /** Numeric comparison when both are numbers, else case-insensitive text comparison. */
    public static int compare(String a, String b) {
        try { return Double.compare(Double.parseDouble(a), Double.parseDouble(b)); }
        catch (NumberFormatException e) { return a.compareToIgnoreCase(b); }
    }

    /** One page of a list: items from the 1-based position from, at most size of them. */
    public static <T> List<T> page(List<T> l, int from, int size) {
        int start = Math.max(0, Math.min(l.size(), from - 1));
        int end = size <= 0 ? l.size() : Math.min(l.size(), start + size);
        return new ArrayList<>(l.subList(start, end));
    }
}
