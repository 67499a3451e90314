// Stand-in for the SDM back-end server: server administration and the search and edit of CES objects of any class.
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Admin logon and password, server info, logs and log options, app-server properties, caches,
 * database configurations and their passwords; power search, admin search results, configs, the
 * generic CES object editor (any class of the store) and its item selector. Session keys: "admin.*",
 * "ps" (power-search context), "edit" (edit context), "sel" (item selector).
 */
final class AdminPages {
    /** Rows per page of the result tables (the client's table height). */
    static final int PAGE = 10;

    private AdminPages() { }

    static void register(Map<String, PageHandler> m) {
        m.put("AdminPage/login", AdminPages::login);
        m.put("AdminPage/changePassword", AdminPages::changePassword);
        m.put("SDMAdminPage/SDMAdminLogOut", AdminPages::logOut);
        m.put("AdminDisplayLogOptionsPage", AdminPages::logs);
        m.put("AdminAppServerConfigPage", AdminPages::serverConfig);
        m.put("AdminAppServerCachesPage", AdminPages::caches);
        m.put("AdminDBConfigsPage", AdminPages::dbConfigs);
        m.put("AdminChangeDBPasswordPage", AdminPages::dbPassword);
        m.put("PowerSearchPage", AdminPages::powerSearch);
        m.put("AdminSearchResultsPage", AdminPages::adminResults);
        m.put("ConfigPage", AdminPages::configPage);
        m.put("EditPage", AdminPages::editPage);
        m.put("ItemSelectorPage", AdminPages::itemSelector);
    }

    private static Xml el(String name) { return Xml.el(name); }

    // ================================================================ admin logon, server info

    /** The admin user of the store with that name, or null when there is none. */
    private static CesObject admin(Store st, String user) {
        CesObject u = SessionPages.findUser(st, user);
        return u != null && "YES".equals(u.get("S_USR_ADMIN")) ? u : null;
    }

    /** Admin logon; it opens the session's access-log entry unless an SDM logon opened it. */
    static String login(Request r, ServerSession s, Store st) {
        CesObject u = admin(st, r.get("USER"));
        if (u == null) return Xml.loginError("User " + r.get("USER", "") + " is not an SDM administrator.").toString();
        if (!u.get("S_USR_PASSWORD").equals(r.get("PASSWORD", ""))) return Xml.loginError("Incorrect password for " + u.get("S_USR_NAME") + ".").toString();
        String name = u.get("S_USR_NAME");
        if (!name.equals(s.get("admin.user"))) {
            s.put("admin.user", name);
            if (s.user == null) log(st, "AccessLog", name + " login " + (s.dbLabel != null ? s.dbLabel : SessionPages.dbLabels(st).stream().findFirst().orElse("-")));
        }
        Xml info = el("AppServerInfo");
        Map<String, Integer> open = openSessions(st);
        int total = 0;
        for (String db : SessionPages.dbLabels(st)) {
            int n = open.getOrDefault(db, 0);
            total += n;
            info.add(el("DataBase").attr("name", db).attr("numSessions", n));
        }
        return Xml.response().add(info.attr("sessions", total)).toString();
    }

    /** Open sessions per database: the access log's "user login DB" lines not yet closed by "user logout". */
    private static Map<String, Integer> openSessions(Store st) {
        Map<String, ArrayDeque<String>> byUser = new HashMap<>();
        for (String line : logLines(st, "AccessLog")) {
            String[] w = line.split("\\s+");
            if (w.length >= 5 && w[3].equals("login")) byUser.computeIfAbsent(w[2], k -> new ArrayDeque<>()).push(w[4]);
            else if (w.length >= 4 && w[3].equals("logout") && byUser.containsKey(w[2]) && !byUser.get(w[2]).isEmpty()) byUser.get(w[2]).pop();
        }
        Map<String, Integer> count = new HashMap<>();
        for (ArrayDeque<String> dbs : byUser.values()) for (String db : dbs) count.merge(db, 1, Integer::sum);
        return count;
    }

    static String changePassword(Request r, ServerSession s, Store st) {
        CesObject u = admin(st, r.get("USER"));
        if (u == null) return Xml.loginError("User " + r.get("USER", "") + " is not an SDM administrator.").toString();
        if (!u.get("S_USR_PASSWORD").equals(r.get("OLDPASSWORD", ""))) return Xml.loginError("Incorrect old password.").toString();
        if (r.get("NEWPASSWORD", "").isEmpty()) return Xml.loginError("The new password is empty.").toString();
        u.set("S_USR_PASSWORD", r.get("NEWPASSWORD"));
        log(st, "AccessLog", u.get("S_USR_NAME") + " changePassword");
        return Xml.response().add(el("Message").text("Password of " + u.get("S_USR_NAME") + " changed.")).toString();
    }

