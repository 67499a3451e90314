/* Host stand-in: starts a session as the host does - the back-end stand-in registered, host session keys set, the adapter's logon dialog stacked. */
package stubhost;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjwsinfra.CATServiceManager;

public final class Host {
    /** The name under which the host's web-service infrastructure serves the SDM back end. */
    public static final String SDM_SERVICE = "urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl";

    private Host() { }

    /** A new session with a fresh back end, the adapter not yet logged on; its logon dialog is on the main window. */
    public static CATSession start() {
        CATSession session = new CATSession();
        CATSession.setCurrentSession(session);
        Messages.take();
        Events.flush();
        CATServiceManager.getInstance().registerService(SDM_SERVICE, new stubserver.SDMServer());
        CATDocumentManager main = CATSessionManager.getSessionManager(session).main();
        session.setProperty("Portal.ActivePortal", main);
        session.setProperty("HTTP.Server", System.getProperty("http.server", "http://localhost:8080"));
        String logon = Registration.get("SDM.LogonDialog");
        if (logon != null) main.stack(logon, null);
        return session;
    }

    public static CATDocumentManager main() {
        return CATSessionManager.getSessionManager(CATSession.getCurrentSession()).main();
    }
}
