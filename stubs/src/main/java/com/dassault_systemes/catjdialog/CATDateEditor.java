/* Stand-in for the host type com.dassault_systemes.catjdialog.CATDateEditor: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATDate;

public class CATDateEditor extends CATDialog {
    public CATDateEditor(CATFrame a0, String a1) { }
    public CATDateEditor() { }
    public CATDate getDate() { return null; }
    public void setDate(CATDate a0) {}
}
