/* Stand-in for the host type com.dassault_systemes.catjdialog.catjdghtml.CATHTMLSessionManager: only the members the adapter calls. */
package com.dassault_systemes.catjdialog.catjdghtml;

import com.dassault_systemes.catjdialog.CATDialog;

public class CATHTMLSessionManager {
    public static String getHTMLName(CATDialog a0) { return null; }
}
