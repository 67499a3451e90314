// Stand-in for the SDM back-end server: company details, company edit with its popups and item selector, company creation.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDMCompanyDetailsPage (the details tabs of a company), CompanyEditPage (general, addresses,
 * contacts, hierarchy, trading partners and notes of the company that "load" opened; an empty
 * ORG_OBJID gives the form of a new company that "saveorg" inserts, the company being edited staying
 * the one edited), the address and contact popups and
 * CEItemSelectorComponent. Lists are column definitions and rows under the tab's component, forms
 * XDItems, notes Note elements, failures alerts; every change goes to the store.
 */
final class CompanyPages {
    private static final String ORG = "CDM_ORGANIZATION", ADDRESS = "CDM_ADDRESS", CONTACT = "CDM_CONTACT",
            LINK = "CDM_CONTACT_TO_ORG", NOTE = "CDM_NOTE", CONSUMER = "CDM_CONSUMER_PTR", BELONGS = "CDM_BELONGS_TO_PTR";
    /** Session keys: the company being edited, the contact link an address is added for, the selector's class and org type. */
    private static final String EDITED = "company.org", CONTACT_LINK = "company.contactLink", SELECTOR = "company.selector";
    /** Trading-partner components and their relation classes (the company is the consumer). */
    private static final Map<String, String> PARTNERS = Map.of("CEManufacturersComponent", "CDM_QML5", "CESuppliersComponent", "CDM_QSL5");
    /** Item-selector org types and the role flag their companies have. */
    private static final Map<String, String> ROLES = Map.of("MFR", "CDM_IS_MANUFACTURER", "SPLR", "CDM_IS_SUPPLIER", "INT", "CDM_IS_INTERNAL");

    private CompanyPages() { }

    static void register(Map<String, PageHandler> m) {
        m.put("SDMCompanyDetailsPage", CompanyPages::details);
        m.put("CompanyEditPage", CompanyPages::edit);
        m.put("AddContactComponent", CompanyPages::contactPopup);
        m.put("EditContactComponent", CompanyPages::contactPopup);
        m.put("AddAddressComponent", CompanyPages::addressPopup);
        m.put("EditAddressComponent", CompanyPages::addressPopup);
        m.put("CEItemSelectorComponent", CompanyPages::selector);
    }

    // ---------------------------------------------------------------- details (J12)

    static String details(Request r, ServerSession s, Store st) {
        CesObject org = st.get(r.get("objectId"));
        if (org == null || !st.isA(org.cls(), ORG)) return Xml.alert("SDMCompanyDetailsComponent", "No company " + r.get("objectId") + ".").toString();
        Xml reply = Xml.response();
        switch (r.event()) {
            case "loadGeneral": reply.add(profile(st, org)); break;
            case "loadAddress": reply.add(list(st, "CEAddressesComponent", org)); break;
            case "loadContact": reply.add(list(st, "CEContactsComponent", org)); break;
            case "loadHierarchy": reply.add(list(st, "CEHierarchyComponent", org)); break;
            case "loadTradingEventQML": reply.add(list(st, "CEManufacturersComponent", org)); break;
            case "loadTradingEventQSL": reply.add(list(st, "CESuppliersComponent", org)); break;
            case "loadNotes": reply.add(list(st, "SDMNotesComponent", org)); break;
            default: return null;
        }
        return reply.add(Xml.sessionInfo(s.state)).toString();
    }

    /** One row of the general attributes, its Cols in the order of the XDFormProperty list; the form also holds each value as a name-value Property. */
    private static Xml profile(Store st, CesObject org) {
        List<AttrDef> cols = attrs(st, ORG);
        Xml row = Xml.el("Row").attr("obj_id", org.id());
        Xml form = form(cols);
        for (AttrDef a : cols) {
            row.add(col(st, org, a));
            form.add(Xml.el("Property").attr("alias", a.alias).attr("label", a.label).attr("value", value(st, org, a)));
        }
        return Xml.el("SDMCompanyDetailsComponent").add(form, Xml.el("XDItemSet").add(row));
    }

    // ---------------------------------------------------------------- company edit (J18)

