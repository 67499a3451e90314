// Stand-in for the SDM back-end server: viewing an item - details and tabs, attachments list, prices, PLM mapping.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * ItemDetailsPage (specifications, MSI info tabs, notes, PLM profile, pricing),
 * BinaryAttachmentsPage/loadItemAttachments (document link rows), CheckPrices/load, SDMPriceResultsPage,
 * CSMPLMLinkInfo and PLMProfieCompPage/PlmProfileInfo. Every reply is computed from the store,
 * so what the item-edit pages save shows up here.
 */
final class ItemPages {
    /** Tab names of the item details: the getName() of the item tab classes (resources/views/tabs/itemDetailsTabs.xml). */
    static final List<String> TABS = Arrays.asList("Specifications", "Notes", "Attachments", "ManufacturerInfo", "SupplierInfo",
            "InternalItem", "Accessories", "Alternates", "PLMProfile", "PricingAndAvailablity");
    /** Header attributes: item id, revision, description, creator org code and name, approval status. */
    static final List<String> HEADER = Arrays.asList("K1", "K2", "K3", "K791903034", "K2717553651", "K11");
    static final String CURRENCY = "item.pricing.currency";

    private ItemPages() { }

    static void register(Map<String, PageHandler> m) {
        m.put("ItemDetailsPage", ItemPages::itemDetails);
        m.put("BinaryAttachmentsPage/loadItemAttachments", ItemPages::attachments);
        m.put("CheckPrices/load", ItemPages::checkPrices);
        m.put("SDMPriceResultsPage", ItemPages::priceResults);
        m.put("CSMPLMLinkInfo/loadPLMCESCriteria", ItemPages::plmCriteria);
        m.put("CSMPLMLinkInfo/loadPLMCESAttributes", ItemPages::plmAttributes);
        m.put("PLMProfieCompPage/PlmProfileInfo", ItemPages::plmProfileInfo);
    }

    // ---------------------------------------------------------------- items and relations

    static String itemClass(String type) {
        return "MI".equals(type) ? "CDM_MANUFACTURER_ITEM" : "SI".equals(type) ? "CDM_SUPPLIER_ITEM" : "II".equals(type) ? "CDM_INTERNAL_ITEM" : null;
    }

    /** The item an id names: an item id, or the specification id of an item of that type (any type when none fits). */
    static CesObject item(Store st, String id, String type) {
        CesObject o = st.get(id);
        if (o != null && st.isA(o.cls(), "CDM_ITEM")) return o;
        if (id == null) return null;
        String cls = itemClass(type);
        CesObject it = st.first(cls != null ? cls : "CDM_ITEM", "CDM_DEF_SPEC_PTR", id);
        return it != null || cls == null ? it : st.first("CDM_ITEM", "CDM_DEF_SPEC_PTR", id);
    }

    static String type(CesObject item) { return item.get("CDM_ITEM_TYPE"); }

    /** Objects reached from id through relation records of class rel (from property -> to property). */
    static List<CesObject> linked(Store st, String rel, String from, String id, String to, Predicate<CesObject> keep) {
        Map<String, CesObject> found = new LinkedHashMap<>();
        for (CesObject r : st.find(rel, from, id))
            if (keep == null || keep.test(r)) {
                CesObject o = st.get(r.get(to));
                if (o != null) found.putIfAbsent(o.id(), o);
            }
        return new ArrayList<>(found.values());
    }

    static CesObject relation(Store st, String rel, String from, String id, String to, String toId) {
        for (CesObject r : st.find(rel, from, id)) if (r.get(to).equals(toId)) return r;
        return null;
    }

    static CesObject plmLink(Store st, CesObject item) { return st.first("SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_PTR", item.id()); }

    static String consumer(Store st, CesObject ii) {
        CesObject r = st.first("CDM_ITEM_TO_CONS_ORG", "CDM_ITEM_PTR", ii.id());
        return r == null ? "" : r.get("CDM_CONSUMER_PTR");
    }

    // ---------------------------------------------------------------- XML pieces

    static Xml form(String cls, List<AttrDef> attrs) {
        Xml f = Xml.el("XDForm").attr("classdbname", cls).attr("formlabel", "DEFAULT");
        for (AttrDef a : attrs) {
            Xml p = Xml.el("XDFormProperty").attr("alias", a.alias).attr("dbname", a.dbname).attr("label", a.label).attr("displaytype", a.displayType);
            if (a.hasUom()) p.attr("hasUOM", "true").attr("UOM", a.defaultUom());
            f.add(p);
        }
        return f;
    }

    static Xml cols(Store st, Xml row, CesObject o, List<AttrDef> attrs) {
        for (AttrDef a : attrs) row.add(Xml.el("Col").attr("alias", a.alias).attr("dbname", a.dbname).text(st.value(o, a)));
        return row;
    }

