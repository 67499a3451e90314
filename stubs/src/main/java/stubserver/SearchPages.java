// Stand-in for the SDM back-end server: search configuration, result rows and count, categories, cross references, valid values, find similar and PLM projects.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Search context per session under "search.*" (environment, content type, class label, form),
 * the last result set under "search.count"; category-browser context "cb.*"; valid values "vv.*".
 * Class names travel as labels (CURRENT_CLASS_NAME, START_CLASS); aliases as s_/b_/u_/per_&lt;alias&gt;.
 * An item result row's obj_id is its specification's id, as CommandPages expects.
 */
final class SearchPages {
    private static final int VV_BATCH = 20;

    private SearchPages() { }

    static void register(Map<String, PageHandler> m) {
        m.put("SDMExSearchPage", SearchPages::searchConfig);
        m.put("SDMResultsPage/queryItems", SearchPages::queryItems);
        m.put("SDMResultsPage/queryBottomClasses", SearchPages::queryItems);
        m.put("SDMResultsPage/count", SearchPages::count);
        m.put("SDMResultsPage/getformpropertiesNew", SearchPages::header);
        m.put("SDMResultsPage/getCategoryPathWeb", SearchPages::header);
        m.put("SDMResultsPage/loadFindSimilar", SearchPages::findSimilar);
        m.put("SDMFindSimilarPage/load", SearchPages::findSimilar);
        m.put("CSMExCategoryBrowserPage", SearchPages::findCategories);
        m.put("SDMCategorySearchPage/SearchByAttributeNames", SearchPages::categoriesByAttribute);
        m.put("CategoryBrowserPage", SearchPages::categoryBrowser);
        m.put("SDMCrossRefPage/load", SearchPages::crossRef);
        m.put("SDMCrossRefPage/loadCrossReferences", SearchPages::crossRefs);
        m.put("ValidValuesCompPage", SearchPages::validValues);
        m.put("PLMProjectAccessPage/initPLMProjectAccess", SearchPages::projects);
    }

    // ---------------------------------------------------------------- model helpers

    /** The form that defines a content type (its id is the configObjID), or null. */
    static CesObject contentForm(Store st, String contentType) {
        return contentType == null ? null : st.first("SDM_FORM", "CONTENT_TYPE", contentType);
    }

    /** The root class of the specification tree: the class of the CATEGORY content type. */
    static ClassDef rootClass(Store st) {
        CesObject f = contentForm(st, "CATEGORY");
        return f == null ? null : st.cls(f.get("CLASS"));
    }

    /** A specification class below the root, by label; null for the root or an unknown name. */
    static ClassDef specClass(Store st, String label) {
        ClassDef c = st.clsByLabel(label), root = rootClass(st);
        return c == null || root == null || c == root || !c.isA(root.dbname) ? null : c;
    }

    /** The objects a content type lists: items or companies of its form's class. */
    static List<CesObject> candidates(Store st, String contentType) {
        CesObject f = contentForm(st, contentType);
        if (f == null) return new ArrayList<>();
        String flag = "COMPANY_M".equals(contentType) ? "CDM_IS_MANUFACTURER" : "COMPANY_S".equals(contentType) ? "CDM_IS_SUPPLIER" : null;
        return st.find(f.get("CLASS"), o -> flag == null || "YES".equals(o.get(flag)));
    }

    /** An item's or company's value of an attribute of its own class, else of its specification. */
    static String value(Store st, CesObject o, AttrDef a) {
        String owner = a.top == null ? a.owner : a.top.owner;
        if (st.isA(o.cls(), owner)) return st.value(o, a);
        CesObject spec = st.deref(o, "CDM_DEF_SPEC_PTR");
        return spec != null && st.isA(spec.cls(), owner) ? st.value(spec, a) : "";
    }

    /** The item of a row id: a specification stands for its item. */
    static CesObject rowObject(Store st, String id) {
        CesObject o = st.get(id), root = null;
        ClassDef r = rootClass(st);
        if (o != null && r != null && st.isA(o.cls(), r.dbname)) root = st.first("CDM_ITEM", "CDM_DEF_SPEC_PTR", id);
        return root != null ? root : o;
    }

    /** The search layer's type names: the client's numeric checks know FLOAT, not DOUBLE. */
    static String displayType(AttrDef a) { return "DOUBLE".equals(a.displayType) ? "FLOAT" : a.displayType; }


