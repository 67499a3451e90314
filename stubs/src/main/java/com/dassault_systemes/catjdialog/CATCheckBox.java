/* Stand-in for the host's check box: setting its state from the console fires "StateChanged". */
package com.dassault_systemes.catjdialog;

public class CATCheckBox extends CATDialog {
    public static final String STATE_CHANGED = "StateChanged";
    private boolean state;

    public CATCheckBox(CATFrame parent, String name) { super(parent, name); }
    public CATCheckBox() { }
    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public CATNotification getStateChangedNotification() { return new CATNotification(STATE_CHANGED); }
    protected String state() { return state ? "[x]" : "[ ]"; }
}