    /** Ends the session and closes its access-log entry. */
    static String logOut(Request r, ServerSession s, Store st) {
        String user = s.user != null ? s.user : s.get("admin.user");
        if (user != null) log(st, "AccessLog", user + " logout");
        s.end();
        return Xml.response().add(el("SDMAdminLogOut").attr("Status", "true")).toString();
    }

    // ================================================================ logs and log options

    private static List<String> logLines(Store st, String name) {
        List<String> l = new ArrayList<>();
        CesObject log = st.first("ADM_LOG", "name", name);
        if (log != null && log.has("TEXT")) for (String line : log.get("TEXT").split("\n")) l.add(line);
        return l;
    }

    /** Appends a time-stamped line to one of the server logs. */
    static void log(Store st, String name, String text) {
        CesObject log = st.first("ADM_LOG", "name", name);
        if (log == null) return;
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text;
        log.set("TEXT", log.has("TEXT") ? log.get("TEXT") + "\n" + line : line);
    }

    static String logs(Request r, ServerSession s, Store st) {
        String e = r.event();
        int page = s.get("admin.logPage", 1);
        switch (e) {
            case "displayLogOptions": return logOptions(st);
            case "changeLogOptions":
                for (CesObject o : st.find("ADM_LOGOPTION")) o.set("selected", String.valueOf("true".equals(r.get(o.get("name")))));
                return logOptions(st);
            case "DebugLog": case "AccessLog": case "ErrorLog":
                s.put("admin.log", e);
                return logPage(r, s, st, 1);
            case "firstPage": return logPage(r, s, st, 1);
            case "previousPage": return logPage(r, s, st, page - 1);
            case "nextPage": return logPage(r, s, st, page + 1);
            case "lastPage": return logPage(r, s, st, Integer.MAX_VALUE);
            case "resyncLog": return logPage(r, s, st, page);
            case "clearLogfile": {
                CesObject log = st.first("ADM_LOG", "name", s.get("admin.log"));
                if (log == null) return Xml.response().add(el("Message").text("No log is shown.")).toString();
                log.set("TEXT", null);
                return Xml.response().add(el("Message").text("The " + log.get("name") + " was cleared.")).toString();
            }
            default: return null;
        }
    }

    private static String logOptions(Store st) {
        Xml root = Xml.response();
        for (CesObject o : st.find("ADM_LOGOPTION"))
            root.add(el("LogOption").attr("name", o.get("name")).attr("selected", o.get("selected"))
                    .attr("description", o.get("description")).attr("displayString", o.get("displayString")));
        return root.toString();
    }

    /** One page of the current log; a page holds whole lines up to ADMIN_QUERY_VAR1 characters (500 by default). */
    private static String logPage(Request r, ServerSession s, Store st, int page) {
        String name = s.get("admin.log");
        int size = r.getInt("ADMIN_QUERY_VAR1", 500);
        List<String> pages = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        for (String line : logLines(st, name)) {
            if (b.length() > 0 && b.length() + 1 + line.length() > size) { pages.add(b.toString()); b.setLength(0); }
            b.append(b.length() == 0 ? "" : "\n").append(line);
        }
        if (b.length() > 0) pages.add(b.toString());
        int n = pages.size(), p = Math.max(1, Math.min(page, n));
        s.put("admin.logPage", p);
        Xml head = el("LogHeader").attr("titlemessage", name + ": page " + p + " of " + Math.max(1, n));
        if (p > 1) head.attr("firstpage", "").attr("previouspage", "");
        if (p < n) head.attr("nextpage", "").attr("lastpage", "");
        Xml root = Xml.response().add(head);
        return (n == 0 ? root.add(el("Message").text("The " + name + " is empty.")) : root.add(el("LogText").text(pages.get(p - 1)))).toString();
    }

    // ================================================================ app server, caches

    static String serverConfig(Request r, ServerSession s, Store st) {
        Xml root = Xml.response();
        for (CesObject p : st.find("ADM_PROPERTY")) {
            String v = r.get(p.get("name"));
            boolean placeholder = p.get("value").startsWith("$") && p.get("value").endsWith("$");
            // the client shows $...$ values blank: a blank answer keeps them
            if ("changeConfig".equals(r.event()) && v != null && !(v.trim().isEmpty() && placeholder)) p.set("value", v.trim());
            root.add(el("Property").attr("name", p.get("name")).attr("value", p.get("value")));
        }
        return root.toString();
    }

