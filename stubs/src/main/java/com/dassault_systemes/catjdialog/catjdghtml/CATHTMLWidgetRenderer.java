/* Stand-in for the host type com.dassault_systemes.catjdialog.catjdghtml.CATHTMLWidgetRenderer: only the members the adapter calls. */
package com.dassault_systemes.catjdialog.catjdghtml;


public class CATHTMLWidgetRenderer {
    public CATHTMLWidgetRenderer() { }
}
