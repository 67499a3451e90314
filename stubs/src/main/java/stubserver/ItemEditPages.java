// Stand-in for the SDM back-end server: editing items - specifications, relation and notes tabs, bulk update, attachments, PLM links, QML records.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {MI,SI,II}EditPage and BulkUpdate{MI,SI,II}EditPage, EditNotesPopupPage, MultipleItemSelectorPage,
 * BinaryAttachmentsPage attach/detach, PLMProfieCompPage and SDMNCIPage projects and PLM link,
 * SDMResultsPage/ResultsPage QML records and ChangeGroup. Every change goes to the store, so the
 * viewing pages (ItemPages) show it. The requests after the edit page's first load carry no item
 * id: the item being edited, the notes list shown and the selector's class are kept per session.
 */
final class ItemEditPages {
    static final String ITEM = "edit.item", NOTES = "edit.notes", NOTE = "notes.current", RECLASS = "edit.reclass",
            SELECTOR = "edit.selector", PLM = "edit.plmItem", QML = "edit.qml", PLM_ERROR = "SDMPLMProfileComponent : eXcalibur:";
    /** Relation tabs: component -> relation class, property of the edited item, property of the listed object. */
    static final Map<String, String[]> RELATIONS = new HashMap<>();
    static {
        String[][] r = {{"MItoSIComponent", "CDM_MI_TO_SI", "CDM_MI_PTR", "CDM_SI_PTR"}, {"SItoMIComponent", "CDM_MI_TO_SI", "CDM_SI_PTR", "CDM_MI_PTR"},
                {"MItoEIComponent", "CDM_QML1", "CDM_MI_PTR", "CDM_ITEM_PTR"}, {"SItoEIComponent", "CDM_QSL1", "CDM_SI_PTR", "CDM_ITEM_PTR"},
                {"QualifiedMIComponent", "CDM_QML1", "CDM_ITEM_PTR", "CDM_MI_PTR"}, {"QualifiedSIComponent", "CDM_QSL1", "CDM_ITEM_PTR", "CDM_SI_PTR"},
                {"QualifiedManufacturersComponent", "CDM_QML1", "CDM_ITEM_PTR", "CDM_MI_PTR"}, {"QualifiedSuppliersComponent", "CDM_QSL1", "CDM_ITEM_PTR", "CDM_SI_PTR"},
                {"MIAltComponent", "CDM_ALTERNATE", "CDM_ITEM_PTR", "CDM_ALT_ITEM_PTR"}, {"SIAltComponent", "CDM_ALTERNATE", "CDM_ITEM_PTR", "CDM_ALT_ITEM_PTR"},
                {"IIAltComponent", "CDM_ALTERNATE", "CDM_ITEM_PTR", "CDM_ALT_ITEM_PTR"}, {"SIAccComponent", "CDM_ACCESSORY", "CDM_ITEM_PTR", "CDM_ACC_ITEM_PTR"}};
        for (String[] x : r) RELATIONS.put(x[0], Arrays.copyOfRange(x, 1, 4));
    }

    private ItemEditPages() { }

    static void register(Map<String, PageHandler> m) {
        for (String t : new String[] {"MI", "SI", "II"}) {
            m.put(t + "EditPage", ItemEditPages::editPage);
            m.put("BulkUpdate" + t + "EditPage", ItemEditPages::bulkPage);
        }
        m.put("EditNotesPopupPage", ItemEditPages::notePopup);
        m.put("MultipleItemSelectorPage", ItemEditPages::selector);
        m.put("BinaryAttachmentsPage/attachItemAttachments", ItemEditPages::attach);
        m.put("BinaryAttachmentsPage/detachItemAttachments", ItemEditPages::detach);
        m.put("PLMProfieCompPage/load", ItemEditPages::projects);
        m.put("PLMProfieCompPage/attachPrjLoad", ItemEditPages::addableProjects);
        m.put("SDMNCIPage/attachPrjLoad", ItemEditPages::addableProjects);
        m.put("SDMNCIPage/getAllProjects", ItemEditPages::addableProjects);
        m.put("PLMProfieCompPage/getApprovStatusVV", (r, s, st) -> Xml.response().add(values("APPROVAL_STATUS", "EVV", st.attr("K414").validValues)).toString());
        m.put("PLMProfieCompPage/attachPrj", ItemEditPages::attachProjects);
        m.put("PLMProfieCompPage/detachPrj", ItemEditPages::attachProjects);
        m.put("PLMProfieCompPage/linktoPLMItem", ItemEditPages::linkPart);
        m.put("SDMResultsPage/load", (r, s, st) -> Xml.response().add(Xml.sessionInfo(s.state)).toString());
        m.put("SDMResultsPage/viewqmlrecord", ItemEditPages::qmlRecords);
        m.put("SDMResultsPage/addrecord", ItemEditPages::addQmlRecord);
        m.put("ResultsPage/next", ItemEditPages::qmlRecords);
        m.put("ResultsPage/previous", ItemEditPages::qmlRecords);
        m.put("ChangeGroup/changegroup", ItemEditPages::changeGroup);
    }

    static String type(Request r) { return r.page().substring(r.page().length() - 10, r.page().length() - 8); }

    /** The item of OBJID (an item or its specification), else the one this session edits. */
    static CesObject item(Request r, ServerSession s, Store st) {
        CesObject it = ItemPages.item(st, r.get("OBJID"), r.get("ITEM_TYPE"));
        if (it == null) return st.get(s.get(ITEM));
        s.put(ITEM, it.id());
        return it;
    }

    static String reply(ServerSession s, Xml... parts) {
        return Xml.response().add(parts).add(Xml.sessionInfo(s.state), Xml.defaultPageInfo("EditPage", s.state)).toString();
    }

