/* Stand-in for the host type com.dassault_systemes.catjdialog.CATRadioButtonGroup: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATRadioButtonGroup extends CATDialog {
    public CATRadioButtonGroup() { }
    public CATRadioButton getSelection() { return null; }
    public CATNotification getSelectionNotification() { return null; }
    public void setName(String a0) {}
    public void setSelection(CATRadioButton a0) {}
}