    static String caches(Request r, ServerSession s, Store st) {
        Xml root = Xml.response();
        if ("reloadCache".equals(r.event())) {
            String db = r.get("DBLABEL", "");
            List<String> done = new ArrayList<>();
            for (CesObject c : st.find("ADM_CACHE"))
                if ("true".equals(r.get(db + "_" + c.get("name")))) {
                    done.add(c.get("name"));
                    log(st, "DebugLog", "DEBUG " + c.get("name") + " reloaded for " + db);
                }
            root.add(el("ReloadCache").attr("displaymsg", done.isEmpty() ? "No cache of " + db + " was reloaded."
                    : "Reloaded " + done.size() + " caches of " + db + ": " + String.join(", ", done)));
        }
        for (String db : SessionPages.dbLabels(st)) root.add(el("Database").attr("dblabel", db));
        return root.toString();
    }

    // ================================================================ database configurations

    private static CesObject dbConfig(Store st, String label) {
        for (CesObject c : st.find("ADM_DBCONFIG")) if (c.get("dblabel").equalsIgnoreCase(label == null ? "" : label.trim())) return c;
        return null;
    }

    /** The configuration's fields sent with the request (first value of each field name). */
    private static Map<String, String> dbFields(Request r, Store st) {
        Map<String, String> m = new LinkedHashMap<>();
        for (AttrDef a : st.cls("ADM_DBCONFIG").allAttrs())
            if (!a.system && !a.dbname.equals("dblabel") && r.get(a.dbname) != null) m.put(a.dbname, r.get(a.dbname).trim());
        return m;
    }

    /** Host and port of the first configuration of that vendor, the database name left to fill in. */
    private static String defaultConnection(Store st, String vendor) {
        CesObject c = st.first("ADM_DBCONFIG", "vendor", vendor);
        return c == null ? "" : c.get("connection").replaceAll("[^:]*$", "");
    }

    /** The list of configurations, then one configuration (label; null = a new one) and an optional message. */
    private static String dbDoc(Store st, String label, Map<String, String> values, String message) {
        Xml root = Xml.response();
        for (String l : SessionPages.dbLabels(st)) {
            Xml a = el("AvailableDatabase").attr("label", l);
            root.add(label != null && l.equals(label) ? a.attr("selected", "true") : a);
        }
        root.add(label == null ? el("SelectedDatabase").attr("newDatabase", "true").attr("label", values.getOrDefault("dblabel", ""))
                : el("SelectedDatabase").attr("label", label));
        for (AttrDef a : st.cls("ADM_DBCONFIG").allAttrs()) {
            if (a.system || (label == null && a.dbname.equals("dblabel"))) continue;
            String v = values.getOrDefault(a.dbname, "");
            Xml e = el("ConfigEntry").attr("name", a.label).attr("fieldname", a.dbname).attr("value", v);
            for (String o : a.validValues) e.add(o.equals(v) ? el("Option").attr("value", o).attr("selected", "true") : el("Option").attr("value", o));
            root.add(e);
        }
        if (message != null) root.add(el("Message").text(message));
        return root.toString();
    }

    private static String showDb(Store st, ServerSession s, CesObject c, String message) {
        s.put("admin.db", c.get("dblabel"));
        return dbDoc(st, c.get("dblabel"), c.props(), message);
    }

    private static String newDbForm(Store st, String vendor, String message) {
        Map<String, String> v = new HashMap<>();
        v.put("vendor", vendor);
        v.put("connection", defaultConnection(st, vendor));
        return dbDoc(st, null, v, message);
    }

