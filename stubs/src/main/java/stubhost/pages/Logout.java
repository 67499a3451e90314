/* Host page stand-in: the host's logout command - the adapter's registered logout class is called and its token dropped. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAdapterLogoutIF;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import stubhost.Registration;

public class Logout extends CATFrame {
    public Logout(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        String adapter = String.valueOf(d.parameters.get("Adapter"));
        PPRAdapterLogoutIF logout = (PPRAdapterLogoutIF) Registration.instance(adapter + ".Logout");
        WSRegisterManager register = WSRegisterManager.getRegisterManager(getSession());
        if (logout != null) logout.logout(getSession(), String.valueOf(getSession().getProperty("LOGGEDIN")));
        register.removeSessionToken(adapter);
        new CATLabel(this, "message").setTitle("Logged out of " + adapter);
    }
}
