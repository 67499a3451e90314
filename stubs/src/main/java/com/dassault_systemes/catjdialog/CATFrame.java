/* Stand-in for the host's frame: a container; layout constraints are kept and ignored. */
package com.dassault_systemes.catjdialog;

public class CATFrame extends CATDialog {
    private CATButton defaultButton;

    public CATFrame(CATDialog parent, String name) { super(parent, name); }
    public CATFrame() { }
    public void refreshOn(CATDialog source, CATNotification notification) {}
    public void setColumnResizable(int column, int weight) {}
    public void setConstraints(CATDialog child, GC constraints) {}
    public void setDefaultButton(CATButton button) { defaultButton = button; }
    public void setRowResizable(int row, int weight) {}
}