    static Xml values(String list, String entry, List<String> texts) {
        Xml l = Xml.el(list);
        for (String t : texts) l.add(Xml.el(entry).text(t));
        return l;
    }

    static Xml alert(Xml comp, String text) {
        return comp.add(Xml.el("Alert").attr("iserror", "true").add(Xml.el("Message").text(text)));
    }

    // ================================================================ item edit pages

    static String editPage(Request r, ServerSession s, Store st) {
        String t = type(r), comp = r.component(), e = r.event();
        if (e.equals("popupOK")) return saveNote(r, s, st);
        if (e.equals("delete")) return deleteNotes(r, s, st);
        if (e.equals("setSpecCreateFalse")) { s.remove(RECLASS); return reply(s); }
        CesObject it = item(r, s, st);
        if (it == null) return Xml.alert(t + "EditComponent", "No item " + r.get("OBJID") + " to edit.").add(Xml.sessionInfo(s.state)).toString();
        if (e.equals("applycategorybrowser")) {
            ClassDef c = st.clsByLabel(r.get("SELECTED_CLS_DB_NAME"));
            if (c == null || !c.bottom || !c.isA("CDM_SUPPLEMENTAL_INFO"))
                return reply(s, alert(spec(st, s, t, it), "Choose a bottom category to classify the item in."));
            s.put(RECLASS, it.id() + "|" + c.dbname);
        }
        if (comp == null || comp.equals("SDMSpecificationsComponent"))
            return e.equals("save") ? saveSpec(r, s, st, t, it) : reply(s, spec(st, s, t, it));
        String[] rel = RELATIONS.get(comp);
        String err = null;
        switch (r.componentEvent() == null ? "" : r.componentEvent()) {
            case "dodetach": err = detachRelations(r, st, it, comp, rel); break;
            case "dosave": err = saveRelation(r, st, it, comp, rel); break;
            case "attach": err = attachRelations(r, st, it, comp, rel); break;
            default: break;
        }
        return tab(r, s, st, it, comp, err);
    }

    /** The category chosen by applycategorybrowser for the item and not yet saved, or null. */
    static String reclass(ServerSession s, CesObject it) {
        String r = s.get(RECLASS);
        return r != null && r.startsWith(it.id() + "|") ? r.substring(it.id().length() + 1) : null;
    }

    /** The specification attributes of the item's class, or of the class chosen to reclassify it in (the item edit form). */
    static Xml spec(Store st, ServerSession s, String t, CesObject it) {
        CesObject spec = st.deref(it, "CDM_DEF_SPEC_PTR");
        ClassDef c = st.cls(reclass(s, it) != null ? reclass(s, it) : spec == null ? "CDM_SUPPLEMENTAL_INFO" : spec.cls());
        Xml head = Xml.el("EditHeader");
        for (String alias : ItemPages.HEADER) head.add(property(st, st.attr(alias), st.value(it, st.attr(alias)), true));
        Xml item = Xml.el("XDItem").attr("formLabel", "DEFAULT").attr("clsname", c.dbname).attr("clslabel", c.label).attr("obj_id", spec == null ? "" : spec.id());
        for (AttrDef a : c.allAttrs()) if (!a.system) item.add(property(st, a, st.value(spec, a.dbname), true));
        return Xml.el(t + "EditComponent").add(head, item, category(st, c));
    }

    /** Category: the path below the root without the class itself as text, the class as currentClass (read as "text->class"). */
    static Xml category(Store st, ClassDef c) {
        List<String> path = new ArrayList<>();
        for (ClassDef p : st.path(c.dbname)) path.add(p.label);
        return Xml.el("Category").attr("currentClass", c.label).text(String.join("->", path.subList(Math.min(1, path.size()), Math.max(1, path.size() - 1))));
    }

    /** An editable XDProperty; required only where the single edit asks for the attribute. */
    static Xml property(Store st, AttrDef a, String value, boolean required) {
        Xml p = Xml.el("XDProperty").attr("dbname", a.dbname).attr("alias", a.alias).attr("label", a.label).attr("displayType", a.displayType)
                .attr("value", value).attr("isEditable", true).attr("isSystem", a.system).attr("isRequired", required && a.required)
                .attr("isPrimaryKey", a.primaryKey).attr("isUnderPointer", a.top != null).attr("hasValidValues", a.isEnum()).attr("isPointer", false);
        if (a.hasUom()) {
            Xml u = p.child("XDUoms");
            for (String x : a.uoms) u.add(x.equals(a.defaultUom()) ? Xml.el("XDUom").attr("label", x).attr("selected", "yes") : Xml.el("XDUom").attr("label", x));
        }
        return p;
    }

    /** A value as the client sends it, stored: radio answers as YES/NO/"", whole numbers without ".0". */
    static String stored(AttrDef a, String v) {
        v = v == null ? "" : v.trim();
        if (a.displayType.equals("BOOLEAN")) return v.equalsIgnoreCase("Yes") ? "YES" : v.equalsIgnoreCase("No") ? "NO" : "";
        if (a.displayType.equals("INTEGER") && v.endsWith(".0")) return v.substring(0, v.length() - 2);
        return v;
    }

    /** Null when the value fits the attribute, else why not. */
    static String check(AttrDef a, String v) {
        if (v.isEmpty()) return a.required ? a.label + " is required." : null;
        if (a.displayType.matches("DOUBLE|INTEGER")) {
            double d;
            try { d = Double.parseDouble(v); } catch (NumberFormatException e) { return a.label + ": '" + v + "' is not a number."; }
            if ((a.min != null && d < Double.parseDouble(a.min)) || (a.max != null && d > Double.parseDouble(a.max)))
                return a.label + ": " + v + " is outside " + a.min + " to " + a.max + ".";
        }
        if (a.isEnum() && !a.validValues.contains(v)) return a.label + ": '" + v + "' is not one of " + a.validValues + ".";
        return null;
    }

