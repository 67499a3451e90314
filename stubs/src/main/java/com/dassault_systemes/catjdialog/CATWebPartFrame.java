/* Stand-in for the host's titled frame. */
package com.dassault_systemes.catjdialog;

public class CATWebPartFrame extends CATDialog {
    public CATWebPartFrame(CATFrame parent, String name) { super(parent, name); }
    public CATWebPartFrame() { }
    public void setBorder(boolean border) {}
}