    static String edit(Request r, ServerSession s, Store st) {
        boolean isNew = r.get("ORG_OBJID", "").isEmpty();
        if (r.event().equals("load") && !isNew) s.put(EDITED, r.get("ORG_OBJID"));
        CesObject org = st.get(s.get(EDITED, ""));
        String event = r.event(), comp = r.component();
        if (event.equals("load")) return general(st, s, isNew ? null : org);
        if (event.equals("saveorg")) return saveOrg(r, s, st);
        if (org == null) return Xml.alert(comp, "No company is being edited.").toString();
        String err = null;
        switch (event) {
            case "tabchanged":
                String tab = r.get("TABID", "1");
                comp = tab.equals("1") ? "CEAddressesComponent" : tab.equals("2") ? "CEContactsComponent" : tab.equals("3") ? "CEHierarchyComponent"
                        : tab.equals("4") ? ("Suppliers".equalsIgnoreCase(r.get("PARTNERS")) ? "CESuppliersComponent" : "CEManufacturersComponent") : "EditNotesComponent";
                break;
            case "addressdeleted":
                comp = "CEAddressesComponent";
                for (String id : r.rowIds(comp + "_OBJ_IDS"))
                    if (owned(st, id, ADDRESS, "CDM_ORGANIZATION_PTR", org)) {
                        for (CesObject l : st.find(LINK, "CDM_ADDRESS_PTR", id)) l.set("CDM_ADDRESS_PTR", null);
                        st.delete(id);
                    }
                break;
            case "contactremoved":
                comp = "CEContactsComponent";
                for (String id : r.rowIds(comp + "_OBJ_IDS")) if (owned(st, id, LINK, "CDM_ORGANIZATION_PTR", org)) st.delete(id);
                break;
            case "childorgremoved":
                comp = "CEHierarchyComponent";
                for (String id : r.rowIds(comp + "_OBJ_IDS")) if (owned(st, id, ORG, BELONGS, org)) st.get(id).set(BELONGS, null);
                break;
            case "mfrremoved": case "splrremoved":
                comp = event.startsWith("mfr") ? "CEManufacturersComponent" : "CESuppliersComponent";
                for (String id : r.rowIds(comp + "_OBJ_IDS")) if (owned(st, id, PARTNERS.get(comp), CONSUMER, org)) st.delete(id);
                break;
            case "attach": err = attach(r, st, org, comp); break;
            case "attachaddress": break;
            case "dosave": err = savePartner(r, st, comp); break;
            case "popupOK": comp = "EditNotesComponent"; err = ItemEditPages.saveNote(r, s, st, org.id()); break;
            case "delete": comp = "EditNotesComponent"; deleteNotes(r, st, org); break;
            case "next": case "previous": break;
            default: return null;
        }
        // the row numbers of a notes list, read by EditNotesPopupPage/edit (ItemEditPages), refer to the list last shown
        if ("EditNotesComponent".equals(comp)) {
            List<String> ids = new ArrayList<>();
            for (CesObject n : st.find(NOTE, "CDM_OWNER_PTR", org.id())) ids.add(n.id());
            s.put(ItemEditPages.NOTES, ids);
        }
        return (err != null ? Xml.alert(comp, err) : Xml.response().add(list(st, comp, org))).add(Xml.sessionInfo(s.state),
                Xml.defaultPageInfo("CompanyEditPage", s.state)).toString();
    }

    /** The company edit form: HeaderInfo (read-only copies of the required attributes) and the general form. */
    private static String general(Store st, ServerSession s, CesObject org) {
        Xml header = Xml.el("HeaderInfo");
        for (AttrDef a : attrs(st, ORG)) if (a.required) header.add(prop(st, org, a, false));
        return Xml.response().add(header, Xml.el("CEGeneralComponent").add(item(st, ORG, org, attrs(st, ORG))),
                Xml.sessionInfo(s.state), Xml.defaultPageInfo("CompanyEditPage", s.state)).toString();
    }

    /** Saves the general form; an empty OBJ_ID inserts a new company, and the company being edited stays the one edited. */
    private static String saveOrg(Request r, ServerSession s, Store st) {
        String id = r.get("CEGeneralComponent_OBJ_ID", "");
        Map<String, String> values = values(st, ORG, r.withPrefix("CEGeneralComponent_e_"));
        String err = missing(st, ORG, values, id.isEmpty());
        if (err == null && !id.isEmpty() && st.get(id) == null) err = "No company " + id + ".";
        if (err != null) return Xml.alert("CEGeneralComponent", err).add(Xml.sessionInfo(s.state)).toString();
        CesObject org = id.isEmpty() ? st.insert(ORG, values) : st.update(id, values);
        return general(st, s, org);
    }

