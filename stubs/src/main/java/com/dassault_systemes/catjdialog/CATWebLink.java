/* Stand-in for the host type com.dassault_systemes.catjdialog.CATWebLink: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATWebLink extends CATDialog {
    public CATWebLink(CATFrame a0, String a1) { }
    public CATWebLink() { }
    public void setImage(String a0) {}
    public void setTarget(String a0) {}
    public void setTitle(String a0) {}
    public void setTooltip(String a0) {}
    public void setURL(String a0) {}
}