    /** The edited values &lt;prefix&gt;&lt;alias&gt; for the class's (or the item's) attributes, but empty ones when they are to be left out; errors go to the list. */
    static Map<AttrDef, String> edited(Request r, Store st, String prefix, ClassDef c, boolean skipEmpty, List<String> errors) {
        Map<AttrDef, String> values = new LinkedHashMap<>();
        for (String[] p : r.withPrefix(prefix)) {
            AttrDef a = st.attr(p[0]);
            if (a == null || a.top != null || (c.attr(a.dbname) == null && !st.isA(a.owner, "CDM_ITEM"))) continue;
            String v = stored(a, p[1]);
            if (skipEmpty && v.isEmpty()) continue;
            String err = check(a, v);
            if (err != null) errors.add(err);
            values.put(a, v);
        }
        return values;
    }

    /** Item attributes go to the item, the others to its specification. */
    static void apply(Store st, CesObject it, Map<AttrDef, String> values) {
        CesObject spec = st.deref(it, "CDM_DEF_SPEC_PTR");
        for (Map.Entry<AttrDef, String> x : values.entrySet())
            (st.isA(x.getKey().owner, "CDM_ITEM") ? it : spec).set(x.getKey().dbname, x.getValue());
    }

    /** save: checks every value; an error leaves the item as it was (an alert), else the item (reclassified if asked) takes them. */
    static String saveSpec(Request r, ServerSession s, Store st, String t, CesObject it) {
        CesObject spec = st.deref(it, "CDM_DEF_SPEC_PTR");
        if (spec == null) return reply(s, alert(spec(st, s, t, it), "The item has no specification."));
        ClassDef c = st.cls(reclass(s, it) != null ? reclass(s, it) : spec.cls());
        List<String> errors = new ArrayList<>();
        Map<AttrDef, String> values = edited(r, st, t + "EditComponent_e_", c, false, errors);
        if (!errors.isEmpty()) return reply(s, alert(spec(st, s, t, it), String.join(" ", errors)));
        if (!spec.cls().equals(c.dbname)) {
            for (AttrDef a : st.cls(spec.cls()).allAttrs()) if (c.attr(a.dbname) == null) spec.set(a.dbname, null);
            spec.setCls(c.dbname);
        }
        apply(st, it, values);
        s.remove(RECLASS);
        return reply(s, spec(st, s, t, it));
    }

    // ---------------------------------------------------------------- relation and notes tabs

    /** The shown attributes of a class: sub-attributes of its pointers (but the one from the item), then its own editable ones. */
    static List<AttrDef> shown(Store st, String cls, String except) {
        List<AttrDef> l = new ArrayList<>();
        for (AttrDef a : st.cls(cls).allAttrs())
            if (a.isPointer() && !a.dbname.equals(except)) l.addAll(a.sub);
        for (AttrDef a : st.cls(cls).allAttrs()) if (!a.isPointer() && !a.system) l.add(a);
        return l;
    }

    /** The qualified manufacturers or suppliers of an internal item: companies, the makers of its qualified items. */
    static boolean companies(String comp) { return comp.equals("QualifiedManufacturersComponent") || comp.equals("QualifiedSuppliersComponent"); }

    /** The rows of a relation tab: relation records, or for the qualified companies the makers of the related items. */
    static List<CesObject> rows(Store st, CesObject it, String comp, String[] rel) {
        List<CesObject> records = st.find(rel[0], rel[1], it.id());
        if (!companies(comp)) return records;
        Map<String, CesObject> orgs = new LinkedHashMap<>();
        for (CesObject x : records) {
            CesObject org = st.deref(st.deref(x, rel[2]), "CDM_CREATOR_PTR");
            if (org != null) orgs.putIfAbsent(org.id(), org);
        }
        return new ArrayList<>(orgs.values());
    }

    /** One relation tab (column definitions + editable rows) under its component. */
    static Xml relationList(Store st, CesObject it, String comp, String[] rel) {
        boolean orgs = companies(comp);
        String cls = orgs ? "CDM_ORGANIZATION" : rel[0];
        List<AttrDef> attrs = orgs ? Arrays.asList(st.attr("K100"), st.attr("K101")) : shown(st, rel[0], rel[1]);
        Xml form = ItemPages.form(cls, attrs).attr("originalclasslabel", st.cls(cls).label).attr("owingclassname", cls).attr("isBottomClass", "true");
        Xml set = Xml.el("XDItemSet");
        List<CesObject> rows = rows(st, it, comp, rel);
        for (CesObject o : rows) {
            Xml row = Xml.el("Row").attr("obj_id", o.id());
            for (AttrDef a : attrs) {
                boolean edit = !orgs && a.top == null;
                Xml col = Xml.el("Col").attr("alias", a.alias).attr("dbname", a.dbname).attr("isSystem", "no").attr("isEditable", edit ? "yes" : "no")
                        .attr("isUnderPointer", a.top != null ? "yes" : "no").attr("isTextInputField", edit && !a.isEnum() ? "yes" : "no").text(st.value(o, a));
                if (edit && a.isEnum()) {
                    Xml vv = col.child("ValidValues");
                    for (String v : a.validValues) vv.add(Xml.el("ValidValue").attr("value", v));
                }
                row.add(col);
            }
            set.add(row);
        }
        return Xml.el(comp).add(form, set, Xml.el("NumberOfItems").text(String.valueOf(rows.size())));
    }

    /** The notes of the item; a note's Id is its row number in this list, which the session keeps. */
    static Xml notes(Store st, ServerSession s, List<CesObject> notes) {
        Xml item = Xml.el("Item");
        List<String> ids = new ArrayList<>();
        for (CesObject n : notes) {
            item.add(note(n, ids.size()));
            ids.add(n.id());
        }
        if (notes.isEmpty()) item.add(note(null, -1));
        s.put(NOTES, ids);
        return item;
    }

