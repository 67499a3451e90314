/* Stand-in for the host type com.dassault_systemes.catjdialog.catjdghtml.CATHTMLRenderer: only the members the adapter calls. */
package com.dassault_systemes.catjdialog.catjdghtml;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;

public class CATHTMLRenderer {
    public CATHTMLRenderer.Browser getBrowser() { return null; }
    public CATFrame getFrame() { return null; }
    public void getName(CATDialog a0) {}
    public static class Browser {
        public String getTypeTag() { return null; }
    }
}
