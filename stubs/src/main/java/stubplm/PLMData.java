// Stands in for the PLM back end: its data (read once from plm-data.xml) and the matching of query criteria.
package stubplm;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class PLMData {

    /** An attribute of a kind: type 0 is a text, type 3 a choice among the values in the data. */
    record Attr(String name, String label, int type, boolean search) {}

    /** One kind of PLM object (part, document, user) with its PortalUID type; the first attribute is the id. */
    record Kind(String name, String type, List<Attr> attrs) {}

    /** One PLM object; attribute names are looked up without regard to case. */
    record Obj(Kind kind, Map<String, String> values) {
        String id() { return values.get(kind.attrs().get(0).name()); }
        String get(String attr) { return attr == null ? null : values.get(attr); }
    }

    final String adapter, environment, domain;
    /** Project name -> the PLM user who owns the project, and so may edit its objects. */
    final Map<String, String> projects = new LinkedHashMap<>();
    final Map<String, Kind> kinds = new LinkedHashMap<>();
    final List<Obj> objects = new ArrayList<>();

    private static PLMData instance;

    static synchronized PLMData get() {
        if (instance == null) instance = new PLMData("/plm-data.xml");
        return instance;
    }

    private PLMData(String resource) {
        Element root;
        try (InputStream in = PLMData.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing classpath resource " + resource);
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        adapter = root.getAttribute("adapter");
        environment = root.getAttribute("environment");
        domain = root.getAttribute("domain");
        for (Element e : children(root, "project")) projects.put(e.getAttribute("name"), e.getAttribute("owner"));
        for (Element k : children(root, "kind")) {
            List<Attr> attrs = new ArrayList<>();
            for (Element a : children(k, "attr"))
                attrs.add(new Attr(a.getAttribute("name"), a.getAttribute("label"),
                        Integer.parseInt(a.getAttribute("type")), !"false".equals(a.getAttribute("search"))));
            kinds.put(k.getAttribute("name"), new Kind(k.getAttribute("name"), k.getAttribute("type"), attrs));
        }
        for (Kind kind : kinds.values())
            for (Element e : children(root, kind.name())) {
                Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                NamedNodeMap atts = e.getAttributes();
                for (int i = 0; i < atts.getLength(); i++) values.put(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
                objects.add(new Obj(kind, values));
            }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getNodeName().equals(tag)) list.add((Element) n);
        return list;
    }

    /** The kind whose PortalUID type is named (ignoring case), or the given default for a null or unknown type. */
    Kind kindFor(String type, Kind dflt) {
        for (Kind k : kinds.values()) if (k.type().equalsIgnoreCase(type)) return k;
        return dflt;
    }

    /**
     * The objects of a kind that match the criteria (attribute name -> value, '*' as wildcard). Null or
     * blank values are ignored; no criteria left matches every object of the kind.
     */
    List<Obj> query(Kind kind, Map<?, ?> criteria, boolean caseSensitive, boolean or) {
        Map<String, Pattern> tests = new LinkedHashMap<>();
        if (criteria != null)
            for (Map.Entry<?, ?> c : criteria.entrySet())
                if (c.getKey() != null && c.getValue() != null && !c.getValue().toString().isBlank())
                    tests.put(c.getKey().toString(), wildcard(c.getValue().toString().trim(), caseSensitive));
        List<Obj> found = new ArrayList<>();
        for (Obj o : objects) {
            if (o.kind() != kind) continue;
            boolean match = !or || tests.isEmpty();
            for (Map.Entry<String, Pattern> t : tests.entrySet()) {
                String v = o.get(t.getKey());
                boolean ok = v != null && t.getValue().matcher(v).matches();
                match = or ? match || ok : match && ok;
            }
            if (match) found.add(o);
        }
        return found;
    }

    /** The first object of a kind that matches every key attribute given; null when no key is given or none matches. */
    Obj find(Kind kind, Map<?, ?> keys) {
        if (keys == null || keys.isEmpty()) return null;
        List<Obj> found = query(kind, keys, false, false);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The object with this id, of this PortalUID type when the type is given. */
    Obj byId(String id, String type) {
        if (id == null) return null;
        for (Obj o : objects)
            if (id.equals(o.id()) && (type == null || type.isEmpty() || type.equalsIgnoreCase(o.kind().type()))) return o;
        return null;
    }

    Obj byUid(PortalUID uid) {
        return uid == null ? null : byId(uid.getID(), uid.getType());
    }

    /** The PortalUID of an object: this adapter and environment, the object's id and its kind's type. */
    PortalUID uid(Obj o) {
        if (o == null) return null;
        PortalUID uid = PortalUID.getPortalUID(adapter, environment, o.id(), o.kind().type());
        if (uid != null) {
            uid.addParameter("domain", domain);
            if (o.get("V_revision") != null) uid.addParameter("revision", o.get("V_revision"));
        }
        return uid;
    }

    private static Pattern wildcard(String value, boolean caseSensitive) {
        String[] parts = value.split("\\*", -1);
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < parts.length; i++) re.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
        return Pattern.compile(re.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
}