    static Xml note(CesObject n, int id) {
        return Xml.el("Note").attr("Id", id).attr("Title", n == null ? "" : n.get("CDM_TITLE")).attr("Type", n == null ? "" : n.get("CDM_NOTE_TYPE"))
                .attr("user", n == null ? "" : n.get("CDM_USER")).attr("CreationTime", n == null ? "" : n.get("CDM_CREATION_TIME")).attr("Text", n == null ? "" : n.get("CDM_TEXT"));
    }

    static Xml noteTypes(Store st) { return values("NoteTypes", "NoteType", st.attr("K332").validValues); }

    /** load/tabchanged/next/previous of a tab, or the reply to a change: the tab's list(s), the note types, an alert on error. */
    static String tab(Request r, ServerSession s, Store st, CesObject it, String comp, String err) {
        List<Xml> parts = new ArrayList<>();
        Xml notes = Xml.el("EditNotesComponent");
        if (comp.equals("SDMNotesComponent") || comp.equals("EditNotesComponent")) notes.add(notes(st, s, st.find("CDM_NOTE", "CDM_OWNER_PTR", it.id())));
        else if (comp.equals("IIEditComponent") || RELATIONS.containsKey(comp)) {
            String tab = r.get("tabCode", "");
            List<String> comps = !comp.equals("IIEditComponent") ? Arrays.asList(comp) : tab.equals("2") ? Arrays.asList("QualifiedManufacturersComponent", "QualifiedMIComponent")
                    : tab.equals("3") ? Arrays.asList("QualifiedSuppliersComponent", "QualifiedSIComponent") : Arrays.asList("IIAltComponent");
            for (String c : comps) parts.add(relationList(st, it, c, RELATIONS.get(c)));
        }
        if (err != null) parts.add(0, alert(Xml.el(comp), err));
        parts.add(notes.add(noteTypes(st)));
        return reply(s, parts.toArray(new Xml[0]));
    }

    static String detachRelations(Request r, Store st, CesObject it, String comp, String[] rel) {
        List<String> ids = r.rowIds(comp + "_row_selection");
        if (ids.isEmpty()) return "Select the rows to remove.";
        List<CesObject> rows = rows(st, it, comp, rel);
        for (String id : ids) {
            CesObject o = st.get(id);
            if (o == null || !rows.contains(o)) return id + " is not on this list.";
        }
        for (String id : ids) {
            if (!companies(comp)) st.delete(id);
            else for (CesObject x : st.find(rel[0], rel[1], it.id())) if (st.deref(st.deref(x, rel[2]), "CDM_CREATOR_PTR") == st.get(id)) st.delete(x.id());
        }
        return null;
    }

    /** dosave: &lt;comp&gt;_e_&lt;row&gt;_&lt;alias&gt; values of the relation record &lt;comp&gt;_OBJ_IDS. */
    static String saveRelation(Request r, Store st, CesObject it, String comp, String[] rel) {
        CesObject o = st.get(r.get(comp + "_OBJ_IDS"));
        if (rel == null || o == null || !o.get(rel[1]).equals(it.id())) return "There is no such row to save.";
        Map<String, String> v = new LinkedHashMap<>();
        for (String[] p : r.withPrefix(comp + "_e_")) {
            AttrDef a = st.attr(p[0].substring(p[0].indexOf('_') + 1));
            if (a == null || a.top != null || st.cls(o.cls()).attr(a.dbname) == null) continue;
            String err = check(a, stored(a, p[1]));
            if (err != null) return err;
            v.put(a.dbname, stored(a, p[1]));
        }
        st.update(o.id(), v);
        return null;
    }

    /** attach: a relation record from the item to each object of &lt;comp&gt;_OBJ_IDS (a|b). */
    static String attachRelations(Request r, Store st, CesObject it, String comp, String[] rel) {
        if (rel == null || companies(comp)) return "Add manufacturer or supplier items, not companies, to the item.";
        String target = st.cls(rel[0]).attr(rel[2]).pointer;
        List<CesObject> objects = new ArrayList<>();
        for (String id : r.get(comp + "_OBJ_IDS", "").split("\\|")) {
            CesObject o = st.get(id);
            if (id.isEmpty()) continue;
            if (o == null || !st.isA(o.cls(), target) || (rel[0].matches("CDM_ALTERNATE|CDM_ACCESSORY") && !o.cls().equals(it.cls())))
                return id + " cannot be added here.";
            if (o == it || ItemPages.relation(st, rel[0], rel[1], it.id(), rel[2], id) != null) return o.get("CDM_ITEM_ID") + " is already on this list.";
            objects.add(o);
        }
        if (objects.isEmpty()) return "Select the items to add.";
        for (CesObject o : objects) {
            Map<String, String> v = new LinkedHashMap<>();
            v.put(rel[1], it.id());
            v.put(rel[2], o.id());
            CesObject ii = rel[1].equals("CDM_ITEM_PTR") ? it : o;
            if (rel[0].matches("CDM_QML1|CDM_QSL1")) {
                v.put("CDM_CONSUMER_PTR", ItemPages.consumer(st, ii));
                v.put(rel[0].equals("CDM_QML1") ? "CDM_QML_STATUS" : "CDM_QSL_STATUS", "Pending");
            }
            st.insert(rel[0], v);
        }
        return null;
    }

    // ---------------------------------------------------------------- notes

    /** The note a selection names: its obj id, or its row number in the notes list last shown. */
    static CesObject selectedNote(Store st, ServerSession s, String sel) {
        CesObject n = st.get(sel);
        if (n != null && n.cls().equals("CDM_NOTE")) return n;
        List<String> ids = s.get(NOTES, new ArrayList<>());
        return sel != null && sel.matches("\\d+") && Integer.parseInt(sel) < ids.size() ? st.get(ids.get(Integer.parseInt(sel))) : null;
    }