    static String dbConfigs(Request r, ServerSession s, Store st) {
        String var = r.get("ADMIN_VAR", "");
        List<String> labels = r.getAll("dblabel");
        String first = labels.isEmpty() || labels.get(0) == null ? "" : labels.get(0).trim();
        Map<String, String> fields = dbFields(r, st);
        CesObject c = dbConfig(st, var);
        switch (r.event()) {
            case "displayConfig":
                return c == null ? newDbForm(st, "oracle", "Configuration " + var + " does not exist.") : showDb(st, s, c, null);
            case "changeDBVendor": {
                String vendor = fields.getOrDefault("vendor", "oracle");
                if (fields.getOrDefault("connection", "").isEmpty()) fields.put("connection", defaultConnection(st, vendor));
                CesObject old = dbConfig(st, first);
                if (old == null) { fields.put("dblabel", first); return dbDoc(st, null, fields, null); }
                return dbDoc(st, old.get("dblabel"), fields, null);
            }
            case "changeConfig":
                if (var.equals("newConfig")) {
                    if (first.isEmpty()) return newDbForm(st, fields.getOrDefault("vendor", "oracle"), "The database label is empty.");
                    if (dbConfig(st, first) != null) return showDb(st, s, dbConfig(st, first), "Configuration " + first + " already exists.");
                    fields.put("dblabel", first);
                    fields.put("password", "");
                    return showDb(st, s, st.insert("ADM_DBCONFIG", fields), "Configuration " + first + " saved.");
                }
                if (c == null) return newDbForm(st, "oracle", "Configuration " + var + " does not exist.");
                st.update(c.id(), fields);
                return showDb(st, s, c, "Configuration " + c.get("dblabel") + " changed.");
            case "duplicateConfig": {
                CesObject from = dbConfig(st, labels.isEmpty() ? null : labels.get(labels.size() - 1));
                if (from == null) return newDbForm(st, "oracle", "The configuration to copy does not exist.");
                if (var.trim().isEmpty() || c != null) return showDb(st, s, from, "Configuration " + var + " already exists.");
                Map<String, String> copy = new LinkedHashMap<>(from.props());
                copy.putAll(fields);
                copy.put("dblabel", var.trim());
                return showDb(st, s, st.insert("ADM_DBCONFIG", copy), "Configuration " + var.trim() + " created from " + from.get("dblabel") + ".");
            }
            case "deleteConfig":
                if (c == null) return newDbForm(st, "oracle", "Configuration " + var + " does not exist.");
                st.delete(c.id());
                s.remove("admin.db");
                return newDbForm(st, c.get("vendor"), "Configuration " + c.get("dblabel") + " deleted.");
            default: // newConfig
                return newDbForm(st, "oracle", null);
        }
    }

    /** Changes the password of the configuration last shown (Message@message "Successful" or why not). */
    static String dbPassword(Request r, ServerSession s, Store st) {
        if (!"changeDBPassword".equals(r.event())) return null;
        CesObject c = dbConfig(st, s.get("admin.db"));
        String msg;
        if (c == null) msg = "No database configuration is selected.";
        else if (!c.get("password").equals(r.get("OLDPASSWORD", ""))) msg = "The old password of " + c.get("dblabel") + " is not correct.";
        else {
            c.set("password", r.get("NEWPASSWORD", ""));
            msg = "Successful";
        }
        return Xml.response().add(el("Message").attr("message", msg)).toString();
    }

    // ================================================================ class model helpers (columns, rows, search fields, edit forms)

    /** Power-search context: class, form, filters (alias -> condition), units (alias -> unit), result ids, chosen form per class. */
    static final class Search {
        String cls, form, pendingForm;
        Map<String, String> filters = new LinkedHashMap<>(), units = new HashMap<>(), chosen = new HashMap<>();
        List<String> ids = new ArrayList<>();
    }

    /** The form of the class by name or label; null means all non-system attributes. */
    private static CesObject form(Store st, String cls, String nameOrLabel) {
        for (CesObject f : st.forms(cls))
            if (f.get("NAME").equals(nameOrLabel) || f.get("LABEL").equals(nameOrLabel)) return f;
        return st.form(cls, "DEFAULT");
    }

    /** The columns of a form: pointers are shown by their sub-attributes. */
    private static List<AttrDef> columns(Store st, String cls, CesObject form) { return AttrDef.expand(st.formAttrs(form, cls)); }

    /**
     * The forms of the class as XDFormLabel elements, the current one first; a class without a DEFAULT form
     * gets one for all attributes.
     */
    private static List<Xml> formLabels(Store st, String cls, String current) {
        List<Xml> l = new ArrayList<>();
        CesObject cur = form(st, cls, current);
        l.add(el("XDFormLabel").attr("name", formName(cur)).attr("label", cur == null ? "Default" : cur.get("LABEL")).attr("currentForm", "true"));
        for (CesObject f : st.forms(cls))
            if (f != cur) l.add(el("XDFormLabel").attr("name", f.get("NAME")).attr("label", f.get("LABEL")).attr("currentForm", "false"));
        return l;
    }

    private static String formName(CesObject form) { return form == null ? "DEFAULT" : form.get("NAME"); }

