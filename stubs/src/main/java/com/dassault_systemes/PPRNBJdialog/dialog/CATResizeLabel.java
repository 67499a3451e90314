/* Stand-in for the host's resizable label: a label with an image. */
package com.dassault_systemes.PPRNBJdialog.dialog;

import com.dassault_systemes.catjdialog.CATDialog;

public class CATResizeLabel extends CATDialog {
    private Object image;

    public CATResizeLabel(CATDialog parent, String name) { super(parent, name); }
    public CATResizeLabel() { }
    public void setImage(Object image) { this.image = image; }
    protected String state() { return image == null ? null : "image=" + image; }
}
