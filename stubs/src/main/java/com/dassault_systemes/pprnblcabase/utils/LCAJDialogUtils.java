/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class LCAJDialogUtils {
    public static ENOVIDataObject getDataObject(CATSession a0, String a1) { return null; }
    public static ENOVILogonToken getLogonToken(CATSession a0) { return null; }
    public static String getXMLDlgName(CATDialog a0) { return null; }
    public static CATXMLNode getXmlData(String a0, CATSession a1) { return null; }
    public static void removeAllKids(CATDialog a0) {}
    public static void setButtonVisible(CATDialogBox a0, String a1, boolean a2) {}
    public static void showStatusMessage(CATDialog a0, Message a1) {}
}
