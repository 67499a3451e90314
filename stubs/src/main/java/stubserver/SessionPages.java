// Stand-in for the SDM back-end server: logon, logout and the admin gate.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** LogoutPage, SDMAdminPage/getDBLabels and CheckAdminPage; the login check used by sessionLogin. */
final class SessionPages {
    private SessionPages() { }

    static void register(Map<String, PageHandler> m) {
        m.put("SDMAdminPage/getDBLabels", SessionPages::getDBLabels);
        m.put("LogoutPage", SessionPages::logout);
        m.put("CheckAdminPage/checkAdmin", SessionPages::checkAdmin);
        m.put("CheckAdminPage/checkDesignAdmin", SessionPages::checkAdmin);
        m.put("CheckAdminPage/getGroups", SessionPages::getGroups);
    }

    /** The S_USER with this login name (case-insensitive), or null. */
    static CesObject findUser(Store store, String name) {
        for (CesObject u : store.find("S_USER"))
            if (u.get("S_USR_NAME").equalsIgnoreCase(name == null ? "" : name.trim())) return u;
        return null;
    }

    /** Null when user and password are right, else the login error text the client knows. */
    static String checkLogin(Store store, String user, String pwd) {
        CesObject u = findUser(store, user);
        if (u == null) return "Unrecognized Explore User.";
        if (!u.get("S_USR_PASSWORD").equals(pwd == null ? "" : pwd)) return "incorrect Password entered.";
        return null;
    }

    /** The database labels of the DB configurations, in store order. */
    static List<String> dbLabels(Store store) {
        List<String> l = new ArrayList<>();
        for (CesObject c : store.find("ADM_DBCONFIG")) l.add(c.get("dblabel"));
        return l;
    }

    /** {@code <DBLabels><DBLabel>CES</DBLabel>...</DBLabels>}; works before login. */
    static String getDBLabels(Request r, ServerSession s, Store store) {
        Xml labels = Xml.el("DBLabels");
        for (String l : dbLabels(store)) labels.add(Xml.el("DBLabel").text(l));
        return Xml.response().add(labels).toString();
    }

    /** Ends the token's session and closes its access-log entry; the reply is ignored by the client. */
    static String logout(Request r, ServerSession s, Store store) {
        String user = s.user;
        if (user != null) AdminPages.log(store, "AccessLog", user + " logout");
        s.end();
        return Xml.response().add(Xml.el("Logout").attr("user", user).attr("Status", "true")).toString();
    }

    /** {@code <ADMIN isAdmin=".." isDesignAdmin=".."/>} of the session's user ("false" without login). */
    static String checkAdmin(Request r, ServerSession s, Store store) {
        CesObject u = s.user == null ? null : findUser(store, s.user);
        return Xml.response().add(Xml.el("ADMIN")
                .attr("isAdmin", u != null && "YES".equals(u.get("S_USR_ADMIN")) ? "true" : "false")
                .attr("isDesignAdmin", u != null && "YES".equals(u.get("S_USR_DESIGN_ADMIN")) ? "true" : "false"))
                .add(Xml.sessionInfo(s.state)).toString();
    }

    /** {@code <UserGroupNames><UserGroup name=".."/>...</UserGroupNames>} of the S_USER_GROUP objects. */
    static String getGroups(Request r, ServerSession s, Store store) {
        Xml groups = Xml.el("UserGroupNames");
        for (CesObject g : store.find("S_USER_GROUP")) groups.add(Xml.el("UserGroup").attr("name", g.get("S_GRP_NAME")));
        return Xml.response().add(groups).toString();
    }
}
