/* Stand-in for the host's HTML session manager: the name under which a widget appears in the page. */
package com.dassault_systemes.catjdialog.catjdghtml;

import com.dassault_systemes.catjdialog.CATDialog;

public class CATHTMLSessionManager {
    public static String getHTMLName(CATDialog widget) { return widget == null ? null : widget.getPath(); }
}