    /** A value or condition given in `unit`, in the attribute's default unit (the stored one). */
    static String toDefaultUnit(AttrDef a, String value, String unit) {
        if (value == null || unit == null || !a.hasUom() || unit.equals(a.defaultUom())) return value;
        String op = value.trim().replaceAll("^([<>=!]*).*$", "$1");
        double f = a.toDefaultFactor(unit);
        try {
            double d = Double.parseDouble(value.trim().substring(op.length()).trim()) * f;
            return Double.isNaN(d) ? value : op + BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static Xml formProperty(AttrDef a) {
        Xml p = el("XDFormProperty").attr("alias", a.alias).attr("dbname", a.dbname).attr("label", a.label).attr("displaytype", a.displayType);
        if (a.hasUom()) p.attr("hasUOM", "true").attr("UOM", a.defaultUom());
        if (a.top != null) p.attr("isUnderPointer", "true").attr("PointerProperty", a.top.label);
        return a.searchable ? p.attr("value", "YES") : p;
    }

    private static Xml row(Store st, CesObject o, List<AttrDef> cols) {
        Xml row = el("Row").attr("obj_id", o.id());
        for (AttrDef a : cols) {
            Xml c = el("Col").attr("alias", a.alias).attr("dbname", a.dbname).attr("isPrimaryKey", a.primaryKey && a.top == null)
                    .attr("isUnderPointer", a.top != null ? "yes" : "no");
            if (a.top != null) c.attr("topPointerValue", o.get(a.top.dbname)).attr("pointedClassDBName", a.top.pointer);
            row.add(c.text(st.value(o, a)));
        }
        return row;
    }

    /** The columns (XDForm) and rows of one page of result ids under the component element, with the item and page counts. */
    private static Xml results(Store st, ServerSession s, String comp, String cls, CesObject form, List<String> ids, int from, String page) {
        List<AttrDef> cols = columns(st, cls, form);
        ClassDef c = st.cls(cls);
        Xml xf = el("XDForm").attr("classdbname", cls).attr("formlabel", formName(form)).attr("owingclassname", cls)
                .attr("originalclasslabel", c.label).attr("isBottomClass", c.bottom);
        for (AttrDef a : cols) xf.add(formProperty(a));
        Xml set = el("XDItemSet");
        from = Math.max(0, Math.min(from, Math.max(0, ids.size() - 1)) / PAGE * PAGE);
        for (String id : Store.page(ids, from + 1, PAGE)) set.add(row(st, st.get(id), cols));
        Xml body = el(comp).add(xf, set, el("NumberOfItems").text(ids.size()),
                el("NumberOfPages").attr("currentpagenumber", from / PAGE + 1).text(Math.max(1, (ids.size() + PAGE - 1) / PAGE)));
        return Xml.response().add(body, Xml.sessionInfo(s.state), Xml.defaultPageInfo(page, s.state));
    }

    /** The ids of the objects of the class (and its subclasses) meeting every filter. */
    private static List<String> search(Store st, String cls, Map<String, String> filters, Map<String, String> units) {
        List<String> ids = new ArrayList<>();
        for (CesObject o : st.find(cls)) {
            boolean ok = true;
            for (Map.Entry<String, String> f : filters.entrySet()) {
                AttrDef a = st.attr(f.getKey());
                if (a == null) continue;
                String v = st.value(o, a);
                ok &= "BOOLEAN".equals(a.displayType) && "None".equalsIgnoreCase(f.getValue()) ? v.isEmpty()
                        : Store.matches(v, toDefaultUnit(a, f.getValue(), units.get(a.alias)));
            }
            if (ok) ids.add(o.id());
        }
        return ids;
    }

    /** Reads `prefix`s_/b_/u_<alias> filters of a request; the client escapes some characters with a backslash. */
    private static void readFilters(Request r, String prefix, Search ctx) {
        ctx.filters.clear();
        for (String[] p : r.withPrefix(prefix)) {
            if (p[1] == null) continue;
            String v = p[1].replace("\\&gt;", ">").replace("\\&lt;", "<").replaceAll("\\\\(.)", "$1").trim();
            if (p[0].startsWith("u_")) ctx.units.put(p[0].substring(2), v);
            else if ((p[0].startsWith("s_") || p[0].startsWith("b_")) && !v.isEmpty()) ctx.filters.put(p[0].substring(2), v);
        }
    }

    // ================================================================ power search, admin results, configs

    static String powerSearch(Request r, ServerSession s, Store st) {
        Search ctx = s.get("ps", new Search());
        s.put("ps", ctx);
        String e = r.event();
        if (e.equals("search")) {
            ctx.cls = r.get("PowerSearchComponent_CLS_NAME", ctx.cls);
            ctx.form = r.get("PowerSearchComponent_SELECTED_CONFIG_NAME", ctx.form);
            readFilters(r, "PowerSearchComponent_", ctx);
            if (st.cls(ctx.cls) == null) return Xml.alert("PowerSearchComponent", "Unknown class " + ctx.cls + ".").toString();
            ctx.ids = search(st, ctx.cls, ctx.filters, ctx.units);
            return results(st, s, "PowerSearchComponent", ctx.cls, form(st, ctx.cls, ctx.form), ctx.ids, 0, "PowerSearchPage").toString();
        }
        String cls = r.get("CLS_NAME", ctx.cls);
        if (st.cls(cls) == null) return Xml.alert("PowerSearchComponent", "Unknown class " + cls + ".").toString();
        Xml comp = el("PowerSearchComponent").add(formLabels(st, cls, r.get("FORM_NAME", ctx.chosen.get(cls))));
        if (e.equals("load")) {
            ctx.cls = cls;
            ctx.form = r.get("FORM_NAME", ctx.chosen.getOrDefault(cls, ""));
            Xml xd = comp.child("xdClass");
            for (AttrDef a : st.formAttrs(form(st, cls, ctx.form), cls)) if (a.searchable) xd.add(dbProperty(a, a.top == null ? "" : a.top.alias));
        }
        return Xml.response().add(comp, Xml.sessionInfo(s.state)).toString();
    }

    /** A power-search field (DBProperty); a pointer holds its shown sub-attributes. */
    private static Xml dbProperty(AttrDef a, String top) {
        Xml p = el("DBProperty").attr("dbname", a.dbname).attr("alias", a.alias).attr("label", a.label)
                .attr("displayType", a.displayType).attr("isPointer", a.isPointer()).attr("topPointerAlias", top);
        if (a.hasUom()) {
            Xml u = p.child("Uoms");
            for (String x : a.uoms) u.add(x.equals(a.defaultUom()) ? el("Uom").attr("name", x).attr("selected", "yes") : el("Uom").attr("name", x));
        }
        for (AttrDef sub : a.sub) p.add(dbProperty(sub, a.alias));
        return p;
    }

    static String adminResults(Request r, ServerSession s, Store st) {
        Search ctx = s.get("ps");
        if (ctx == null || ctx.cls == null) return Xml.alert("CESAdminResultsComponent", "No search was run.").toString();
        String e = r.event();
        int from = 0;
        switch (e) {
            case "search":
                ctx.cls = r.get("ResultsComponent_CLS_DBNAME", ctx.cls);
                readFilters(r, "ResultsComponent_", ctx);
                ctx.ids = search(st, ctx.cls, ctx.filters, ctx.units);
                break;
            case "ascsort": case "dscsort": {
                AttrDef a = st.attr(r.get("SELECTED_COLUMN_ALIAS"));
                if (a != null) ctx.ids.sort((x, y) -> (e.equals("ascsort") ? 1 : -1) * Store.compare(st.value(st.get(x), a), st.value(st.get(y), a)));
                break;
            }
            case "doJumpToNextItem": from = r.getInt("DESTINATION_ITEM_NUMBER", 0); break;
            case "loadconfiguration": return Xml.response().add(el("ConfigComponent").add(formLabels(st, ctx.cls, ctx.form))).toString();
            default: break; // initializefrompowersearch, applyconfig: the current results
        }
        ctx.ids.removeIf(id -> st.get(id) == null);
        return results(st, s, "CESAdminResultsComponent", ctx.cls, form(st, ctx.cls, ctx.form), ctx.ids, from, "AdminSearchResultsPage").toString();
    }

    /** Chooses the form of the admin results: reload names it, apply makes it the class's form for this session. */
    static String configPage(Request r, ServerSession s, Store st) {
        Search ctx = s.get("ps");
        if (ctx == null) return null;
        if (r.event().equals("reload")) ctx.pendingForm = r.get("ConfigComponent_changedform", ctx.form);
        if (r.event().equals("apply") && ctx.pendingForm != null) ctx.chosen.put(ctx.cls, ctx.form = ctx.pendingForm);
        return null;
    }

    // ================================================================ CES object edit (XDItem) and item selector

    /** Edit context: class, object id ("" = new), values chosen but not saved, pointer being chosen. */
    static final class Edit {
        String cls, id = "", pointer;
        Map<String, String> pending = new HashMap<>();
    }

    private static Xml editProperty(Store st, AttrDef a, Map<String, String> props, CesObject target) {
        String v = a.top != null ? st.value(target, a.dbname) : props.getOrDefault(a.dbname, "");
        Xml p = el("XDProperty").attr("dbname", a.dbname).attr("alias", a.alias).attr("topPointerAlias", a.top == null ? "" : a.top.alias)
                .attr("label", a.label).attr("displayType", a.isPointer() ? "POINTER" : a.displayType).attr("value", v)
                .attr("isEditable", a.editable).attr("isSystem", a.system).attr("isRequired", a.required).attr("isPrimaryKey", a.primaryKey)
                .attr("isUnderPointer", a.top != null).attr("hasValidValues", a.isEnum() || a.isRange()).attr("isPointer", a.isPointer()).attr("isEVV", a.isEnum());
        if (a.isPointer()) {
            ClassDef pc = st.cls(a.pointer);
            p.attr("pointedClassDBName", a.pointer).attr("pointedClass", pc == null ? a.pointer : pc.label);
            for (AttrDef sub : a.sub) p.add(editProperty(st, sub, props, st.get(v)));
        }
        if (a.hasUom()) {
            Xml u = p.child("XDUoms");
            for (String x : a.uoms) u.add(x.equals(a.defaultUom()) ? el("XDUom").attr("label", x).attr("selected", "yes") : el("XDUom").attr("label", x));
        }
        return p;
    }

    /** The edit form (XDItem) of an object (props, with CDM_ID = its id) of a class. */
    private static Xml editDoc(Store st, ServerSession s, String cls, String id, Map<String, String> props, String form) {
        ClassDef c = st.cls(cls);
        Xml item = el("XDItem").attr("obj_id", id).attr("clsname", cls).attr("clslabel", c.label).attr("formLabel", form);
        Map<String, String> all = new HashMap<>(props);
        if (!id.isEmpty()) all.putIfAbsent("CDM_ID", id);
        for (AttrDef a : c.allAttrs()) item.add(editProperty(st, a, all, null));
        return Xml.response().add(el("EditComponent").add(item), Xml.sessionInfo(s.state), Xml.defaultPageInfo("EditPage", s.state));
    }

    /**
     * The properties sent as EditComponent_e_<alias> (units EditComponent_u_<alias>): plain values in the
     * stored unit, "@" (no choice) as empty; a pointer is found by its shown sub-attributes when any is sent,
     * else taken as the obj id sent for it. Returns the error text in "!error" when a pointed object is unknown.
     */
    private static Map<String, String> editValues(Request r, Store st, ClassDef c) {
        Map<String, String> props = new LinkedHashMap<>();
        Map<AttrDef, Map<String, String>> byPointer = new LinkedHashMap<>();
        for (String[] p : r.withPrefix("EditComponent_e_")) {
            AttrDef a = st.attr(p[0]);
            String v = p[1] == null ? "" : p[1].trim();
            if (a == null || c.attr((a.top != null ? a.top : a).dbname) == null) continue;
            if (a.top != null) byPointer.computeIfAbsent(a.top, k -> new LinkedHashMap<>()).put(a.dbname, v);
            else if (a.isPointer()) { if (st.get(v) != null && st.isA(st.get(v).cls(), a.pointer)) props.put(a.dbname, v); }
            else props.put(a.dbname, v.equals("@") ? "" : toDefaultUnit(a, v, r.get("EditComponent_u_" + a.alias)));
        }
        for (Map.Entry<AttrDef, Map<String, String>> e : byPointer.entrySet()) {
            AttrDef ptr = e.getKey();
            List<CesObject> hits = st.find(ptr.pointer, o -> e.getValue().entrySet().stream().allMatch(x -> st.value(o, x.getKey()).equalsIgnoreCase(x.getValue())));
            if (hits.isEmpty()) props.put("!error", "No " + st.cls(ptr.pointer).label + " with " + e.getValue().values() + " for " + ptr.label + ".");
            else props.put(ptr.dbname, hits.get(0).id());
        }
        return props;
    }

    /** Null when the object's values are complete and its key is unique in its class, else why not. */
    private static String check(Store st, ClassDef c, String id, Map<String, String> props) {
        if (props.containsKey("!error")) return props.get("!error");
        List<AttrDef> keys = new ArrayList<>();
        for (AttrDef a : c.allAttrs()) {
            if (a.required && !a.system && props.getOrDefault(a.dbname, "").isEmpty()) return a.label + " is required.";
            if (a.primaryKey && !a.system) keys.add(a);
        }
        for (CesObject o : st.find(c.dbname))
            if (!keys.isEmpty() && !o.id().equals(id) && o.cls().equals(c.dbname)
                    && keys.stream().allMatch(k -> o.get(k.dbname).equalsIgnoreCase(props.getOrDefault(k.dbname, ""))))
                return c.label + " " + o.id() + " has the same " + keys.stream().map(k -> k.label).reduce((x, y) -> x + ", " + y).get() + ".";
        return null;
    }

    static String editPage(Request r, ServerSession s, Store st) {
        Edit ctx = s.get("edit", new Edit());
        s.put("edit", ctx);
        String e = r.event();
        if (e.equals("load")) {
            ctx = new Edit();
            s.put("edit", ctx);
            ctx.id = r.get("OBJ_ID", "");
            CesObject o = st.get(ctx.id);
            ctx.cls = r.get("CLS_DBNAME", r.get("CLS_NAME", o == null ? null : o.cls()));
            if (o != null && !st.isA(o.cls(), ctx.cls)) o = null;
            if (st.cls(ctx.cls) == null) return Xml.alert("EditComponent", "Unknown class " + ctx.cls + ".").toString();
            if (o != null) ctx.cls = o.cls();
            else ctx.id = "";
            return editDoc(st, s, ctx.cls, ctx.id, o == null ? new HashMap<>() : o.props(), r.get("FORM_NAME", "DETAIL")).toString();
        }
        if (e.equals("applyitemselector")) {
            CesObject o = st.get(ctx.id);
            Map<String, String> props = new HashMap<>(o == null ? new HashMap<>() : o.props());
            props.putAll(ctx.pending);
            AttrDef ptr = st.attr(ctx.pointer);
            if (ptr != null && ptr.isPointer()) props.put(ptr.dbname, r.get("OBJ_ID", ""));
            if (st.cls(ctx.cls) == null) return Xml.alert("EditComponent", "Nothing is being edited.").toString();
            return editDoc(st, s, ctx.cls, ctx.id, props, "DETAIL").toString();
        }
        String cls = e.equals("loaditemselector") || st.cls(r.get("EditComponent_CLS_NAME")) == null ? ctx.cls : r.get("EditComponent_CLS_NAME");
        ClassDef c = st.cls(cls);
        if (c == null) return Xml.alert("EditComponent", "Unknown class " + cls + ".").toString();
        String id = r.get("EditComponent_OBJ_ID", "");
        CesObject o = st.get(id);
        if (o != null && st.isA(o.cls(), cls) && !e.equals("insert")) c = st.cls(cls = o.cls());
        Map<String, String> values = editValues(r, st, c);
        switch (e) {
            case "loaditemselector":
                values.remove("!error");
                ctx.pending = values;
                ctx.pointer = r.get("EditComponent_POINTER_ALIAS");
                return editDoc(st, s, cls, ctx.id, values, "DETAIL").toString();
            case "insert": {
                String err = check(st, c, "", values);
                if (err != null) return Xml.alert("EditComponent", err).toString();
                CesObject n = st.insert(cls, values);
                ctx.cls = cls;
                ctx.id = n.id();
                return editDoc(st, s, cls, n.id(), n.props(), "DETAIL").toString();
            }
            case "modify": {
                if (o == null || !o.cls().equals(cls)) return Xml.alert("EditComponent", "There is no " + c.label + " " + id + " to save.").toString();
                Map<String, String> all = new HashMap<>(o.props());
                all.putAll(values);
                String err = check(st, c, id, all);
                if (err != null) return Xml.alert("EditComponent", err).toString();
                st.update(id, values);
                return editDoc(st, s, cls, id, o.props(), "DETAIL").toString();
            }
            case "delete":
                if (o == null || !st.delete(id)) return Xml.alert("EditComponent", "There is no " + c.label + " " + id + " to delete.").toString();
                ctx.id = "";
                return Xml.response().add(el("EditComponent"), Xml.sessionInfo(s.state)).toString();
            default:
                return null;
        }
    }

    /** The item selector of a pointed class: its DEFAULT form's columns, filtered, a page at a time. */
    static String itemSelector(Request r, ServerSession s, Store st) {
        Search ctx = s.get("sel", new Search());
        s.put("sel", ctx);
        int from = s.get("sel.from", 0);
        switch (r.event()) {
            case "init":
                ctx.cls = r.get("CLS_NAME");
                ctx.filters.clear();
                from = 0;
                break;
            case "search":
                ctx.cls = r.get("ItemSelectorComponent_CLS_DBNAME", ctx.cls);
                readFilters(r, "ItemSelectorComponent_", ctx);
                from = 0;
                break;
            case "next": from += PAGE; break;
            case "previous": from = Math.max(0, from - PAGE); break;
            default: break;
        }
        if (st.cls(ctx.cls) == null) return Xml.alert("ItemSelectorComponent", "Unknown class " + ctx.cls + ".").toString();
        ctx.ids = search(st, ctx.cls, ctx.filters, ctx.units);
        from = Math.max(0, Math.min(from, (ctx.ids.size() - 1) / PAGE * PAGE));
        s.put("sel.from", from);
        return results(st, s, "ItemSelectorComponent", ctx.cls, st.form(ctx.cls, "DEFAULT"), ctx.ids, from, "EditPage").toString();
    }
}
