/* Stand-in for the host's link: clicking it fires "Navigate". */
package com.dassault_systemes.catjdialog;

public class CATLink extends CATDialog {
    public static final String NAVIGATE = "Navigate";
    private String image;

    public CATLink(CATFrame parent, String name) { super(parent, name); }
    public CATLink() { }
    public CATNotification getNavigateNotification() { return new CATNotification(NAVIGATE); }
    public void setImage(String image) { this.image = image; }
}
