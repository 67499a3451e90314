/* Stand-in for the host's dialog box: a frame with OK, Apply and Cancel buttons that fire "OK", "Apply" and "Cancel". */
package com.dassault_systemes.catjdialog;

public class CATDialogBox extends CATDialog {
    public static final String OK = "OK", APPLY = "Apply", CANCEL = "Cancel";
    private final String[] titles = {"OK", "Apply", "Cancel"};
    private final boolean[] enabled = {true, true, true};

    public CATDialogBox(CATDialog parent, String name) { super(parent, name); }
    public CATDialogBox() { }
    public CATNotification getOKNotification() { return new CATNotification(OK); }
    public void setOKTitle(String t) { titles[0] = t; }
    public void setAPPLYTitle(String t) { titles[1] = t; }
    public void setCANCELTitle(String t) { titles[2] = t; }
    public void setOKEnable(boolean e) { enabled[0] = e; }
    public void setAPPLYEnable(boolean e) { enabled[1] = e; }
    public void setCANCELEnable(boolean e) { enabled[2] = e; }
    protected String state() { return "buttons [" + titles[0] + (enabled[0] ? "" : "-") + "] [" + titles[1] + (enabled[1] ? "" : "-") + "] [" + titles[2] + (enabled[2] ? "" : "-") + "]"; }
}