    /** EditNotesPopupPage: edit shows the selected note and remembers it (item and company notes), add only the note types. */
    static String notePopup(Request r, ServerSession s, Store st) {
        Xml comp = Xml.el("EditNotesComponent");
        if (r.event().equals("edit")) {
            CesObject n = selectedNote(st, s, r.get("selection"));
            if (n == null) return reply(s, alert(comp, "Choose the note to edit."), noteTypes(st));
            s.put(NOTE, n.id());
            comp.add(Xml.el("Item").add(note(n, 0).attr("objectid", n.id())));
        }
        return reply(s, comp.add(noteTypes(st)));
    }

    /** popupOK: a new note of the item (action=add) or the one chosen by EditNotesPopupPage/edit. */
    static String saveNote(Request r, ServerSession s, Store st) {
        CesObject it = st.get(s.get(ITEM));
        Xml comp = Xml.el("EditNotesComponent");
        if (it == null) return reply(s, alert(comp, "No item is being edited."));
        String error = saveNote(r, s, st, it.id());
        if (error != null) return reply(s, alert(comp, error));
        return reply(s, comp.add(notes(st, s, st.find("CDM_NOTE", "CDM_OWNER_PTR", it.id()))));
    }

    /**
     * popupOK of an owner's notes (an item or a company): NOTE_TITLE, NOTE_TYPE, NOTE_TEXT of a new note
     * (action=add) or of the one chosen by EditNotesPopupPage/edit. Returns the error text, or null.
     */
    static String saveNote(Request r, ServerSession s, Store st, String owner) {
        if (r.get("NOTE_TITLE", "").isBlank()) return "A note needs a title.";
        Map<String, String> v = new LinkedHashMap<>();
        v.put("CDM_TITLE", r.get("NOTE_TITLE").trim());
        v.put("CDM_NOTE_TYPE", r.get("NOTE_TYPE", ""));
        v.put("CDM_TEXT", r.get("NOTE_TEXT", ""));
        if ("edit".equals(r.get("action"))) {
            CesObject n = st.get(s.get(NOTE));
            if (n == null || !n.get("CDM_OWNER_PTR").equals(owner)) return "Choose the note to edit.";
            st.update(n.id(), v);
        } else {
            v.put("CDM_OWNER_PTR", owner);
            v.put("CDM_USER", s.user == null ? "" : s.user);
            v.put("CDM_CREATION_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.insert("CDM_NOTE", v);
        }
        return null;
    }

    static String deleteNotes(Request r, ServerSession s, Store st) {
        CesObject it = st.get(s.get(ITEM));
        List<CesObject> notes = new ArrayList<>();
        for (String sel : r.getAll("selection")) {
            CesObject n = selectedNote(st, s, sel);
            if (n == null || it == null || !n.get("CDM_OWNER_PTR").equals(it.id())) return reply(s, alert(Xml.el("EditNotesComponent"), "Choose the notes to delete."));
            notes.add(n);
        }
        for (CesObject n : notes) st.delete(n.id());
        return reply(s, Xml.el("EditNotesComponent").add(notes(st, s, st.find("CDM_NOTE", "CDM_OWNER_PTR", it.id()))));
    }

    // ---------------------------------------------------------------- item selector of the Add popup

    /** MultipleItemSelectorPage: objects of CLS_NAME (companies of ORG_TYPE M/S) with filters, a page from DESTINATION_ITEM_NUMBER. */
    static String selector(Request r, ServerSession s, Store st) {
        Map<String, String> ctx = s.get(SELECTOR, new HashMap<>());
        s.put(SELECTOR, ctx);
        if (r.event().equals("changeBatchSize")) return reply(s);
        if (r.event().equals("init")) {
            ctx.clear();
            ctx.put("cls", r.get("CLS_NAME", ""));
            ctx.put("org", r.get("ORG_TYPE", ""));
            ctx.put("form", r.get("FORM_NAME", "DEFAULT"));
        }
        String cls = st.cls(r.get("CLS_NAME")) != null ? r.get("CLS_NAME") : ctx.getOrDefault("cls", "");
        if (st.cls(cls) == null) return Xml.alert("MultipleItemSelectorComponent", "Unknown class " + cls + ".").toString();
        CesObject form = st.form(cls, ctx.getOrDefault("form", "DEFAULT"));
        List<AttrDef> attrs = st.formAttrs(form != null ? form : st.form(cls, "DEFAULT"), cls);
        String org = r.get("ORG_TYPE", ctx.getOrDefault("org", ""));
        List<CesObject> hits = st.find(cls, o -> !o.id().equals(s.get(ITEM))
                && (!org.equals("M") || o.get("CDM_IS_MANUFACTURER").equals("YES")) && (!org.equals("S") || o.get("CDM_IS_SUPPLIER").equals("YES")));
        for (String prefix : new String[] {"MultipleItemSelectorComponent_s_", "MultipleItemSelectorComponent_b_"})
            for (String[] f : r.withPrefix(prefix)) {
                AttrDef a = st.attr(f[0]);
                if (a != null && f[1] != null && !f[1].isBlank()) hits.removeIf(o -> !Store.matches(st.value(o, a), f[1]));
            }
        List<CesObject> page = Store.page(hits, r.getInt("DESTINATION_ITEM_NUMBER", 0) + 1, r.getInt("BATCH_SIZE", 0));
        Xml set = Xml.el("XDItemSet");
        for (CesObject o : page) set.add(ItemPages.cols(st, Xml.el("Row").attr("obj_id", o.id()), o, attrs));
        Xml f = Xml.el("XDForm").attr("classdbname", cls);
        for (AttrDef a : attrs) {
            Xml p = Xml.el("XDFormProperty").attr("alias", a.alias).attr("label", a.label).attr("displaytype", a.displayType).attr("value", a.searchable ? "YES" : "NO");
            f.add(a.top == null ? p : p.attr("isUnderPointer", "true").attr("PointerProperty", a.top.label));
        }
        return reply(s, Xml.el("MultipleItemSelectorComponent").add(f, set, Xml.el("NumberOfItems").text(String.valueOf(hits.size()))));
    }

    // ================================================================ bulk update

    static List<CesObject> bulkItems(Request r, Store st, String t) {
        List<CesObject> items = new ArrayList<>();
        for (String id : r.get("OBJID", "").split("\\|")) {
            CesObject it = ItemPages.item(st, id, t);
            if (it == null) throw new IllegalArgumentException("No item " + id + " of type " + t + ".");
            items.add(it);
        }
        return items;
    }

    /** The deepest category all the items' specifications are in. */
    static ClassDef common(Store st, List<CesObject> items) {
        List<ClassDef> path = null;
        for (CesObject it : items) {
            CesObject spec = st.deref(it, "CDM_DEF_SPEC_PTR");
            List<ClassDef> p = st.path(spec == null ? "CDM_SUPPLEMENTAL_INFO" : spec.cls());
            if (path == null) path = p;
            else path.retainAll(p);
        }
        return path == null || path.isEmpty() ? st.cls("CDM_SUPPLEMENTAL_INFO") : path.get(path.size() - 1);
    }

    /** The bulk edit form: EditHeader with one XDItem of header and specification values per item, the shared attributes to set. */
    static Xml bulkDoc(Store st, String t, List<CesObject> items) {
        ClassDef c = common(st, items);
        Xml head = Xml.el("EditHeader");
        for (CesObject it : items) {
            Xml x = Xml.el("XDItem").attr("obj_id", it.id()).attr("formLabel", "HEADER");
            for (String alias : ItemPages.HEADER) x.add(Xml.el("XDProperty").attr("alias", alias).attr("label", st.attr(alias).label).attr("value", st.value(it, st.attr(alias))));
            for (AttrDef a : c.allAttrs())
                if (!a.system) x.add(Xml.el("XDProperty").attr("alias", a.alias).attr("label", a.label).attr("value", st.value(st.deref(it, "CDM_DEF_SPEC_PTR"), a.dbname)));
            head.add(x);
        }
        Xml item = Xml.el("XDItem").attr("formLabel", "DEFAULT").attr("clsname", c.dbname).attr("clslabel", c.label);
        for (AttrDef a : c.allAttrs()) if (!a.system) item.add(property(st, a, "", false));
        return Xml.el("BulkUpdate" + t + "EditComponent").add(head, item, category(st, c));
    }

    /** load / save: the values sent (only those typed in) go to every item, all or none. */
    static String bulkPage(Request r, ServerSession s, Store st) {
        String t = type(r);
        List<CesObject> items;
        try { items = bulkItems(r, st, t); }
        catch (IllegalArgumentException e) { return Xml.error("BulkUpdate:" + e.getMessage()).add(Xml.sessionInfo(s.state)).toString(); }
        if (r.event().equals("save")) {
            List<String> errors = new ArrayList<>();
            Map<AttrDef, String> values = edited(r, st, t + "EditComponent_e_", common(st, items), true, errors);
            if (values.isEmpty()) errors.add("Type the values to set on the items.");
            if (!errors.isEmpty()) return reply(s, alert(bulkDoc(st, t, items), String.join(" ", errors)));
            for (CesObject it : items) apply(st, it, values);
        }
        return reply(s, bulkDoc(st, t, items));
    }

    // ================================================================ attachments and PLM links

    /** The values of s_&lt;attr&gt; per selected PLM object, the i-th value of each name belonging to the i-th object. */
    static List<Map<String, String>> selected(Request r) {
        List<Map<String, String>> l = new ArrayList<>();
        Map<String, Integer> seen = new HashMap<>();
        for (String[] p : r.withPrefix("s_")) {
            int i = seen.merge(p[0], 1, Integer::sum) - 1;
            while (l.size() <= i) l.add(new LinkedHashMap<>());
            l.get(i).put(p[0], p[1] == null ? "" : p[1]);
        }
        return l;
    }

    /** attachItemAttachments: a document link for each selected PLM document (an error/message reply when none or one is there already). */
    static String attach(Request r, ServerSession s, Store st) {
        CesObject owner = st.get(r.get("objId"));
        List<Map<String, String>> docs = selected(r);
        if (owner == null) return Xml.error(PLM_ERROR + " No object " + r.get("objId") + " to attach to.").toString();
        if (docs.isEmpty()) return Xml.error(PLM_ERROR + " Select the documents to attach.").toString();
        for (Map<String, String> d : docs)
            for (CesObject l : st.find("CES_OBJECT_TO_PLM_DOC_LINK", "CDM_OWNER_PTR", owner.id()))
                if (l.get("PLM_DOCUMENT_ID").equals(d.get("PLM_DOCUMENT_ID")))
                    return Xml.error(PLM_ERROR + " " + d.get("PLM_DOCUMENT_ID") + " is attached already.").toString();
        for (Map<String, String> d : docs) {
            Map<String, String> v = new LinkedHashMap<>(d);
            v.put("CDM_OWNER_PTR", owner.id());
            v.put("PLM_DOMAIN", r.get("PLM_DOMAIN", ""));
            v.put("PLM_DOMAIN_DESC", r.get("PLM_DOMAIN_TYPE", ""));
            st.insert("CES_OBJECT_TO_PLM_DOC_LINK", v);
        }
        return Xml.response().add(Xml.sessionInfo(s.state)).toString();
    }

    /** detachItemAttachments: the links of objId to the documents PLM_DOCUMENT_ID (paired with PLM_DOMAIN by position). */
    static String detach(Request r, ServerSession s, Store st) {
        List<String> ids = r.getAll("PLM_DOCUMENT_ID"), domains = r.getAll("PLM_DOMAIN");
        List<CesObject> gone = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++)
            for (CesObject l : st.find("CES_OBJECT_TO_PLM_DOC_LINK", "CDM_OWNER_PTR", r.get("objId", "")))
                if (l.get("PLM_DOCUMENT_ID").equals(ids.get(i)) && (i >= domains.size() || domains.get(i) == null || l.get("PLM_DOMAIN").equals(domains.get(i)))) gone.add(l);
        if (gone.isEmpty()) return Xml.alert("SDMBinaryAttachComponent", "Select the attachments to remove.").toString();
        for (CesObject l : gone) st.delete(l.id());
        return Xml.response().add(Xml.sessionInfo(s.state)).toString();
    }