    /** Attributes of a class except the given system/pointer dbnames. */
    static List<AttrDef> attrs(Store st, String cls, String... except) {
        List<AttrDef> l = new ArrayList<>();
        for (AttrDef a : st.cls(cls).allAttrs()) if (!Arrays.asList(except).contains(a.dbname)) l.add(a);
        return l;
    }

    static Xml prop(String alias, String label, String value) {
        return Xml.el("Property").attr("alias", alias).attr("label", label).attr("value", value);
    }

    static String page(Xml component, ServerSession s) { return Xml.response().add(component, Xml.sessionInfo(s.state)).toString(); }

    // ---------------------------------------------------------------- ItemDetailsPage

    static String itemDetails(Request r, ServerSession s, Store st) {
        String comp = r.component();
        if (comp == null) return null;
        if (comp.equals("SDMPricingTabComponent")) return pricing(r, s, st);
        CesObject it = item(st, r.get("OBJID"), r.get("ITEM_TYPE"));
        if (it == null) return Xml.alert(comp, "No item " + r.get("OBJID") + " of type " + r.get("ITEM_TYPE") + ".").add(Xml.sessionInfo(s.state)).toString();
        switch (comp) {
            case "SDMSpecificationsComponent": return details(s, st, it);
            case "SDMMSIInfoComponent": return msiInfo(r, s, st, it);
            case "SDMNotesComponent": return notes(s, st, it);
            case "SDMPLMProfileComponent": return plmProfile(s, st, it);
            default: return null;
        }
    }

    /** The item details: header with the item's ids, specification values with the category path, the tabs. */
    static String details(ServerSession s, Store st, CesObject it) {
        String t = type(it);
        CesObject link = plmLink(st, it);
        Xml head = Xml.el("HeaderItemInfo").attr("ItemType", t).attr("ii_Id", t.equals("II") ? it.id() : "")
                .attr("mi_Id", t.equals("MI") ? it.id() : "").attr("si_Id", t.equals("SI") ? it.id() : "")
                .attr("org_Id", it.get("CDM_CREATOR_PTR")).attr("plm_obj_Id", link == null ? "" : link.id());
        for (String alias : HEADER) head.add(prop(alias, st.attr(alias).label, st.value(it, st.attr(alias))));
        CesObject spec = st.deref(it, "CDM_DEF_SPEC_PTR");
        List<String> path = new ArrayList<>();
        Xml specs = Xml.el("SDMSpecificationsComponent");
        if (spec != null) for (ClassDef c : st.path(spec.cls())) path.add(c.label);
        specs.add(Xml.el("Category").attr("alias", "CAT").attr("label", "Category").attr("value", String.join(" > ", path)));
        if (spec != null)
            for (AttrDef a : st.cls(spec.cls()).allAttrs()) {
                if (a.system) continue;
                String v = st.value(spec, a);
                specs.add(prop(a.alias, a.label, v.isEmpty() || !a.hasUom() ? v : v + " " + a.defaultUom()));
            }
        Xml tabs = Xml.el("ItemDetails");
        for (String name : TABS) tabs.add(name.equals("Alternates") ? alternateTab(st) : Xml.el("Tab").attr("Name", name));
        return Xml.response().add(head, specs, tabs, Xml.sessionInfo(s.state)).toString();
    }

    static Xml alternateTab(Store st) {
        Xml tab = Xml.el("Tab").attr("Name", "Alternates").attr("TabCode", "ALTERNATES").add(Xml.el("Option").attr("Code", "ALL"));
        for (String v : st.attr("K314").validValues) tab.add(Xml.el("Option").attr("Code", v));
        return tab;
    }