    private static String label(AttrDef a) { return a.top == null ? a.label : a.top.label + "->" + a.label; }

    /** Columns: the form's (SEL_CONFIG, else the content type's), then the non-system attributes of the class searched. */
    static List<AttrDef> columns(Store st, String contentType, String config, String classLabel) {
        CesObject ct = contentForm(st, contentType);
        if (ct == null) return new ArrayList<>();
        CesObject form = config == null ? null : st.form(ct.get("CLASS"), config);
        List<AttrDef> l = AttrDef.expand(st.formAttrs(form != null ? form : ct, ct.get("CLASS")));
        ClassDef c = specClass(st, classLabel);
        if (c != null) for (AttrDef a : c.allAttrs()) if (!a.system) l.add(a);
        return l;
    }

    private static String first(Request r, String... names) {
        for (String n : names) for (String v : r.getAll(n)) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    // ---------------------------------------------------------------- SDMExSearchPage (content types, forms, search fields)

    static String searchConfig(Request r, ServerSession s, Store st) {
        if (r.get("SearchType") != null) {
            s.put("search.env", r.get("SearchType").toUpperCase());
            s.remove("search.type");
        }
        String env = s.get("search.env", "ITEM");
        CesObject chosen = st.get(r.get("SEARCH_FORM_OBJID"));
        if (chosen != null && chosen.has("CONTENT_TYPE")) s.put("search.type", chosen.get("CONTENT_TYPE"));
        s.put("search.class", r.get("CURRENT_CLASS_NAME"));
        if (r.get("SEL_CONFIG") != null) s.put("search.config", r.get("SEL_CONFIG"));
        List<CesObject> types = st.find("SDM_FORM", f -> env.equalsIgnoreCase(f.get("ENVIRONMENT")));
        String type = s.get("search.type", types.isEmpty() ? null : types.get(0).get("CONTENT_TYPE"));
        CesObject ct = contentForm(st, type);
        ClassDef root = rootClass(st);

        Xml resp = Xml.response();
        Xml searchFor = resp.child("SearchFor");
        for (CesObject f : types) searchFor.add(catalog(f, type));
        Xml defaults = resp.child("DefaultTypes");
        for (CesObject f : st.find("SDM_FORM", f -> f.has("CONTENT_TYPE"))) defaults.add(catalog(f, type));
        Xml initial = resp.child("InitialSearchForList");
        for (String e : new String[] {"ITEM", "COMPANY"}) {
            Xml it = initial.child("ITEM_TYPE").attr("value", e);
            for (String mode : new String[] {"SIMPLE", "ADVANCED"}) {
                Xml x = it.child(mode);
                for (CesObject f : st.find("SDM_FORM", f -> e.equalsIgnoreCase(f.get("ENVIRONMENT"))))
                    x.add(Xml.el("SDMCatalog").attr("ContentTypeActual", f.get("CONTENT_TYPE")).attr("configObjID", f.id()));
            }
        }
        String config = ct == null ? null : st.form(ct.get("CLASS"), s.get("search.config", "")) != null ? s.get("search.config") : ct.get("NAME");
        resp.child("SmartSearch").add(configList(st, ct, config));
        if (ct != null) {
            Xml adv = resp.child("AdvancedSearch").attr("queryXDClass", ct.get("CLASS"))
                    .attr("baseXDClass", st.path(ct.get("CLASS")).get(0).dbname).attr("owningXDClass", ct.get("CLASS"));
            if (root != null) adv.child("CategoryInfo").attr("StartingClassName", root.label);
            adv.add(configList(st, ct, config));
            String cls = s.get("search.class");
            Set<AttrDef> shown = new LinkedHashSet<>(columns(st, type, config, cls));
            List<AttrDef> all = AttrDef.expand(st.cls(ct.get("CLASS")).allAttrs());
            ClassDef c = specClass(st, cls);
            if (c != null) all.addAll(c.allAttrs());
            for (AttrDef a : all)
                if (a.searchable && !a.system) resp.add(field(shown.contains(a) ? "DBProperty" : "OtherDBProperty", a));
        }
        return resp.add(Xml.sessionInfo(s.state)).toString();
    }

    private static Xml catalog(CesObject f, String selectedType) {
        Xml x = Xml.el("SDMCatalog").attr("ContentTypeActual", f.get("CONTENT_TYPE")).attr("contentTypeName", f.get("LABEL"))
                .attr("Environment", f.get("ENVIRONMENT")).attr("configObjID", f.id());
        return f.get("CONTENT_TYPE").equals(selectedType) ? x.attr("selected", "yes") : x;
    }

    private static Xml configList(Store st, CesObject ct, String config) {
        Xml list = Xml.el("ConfigList");
        if (ct != null)
            for (CesObject f : st.forms(ct.get("CLASS"))) {
                Xml o = list.child("Option").attr("viewTypeKey", f.get("NAME")).attr("viewTypeName", f.get("LABEL"));
                if (f.get("NAME").equals(config)) o.attr("selected", "true");
            }
        return list;
    }

    private static Xml field(String tag, AttrDef a) {
        Xml p = Xml.el(tag).attr("label", label(a)).attr("searchField", ("BOOLEAN".equals(a.displayType) ? "b_" : "s_") + a.alias)
                .attr("dbname", a.dbname).attr("displayType", displayType(a));
        if (tag.equals("OtherDBProperty")) p.attr("propValue", "");
        if (a.hasUom()) {
            p.attr("hasUOM", "true").attr("UOM", a.defaultUom());
            Xml uoms = p.child("Uoms");
            for (String u : a.uoms) {
                Xml x = uoms.child("Uom").attr("name", u).text(u);
                if (u.equals(a.defaultUom())) x.attr("selected", "yes");
            }
        }
        if ("DATE".equals(a.displayType)) p.child("popUpMenu").attr("DateFormat", "MM/dd/yyyy");
        if ("TIMESTAMP".equals(a.displayType)) p.child("popUpMenu").attr("DateFormat", "yyyy-MM-dd HH:mm");
        return p;
    }

    // ---------------------------------------------------------------- results (columns, rows)

    /** The criteria of a results request: what the rows must match. */
    private static List<CesObject> matches(Request r, ServerSession s, Store st) {
        String type = r.get("CONTENT_TYPE", s.get("search.type"));
        ClassDef c = specClass(st, first(r, "CURRENT_CLASS_NAME", "searchable_node"));
        String keyword = "NO".equals(r.get("isAdvanced")) ? r.get("SMART_SEARCH_TEXTFIELD") : null;
        Map<AttrDef, String> conds = new LinkedHashMap<>();
        Map<String, String> units = new LinkedHashMap<>(), percents = new LinkedHashMap<>();
        for (String[] p : r.all()) {
            if (p[1] == null || p[1].trim().isEmpty()) continue;
            String n = p[0];
            if (n.startsWith("u_")) units.put(n.substring(2), p[1]);
            else if (n.startsWith("per_")) percents.put(n.substring(4), p[1]);
            else {
                AttrDef a = st.attr(n.startsWith("s_") || n.startsWith("b_") ? n.substring(2) : n);
                if (a != null) conds.put(a, p[1]);
            }
        }
        Set<String> projects = projectFilter(r, type);
        List<CesObject> l = new ArrayList<>();
        for (CesObject o : candidates(st, type)) {
            CesObject spec = st.deref(o, "CDM_DEF_SPEC_PTR");
            if (c != null && (spec == null || !st.isA(spec.cls(), c.dbname))) continue;
            if (keyword != null && !keywordMatch(st, o, spec, keyword)) continue;
            if (projects != null && !inProjects(st, o, projects)) continue;
            boolean ok = true;
            for (Map.Entry<AttrDef, String> e : conds.entrySet()) {
                AttrDef a = e.getKey();
                ok &= condition(value(st, o, a), e.getValue(), factor(a, units.get(a.alias)), percents.get(a.alias));
            }
            if (ok) l.add(o);
        }
        return l;
    }

    private static boolean keywordMatch(Store st, CesObject o, CesObject spec, String keyword) {
        List<String> values = new ArrayList<>();
        for (CesObject x : new CesObject[] {o, spec, st.deref(o, "CDM_CREATOR_PTR")})
            if (x != null && st.cls(x.cls()) != null)
                for (AttrDef a : st.cls(x.cls()).allAttrs()) if (!a.isPointer()) values.add(st.value(x, a));
        for (String word : keyword.replace("\"", "").trim().split("\\s+")) {
            boolean found = false;
            for (String v : values)
                found |= word.matches(".*[*?%].*") ? Store.matches(v, word) : v.toLowerCase().contains(word.toLowerCase());
            if (!found) return false;
        }
        return true;
    }

    /** Project names an internal item must be linked to, or null for no project restriction. */
    private static Set<String> projectFilter(Request r, String type) {
        String option = r.get("PROJ_REV_OPTION");
        if (!"INT_ITEM_WITH_SPEC".equals(type) || option == null || !(option.startsWith("CURR_PROJ") || option.equals("PROJ_COMB"))) return null;
        Set<String> names = new LinkedHashSet<>();
        for (String p : r.get("CURRENT_USR_PROJECT", "").split("\\|")) if (!p.isEmpty()) names.add(p);
        return names;
    }

    private static boolean inProjects(Store st, CesObject item, Set<String> names) {
        for (CesObject link : st.find("SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_PTR", item.id()))
            for (CesObject pl : st.find("PLM_LINK_TO_PLM_PROJECT", "SDM_PLM_LINK_PTR", link.id()))
                if (names.contains(st.deref(pl, "PLM_PROJECT_PTR").get("SDM_PLM_PROJ_NAME"))) return true;
        return false;
    }

    /** Factor from a chosen unit to the attribute's default unit: SI prefixes on the units' common base (kohm = 1000 ohm). */
    static double factor(AttrDef a, String unit) {
        double f = a.toDefaultFactor(unit);
        return Double.isNaN(f) ? 1 : f;
    }

    /**
     * A condition as the search forms send it: alternatives joined by '|', all of '&amp;'; an atom is
     * "@" (no value), a quoted or escaped value, a range a:b, !x (not), or what Store.matches reads
     * (operator, wildcards, equality). Numbers are scaled by the unit factor; a percentage allows
     * that tolerance around the number.
     */
    static boolean condition(String value, String cond, double factor, String percent) {
        for (String alt : split(cond, '|')) {
            boolean all = true;
            for (String atom : split(alt, '&')) all &= atom(value, atom.trim(), factor, percent);
            if (all) return true;
        }
        return false;
    }

    private static List<String> split(String s, char sep) {
        List<String> l = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '\\' && i + 1 < s.length()) { b.append(ch).append(s.charAt(++i)); continue; }
            if (ch == '"') quoted = !quoted;
            if (ch == sep && !quoted) { l.add(b.toString()); b.setLength(0); } else b.append(ch);
        }
        l.add(b.toString());
        return l;
    }

    private static String plain(String s) {
        s = s.trim();
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
        return s.replaceAll("\\\\(.)", "$1").replace("&gt;", ">").replace("&lt;", "<");
    }

    private static boolean atom(String value, String atom, double factor, String percent) {
        if (atom.isEmpty()) return true;
        if (atom.startsWith("!") && !atom.startsWith("!=")) return !atom(value, atom.substring(1), factor, percent);
        if (atom.equals("@")) return value.isEmpty();
        List<String> range = split(atom, ':');
        if (range.size() == 2 && number(plain(range.get(0))) != null && number(plain(range.get(1))) != null)
            return Store.compare(value, num(plain(range.get(0)), factor)) >= 0 && Store.compare(value, num(plain(range.get(1)), factor)) <= 0;
        String op = atom.replaceAll("^(>=|<=|!=|>|<|=)?.*$", "$1");
        String operand = plain(atom.substring(op.length()));
        Double n = number(operand), v = number(value);
        if (n != null && percent != null && number(percent) != null && v != null && op.isEmpty())
            return Math.abs(v - n * factor) <= Math.abs(n * factor) * number(percent) / 100;
        return Store.matches(value, op + (n != null ? num(operand, factor) : operand));
    }

    private static Double number(String s) {
        try { return Double.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static String num(String s, double factor) {
        double d = Double.parseDouble(s.trim()) * factor;
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String queryItems(Request r, ServerSession s, Store st) {
        String type = r.get("CONTENT_TYPE", s.get("search.type"));
        String clsLabel = first(r, "CURRENT_CLASS_NAME", "searchable_node");
        String config = first(r, "SEL_CONFIG", "selectedConfig", "KeySelectedConfig");
        List<CesObject> all = matches(r, s, st);
        Xml comp = Xml.el("SDMResultsComponent");
        Xml resp = Xml.response().add(comp);
        comp.child("CSMConfigData").attr("searchType", "NO".equals(r.get("isAdvanced")) ? "SIMPLE" : "ADVANCED").attr("contentType", type == null ? "" : type);
        ClassDef root = rootClass(st), c = specClass(st, clsLabel);
        if (r.event().equals("queryBottomClasses")) {
            Xml list = comp.child("CategoryList");
            list.child("Option").attr("displayName", c != null ? c.label : root == null ? "" : root.label);
            Set<ClassDef> bottoms = new LinkedHashSet<>();
            for (ClassDef k : st.classes())
                for (CesObject o : all) {
                    CesObject spec = st.deref(o, "CDM_DEF_SPEC_PTR");
                    if (k.bottom && spec != null && spec.cls().equals(k.dbname)) bottoms.add(k);
                }
            for (ClassDef k : bottoms) list.child("Option").attr("displayName", k.label);
            return resp.add(Xml.sessionInfo(s.state)).toString();
        }
        List<AttrDef> cols = columns(st, type, config, clsLabel);
        String sort = r.get("SORT_COLUMN_ALIAS");
        AttrDef sa = st.attr(sort);
        if (sa != null) {
            all.sort((a, b) -> Store.compare(value(st, a, sa), value(st, b, sa)));
            if ("dscsort".equals(r.get("SORT_ORDER"))) java.util.Collections.reverse(all);
        }
        int batch = Math.max(1, r.getInt("BATCH_SIZE", 20)), from = r.getInt("DESTINATION_ITEM_NUMBER", 1);
        s.put("search.type", type);
        s.put("search.count", all.size());
        comp.child("NumberOfItems").text(String.valueOf(all.size()));
        comp.child("NumberOfPages").attr("currentpagenumber", Math.max(0, from - 1) / batch + 1).text(String.valueOf((all.size() + batch - 1) / batch));
        comp.add(xdForm(st, type, config, cols));
        CesObject form = contentForm(st, type), cfg = form == null ? null : st.form(form.get("CLASS"), config == null ? "" : config);
        if (cfg == null) cfg = form;
        Xml set = comp.child("XDItemSet");
        for (CesObject o : Store.page(all, from, batch)) {
            Xml row = set.child("Row");
            ids(st, o, row);
            row.attr("configActualName", cfg == null ? "" : cfg.get("NAME")).attr("configDispName", cfg == null ? "" : cfg.get("LABEL"));
            for (AttrDef a : cols) row.child("Col").attr("alias", a.alias).attr("dbname", a.dbname).text(value(st, o, a));
        }
        comp.add(categoryPath(st, c != null ? c : root));
        return resp.add(Xml.sessionInfo(s.state)).add(Xml.defaultPageInfo("SDMResultsPage", s.state)).toString();
    }

    /** The ids of a row: its specification as obj_id, and the item / company ids its commands use. */
    private static void ids(Store st, CesObject o, Xml row) {
        CesObject spec = st.deref(o, "CDM_DEF_SPEC_PTR");
        row.attr("obj_id", spec != null ? spec.id() : o.id());
        String t = o.get("CDM_ITEM_TYPE");
        if (t.equals("II")) {
            CesObject ico = st.first("CDM_ITEM_TO_CONS_ORG", "CDM_ITEM_PTR", o.id());
            CesObject plm = st.first("SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_PTR", o.id());
            row.attr("internalItemObjID", o.id()).attr("consumerObjID", ico == null ? "" : ico.get("CDM_CONSUMER_PTR"))
                    .attr("PLMItemObjID", plm == null ? "" : plm.id());
        } else if (t.equals("MI")) row.attr("manufacturerItemObjID", o.id()).attr("manufacturerObjID", o.get("CDM_CREATOR_PTR"));
        else if (t.equals("SI")) row.attr("supplierItemObjID", o.id()).attr("supplierObjID", o.get("CDM_CREATOR_PTR"));
        else {
            if ("YES".equals(o.get("CDM_IS_MANUFACTURER"))) row.attr("manufacturerObjID", o.id());
            if ("YES".equals(o.get("CDM_IS_SUPPLIER"))) row.attr("supplierObjID", o.id());
            if ("YES".equals(o.get("CDM_IS_INTERNAL")) || "YES".equals(o.get("CDM_IS_CUSTOMER"))) row.attr("consumerObjID", o.id());
        }
    }

    private static Xml xdForm(Store st, String type, String config, List<AttrDef> cols) {
        CesObject ct = contentForm(st, type);
        ClassDef c = ct == null ? null : st.cls(ct.get("CLASS"));
        Xml form = Xml.el("XDForm").attr("classdbname", c == null ? "" : c.dbname).attr("formlabel", config == null ? "" : config)
                .attr("owingclassname", c == null ? "" : c.dbname).attr("originalclasslabel", c == null ? "" : c.label)
                .attr("isBottomClass", c != null && c.bottom);
        for (AttrDef a : cols) {
            Xml p = form.child("XDFormProperty").attr("alias", a.alias).attr("dbname", a.dbname).attr("label", a.label)
                    .attr("displaytype", a.displayType);
            if (a.hasUom()) p.attr("hasUOM", "true").attr("UOM", a.defaultUom());
            if (a.top != null) p.attr("isUnderPointer", "true").attr("PointerProperty", a.top.label);
        }
        return form;
    }

    private static Xml categoryPath(Store st, ClassDef c) {
        Xml path = Xml.el("CategoryPath");
        if (c != null) for (ClassDef k : st.path(c.dbname)) path.child("Category").attr("categoryName", k.label);
        return path;
    }

    static String count(Request r, ServerSession s, Store st) {
        Xml comp = Xml.el("SDMResultsComponent").add(Xml.el("NumberOfItems").text(String.valueOf(s.get("search.count", -1))));
        return Xml.response().add(comp).add(Xml.sessionInfo(s.state)).toString();
    }

    /** getformpropertiesNew / getCategoryPathWeb: the result columns (XDForm) and the path of the class. */
    static String header(Request r, ServerSession s, Store st) {
        String type = r.get("CONTENT_TYPE", s.get("search.type"));
        String cls = first(r, "CURRENT_CLASS_NAME");
        String config = r.get("SEL_CONFIG");
        ClassDef c = specClass(st, cls);
        Xml comp = Xml.el("SDMResultsComponent").add(xdForm(st, type, config, columns(st, type, config, cls)))
                .add(categoryPath(st, c != null ? c : rootClass(st)));
        return Xml.response().add(comp).add(Xml.sessionInfo(s.state)).toString();
    }

    // ---------------------------------------------------------------- find similar

    static String findSimilar(Request r, ServerSession s, Store st) {
        List<String> ids = r.rowIds("row_selection");
        if (ids.isEmpty() && r.get("RowObjectId") != null) ids.add(r.get("RowObjectId"));
        CesObject item = ids.isEmpty() ? null : rowObject(st, ids.get(0));
        CesObject spec = item == null ? null : st.get(ids.get(0)) != item ? st.get(ids.get(0)) : st.deref(item, "CDM_DEF_SPEC_PTR");
        Xml comp = Xml.el("FindSimilarSearchComponent"), it = comp.child("Item");
        ClassDef root = rootClass(st);
        if (spec == null || st.cls(spec.cls()) == null) {
            it.child("Error").text("Item not found: " + ids);
        } else {
            for (AttrDef a : st.cls(spec.cls()).allAttrs())
                if (!a.system)
                    it.child("Property").attr("alias", a.alias).attr("displayType", displayType(a))
                            .add(Xml.el("Name").text(a.label), Xml.el("Value").text(st.value(spec, a)));
            comp.child("CategoryInfo").attr("subClassName", st.cls(spec.cls()).label).attr("StartingClassName", root == null ? "" : root.label);
        }
        return Xml.response().add(comp).add(Xml.sessionInfo(s.state)).toString();
    }

    // ---------------------------------------------------------------- categories (lists and tree), cross references

    private static boolean like(String text, String pattern) {
        if (pattern == null || pattern.trim().isEmpty()) return true;
        return pattern.matches(".*[*?%].*") ? Store.matches(text, pattern) : text.toLowerCase().contains(pattern.trim().toLowerCase());
    }

    private static List<ClassDef> specClasses(Store st) {
        List<ClassDef> l = new ArrayList<>();
        ClassDef root = rootClass(st);
        for (ClassDef c : st.classes()) if (root != null && c != root && c.isA(root.dbname)) l.add(c);
        return l;
    }

    static String findCategories(Request r, ServerSession s, Store st) {
        Xml classes = Xml.el("DBClasses");
        if (r.event().equals("find"))
            for (ClassDef c : specClasses(st))
                if (like(c.label, r.get("CSMExCategoryBrowserComponent_FIND_PATTERN")))
                    classes.child("DBClass").attr("dbname", c.dbname).attr("escapedName", c.label).attr("escapedlabel", c.label);
        return Xml.response().add(Xml.el("Categories").add(classes)).add(Xml.sessionInfo(s.state)).toString();
    }

    /** The categories that have an attribute whose label matches the search string. */
    static String categoriesByAttribute(Request r, ServerSession s, Store st) {
        Xml cats = Xml.el("Categories");
        for (ClassDef c : specClasses(st))
            for (AttrDef a : c.allAttrs())
                if (!a.system && like(a.label, r.get("SearchStringForAttributeName"))) {
                    cats.child("Category").attr("name", c.label);
                    break;
                }
        return Xml.response().add(cats).add(Xml.sessionInfo(s.state)).toString();
    }

    /** init / selectclassintreeview choose the class (by label), showsystemclasses shows system classes, showcount lists its children (with counts). */
    static String categoryBrowser(Request r, ServerSession s, Store st) {
        String label = r.get("CategoryBrowserComponent_CLS_LABEL", r.get("START_CLASS"));
        if (r.event().equals("init")) s.put("cb.system", false);
        if (label != null) s.put("cb.class", label);
        if (r.event().equals("showsystemclasses")) s.put("cb.system", true);
        Xml resp = Xml.response();
        if (r.event().equals("showcount")) {
            String current = s.get("cb.class", "");
            ClassDef c = st.clsByLabel(current);
            boolean system = s.get("cb.system", false);
            List<ClassDef> kids = new ArrayList<>();
            for (ClassDef k : st.classes())
                if ((c == null ? k.parent == null : c.dbname.equals(k.parent)) && (system || !k.system)) kids.add(k);
            Xml list = resp.child("DBClasses").attr("parentlabel", c == null ? current : c.label).attr("hasChildren", !kids.isEmpty());
            for (ClassDef k : kids)
                list.child("DBClass").attr("escapedName", k.label).attr("escapedlabel", k.label).attr("dbname", k.dbname)
                        .attr("hasChildren", !st.children(k.dbname).isEmpty()).attr("count", st.find(k.dbname).size()).attr("type", k.type);
            if (c != null) resp.child("CurrentClass").attr("dbname", c.dbname).attr("isbottomclass", c.bottom);
        }
        return resp.add(Xml.sessionInfo(s.state)).toString();
    }

    private static Xml refItem(String tag, CesObject item) {
        return Xml.el(tag).attr("Value", item.get("CDM_ITEM_ID")).attr("itemType", item.get("CDM_ITEM_TYPE").substring(0, 1)).attr("ObjectID", item.id());
    }

    static String crossRef(Request r, ServerSession s, Store st) {
        CesObject item = st.get(r.get("objectId"));
        Xml refs = Xml.el("CrossReferences");
        if (item != null && st.isA(item.cls(), "CDM_ITEM")) refs.add(refItem("X", item));
        return Xml.response().add(refs).add(Xml.sessionInfo(s.state)).toString();
    }

    static String crossRefs(Request r, ServerSession s, Store st) {
        CesObject ct = contentForm(st, r.get("ContentType"));
        CesObject item = st.first(ct == null ? "CDM_ITEM" : ct.get("CLASS"), "CDM_ITEM_ID", r.get("itemID"));
        Xml x = Xml.el("X");
        if (item != null)
            for (CesObject ref : st.find("CDM_CROSS_REF", "CDM_ITEM_PTR", item.id())) {
                CesObject to = st.deref(ref, "CDM_REF_ITEM_PTR");
                if (to != null) x.add(refItem("Y", to));
            }
        return Xml.response().add(Xml.el("CrossReferences").add(x)).add(Xml.sessionInfo(s.state)).toString();
    }

    // ---------------------------------------------------------------- valid values

    static String validValues(Request r, ServerSession s, Store st) {
        String ev = r.event();
        if (ev.equals("noop")) {
            Map<AttrDef, String> conds = new LinkedHashMap<>();
            for (String[] p : r.all()) {
                AttrDef c = p[1] == null || p[1].trim().isEmpty() ? null : st.attr(p[0]);
                if (c != null) conds.put(c, p[1]);
            }
            s.put("vv.prop", r.get("SELECTED_PROP"));
            s.put("vv.cls", r.get("CLS_DBNAME"));
            s.put("vv.conds", conds);
            s.put("vv.search", "");
            s.put("vv.sort", "nosort");
            s.remove("vv.type");
        } else if (ev.equals("jumpToNextItem")) {
            s.put("vv.from", r.getInt("DESTINATION_ITEM_NUMBER", 1));
        } else {
            if (r.get("SELECTED_PROP") != null) s.put("vv.prop", r.get("SELECTED_PROP"));
            s.put("vv.search", plain(r.get("SEARCH_VALUE", "")));
            if (r.get("VALID_VALUE_QUERY_TYPE") != null) s.put("vv.type", r.get("VALID_VALUE_QUERY_TYPE"));
            if (!ev.equals("search")) s.put("vv.sort", ev);
        }
        if (!ev.equals("jumpToNextItem")) s.put("vv.from", 1);
        AttrDef a = st.attr(s.get("vv.prop"));
        Xml comp = Xml.el("SDMValidValuesComponent");
        Xml resp = Xml.response().add(Xml.sessionInfo(s.state)).add(comp);
        comp.child("ConfigInfo").attr("batchSize", VV_BATCH);
        if (a != null && !a.isEnum() && a.isRange()) {
            comp.child("RVV").attr("propertyLabel", a.label).add(Xml.el("QUERYTYPE").attr("value", "V").attr("selected", "true"),
                    Xml.el("VVDATA").attr("minimum", a.min == null ? "" : a.min).attr("maximum", a.max == null ? "" : a.max));
            return resp.toString();
        }
        String type = s.get("vv.type", a != null && a.isEnum() ? "V" : "E");
        List<String> values = new ArrayList<>();
        if (a != null && type.equals("V")) values.addAll(a.validValues);
        else if (a != null) {
            Set<String> seen = new LinkedHashSet<>();
            Map<AttrDef, String> conds = s.get("vv.conds", new LinkedHashMap<>());
            String cls = s.get("vv.cls");
            for (CesObject o : st.find(cls != null && st.cls(cls) != null ? cls : "CDM_ITEM")) {
                boolean ok = true;
                if (type.equals("Q"))
                    for (Map.Entry<AttrDef, String> e : conds.entrySet()) ok &= condition(value(st, o, e.getKey()), e.getValue(), 1, null);
                String v = value(st, o, a);
                if (ok && !v.isEmpty()) seen.add(v);
            }
            values.addAll(seen);
        }
        String search = s.get("vv.search", "");
        values.removeIf(v -> !like(v, search));
        String sort = s.get("vv.sort", "nosort");
        if (!sort.equals("nosort")) values.sort(Store::compare);
        if (sort.equals("dscsort")) java.util.Collections.reverse(values);
        Xml evv = comp.child("EVV").attr("querytypeisvalid", a != null && a.isEnum()).attr("propertyLabel", a == null ? "" : a.label)
                .attr("validvaluetypeisenum", a != null && a.isEnum()).attr("sortunique", "true").attr("numberOfItems", values.size());
        for (String q : new String[] {"V", "E", "Q"}) {
            Xml x = evv.child("QUERYTYPE").attr("value", q);
            if (q.equals(type)) x.attr("selected", "true");
        }
        for (String v : Store.page(values, s.get("vv.from", 1), VV_BATCH)) evv.child("VVDATA").attr("label", v).attr("desc", v);
        return resp.toString();
    }

    static String projects(Request r, ServerSession s, Store st) {
        Xml list = Xml.el("PLMProjectList");
        for (CesObject p : st.find("PLM_PROJECT")) list.child("PLMProjectName").text(p.get("SDM_PLM_PROJ_NAME"));
        return Xml.response().add(list).add(Xml.sessionInfo(s.state)).toString();
    }
}
