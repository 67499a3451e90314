/* Stand-in for the host's radio button: within a group, setting one clears the others. */
package com.dassault_systemes.catjdialog;

public class CATRadioButton extends CATDialog {
    private boolean state;
    private CATRadioButtonGroup group;

    public CATRadioButton(CATFrame parent, String name) { super(parent, name); }
    public CATRadioButton() { }
    public boolean getState() { return state; }
    public CATNotification getStateChangedNotification() { return new CATNotification(CATCheckBox.STATE_CHANGED); }
    public CATRadioButtonGroup getGroup() { return group; }

    public void setGroup(CATRadioButtonGroup group) {
        this.group = group;
        group.add(this);
    }

    public void setState(boolean state) {
        this.state = state;
        if (state && group != null) group.select(this);
    }

    protected String state() { return state ? "(o)" : "( )"; }
}
