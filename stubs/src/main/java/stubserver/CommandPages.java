// Stand-in for the SDM back-end server: commands on result rows - compare, export, PLM sync, PO sync, hazmat reports.
package stubserver;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Row ids come as row_selection o_&lt;row&gt;_&lt;obj_id&gt;; an obj id of a specification stands for its item. */
final class CommandPages {
    private CommandPages() { }

    static void register(Map<String, PageHandler> m) {
        m.put("SDMResultsPage/loadwebcompare", CommandPages::compare);
        m.put("SDMResultsPage/export", CommandPages::export);
        m.put("CESExportPage/next", CommandPages::exportOptions);
        m.put("CESExportPage/previous", CommandPages::exportOptions);
        m.put("CESExportPage/finish", CommandPages::exportFinish);
        m.put("SDMNCIPage/validateSync", CommandPages::validateSync);
        m.put("SDMNCIPage/syncItems", CommandPages::syncItems);
        m.put("SDMNCIPage/loadMappingDetails", CommandPages::loadMappingDetails);
        m.put("SDMNCIPage/validateCategoryWithMappingName", (r, s, st) -> Xml.response()
                .add(Xml.el("ISMAPPING_NAME_EXISTS").text(!st.find("SDM_PLM_ATTR_MAP", "MAPPING_NAME", r.get("MAPPINGNAME", "")).isEmpty())).toString());
        m.put("SDMNCIPage/mapAttributes", CommandPages::mapAttributes);
        m.put("SDMPOSyncPage/load", (r, s, st) -> poSync(r, st, false));
        m.put("SDMPOSyncPage/sync", (r, s, st) -> poSync(r, st, true));
        m.put("SDMPOSyncPage/updateSync", (r, s, st) -> poSync(r, st, true));
        m.put("CESHMMReportPage/ManufDataPopulation", CommandPages::manufData);
        m.put("CESHMMReportPage/MaterialDataPopulation", (r, s, st) -> materials(r, st, false));
        m.put("CESHMMReportPage/MaterialDisclosure", (r, s, st) -> materials(r, st, true));
    }

    // ---------------------------------------------------------------- rows, columns, values

    /** The attributes shown for a row object: the columns of its content type's form, then those of its specification. */
    static List<AttrDef> columns(Store st, CesObject o) {
        List<AttrDef> l = new ArrayList<>();
        for (CesObject f : st.find("SDM_FORM"))
            if (f.has("CONTENT_TYPE") && st.isA(o.cls(), f.get("CLASS"))) { l.addAll(st.formAttrs(f, o.cls())); break; }
        CesObject spec = st.deref(o, "CDM_DEF_SPEC_PTR");
        if (spec != null) for (AttrDef a : st.cls(spec.cls()).allAttrs()) if (!a.system) l.add(a);
        return l;
    }

    /** Value of a column of a row object (specification attributes from its specification), with its unit. */
    static String value(Store st, CesObject o, AttrDef a) {
        CesObject holder = a.top == null && st.attr(o.cls(), a.dbname) == null ? st.deref(o, "CDM_DEF_SPEC_PTR") : o;
        String v = st.value(holder, a);
        return v.isEmpty() || !a.hasUom() ? v : v + " " + a.defaultUom();
    }

    // ---------------------------------------------------------------- compare (name/value pairs per item)

    static String compare(Request r, ServerSession s, Store st) {
        Xml root = Xml.response();
        for (String id : r.rowIds("row_selection")) {
            CesObject o = SearchPages.rowObject(st, id);
            if (o == null) continue;
            Xml item = root.child("Item").attr("objectid", id);
            for (AttrDef a : columns(st, o))
                item.child("P").add(Xml.el("Name").text(a.label), Xml.el("Value").text(value(st, o, a)));
        }
        return root.add(Xml.sessionInfo(s.state)).toString();
    }

    // ---------------------------------------------------------------- export

    /** Keeps the rows for the wizard; replies the column list. */
    static String export(Request r, ServerSession s, Store st) {
        s.put("export.rows", r.rowIds("row_selection"));
        s.put("export.options", new HashMap<String, String>());
        return exportOptions(r, s, st);
    }

    /** Keeps the options of a wizard step; replies the column names of the export rows. */
    static String exportOptions(Request r, ServerSession s, Store st) {
        Map<String, String> opt = s.get("export.options", new HashMap<>());
        for (String[] p : r.all()) if (p[1] != null) opt.put(p[0], p[1]);
        List<String> rows = s.get("export.rows", new ArrayList<>());
        Xml cols = Xml.el("ExportColumnOption");
        CesObject first = rows.isEmpty() ? null : SearchPages.rowObject(st, rows.get(0));
        if (first != null)
            for (AttrDef a : columns(st, first)) cols.child("ExportColumnSetup_Property").add(Xml.el("Name").text(a.label));
        return Xml.response().add(Xml.el("CESExportComponent").add(cols)).add(Xml.sessionInfo(s.state)).toString();
    }

