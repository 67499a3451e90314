/* Stand-in for the host type com.dassault_systemes.catjdialog.CATPrivate: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import java.io.Reader;

public class CATPrivate {
    public static CATNotification _refreshContent;
    public static CATNotification _refreshSelection;
    public static Reader getResource(CATSession a0, String a1) { return null; }
}
