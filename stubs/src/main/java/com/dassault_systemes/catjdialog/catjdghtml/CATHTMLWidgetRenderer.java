/* Stand-in for the host's widget renderer base: the HTML renderer calls render; the page sends messages back through translateMessage. */
package com.dassault_systemes.catjdialog.catjdghtml;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotificationList;
import com.dassault_systemes.catjdialog.CATRect;
import java.io.IOException;

public class CATHTMLWidgetRenderer {
    public CATHTMLWidgetRenderer() { }
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog widget, CATRect clip) throws IOException { }
    public void translateMessage(CATNotificationList notifications, CATDialog widget, String id, String arg) { }
}