    private static String attach(Request r, Store st, CesObject org, String comp) {
        List<String> ids = r.rowIds(comp + "_OBJ_IDS");
        if (comp.equals("CEContactsComponent")) {
            String linkId = r.get(comp + "_SELECTED_OBJID", "");
            if (!linkId.isEmpty()) {
                // an address of the company for the selected contact
                if (!owned(st, linkId, LINK, "CDM_ORGANIZATION_PTR", org) || ids.isEmpty() || !owned(st, ids.get(0), ADDRESS, "CDM_ORGANIZATION_PTR", org))
                    return "Select a contact and an address of " + org.get("CDM_NAME") + ".";
                st.get(linkId).set("CDM_ADDRESS_PTR", ids.get(0));
                return null;
            }
            for (String id : ids) {
                CesObject c = st.get(id);
                if (c != null && st.isA(c.cls(), CONTACT)
                        && st.find(LINK, l -> l.get("CDM_CONTACT_PTR").equals(id) && l.get("CDM_ORGANIZATION_PTR").equals(org.id())).isEmpty())
                    st.insert(LINK, Map.of("CDM_CONTACT_PTR", id, "CDM_ORGANIZATION_PTR", org.id()));
            }
            return null;
        }
        if (comp.equals("CEHierarchyComponent")) {
            for (String id : ids) {
                CesObject child = st.get(id);
                if (child == null || !st.isA(child.cls(), ORG)) continue;
                if (chain(st, org).contains(child)) return child.get("CDM_NAME") + " cannot be a child of " + org.get("CDM_NAME") + ".";
                child.set(BELONGS, org.id());
            }
            return null;
        }
        String cls = PARTNERS.get(comp);
        if (cls == null) return "Nothing to attach in " + comp + ".";
        AttrDef partner = partner(st, cls);
        for (String id : ids)
            if (st.get(id) != null && st.find(cls, p -> p.get(CONSUMER).equals(org.id()) && p.get(partner.dbname).equals(id)).isEmpty())
                st.insert(cls, Map.of(CONSUMER, org.id(), partner.dbname, id, "CDM_STATUS", st.attr(cls, "CDM_STATUS").validValues.get(0)));
        return null;
    }

    /** dosave of a trading partner: {@code <comp>_e_<row>_<alias>} values for the object of {@code <comp>_row_selection}. */
    private static String savePartner(Request r, Store st, String comp) {
        List<String> ids = r.rowIds(comp + "_row_selection");
        CesObject o = ids.isEmpty() ? null : st.get(ids.get(0));
        if (o == null) return "Select a trading partner.";
        for (String[] p : r.withPrefix(comp + "_e_")) {
            AttrDef a = st.attr(p[0].substring(p[0].indexOf('_') + 1));
            if (a == null || !a.editable || a.top != null || !st.isA(o.cls(), a.owner)) continue;
            if (a.isEnum() && !a.validValues.contains(p[1])) return a.label + " must be one of " + a.validValues + ".";
            o.set(a.dbname, p[1]);
        }
        return null;
    }

    /** delete: the notes of "selection" (note ids or row numbers of the company's notes list). */
    private static void deleteNotes(Request r, Store st, CesObject org) {
        List<CesObject> notes = st.find(NOTE, "CDM_OWNER_PTR", org.id());
        for (String sel : r.rowIds("selection")) {
            CesObject n = st.get(sel);
            if (n == null && sel.matches("\\d+") && Integer.parseInt(sel) < notes.size()) n = notes.get(Integer.parseInt(sel));
            if (n != null && notes.contains(n)) st.delete(n.id());
        }
    }

    // ---------------------------------------------------------------- popups

    /** AddContactComponent/EditContactComponent: init gives the contact form, savecontact creates (and links) or updates a contact. */
    static String contactPopup(Request r, ServerSession s, Store st) {
        CesObject org = st.get(s.get(EDITED, ""));
        if (r.event().equals("init")) {
            CesObject link = st.get(r.get("CNT_TO_ORG_OBJID"));
            CesObject contact = link == null ? null : st.deref(link, "CDM_CONTACT_PTR");
            return form(st, s, "EditContactComponent", CONTACT, contact);
        }
        String id = r.get("EditContactComponent_OBJ_ID", "");
        CesObject contact = st.get(id);
        if (contact != null && st.isA(contact.cls(), LINK)) contact = st.deref(contact, "CDM_CONTACT_PTR");
        Map<String, String> values = values(st, CONTACT, r.withPrefix("EditContactComponent_e_"));
        String err = org == null ? "No company is being edited." : missing(st, CONTACT, values, id.isEmpty());
        if (err == null && !id.isEmpty() && contact == null) err = "No contact " + id + ".";
        if (err != null) return Xml.alert("EditContactComponent", err).add(Xml.sessionInfo(s.state)).toString();
        if (id.isEmpty()) st.insert(LINK, Map.of("CDM_CONTACT_PTR", st.insert(CONTACT, values).id(), "CDM_ORGANIZATION_PTR", org.id()));
        else st.update(contact.id(), values);
        return Xml.response().add(list(st, "CEContactsComponent", org), Xml.sessionInfo(s.state)).toString();
    }

