/* Stand-in for the host's date editor: it keeps its date. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATDate;

public class CATDateEditor extends CATDialog {
    private CATDate date;

    public CATDateEditor(CATFrame parent, String name) { super(parent, name); }
    public CATDateEditor() { }
    public CATDate getDate() { return date; }
    public void setDate(CATDate date) { this.date = date; }
    protected String state() { return date == null ? null : "[" + date.getTime() + "]"; }
}
