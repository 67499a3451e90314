/* Stand-in for the host's adapter initialisation: an adapter without a session token gets its logon dialog first. */
package com.dassault_systemes.PPRNBregistry.adapter;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;
import java.util.LinkedHashSet;
import java.util.Set;
import stubhost.Events;
import stubhost.Registration;

public class AdapterServices {
    public AdapterServices() { }

    /**
     * Calls target.ok(names) when every named adapter (or the adapter of every PortalUID) has a session
     * token. Otherwise it stacks the first missing adapter's logon dialog and, once that dialog closes,
     * checks again: ok when all have a token, ko otherwise. Returns whether all were initialised at once.
     */
    public boolean checkAndInitAdapters(CATDialog dialog, Object[] names, Object target, String ok, String ko) {
        CATSession session = dialog != null ? dialog.getSession() : CATSession.getCurrentSession();
        String missing = missing(session, names);
        if (missing == null) {
            call(target, ok, names, null);
            return true;
        }
        String logon = Registration.get(missing + ".LogonDialog");
        CATDocumentManager window = CATDocumentManager.getDocumentManager(dialog);
        CATDialog opened = logon == null ? null : window.stack(logon, null);
        CATDocumentManager.Document d = opened == null ? null : CATDocumentManager.documentOf(opened);
        if (d == null) {
            call(target, ko, names, new CATPPRCtrlError());
            return false;
        }
        d.onClose = () -> {
            if (missing(session, names) == null) call(target, ok, names, null);
            else call(target, ko, names, new CATPPRCtrlError());
        };
        return false;
    }

    private static String missing(CATSession session, Object[] names) {
        Set<String> adapters = new LinkedHashSet<>();
        if (names != null)
            for (Object n : names) adapters.add(n instanceof PortalUID ? ((PortalUID) n).getAdapter() : String.valueOf(n));
        WSRegisterManager register = WSRegisterManager.getRegisterManager(session);
        for (String a : adapters) if (register.getSessionToken(a) == null) return a;
        return null;
    }

    /** Calls the callback with (names) or (names, error), as its parameter count asks. */
    private static void call(Object target, String method, Object[] names, CATPPRCtrlError error) {
        if (error == null) Events.call(target, method, (Object) names);
        else Events.call(target, method, names, error);
    }
}