    /** MSI info: the related items (or their companies) of the tab code and list code (IS_ORG), sorted on request. */
    static String msiInfo(Request r, ServerSession s, Store st, CesObject it) {
        String tab = r.get("tabCode", ""), code = r.get("IS_ORG", ""), t = type(it);
        List<CesObject> items = new ArrayList<>();
        boolean orgs = code.matches("Y|QM|AM|QS|AS");
        boolean mfr = tab.equals("MI");
        if (tab.equals("MI") || tab.equals("SI")) {
            String rel = mfr ? "CDM_QML1" : "CDM_QSL1", ptr = mfr ? "CDM_MI_PTR" : "CDM_SI_PTR", status = mfr ? "CDM_QML_STATUS" : "CDM_QSL_STATUS";
            if (t.equals("II"))
                items = linked(st, rel, "CDM_ITEM_PTR", it.id(), ptr, code.startsWith("Q") ? o -> o.get(status).equals("Approved") : null);
            else if (t.equals(mfr ? "SI" : "MI"))
                items = linked(st, "CDM_MI_TO_SI", mfr ? "CDM_SI_PTR" : "CDM_MI_PTR", it.id(), ptr, null);
            if (orgs) {
                Map<String, CesObject> companies = new LinkedHashMap<>();
                for (CesObject i : items) {
                    CesObject org = st.deref(i, "CDM_CREATOR_PTR");
                    if (org != null) companies.putIfAbsent(org.id(), org);
                }
                items = new ArrayList<>(companies.values());
            }
        } else if (tab.equals("II")) {
            items = t.equals("MI") ? linked(st, "CDM_QML1", "CDM_MI_PTR", it.id(), "CDM_ITEM_PTR", null)
                    : linked(st, "CDM_QSL1", "CDM_SI_PTR", it.id(), "CDM_ITEM_PTR", null);
            if (code.startsWith("CP")) {
                String project = code.contains("|") ? code.substring(code.indexOf('|') + 1) : "";
                items.removeIf(ii -> !inProject(st, ii, project));
            }
            if (code.endsWith("CR") || code.contains("CR|")) items.removeIf(ii -> !isCurrentRevision(st, ii));
        } else if (tab.equals("ACCESSORY")) {
            items = linked(st, "CDM_ACCESSORY", "CDM_ITEM_PTR", it.id(), "CDM_ACC_ITEM_PTR", null);
        } else if (tab.equals("ALTERNATES")) {
            items = linked(st, "CDM_ALTERNATE", "CDM_ITEM_PTR", it.id(), "CDM_ALT_ITEM_PTR", code.isEmpty() ? null : o -> o.get("CDM_ALT_TYPE").equals(code));
        }
        String kind = !items.isEmpty() ? type(items.get(0)) : tab.equals("ALTERNATES") ? t : tab;
        String content = orgs ? (mfr ? "COMPANY_M" : "COMPANY_S") : contentType(kind);
        CesObject form = st.first("SDM_FORM", "CONTENT_TYPE", content);
        List<AttrDef> attrs = st.formAttrs(form, null);
        sort(st, items, st.attr(r.get("SORT_COLUMN_ALIAS")), "dscsort".equals(r.get("SORT_ORDER")));
        Xml set = Xml.el("XDItemSet");
        for (CesObject o : items) set.add(cols(st, orgs ? orgRow(o, mfr) : itemRow(st, o, it), o, attrs));
        Xml comp = Xml.el("SDMMSIInfoComponent").attr("ItemType", orgs ? "COMPANY" : kind)
                .add(Xml.el("CSMConfigData").attr("contentType", content))
                .add(Xml.el("NumberOfItems").text(String.valueOf(items.size())), form(form.get("CLASS"), attrs), set);
        Xml reply = Xml.response().add(comp);
        if (tab.equals("ALTERNATES")) reply.add(Xml.el("ItemDetails").add(alternateTab(st)));
        return reply.add(Xml.sessionInfo(s.state)).toString();
    }

    static String contentType(String type) {
        return type.startsWith("M") ? "MANU_ITEM_WITH_SPEC" : type.startsWith("S") || type.equals("ACCESSORY") ? "SUPP_ITEM_WITH_SPEC" : "INT_ITEM_WITH_SPEC";
    }

    static void sort(Store st, List<CesObject> l, AttrDef by, boolean descending) {
        if (by == null) return;
        Comparator<CesObject> c = (a, b) -> Store.compare(st.value(a, by), st.value(b, by));
        l.sort(descending ? c.reversed() : c);
    }

    static boolean inProject(Store st, CesObject ii, String project) {
        CesObject link = plmLink(st, ii);
        if (link == null) return false;
        for (CesObject pl : st.find("PLM_LINK_TO_PLM_PROJECT", "SDM_PLM_LINK_PTR", link.id()))
            if (st.deref(pl, "PLM_PROJECT_PTR") != null && st.deref(pl, "PLM_PROJECT_PTR").get("SDM_PLM_PROJ_NAME").equals(project)) return true;
        return false;
    }

    static boolean isCurrentRevision(Store st, CesObject item) {
        for (CesObject o : st.find(item.cls(), "CDM_ITEM_ID", item.get("CDM_ITEM_ID")))
            if (Store.compare(o.get("CDM_REVISION"), item.get("CDM_REVISION")) > 0) return false;
        return true;
    }