    /** linktoPLMItem: the internal item OBJ_ID is linked to the one selected PLM part (replacing a former link). */
    static String linkPart(Request r, ServerSession s, Store st) {
        CesObject it = ItemPages.item(st, r.get("OBJ_ID"), "II");
        List<Map<String, String>> parts = selected(r);
        if (it == null || !ItemPages.type(it).equals("II")) return Xml.error(PLM_ERROR + " Only internal items are linked to PLM parts.").toString();
        if (parts.size() != 1 || parts.get(0).getOrDefault("SDM_PLM_ITEM_ID", "").isEmpty()) return Xml.error(PLM_ERROR + " Select one PLM part.").toString();
        Map<String, String> v = new LinkedHashMap<>(parts.get(0));
        v.put("SDM_ITEM_PTR", it.id());
        v.put("SDM_PLM_DOM_TYPE", r.get("PLM_DOMAIN_TYPE", ""));
        v.put("SDM_PLM_DOMAIN", r.get("PLM_DOMAIN", ""));
        v.put("SDM_APPROVAL_STATUS", "Pending");
        v.put("SDM_PLM_STATUS", "In Work");
        v.put("SDM_DATE_LAST_MODIFIED", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        CesObject link = ItemPages.plmLink(st, it);
        if (link == null) st.insert("SDM_ITEM_TO_PLM_ITEM", v);
        else st.update(link.id(), v);
        return Xml.response().add(Xml.sessionInfo(s.state)).toString();
    }

    /** The PLM link an OBJ_ID names (the link, or an internal item), else the one of the PLM profile last shown. */
    static CesObject link(Request r, ServerSession s, Store st) {
        CesObject o = st.get(r.get("OBJ_ID"));
        if (o != null && o.cls().equals("SDM_ITEM_TO_PLM_ITEM")) return o;
        CesObject it = o != null && st.isA(o.cls(), "CDM_INTERNAL_ITEM") ? o : st.get(s.get(PLM));
        return it == null ? null : ItemPages.plmLink(st, it);
    }

    static List<CesObject> linkedProjects(Store st, CesObject link) {
        return link == null ? new ArrayList<>() : st.find("PLM_LINK_TO_PLM_PROJECT", "SDM_PLM_LINK_PTR", link.id());
    }

    /** PLMProfieCompPage/load: the projects (PROJECT@Name,@Status) of the internal item OBJ_ID's PLM link. */
    static String projects(Request r, ServerSession s, Store st) {
        CesObject it = ItemPages.item(st, r.get("OBJ_ID"), "II");
        if (it != null) s.put(PLM, it.id());
        Xml comp = Xml.el("SDMPLMProfileComponent");
        for (CesObject pl : linkedProjects(st, it == null ? null : ItemPages.plmLink(st, it))) {
            String name = st.value(st.deref(pl, "PLM_PROJECT_PTR"), "SDM_PLM_PROJ_NAME");
            comp.add(Xml.el("PROJECT").attr("Name", name).attr("Status", pl.get("SDM_APPROVAL_STATUS")).text(name));
        }
        return reply(s, comp);
    }

    /** The projects not yet attached to the PLM link of the profile last shown (getAllProjects: every project). */
    static String addableProjects(Request r, ServerSession s, Store st) {
        List<String> names = new ArrayList<>();
        List<CesObject> attached = r.event().equals("getAllProjects") ? new ArrayList<>() : linkedProjects(st, link(r, s, st));
        for (CesObject p : st.find("PLM_PROJECT"))
            if (attached.stream().noneMatch(pl -> pl.get("PLM_PROJECT_PTR").equals(p.id()))) names.add(p.get("SDM_PLM_PROJ_NAME"));
        return reply(s, values("ADD_PROJECTS", "ADD_PROJECT", names));
    }

    /** attachPrj (ATTACH_SELECTED_PROJS name@status, "ALL" = every project) and detachPrj (DETACH_SELECTED_PROJS names). */
    static String attachProjects(Request r, ServerSession s, Store st) {
        CesObject link = link(r, s, st);
        if (link == null) return Xml.alert("SDMPLMProfileComponent", "The item has no PLM link.").toString();
        boolean attach = r.event().equals("attachPrj");
        for (String sel : r.getAll(attach ? "ATTACH_SELECTED_PROJS" : "DETACH_SELECTED_PROJS")) {
            String name = sel == null ? "" : sel.split("@")[0], status = sel != null && sel.contains("@") ? sel.substring(sel.indexOf('@') + 1) : "";
            for (CesObject p : st.find("PLM_PROJECT", o -> name.equalsIgnoreCase("ALL") || o.get("SDM_PLM_PROJ_NAME").equals(name))) {
                CesObject pl = ItemPages.relation(st, "PLM_LINK_TO_PLM_PROJECT", "SDM_PLM_LINK_PTR", link.id(), "PLM_PROJECT_PTR", p.id());
                if (!attach && pl != null) st.delete(pl.id());
                if (attach && pl == null) {
                    Map<String, String> v = new LinkedHashMap<>();
                    v.put("SDM_PLM_LINK_PTR", link.id());
                    v.put("PLM_PROJECT_PTR", p.id());
                    v.put("SDM_APPROVAL_STATUS", status);
                    st.insert("PLM_LINK_TO_PLM_PROJECT", v);
                }
            }
        }
        return reply(s);
    }

    // ================================================================ QML records and manufacturer group

    /** viewqmlrecord (and paging): the QML records of IIObjID for consumer COrgObjID whose item is made by ManOrgCode. */
    static String qmlRecords(Request r, ServerSession s, Store st) {
        Map<String, String> ctx = s.get(QML, new HashMap<>());
        if (r.page().equals("SDMResultsPage")) {
            ctx = new HashMap<>();
            for (String k : new String[] {"IIObjID", "COrgObjID", "ManOrgCode"}) ctx.put(k, r.get(k, ""));
            s.put(QML, ctx);
        }
        Map<String, String> c = ctx;
        List<CesObject> records = st.find("CDM_QML1", q -> q.get("CDM_ITEM_PTR").equals(c.get("IIObjID"))
                && (c.getOrDefault("COrgObjID", "").isEmpty() || q.get("CDM_CONSUMER_PTR").equals(c.get("COrgObjID")))
                && (c.getOrDefault("ManOrgCode", "").isEmpty() || st.value(st.deref(st.deref(q, "CDM_MI_PTR"), "CDM_CREATOR_PTR"), "CDM_ORGANIZATION_CODE").equals(c.get("ManOrgCode"))));
        List<AttrDef> attrs = shown(st, "CDM_QML1", "CDM_ITEM_PTR");
        AttrDef maker = st.attr("K791903034");
        attrs.add(1, maker);
        Xml set = Xml.el("XDItemSet");
        for (CesObject q : records) {
            Xml row = Xml.el("Row").attr("obj_id", q.id());
            for (AttrDef a : attrs)
                row.add(Xml.el("Col").attr("alias", a.alias).attr("dbname", a.dbname).text(st.value(a == maker ? st.deref(q, "CDM_MI_PTR") : q, a)));
            set.add(row);
        }
        Xml comp = Xml.el("SDMResultsComponent").add(Xml.el("MIMORecordStatus").attr("Status", !records.isEmpty()),
                Xml.el("NumberOfItems").text(String.valueOf(records.size())), ItemPages.form("CDM_QML1", attrs), set);
        return Xml.response().add(comp, Xml.sessionInfo(s.state), Xml.defaultPageInfo("SDMResultsPage", s.state)).toString();
    }

    /** addrecord: a QML record of IIObjID for consumer COrgObjID with the manufacturer item RowObjectId (made by ManOrgCode). */
    static String addQmlRecord(Request r, ServerSession s, Store st) {
        CesObject ii = st.get(r.get("IIObjID")), mi = st.get(r.get("RowObjectId")), org = st.get(r.get("COrgObjID"));
        boolean ok = ii != null && mi != null && st.isA(ii.cls(), "CDM_INTERNAL_ITEM") && st.isA(mi.cls(), "CDM_MANUFACTURER_ITEM")
                && (org == null || org.cls().equals("CDM_ORGANIZATION"))
                && (r.get("ManOrgCode", "").isEmpty() || st.value(st.deref(mi, "CDM_CREATOR_PTR"), "CDM_ORGANIZATION_CODE").equals(r.get("ManOrgCode")))
                && ItemPages.relation(st, "CDM_QML1", "CDM_ITEM_PTR", ii.id(), "CDM_MI_PTR", mi.id()) == null;
        if (ok) {
            Map<String, String> v = new LinkedHashMap<>();
            v.put("CDM_ITEM_PTR", ii.id());
            v.put("CDM_MI_PTR", mi.id());
            v.put("CDM_CONSUMER_PTR", org != null ? org.id() : ItemPages.consumer(st, ii));
            v.put("CDM_QML_STATUS", "Pending");
            st.insert("CDM_QML1", v);
        }
        return Xml.response().add(Xml.el("SDMResultsComponent").add(Xml.el("QMLInserted").attr("Status", ok)), Xml.sessionInfo(s.state)).toString();
    }

    /** changegroup: the manufacturer items of qmlItemObjectIds (QML records or the items) go to manufacturer manufacturerOrgId (code or id). An error with errorMessage on error. */
    static String changeGroup(Request r, ServerSession s, Store st) {
        String to = r.get("manufacturerOrgId", "");
        CesObject org = st.get(to) != null ? st.get(to) : st.first("CDM_ORGANIZATION", "CDM_ORGANIZATION_CODE", to);
        if (org == null || !org.cls().equals("CDM_ORGANIZATION") || !org.get("CDM_IS_MANUFACTURER").equals("YES"))
            return Xml.response().add(Xml.el("error").attr("errorMessage", "'" + to + "' is no manufacturer.")).toString();
        List<CesObject> items = new ArrayList<>();
        for (String id : r.get("qmlItemObjectIds", "").split("\\|")) {
            CesObject o = st.get(id);
            CesObject mi = o != null && o.cls().equals("CDM_QML1") ? st.deref(o, "CDM_MI_PTR") : o;
            if (mi == null || !st.isA(mi.cls(), "CDM_MANUFACTURER_ITEM"))
                return Xml.response().add(Xml.el("error").attr("errorMessage", "Choose the manufacturer items to move.")).toString();
            items.add(mi);
        }
        for (CesObject mi : items) mi.set("CDM_CREATOR_PTR", org.id());
        return Xml.response().add(Xml.el("ChangeGroup").attr("Status", "true"), Xml.sessionInfo(s.state)).toString();
    }
}