    /** AddAddressComponent/EditAddressComponent: init gives the address form, saveaddress creates or updates an address of the company. */
    static String addressPopup(Request r, ServerSession s, Store st) {
        CesObject org = st.get(s.get(EDITED, ""));
        if (r.event().equals("init")) {
            // an address added from the contacts tab is for the contact link CNT_TO_ORG_OBJID
            s.put(CONTACT_LINK, "CEContactsComponent".equals(r.get("invokerComponent")) ? r.get("CNT_TO_ORG_OBJID") : null);
            return form(st, s, "EditAddressComponent", ADDRESS, st.get(r.get("ADDR_TO_ORG_OBJID")));
        }
        String id = r.get("EditAddressComponent_OBJ_ID", "");
        Map<String, String> values = values(st, ADDRESS, r.withPrefix("EditAddressComponent_e_"));
        String err = org == null ? "No company is being edited." : missing(st, ADDRESS, values, id.isEmpty());
        if (err == null && !id.isEmpty() && !owned(st, id, ADDRESS, "CDM_ORGANIZATION_PTR", org)) err = "No address " + id + " of the company.";
        if (err != null) return Xml.alert("EditAddressComponent", err).add(Xml.sessionInfo(s.state)).toString();
        String comp = "CEAddressesComponent";
        if (id.isEmpty()) {
            values.put("CDM_ORGANIZATION_PTR", org.id());
            CesObject address = st.insert(ADDRESS, values);
            CesObject link = st.get((String) s.remove(CONTACT_LINK));
            if (link != null && r.page().equals("AddAddressComponent")) {
                link.set("CDM_ADDRESS_PTR", address.id());
                comp = "CEContactsComponent";
            }
        } else st.update(id, values);
        return Xml.response().add(list(st, comp, org), Xml.sessionInfo(s.state)).toString();
    }

    private static String form(Store st, ServerSession s, String comp, String cls, CesObject o) {
        return Xml.response().add(Xml.el(comp).add(item(st, cls, o, attrs(st, cls))), Xml.sessionInfo(s.state),
                Xml.defaultPageInfo("CompanyEditPage", s.state)).toString();
    }

    // ---------------------------------------------------------------- item selector

    /** init (class CLS_NAME, org type ORG_TYPE), search/doJumpToNextItem (s_/b_ filters, DESTINATION_ITEM_NUMBER, BATCH_SIZE). */
    static String selector(Request r, ServerSession s, Store st) {
        if (r.event().equals("changeBatchSize")) return null;
        if (r.event().equals("init")) s.put(SELECTOR, new String[] {r.get("CLS_NAME", ORG), r.get("ORG_TYPE", "")});
        String[] ctx = s.get(SELECTOR, new String[] {ORG, ""});
        String cls = r.get("CLS_DBNAME", ctx[0]);
        AttrDef role = ROLES.containsKey(ctx[1]) ? st.attr(cls, ROLES.get(ctx[1])) : null;
        List<AttrDef> cols = new ArrayList<>();
        if (role != null) cols.add(role);
        for (AttrDef a : listCols(st, cls)) if (a != role) cols.add(a);
        CesObject org = st.get(s.get(EDITED, ""));
        List<CesObject> rows = st.find(cls, o -> {
            if (o == org || role != null && !"YES".equals(o.get(role.dbname))) return false;
            if (cls.equals(ADDRESS) && org != null && !o.get("CDM_ORGANIZATION_PTR").equals(org.id())) return false;
            for (AttrDef a : cols) {
                String cond = r.get("s_" + a.alias, r.get("b_" + a.alias, r.get("CEItemSelectorComponent_s_" + a.alias)));
                if (!Store.matches(value(st, o, a), cond)) return false;
            }
            return true;
        });
        Xml set = Xml.el("XDItemSet");
        for (CesObject o : Store.page(rows, r.getInt("DESTINATION_ITEM_NUMBER", 0) + 1, r.getInt("BATCH_SIZE", 0))) set.add(row(st, o, cols));
        Xml comp = Xml.el("CEItemSelectorComponent").add(Xml.el("NumberOfItems").text(rows.size()), form(cols), set);
        return Xml.response().add(comp, Xml.sessionInfo(s.state), Xml.defaultPageInfo("CEItemSelectorComponent", s.state)).toString();
    }