    /**
     * A row for a related item: obj_id is the relation record (a QML record carries attachments of
     * its own), and the row's ids give both the related item and the item whose tab lists it.
     */
    static Xml itemRow(Store st, CesObject o, CesObject owner) {
        Xml row = Xml.el("Row");
        String rel = null;
        for (String[] r : new String[][] {{"CDM_QML1", "CDM_ITEM_PTR", "CDM_MI_PTR"}, {"CDM_QSL1", "CDM_ITEM_PTR", "CDM_SI_PTR"},
                {"CDM_MI_TO_SI", "CDM_MI_PTR", "CDM_SI_PTR"}, {"CDM_ACCESSORY", "CDM_ITEM_PTR", "CDM_ACC_ITEM_PTR"}, {"CDM_ALTERNATE", "CDM_ITEM_PTR", "CDM_ALT_ITEM_PTR"}}) {
            CesObject x = relation(st, r[0], r[1], owner.id(), r[2], o.id());
            if (x == null) x = relation(st, r[0], r[1], o.id(), r[2], owner.id());
            if (x != null && rel == null) rel = x.id();
        }
        row.attr("obj_id", rel != null ? rel : o.id());
        Map<String, String> ids = new LinkedHashMap<>();
        for (CesObject i : new CesObject[] {owner, o}) {
            String t = type(i);
            if (t.equals("II")) { ids.put("internalItemObjID", i.id()); ids.put("consumerObjID", consumer(st, i)); }
            if (t.equals("MI")) { ids.put("manufacturerItemObjID", i.id()); ids.put("manufacturerObjID", i.get("CDM_CREATOR_PTR")); }
            if (t.equals("SI")) { ids.put("supplierItemObjID", i.id()); ids.put("supplierObjID", i.get("CDM_CREATOR_PTR")); }
        }
        ids.forEach(row::attr);
        CesObject link = type(o).equals("II") ? plmLink(st, o) : null;
        return row.attr("PLMItemObjID", link == null ? "" : link.id());
    }

    /** A company row; it also gives name and code under the aliases ManufacturerInfoTab reads for the QML records page (C1558958827, C3525458466). */
    static Xml orgRow(CesObject org, boolean manufacturer) {
        return Xml.el("Row").attr("obj_id", org.id()).attr(manufacturer ? "manufacturerObjID" : "supplierObjID", org.id())
                .add(Xml.el("Col").attr("alias", "C1558958827").attr("dbname", "CDM_NAME").text(org.get("CDM_NAME")),
                        Xml.el("Col").attr("alias", "C3525458466").attr("dbname", "CDM_ORGANIZATION_CODE").text(org.get("CDM_ORGANIZATION_CODE")));
    }

    /** The notes of the item (Note elements). */
    static String notes(ServerSession s, Store st, CesObject it) {
        Xml item = Xml.el("Item");
        for (CesObject n : st.find("CDM_NOTE", "CDM_OWNER_PTR", it.id()))
            item.add(Xml.el("Note").attr("Id", n.id()).attr("objectid", n.id()).attr("Title", n.get("CDM_TITLE")).attr("Type", n.get("CDM_NOTE_TYPE"))
                    .attr("user", n.get("CDM_USER")).attr("CreationTime", n.get("CDM_CREATION_TIME")).attr("Text", n.get("CDM_TEXT")));
        if (item.isEmpty())
            item.add(Xml.el("Note").attr("Id", "-1").attr("objectid", "").attr("Title", "").attr("Type", "").attr("user", "").attr("CreationTime", "").attr("Text", ""));
        return page(Xml.el("SDMNotesComponent").add(item), s);
    }

    /** The PLM link of an internal item (one row) and the projects it is attached to. */
    static String plmProfile(ServerSession s, Store st, CesObject it) {
        List<AttrDef> attrs = attrs(st, "SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_PTR");
        CesObject link = plmLink(st, it);
        Xml set = Xml.el("XDItemSet");
        Xml comp = Xml.el("SDMPLMProfileComponent").add(Xml.el("NumberOfItems").text(link == null ? "0" : "1"), form("SDM_ITEM_TO_PLM_ITEM", attrs), set);
        if (link != null) {
            set.add(cols(st, Xml.el("Row").attr("obj_id", link.id()), link, attrs));
            for (CesObject pl : st.find("PLM_LINK_TO_PLM_PROJECT", "SDM_PLM_LINK_PTR", link.id())) {
                CesObject p = st.deref(pl, "PLM_PROJECT_PTR");
                if (p != null) comp.add(Xml.el("PROJECT").attr("Name", p.get("SDM_PLM_PROJ_NAME")).attr("Status", pl.get("SDM_APPROVAL_STATUS")).text(p.get("SDM_PLM_PROJ_NAME")));
            }
        }
        return page(comp, s);
    }

    /** PLMProfieCompPage/PlmProfileInfo: the PLM id, revision and domain type of an internal item's link. */
    static String plmProfileInfo(Request r, ServerSession s, Store st) {
        CesObject it = item(st, r.get("OBJ_ID"), "II");
        CesObject link = it == null ? null : plmLink(st, it);
        Xml set = Xml.el("XDItemSet");
        if (link != null) set.add(cols(st, Xml.el("Row").attr("obj_id", link.id()), link, attrs(st, "SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_PTR")));
        return Xml.response().add(Xml.el("NumberOfItems").text(link == null ? "0" : "1"), set, Xml.sessionInfo(s.state)).toString();
    }

