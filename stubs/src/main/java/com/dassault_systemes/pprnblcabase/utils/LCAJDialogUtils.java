/* Stand-in for the host's dialog utilities. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;
import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import stubhost.Messages;

public class LCAJDialogUtils {
    /** The host's data object of a portal id. */
    public static ENOVIDataObject getDataObject(CATSession session, String uid) {
        PortalUID p = PortalUID.getPortalUID(uid);
        return p == null ? null : new ENOVPortalUIDDataObject(p, session);
    }

    /** The session's logon token for the host's data services. */
    public static ENOVILogonToken getLogonToken(CATSession session) { return new ENOVILogonToken() { }; }

    /** The name of the definition of the document that holds the dialog. */
    public static String getXMLDlgName(CATDialog dialog) {
        CATDocumentManager.Document d = CATDocumentManager.documentOf(dialog);
        return d == null || d.root == null ? null : d.root.getDefinition();
    }

    /** The root of an XML file of the install folder (env CATInstallPath), or null when it is missing. */
    public static CATXMLNode getXmlData(String path, CATSession session) {
        File f = new File(session.getEnv().getValue("CATInstallPath", "."), path);
        if (!f.isFile()) return null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return new CATXMLNode(factory.newDocumentBuilder().parse(f).getDocumentElement());
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }

    public static void removeAllKids(CATDialog dialog) {
        if (dialog != null) for (CATDialog c : dialog.children()) c.requestDestruction();
    }

    /** Shows or hides the OK, Apply or Cancel button of a dialog box. */
    public static void setButtonVisible(CATDialogBox box, String button, boolean visible) {
        if ("OK".equalsIgnoreCase(button)) box.setOKEnable(visible);
        else if ("APPLY".equalsIgnoreCase(button)) box.setAPPLYEnable(visible);
        else if ("CANCEL".equalsIgnoreCase(button)) box.setCANCELEnable(visible);
    }

    public static void showStatusMessage(CATDialog dialog, Message message) {
        Messages.add("status", dialog == null ? "" : dialog.getName(), message.getText());
    }
}
