// Stand-in for the SDM back-end server: the in-process ISDMWebServices implementation.
package stubserver;

import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs users in and dispatches executeCommand requests to the page handlers registered in
 * {@link Pages}. One token = one {@link ServerSession}; a null or unknown
 * token uses the default session. executeCommand never throws.
 */
public class SDMServer implements ISDMWebServices {
    private final Store store;
    private final Map<String, PageHandler> pages = new HashMap<>();
    private final Map<String, ServerSession> sessions = new HashMap<>();
    private ServerSession defaultSession = new ServerSession(null);
    private int lastToken;

    public SDMServer() { this(Store.load()); }

    public SDMServer(Store store) {
        this.store = store;
        Pages.registerAll(pages);
    }

    public Store store() { return store; }

    @Override
    public synchronized String sessionLogin(String user, String pwd, String dbLabel, SessionTokenHolder holder) {
        String err = SessionPages.checkLogin(store, user, pwd);
        if (err == null && dbLabel != null && !dbLabel.isEmpty() && store.first("ADM_DBCONFIG", "dblabel", dbLabel) == null)
            err = "Unknown database label " + dbLabel + ".";
        if (err != null) return Xml.loginError(err).toString();
        ServerSession s = new ServerSession("SDM" + (++lastToken));
        s.user = SessionPages.findUser(store, user).get("S_USR_NAME");
        s.dbLabel = dbLabel == null || dbLabel.isEmpty() ? SessionPages.dbLabels(store).stream().findFirst().orElse("") : dbLabel;
        sessions.put(s.token, s);
        AdminPages.log(store, "AccessLog", s.user + " login " + s.dbLabel);
        if (holder != null) holder.setValue(new SessionToken(s.token));
        return Xml.response()
                .add(Xml.el("LoginInfo").attr("user", s.user).attr("dbLabel", s.dbLabel).attr("token", s.token))
                .add(Xml.sessionInfo(s.state)).toString();
    }

    @Override
    public synchronized String executeCommand(SessionToken token, Parameter[] params) {
        Request r = null;
        try {
            r = new Request(params);
            ServerSession s = session(token);
            String page = r.page();
            PageHandler h = pages.get(page + "/" + r.event());
            if (h == null) h = pages.get(page);
            String reply = h == null ? null : h.handle(r, s, store);
            if (s.isEnded()) {
                if (s.token == null) defaultSession = new ServerSession(null);
                else sessions.remove(s.token);
            }
            return reply == null ? Xml.empty() : reply;
        } catch (Throwable e) {
            String comp = r == null ? null : r.get("invokedComponent", r.component());
            return Xml.alert(comp, "SDM server error: " + e).add(Xml.sessionInfo("3")).toString();
        }
    }

    /** The session of a token; the default session for a null or unknown token. */
    public synchronized ServerSession session(SessionToken token) {
        ServerSession s = token == null ? null : sessions.get(token.getId());
        return s != null ? s : defaultSession;
    }
}