    // ---------------------------------------------------------------- attachments, PLM mapping

    /** The rows of the PLM documents linked to the object (item, company or QML record). */
    static String attachments(Request r, ServerSession s, Store st) {
        List<AttrDef> attrs = attrs(st, "CES_OBJECT_TO_PLM_DOC_LINK", "CDM_OWNER_PTR");
        List<CesObject> links = st.find("CES_OBJECT_TO_PLM_DOC_LINK", "CDM_OWNER_PTR", r.get("objId", ""));
        sort(st, links, st.attr(r.get("ColumnAlias")), "dscsort".equals(r.get("SortOrder")) || "descending".equalsIgnoreCase(r.get("SortOrder", "")));
        Xml set = Xml.el("XDItemSet");
        for (CesObject l : links) set.add(cols(st, Xml.el("Row").attr("obj_id", l.id()), l, attrs));
        return page(Xml.el("SDMBinaryAttachComponent").add(Xml.el("NumberOfItems").text(String.valueOf(links.size())),
                form("CES_OBJECT_TO_PLM_DOC_LINK", attrs), set), s);
    }

    static List<CesObject> attributeMaps(Store st, String domain, String cesType, String plmType) {
        return st.find("SDM_PLM_ATTR_MAP", m -> (domain == null || domain.isEmpty() || m.get("SDM_PLM_DOM_TYPE").equals(domain))
                && (cesType == null || cesType.isEmpty() || m.get("cesObjectType").equals(cesType))
                && (plmType == null || plmType.isEmpty() || m.get("plmObjectType").equals(plmType)));
    }

    /** The CESPLMAttributeMapping of the domain, for the CES object type or the PLM object type asked. */
    static String plmAttributes(Request r, ServerSession s, Store st) {
        Xml map = Xml.el("CESPLMAttributeMapping");
        for (CesObject m : attributeMaps(st, r.get("PLM_DOMAIN_TYPE"), r.get("SERVER_PLM_OBJ_TYPE"), r.get("PLM_OBJ_TYPE")))
            map.add(Xml.el("AttributeMap").attr("cesObjectType", m.get("cesObjectType")).attr("cesAttributeName", m.get("cesAttributeName"))
                    .attr("plmAttributeName", m.get("plmAttributeName")).attr("plmObjectType", m.get("plmObjectType")));
        return Xml.response().add(map, Xml.sessionInfo(s.state)).toString();
    }

    /** PLMCriteria: the PLM key attributes of the part linked to the internal item OBJ_ID; nothing when it has no link. */
    static String plmCriteria(Request r, ServerSession s, Store st) {
        CesObject it = item(st, r.get("OBJ_ID"), "II");
        CesObject link = it == null ? null : plmLink(st, it);
        if (link == null) return Xml.response().add(Xml.sessionInfo(s.state)).toString();
        Xml c = Xml.el("PLMCriteria").attr("domainType", link.get("SDM_PLM_DOM_TYPE"));
        for (CesObject m : attributeMaps(st, link.get("SDM_PLM_DOM_TYPE"), r.get("SERVER_PLM_OBJ_TYPE", "PART"), null))
            c.add(Xml.el("PLMAttribute").attr("name", m.get("plmAttributeName")).attr("value", link.get(m.get("cesAttributeName"))));
        return Xml.response().add(c, Xml.sessionInfo(s.state)).toString();
    }

    // ---------------------------------------------------------------- prices