    // ---------------------------------------------------------------- lists, forms, values

    /** The list of one tab of the company under the component's element, with the paging figures SDMCompanyResultModel reads. */
    private static Xml list(Store st, String comp, CesObject org) {
        List<AttrDef> cols;
        List<CesObject> rows;
        Xml extra = null;
        switch (comp) {
            case "CEAddressesComponent":
                cols = attrs(st, ADDRESS);
                rows = st.find(ADDRESS, "CDM_ORGANIZATION_PTR", org.id());
                break;
            case "CEContactsComponent":
                cols = attrs(st, CONTACT);
                cols.addAll(st.attr(LINK, "CDM_ADDRESS_PTR").sub);
                rows = st.find(LINK, "CDM_ORGANIZATION_PTR", org.id());
                break;
            case "CEHierarchyComponent":
                cols = listCols(st, ORG);
                rows = st.find(ORG, BELONGS, org.id());
                // the chain from the top company down to this one: Parents/Org/orgCode and ParentOrganization@Name,@ID
                extra = Xml.el("Parents");
                for (CesObject p : chain(st, org)) {
                    extra.add(Xml.el("Org").add(Xml.el("orgCode").text(p.get("CDM_ORGANIZATION_CODE"))));
                    extra.add(Xml.el("ParentOrganization").attr("Name", p.get("CDM_NAME")).attr("ID", p.get("CDM_ORGANIZATION_CODE")));
                }
                break;
            case "CEManufacturersComponent": case "CESuppliersComponent":
                cols = new ArrayList<>();
                for (AttrDef a : st.cls(PARTNERS.get(comp)).allAttrs())
                    if (!a.system && !a.dbname.equals(CONSUMER)) { if (a.isPointer()) cols.addAll(a.sub); else cols.add(a); }
                rows = st.find(PARTNERS.get(comp), CONSUMER, org.id());
                break;
            default:
                // notes
                Xml item = Xml.el("Item");
                for (CesObject n : st.find(NOTE, "CDM_OWNER_PTR", org.id()))
                    item.add(Xml.el("Note").attr("Id", n.id()).attr("objectid", n.id()).attr("Title", n.get("CDM_TITLE")).attr("Type", n.get("CDM_NOTE_TYPE"))
                            .attr("user", n.get("CDM_USER")).attr("CreationTime", n.get("CDM_CREATION_TIME")).attr("Text", n.get("CDM_TEXT")));
                Xml types = Xml.el("NoteTypes");
                for (String t : st.attr(NOTE, "CDM_NOTE_TYPE").validValues) types.add(Xml.el("NoteType").text(t));
                return Xml.el(comp).add(item, types);
        }
        Xml set = Xml.el("XDItemSet");
        for (CesObject o : rows) set.add(row(st, o, cols));
        return Xml.el(comp).add(Xml.el("NumberOfItems").text(rows.size()), Xml.el("NumberOfPages").attr("currentpagenumber", 1).text(1),
                form(cols), set, extra);
    }

    /** The column definitions: one XDFormProperty per column ({@code value="YES"} marks a searchable one). */
    private static Xml form(List<AttrDef> cols) {
        Xml f = Xml.el("XDForm");
        for (AttrDef a : cols) {
            Xml p = Xml.el("XDFormProperty").attr("alias", a.alias).attr("dbname", a.dbname).attr("label", a.label).attr("displaytype", a.displayType);
            if (a.searchable) p.attr("value", "YES");
            f.add(p);
        }
        return f;
    }

    private static Xml row(Store st, CesObject o, List<AttrDef> cols) {
        Xml row = Xml.el("Row").attr("obj_id", o.id());
        for (AttrDef a : cols) row.add(col(st, o, a));
        return row;
    }

    /** A row's Col: the value, whether it can be edited in the row, its valid values and whether it is a web link. */
    private static Xml col(Store st, CesObject o, AttrDef a) {
        String v = value(st, o, a);
        boolean editable = a.editable && a.top == null && !a.isPointer() && st.isA(o.cls(), a.owner);
        Xml c = Xml.el("Col").attr("alias", a.alias).attr("dbname", a.dbname).attr("isEditable", editable ? "YES" : "NO").text(v);
        if (v.matches("(?i)https?://.*")) c.attr("isUrl", "Yes");
        if (editable && a.isEnum()) {
            Xml vv = Xml.el("ValidValues");
            for (String x : a.validValues) vv.add(Xml.el("ValidValue").attr("value", x));
            c.add(vv);
        }
        return c;
    }

