/* Host page stand-in: the host's logon dialog of the PLM adapter (ENOVIA) - a user the PLM back end knows gets a session token. */
package stubhost.pages;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjwsinfra.SessionToken;
import java.util.HashMap;
import stubhost.Messages;

/** Document "PLMLogon": text field "user", buttons "OK" and "Cancel". No password: the PLM stand-in has none. */
public class PLMLogon extends CATFrame {
    private final CATTextField user;

    public PLMLogon(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        user = new CATTextField(this, "user");
        user.setTitle("PLM user");
        CATButton ok = new CATButton(this, "OK");
        ok.addCallback(ok.getButtonActivatedNotification(), this, "onOK", null);
        CATButton cancel = new CATButton(this, "Cancel");
        cancel.addCallback(cancel.getButtonActivatedNotification(), this, "onCancel", null);
    }

    public void onOK(CATDialog source, CATNotification n, Object data) {
        String name = user.getText() == null ? "" : user.getText().trim();
        HashMap<String, String> criteria = new HashMap<>();
        criteria.put("V_id", name);
        if (name.isEmpty() || new stubplm.StubPLMAdapterFactory().getPLMUserAdapterImpl().getQueryResults("PLM_Person", true, "AND", criteria, null).length == 0) {
            Messages.add("error", getName(), "The PLM server does not know the user " + name + ".");
            return;
        }
        WSRegisterManager.getRegisterManager(getSession()).registerSessionToken("ENOVIA", new SessionToken(name));
        CATDocumentManager.getDocumentManager(this).unstack();
    }

    public void onCancel(CATDialog source, CATNotification n, Object data) {
        CATDocumentManager.getDocumentManager(this).unstack();
    }
}