    /** The prices of an item and of the items it sources from: MI via its supplier items, II via its QML and QSL items. */
    static List<CesObject> prices(Store st, CesObject it) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(it.id());
        String t = type(it);
        if (t.equals("MI")) for (CesObject si : linked(st, "CDM_MI_TO_SI", "CDM_MI_PTR", it.id(), "CDM_SI_PTR", null)) ids.add(si.id());
        if (t.equals("II")) {
            for (CesObject mi : linked(st, "CDM_QML1", "CDM_ITEM_PTR", it.id(), "CDM_MI_PTR", null)) ids.add(mi.id());
            for (CesObject si : linked(st, "CDM_QSL1", "CDM_ITEM_PTR", it.id(), "CDM_SI_PTR", null)) ids.add(si.id());
        }
        return st.find("CDM_PRICE", p -> ids.contains(p.get("CDM_ITEM_PTR")));
    }

    static List<CesObject> breaks(Store st, CesObject price) {
        List<CesObject> l = st.find("CDM_PRICE_BREAK", "CDM_PRICE_PTR", price.id());
        l.sort((a, b) -> Store.compare(a.get("CDM_QUANTITY"), b.get("CDM_QUANTITY")));
        return l;
    }

    static double number(String v, double def) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return def; }
    }

    /** Unit price at a quantity: the break with the largest quantity not above it, else the first break. */
    static double unitPrice(Store st, CesObject price, double qty) {
        List<CesObject> b = breaks(st, price);
        if (b.isEmpty()) return Double.NaN;
        double unit = number(b.get(0).get("CDM_UNIT_PRICE"), Double.NaN);
        for (CesObject x : b) if (number(x.get("CDM_QUANTITY"), 0) <= qty) unit = number(x.get("CDM_UNIT_PRICE"), unit);
        return unit;
    }

    static double rate(Store st, String currency) { return number(st.value(st.get(currency), "CDM_RATE"), 1); }

    static String fmt(double d) {
        String s = String.format(java.util.Locale.ROOT, "%.4f", d).replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    static Xml priceTypes(Store st) {
        Xml types = Xml.el("PriceTypes").add(Xml.el("PriceType").attr("name", "Lowest price").attr("value", "LOWEST_PRICE"),
                Xml.el("PriceType").attr("name", "All prices").attr("value", "ALL_PRICE"));
        for (String v : st.attr("K366").validValues) types.add(Xml.el("PriceType").attr("name", v).attr("value", v.toUpperCase() + "_PRICE"));
        return types;
    }

    /** The price lines of the price type: all, the lowest (in US dollars) at its quantity, or those of one CDM_PRICE_TYPE. */
    static List<CesObject> lines(Store st, CesObject it, String priceType) {
        List<CesObject> all = prices(st, it);
        all.removeIf(p -> breaks(st, p).isEmpty());
        if (priceType == null || priceType.isEmpty() || priceType.startsWith("ALL")) return all;
        if (priceType.startsWith("LOWEST")) {
            all.sort(Comparator.comparingDouble(p -> unitPrice(st, p, defaultQty(st, p)) * rate(st, p.get("CDM_CURRENCY_PTR"))));
            return all.isEmpty() ? all : new ArrayList<>(all.subList(0, 1));
        }
        all.removeIf(p -> !(p.get("CDM_PRICE_TYPE").toUpperCase() + "_PRICE").equals(priceType));
        return all;
    }

    static double defaultQty(Store st, CesObject price) {
        List<CesObject> b = breaks(st, price);
        return b.isEmpty() ? 1 : number(b.get(0).get("CDM_QUANTITY"), 1);
    }

    /**
     * One item's PriceInformation: a row per price line with quantity (from qty_&lt;item&gt;_&lt;row&gt;, else
     * the given quantity, else the first break), unit price, parties and lead time; a subtotal
     * and normalised prices when asked for.
     */
    static Xml priceInformation(Store st, CesObject it, int itemIndex, String priceType, String qty, Request r, String currency, boolean subtotal) {
        List<CesObject> lines = lines(st, it, priceType);
        Xml info = Xml.el("PriceInformation").attr("noresults", lines.isEmpty()).attr("isnull", "false");
        if (lines.isEmpty()) return info;
        String t = type(it);
        Xml head = Xml.el("TableHeader");
        String[][] columns = {{"orderQty", "INTEGER", "Quantity"}, {"priceMethod", "STRING", "Pricing Method"}, {"unitPrice", "FLOAT", "Unit Price"},
                {"currency", "STRING", "Currency"}, {"priceType", "STRING", "Price Type"}, {"supplier", "STRING", "Supplier"},
                {"manufacturer", "STRING", "Manufacturer"}, {"shipFrom", "STRING", "Ship-From"}, {"shipTo", "STRING", "Ship-To"},
                {"leadTime", "INTEGER", "Lead Time (days)"}, {"subTotal", "FLOAT", "Subtotal"},
                {"normalizedPrice", "FLOAT", "Normalized Price"}, {"normalizedSubTotal", "FLOAT", "Normalized Subtotal"}};
        for (String[] c : columns)
            if ((subtotal || !c[0].endsWith("ubTotal")) && (currency != null || !c[0].startsWith("normalized")))
                head.add(Xml.el("Col").attr("name", c[0]).attr("datatype", c[1]).text(c[2]));
        Xml data = Xml.el("TableData");
        for (int i = 0; i < lines.size(); i++) {
            CesObject p = lines.get(i);
            double q = number(r.get("qty_" + itemIndex + "_" + i, qty == null ? "" : qty), defaultQty(st, p));
            double unit = unitPrice(st, p, q), norm = unit * rate(st, p.get("CDM_CURRENCY_PTR")) / (currency == null ? 1 : rate(st, currency));
            Map<String, String> v = new LinkedHashMap<>();
            v.put("orderQty", fmt(q));
            v.put("priceMethod", p.get("CDM_PRICE_METHOD"));
            v.put("unitPrice", fmt(unit));
            v.put("currency", st.value(st.get(p.get("CDM_CURRENCY_PTR")), "CDM_CURRENCY_CODE"));
            v.put("priceType", p.get("CDM_PRICE_TYPE"));
            v.put("supplier", st.value(st.deref(p, "CDM_SUPPLIER_PTR"), "CDM_NAME"));
            v.put("manufacturer", st.value(st.deref(p, "CDM_MANUFACTURER_PTR"), "CDM_NAME"));
            v.put("shipFrom", st.value(st.deref(p, "CDM_SHIP_FROM_PTR"), "CDM_CITY"));
            v.put("shipTo", st.value(st.deref(p, "CDM_SHIP_TO_PTR"), "CDM_CITY"));
            v.put("leadTime", p.get("CDM_LEAD_TIME"));
            if (subtotal) v.put("subTotal", fmt(unit * q));
            if (currency != null) v.put("normalizedPrice", fmt(norm));
            if (currency != null && subtotal) v.put("normalizedSubTotal", fmt(norm * q));
            Xml row = Xml.el("Row").attr("row_id", i).attr("basePriceObjId", p.id()).attr("priceType", p.get("CDM_PRICE_TYPE"))
                    .attr("priceMethod", p.get("CDM_PRICE_METHOD")).attr("shipFromObjID", p.get("CDM_SHIP_FROM_PTR"))
                    .attr("shipToObjID", p.get("CDM_SHIP_TO_PTR")).attr("supplierOrgObjID", p.get("CDM_SUPPLIER_PTR"))
                    .attr("mfrOrgObjID", p.get("CDM_MANUFACTURER_PTR"));
            v.forEach((k, x) -> row.add(Xml.el("Col").attr("name", k).text(x)));
            data.add(row);
        }
        return info.add(Xml.el("PriceTable").attr("SI", t.equals("SI") ? it.get("CDM_ITEM_ID") : "").attr("MI", t.equals("MI") ? it.get("CDM_ITEM_ID") : "")
                .attr("II", t.equals("II") ? it.get("CDM_ITEM_ID") : "").add(head, data));
    }

    /** The currency prices are normalised to, kept per session: set by display/change, dropped by remove. */
    static String currency(Store st, ServerSession s, String mode, String selected) {
        if ("removenormalizecurrency".equals(mode)) s.remove(CURRENCY);
        else if ("displaynormalizecurrency".equals(mode) || "normalizeCurrencyChange".equals(mode)) {
            String c = selected != null && st.get(selected) != null ? selected : s.get(CURRENCY, st.find("CDM_CURRENCY").get(0).id());
            s.put(CURRENCY, c);
        }
        return s.get(CURRENCY);
    }

    static Xml currencies(Store st, String selected) {
        Xml n = Xml.el("NormalizeCurrency");
        for (CesObject c : st.find("CDM_CURRENCY")) {
            Xml x = Xml.el("Currency").attr("name", c.get("CDM_CURRENCY_CODE")).attr("value", c.id());
            n.add(c.id().equals(selected) ? x.attr("selected", "true") : x);
        }
        return n;
    }

    /** Price details of one price line (SELECTED_BASEPRICE_OBJID): overview, availability and its quantity breaks. */
    static Xml priceDetails(Store st, Request r) {
        CesObject p = st.get(r.get("SELECTED_BASEPRICE_OBJID"));
        if (p == null || !p.cls().equals("CDM_PRICE")) throw new IllegalArgumentException("no price line " + r.get("SELECTED_BASEPRICE_OBJID"));
        Xml overview = Xml.el("OverviewData");
        String[][] o = {{"Item", st.value(st.deref(p, "CDM_ITEM_PTR"), "CDM_ITEM_ID")}, {"Price Type", p.get("CDM_PRICE_TYPE")},
                {"Supplier", st.value(st.deref(p, "CDM_SUPPLIER_PTR"), "CDM_NAME")}, {"Manufacturer", st.value(st.deref(p, "CDM_MANUFACTURER_PTR"), "CDM_NAME")},
                {"Currency", st.value(st.get(p.get("CDM_CURRENCY_PTR")), "CDM_CURRENCY_CODE")}, {"Valid To", p.get("CDM_VALID_TO")}};
        for (String[] x : o) overview.add(prop(x[0], x[0], x[1]).attr("isPicture", "false"));
        Xml availability = Xml.el("AvailabilityData").add(prop("leadTime", "Lead Time (days)", p.get("CDM_LEAD_TIME")),
                prop("shipFrom", "Ship-From", st.value(st.deref(p, "CDM_SHIP_FROM_PTR"), "CDM_CITY")),
                prop("shipTo", "Ship-To", st.value(st.deref(p, "CDM_SHIP_TO_PTR"), "CDM_CITY")));
        Xml header = Xml.el("PricingInfoHeader"), row = Xml.el("Row");
        for (CesObject b : breaks(st, p)) {
            header.add(Xml.el("Column").attr("type", "FLOAT").text("Qty " + b.get("CDM_QUANTITY")));
            row.add(Xml.el("Column").attr("type", "FLOAT").text(b.get("CDM_UNIT_PRICE")));
        }
        return Xml.el("PriceDetailsComponent").add(overview, availability,
                Xml.el("PricingMethod").attr("name", p.get("CDM_PRICE_METHOD")).add(header, Xml.el("PricingInfoData").add(row)));
    }

    /** ItemDetailsPage, SDMPricingTabComponent: price types, the item's price lines, or the details of one line. */
    static String pricing(Request r, ServerSession s, Store st) {
        String mode = r.componentEvent();
        Xml comp = Xml.el("SDMPricingTabComponent");
        if ("onpricingdetails".equals(mode)) return page(comp.add(priceDetails(st, r)), s);
        CesObject it = item(st, r.get("OBJID"), r.get("ITEM_TYPE"));
        if (it == null) return Xml.alert("SDMPricingTabComponent", "No item " + r.get("OBJID") + ".").add(Xml.sessionInfo(s.state)).toString();
        String currency = currency(st, s, mode, r.get("SELECTED_CURRENCY_OBJID"));
        comp.add(priceTypes(st), currencies(st, currency), Xml.el("PageInfo").attr("itemCount", "1"));
        if (!"load".equals(mode)) comp.add(priceInformation(st, it, 0, r.get("PRICE_TYPE_VALUE"), null, r, currency, "subtotal".equals(mode)));
        return page(comp, s);
    }

    /** The entries o_&lt;row&gt;_&lt;obj&gt;[_&lt;qty&gt;] of ROW_IDS, split at '_'. */
    static List<String[]> rowIds(Request r) {
        List<String[]> l = new ArrayList<>();
        for (String e : r.get("ROW_IDS", "").split("\\|")) if (e.startsWith("o_")) l.add(e.split("_"));
        return l;
    }

    /** CheckPrices/load: per selected row the item's header (quantity first, as the table edits column 0) and the price types. */
    static String checkPrices(Request r, ServerSession s, Store st) {
        Xml infos = Xml.el("ITEM_INFOS");
        for (String[] e : rowIds(r)) {
            CesObject it = item(st, e.length > 2 ? e[2] : null, null);
            if (it == null) continue;
            double qty = Double.MAX_VALUE;
            for (CesObject p : lines(st, it, null)) qty = Math.min(qty, defaultQty(st, p));
            infos.add(Xml.el("HeaderItemInfo").attr("obj_Id", e[2]).attr("row_id", e[1]).add(
                    prop("QUANTITY", "Quantity", fmt(qty == Double.MAX_VALUE ? 1 : qty)).attr("datatype", "INTEGER"),
                    prop("K1", st.attr("K1").label, it.get("CDM_ITEM_ID")).attr("datatype", "STRING"),
                    prop("K4", st.attr("K4").label, type(it)).attr("datatype", "STRING"),
                    prop("K3", st.attr("K3").label, it.get("CDM_DESCRIPTION")).attr("datatype", "STRING")));
        }
        return page(Xml.el("CheckPricesComponent").add(infos, priceTypes(st)), s);
    }

    /** SDMPriceResultsPage: price lines of each selected row (o_&lt;row&gt;_&lt;obj&gt;_&lt;qty&gt;) for the chosen price type, or one line's details. */
    static String priceResults(Request r, ServerSession s, Store st) {
        String mode = r.event();
        Xml comp = Xml.el("SDMPricingTabComponent");
        if ("onpricingdetails".equals(mode)) return page(comp.add(priceDetails(st, r)), s);
        String currency = currency(st, s, mode, r.get("SELECTED_CURRENCY_OBJID"));
        List<String[]> rows = rowIds(r);
        comp.add(Xml.el("PageInfo").attr("itemCount", rows.size()), currencies(st, currency));
        for (int i = 0; i < rows.size(); i++) {
            String[] e = rows.get(i);
            CesObject it = item(st, e.length > 2 ? e[2] : null, null);
            comp.add(it == null ? Xml.el("PriceInformation").attr("noresults", "true")
                    : priceInformation(st, it, i, r.get("SELECTED_PRICING_OPTION"), e.length > 3 ? e[3] : null, r, currency, "subtotal".equals(mode)));
        }
        return page(comp, s);
    }
}