    /** The edit form (XDItem) of a class: the object's values, or an empty form when o is null. */
    private static Xml item(Store st, String cls, CesObject o, List<AttrDef> attrs) {
        Xml item = Xml.el("XDItem").attr("obj_id", o == null ? "" : o.id()).attr("clsname", cls).attr("clslabel", st.cls(cls).label).attr("formLabel", "DEFAULT");
        for (AttrDef a : attrs) item.add(prop(st, o, a, a.editable));
        return item;
    }

    private static Xml prop(Store st, CesObject o, AttrDef a, boolean editable) {
        return Xml.el("XDProperty").attr("dbname", a.dbname).attr("alias", a.alias).attr("topPointerAlias", "").attr("label", a.label)
                .attr("displayType", a.displayType).attr("value", o == null ? "" : st.value(o, a)).attr("isEditable", editable)
                .attr("isSystem", a.system).attr("isRequired", a.required).attr("isPrimaryKey", a.primaryKey).attr("isUnderPointer", false)
                .attr("hasValidValues", a.isEnum()).attr("isPointer", false).attr("isEVV", a.isEnum());
    }

    /** The general attributes of a class: top-level, not system, not pointers. */
    private static List<AttrDef> attrs(Store st, String cls) {
        List<AttrDef> l = new ArrayList<>();
        for (AttrDef a : st.cls(cls).allAttrs()) if (!a.system && !a.isPointer()) l.add(a);
        return l;
    }

    /** The columns of a list of a class: its DEFAULT form, else its general attributes. */
    private static List<AttrDef> listCols(Store st, String cls) {
        CesObject f = st.form(cls, "DEFAULT");
        return f == null ? attrs(st, cls) : st.formAttrs(f, cls);
    }

    /** A column's value for a row: an attribute of the row's class (or a pointer sub-attribute), else of the object a pointer of the row points to. */
    private static String value(Store st, CesObject row, AttrDef a) {
        if (a.top != null || st.isA(row.cls(), a.owner)) return st.value(row, a);
        for (AttrDef p : st.cls(row.cls()).allAttrs())
            if (p.isPointer() && st.isA(a.owner, p.pointer)) return st.value(st.deref(row, p.dbname), a.dbname);
        return "";
    }

    /** Edited values {@code <alias>=v} of the general attributes of a class, by dbname; a boolean "None" clears the value. */
    private static Map<String, String> values(Store st, String cls, List<String[]> edited) {
        Map<String, String> v = new LinkedHashMap<>();
        for (String[] p : edited) {
            AttrDef a = st.attr(p[0]);
            if (a != null && attrs(st, cls).contains(a)) v.put(a.dbname, "BOOLEAN".equals(a.displayType) && "None".equals(p[1]) ? null : p[1]);
        }
        return v;
    }

    /** The message for the first required attribute without a value (all of them for a new object, the sent ones otherwise), or null. */
    private static String missing(Store st, String cls, Map<String, String> values, boolean isNew) {
        for (AttrDef a : attrs(st, cls))
            if (a.required && (isNew || values.containsKey(a.dbname)) && (values.get(a.dbname) == null || values.get(a.dbname).isBlank()))
                return a.label + " is required.";
        return null;
    }

    /** True when id is an object of the class whose pointer property points to the company. */
    private static boolean owned(Store st, String id, String cls, String ptr, CesObject org) {
        CesObject o = st.get(id);
        return o != null && st.isA(o.cls(), cls) && o.get(ptr).equals(org.id());
    }

    /** The companies from the top one down to org, following CDM_BELONGS_TO_PTR. */
    private static List<CesObject> chain(Store st, CesObject org) {
        List<CesObject> l = new ArrayList<>();
        for (CesObject o = org; o != null && !l.contains(o); o = st.deref(o, BELONGS)) l.add(0, o);
        return l;
    }

    /** The pointer of a trading-partner class to the partner company (the one that is not the consumer). */
    private static AttrDef partner(Store st, String cls) {
        for (AttrDef a : st.cls(cls).allAttrs()) if (a.isPointer() && !a.dbname.equals(CONSUMER)) return a;
        throw new IllegalStateException("no partner pointer in " + cls);
    }
}
