/* Stand-in for the host's label. */
package com.dassault_systemes.catjdialog;

public class CATLabel extends CATDialog {
    private String image;

    public CATLabel(CATDialog parent, String name) { super(parent, name); }
    public CATLabel(CATDialog parent, String name, int style) { super(parent, name); }
    public CATLabel() { }
    public void setImage(String image) { this.image = image; }
    public void setLevel(int level) {}
    protected String state() { return image == null ? null : "image=" + image; }
}