    /** The file: one record per row (range all/selection, or items from-to), the chosen columns, delimiters and trimming. */
    static String exportFinish(Request r, ServerSession s, Store st) {
        exportOptions(r, s, st);
        Map<String, String> opt = s.get("export.options");
        List<String> rows = s.get("export.rows", new ArrayList<>());
        if ("items".equals(opt.get("range"))) {
            int from = Integer.parseInt(opt.getOrDefault("from", "1")), to = Integer.parseInt(opt.getOrDefault("to", "" + rows.size()));
            rows = Store.page(rows, from, to - from + 1);
        }
        List<String> props = r.getAll("property");
        boolean csv = "csv".equals(opt.get("format"));
        String delim = csv ? "," : opt.getOrDefault("delimiter", "|");
        boolean before = "before".equals(opt.get("fielddelimiter"));
        String record = "cr".equals(opt.get("recorddelimiter")) ? "\r" : "lf".equals(opt.get("recorddelimiter")) ? "\n" : "\r\n";
        StringBuilder file = new StringBuilder();
        for (String id : rows) {
            CesObject o = SearchPages.rowObject(st, id);
            if (o == null) continue;
            List<AttrDef> cols = columns(st, o);
            for (int i = 0; i < props.size(); i++) {
                String v = "";
                for (AttrDef a : cols) if (a.label.equals(props.get(i))) { v = value(st, o, a); break; }
                if ("true".equals(opt.get("leading"))) v = v.replaceAll("^\\s+", "");
                if ("true".equals(opt.get("trailing"))) v = v.replaceAll("\\s+$", "");
                if (csv) file.append(i > 0 ? "," : "").append(v.matches(".*[,\"].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
                else file.append(before ? delim + v : v + delim);
            }
            file.append(record);
        }
        String name = opt.getOrDefault("filename", "export") + (csv ? ".csv" : ".txt");
        return Xml.response().add(Xml.el("CESExportComponent")
                .add(Xml.el("CESExportData").text(Base64.getEncoder().encodeToString(file.toString().getBytes(StandardCharsets.UTF_8))))
                .add(Xml.el("CESExportFileName").text(name))).add(Xml.sessionInfo(s.state)).toString();
    }

    // ---------------------------------------------------------------- PLM sync (SDMITEMS, EDITSTATUS)

    /** Whether a mapping row's TARGET_CLASS (empty = any) is the item's class, its specification's class or an ancestor. */
    private static boolean applies(Store st, CesObject item, String target) {
        CesObject spec = st.deref(item, "CDM_DEF_SPEC_PTR");
        return target.isEmpty() || st.isA(item.cls(), target) || spec != null && st.isA(spec.cls(), target);
    }

    /** Per item of OBJID (ids joined by |): synced only with a PLM link; PK = the link's PART key values, MAP = NCI mapping rows. */
    static String validateSync(Request r, ServerSession s, Store st) {
        Xml items = Xml.el("SDMITEMS");
        for (String id : r.get("OBJID", "").split("\\|")) {
            CesObject item = st.get(id.trim());
            if (item == null) continue;
            CesObject link = st.first("SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_PTR", item.id());
            Xml x = items.child("SDMITEM").attr("objid", item.id()).attr("ISSYNC", link == null ? "no" : "yes")
                    .attr("ItemID", item.get("CDM_ITEM_ID"));
            if (link == null) continue;
            String domain = link.get("SDM_PLM_DOM_TYPE");
            x.attr("PLMDOMIN", domain);
            Xml pk = x.child("PK"), map = x.child("MAP");
            for (CesObject m : st.find("SDM_PLM_ATTR_MAP", "SDM_PLM_DOM_TYPE", domain)) {
                if ("PART".equals(m.get("cesObjectType")) && link.has(m.get("cesAttributeName")))
                    pk.add(Xml.el("K").attr("PLMAttribute", m.get("plmAttributeName")).attr("Value", link.get(m.get("cesAttributeName"))));
                else if ("NCI".equals(m.get("cesObjectType")) && applies(st, item, m.get("TARGET_CLASS")))
                    map.add(Xml.el("M").attr("plmattribute", m.get("plmAttributeName")).attr("sdmattribute", m.get("cesAttributeName")));
            }
        }
        return Xml.response().add(items).toString();
    }

    /** Writes each ATTRIBUTE to the item (or its specification); EDITSTATUS lists the items that could not be written. */
    static String syncItems(Request r, ServerSession s, Store st) {
        Xml status = Xml.el("EDITSTATUS");
        NodeList items = parse(r.get("INPUTXML")).getElementsByTagName("SDMITEM");
        for (int i = 0; i < items.getLength(); i++) {
            Element e = (Element) items.item(i);
            CesObject o = st.get(e.getAttribute("OBJ_ID"));
            boolean ok = o != null;
            NodeList attrs = e.getElementsByTagName("ATTRIBUTE");
            for (int k = 0; ok && k < attrs.getLength(); k++) {
                String name = ((Element) attrs.item(k)).getAttribute("NAME");
                CesObject spec = st.deref(o, "CDM_DEF_SPEC_PTR");
                CesObject holder = st.attr(o.cls(), name) != null ? o : spec != null && st.attr(spec.cls(), name) != null ? spec : null;
                if (holder == null) ok = false;
                else holder.set(name, ((Element) attrs.item(k)).getAttribute("VALUE"));
            }
            if (!ok) status.add(Xml.el("SDMITEM").attr("OBJ_ID", e.getAttribute("OBJ_ID")));
        }
        return Xml.response().add(status).toString();
    }

    /** The NCI mappings whose target class is CATEGORYNAME (dbname or label). */
    static String loadMappingDetails(Request r, ServerSession s, Store st) {
        ClassDef c = st.clsByLabel(r.get("CATEGORYNAME"));
        Map<String, Xml> maps = new LinkedHashMap<>();
        for (CesObject m : st.find("SDM_PLM_ATTR_MAP", "cesObjectType", "NCI"))
            if (c != null && c.dbname.equals(m.get("TARGET_CLASS")))
                maps.computeIfAbsent(m.get("MAPPING_NAME"), n -> Xml.el("MAPPING").attr("name", n).attr("targetClass", c.dbname)
                        .attr("plmDomain", m.get("SDM_PLM_DOM_TYPE")))
                        .add(Xml.el("M").attr("plmattribute", m.get("plmAttributeName")).attr("sdmattribute", m.get("cesAttributeName")));
        return Xml.response().add(Xml.el("MAPPINGS").add(maps.values())).toString();
    }

    /** Replaces the rows of the mapping named in EditSettings; COMMITED true = done. */
    static String mapAttributes(Request r, ServerSession s, Store st) {
        Document in = parse(r.get("INPUTXML"));
        Element set = (Element) in.getElementsByTagName("EditSettings").item(0);
        String name = set.getAttribute("MappingName"), target = set.getAttribute("TargetClass");
        if (st.clsByLabel(target) == null) return Xml.response().add(Xml.el("COMMITED").text("false")).toString();
        for (CesObject m : st.find("SDM_PLM_ATTR_MAP", "MAPPING_NAME", name)) st.delete(m.id());
        NodeList attrs = in.getElementsByTagName("Attrubute");
        for (int i = 0; i < attrs.getLength(); i++) {
            Element a = (Element) attrs.item(i);
            Map<String, String> p = new HashMap<>();
            p.put("SDM_PLM_DOM_TYPE", set.getAttribute("PLMDomain"));
            p.put("cesObjectType", "NCI");
            p.put("MAPPING_NAME", name);
            p.put("TARGET_CLASS", st.clsByLabel(target).dbname);
            p.put("cesAttributeName", a.getAttribute("SDMAttribute"));
            p.put("plmAttributeName", a.getAttribute("PLMAttribute"));
            st.insert("SDM_PLM_ATTR_MAP", p);
        }
        return Xml.response().add(Xml.el("COMMITED").text("true")).toString();
    }

    private static Document parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml == null ? "<x/>" : xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("INPUTXML: " + e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- PO sync (UserStatus)

    /**
     * The user rows are the request's S_USER attributes, each repeated once per user in row order. Status:
     * New (no such S_USR_NAME), Modified (a value differs), Synced. sync/updateSync create the new users
     * (in GROUP, default CSM_USER) and updateSync also writes the modified ones.
     */
    static String poSync(Request r, Store st, boolean write) {
        ClassDef user = st.cls("S_USER");
        Map<String, List<String>> cols = new LinkedHashMap<>();
        for (String[] p : r.all()) if (user.attr(p[0]) != null) cols.computeIfAbsent(p[0], k -> new ArrayList<>()).add(p[1] == null ? "" : p[1]);
        List<String> names = cols.getOrDefault("S_USR_NAME", new ArrayList<>());
        Xml status = Xml.el("UserStatus");
        for (int i = 0; i < names.size(); i++) {
            Map<String, String> v = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> c : cols.entrySet()) if (i < c.getValue().size()) v.put(c.getKey(), c.getValue().get(i));
            CesObject u = SessionPages.findUser(st, names.get(i));
            boolean differs = u != null && v.entrySet().stream().anyMatch(e -> !u.get(e.getKey()).equals(e.getValue()));
            String state = u == null ? "New" : differs ? "Modified" : "Synced";
            if (write && u == null) {
                v.put("S_USR_GROUP", r.get("GROUP", "CSM_USER"));
                v.put("S_USR_ADMIN", "NO");
                v.put("S_USR_DESIGN_ADMIN", "NO");
                st.insert("S_USER", v);
                state = "Created";
            } else if (write && differs && "updateSync".equals(r.event())) {
                st.update(u.id(), v);
                state = "Updated";
            }
            status.add(Xml.el("User").attr("id", names.get(i)).attr("status", state));
        }
        return Xml.response().add(status).toString();
    }

    // ---------------------------------------------------------------- hazmat reports (HMMReportsComponent)

    /** The manufacturer items qualified for the internal item ITEMOBJID, and the item itself. */
    private static List<CesObject> reportItems(Request r, Store st) {
        List<CesObject> l = new ArrayList<>();
        CesObject item = st.get(r.get("ITEMOBJID"));
        if (item == null) return l;
        l.add(item);
        for (CesObject q : st.find("CDM_QML1", "CDM_ITEM_PTR", item.id())) if (st.deref(q, "CDM_MI_PTR") != null) l.add(st.deref(q, "CDM_MI_PTR"));
        return l;
    }

    /** Manufacturer, manufacturer item, QML status and RoHS of each qualified manufacturer item. */
    static String manufData(Request r, ServerSession s, Store st) {
        AttrDef[] cols = {st.attr("K791903034"), st.attr("K2717553651"), st.attr("K1"), st.attr("K287"), st.attr("K24")};
        List<String[]> rows = new ArrayList<>();
        for (CesObject q : st.find("CDM_QML1", "CDM_ITEM_PTR", r.get("ITEMOBJID", "-"))) {
            CesObject mi = st.deref(q, "CDM_MI_PTR");
            if (mi != null)
                rows.add(new String[] {st.value(mi, cols[0]), st.value(mi, cols[1]), mi.get("CDM_ITEM_ID"), q.get("CDM_QML_STATUS"),
                        st.value(st.deref(mi, "CDM_DEF_SPEC_PTR"), "ROHS")});
        }
        return hmm(cols, rows);
    }

    /** The declared materials of the item and its manufacturer items; disclosure: the reportable substances, masses summed. */
    static String materials(Request r, Store st, boolean disclosure) {
        ClassDef c = st.cls("CDM_HMM_MATERIAL");
        Map<String, String[]> rows = new LinkedHashMap<>();
        for (CesObject item : reportItems(r, st))
            for (CesObject m : st.find("CDM_HMM_MATERIAL", "CDM_ITEM_PTR", item.id())) {
                if (!disclosure) {
                    rows.put(m.id(), new String[] {item.get("CDM_ITEM_ID"), m.get("CDM_MATERIAL"), m.get("CDM_SUBSTANCE"), m.get("CDM_CAS_NUMBER"), m.get("CDM_MASS_MG")});
                } else if ("YES".equals(m.get("CDM_REPORTABLE"))) {
                    String[] row = rows.computeIfAbsent(m.get("CDM_CAS_NUMBER"), k -> new String[] {m.get("CDM_SUBSTANCE"), k, "0"});
                    row[2] = String.valueOf(Double.parseDouble(row[2]) + Double.parseDouble(m.get("CDM_MASS_MG")));
                }
            }
        AttrDef[] cols = disclosure ? new AttrDef[] {c.attr("CDM_SUBSTANCE"), c.attr("CDM_CAS_NUMBER"), c.attr("CDM_MASS_MG")}
                : new AttrDef[] {st.attr("K1"), c.attr("CDM_MATERIAL"), c.attr("CDM_SUBSTANCE"), c.attr("CDM_CAS_NUMBER"), c.attr("CDM_MASS_MG")};
        return hmm(cols, new ArrayList<>(rows.values()));
    }

    private static String hmm(AttrDef[] cols, List<String[]> rows) {
        Xml form = Xml.el("XDForm"), set = Xml.el("XDItemSet");
        for (AttrDef a : cols) form.add(Xml.el("XDFormProperty").attr("alias", a.alias).attr("label", a.label).attr("value", ""));
        for (String[] row : rows) {
            Xml x = set.child("Row");
            for (int i = 0; i < cols.length; i++) x.add(Xml.el("Col").attr("alias", cols[i].alias).attr("dbname", cols[i].dbname).text(row[i]));
        }
        return Xml.response().add(Xml.el("HMMReportsComponent").add(form, Xml.el("NumberOfItems").text(rows.size()), set)).toString();
    }
}
