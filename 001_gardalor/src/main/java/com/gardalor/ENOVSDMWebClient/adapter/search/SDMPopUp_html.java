package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotificationList;
import com.dassault_systemes.catjdialog.CATPrivate;
import com.dassault_systemes.catjdialog.CATRect;
import com.dassault_systemes.catjdialog.CATSize;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLRenderer;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLWidgetRenderer;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;

import java.io.IOException;
import java.io.Reader;

/*
  This class implements the HTML version of the SDMPopUp class.
  It is only needed for the HTML rendering.
*/
public class SDMPopUp_html extends CATHTMLWidgetRenderer {

  /**
   * Shared by every instance; computeSize returns this same object, so callers must not modify it.
   */
  private static CATSize _fixedsize = new CATSize(160, 150);

  public void render ( CATHTMLRenderer html, CATHTMLDocumentWriter out, CATDialog widget, CATRect clip ) throws IOException{

    SDMPopUp x = (SDMPopUp)widget;
    html.getName(widget);

    // Registers the renderer for content refreshes each time the widget is rendered.
    x.addCallback(CATPrivate._refreshContent, html, "onInternalChange", null);
    CATServletManager.getURI(widget.getSession(), "html");
    
    CATSession sess = CATSession.getCurrentSession();

    // The SDMSearchTips environment value can override the tips page; the default path is used
    // otherwise.
    String tipUrl = sess.getEnv().getValue("SDMSearchTips", "resources/HTML/SearchTips.html");
    
    // Copy the search tips resource into the page
    Reader reader = CATPrivate.getResource(sess, tipUrl);
    // Copies in 4096-character chunks until read returns -1 at the end of the stream.
    char[] buf = new char[4096];
    int read;        
    while ( (read = reader.read(buf)) > 0 ) {
      String s = new String(buf, 0, read);
      out.write(s);
    }
    // Not reached if a read or write throws, so the reader stays open in that case.
    reader.close();
  }

  /**
   * Passes the value received from the client to the SDMPopUp.
   *
   * @param Notifs
   * @param oWidget
   * @param oName
   * @param oValue
   */
  public void translateMessage(CATNotificationList Notifs, CATDialog oWidget, String oName, String oValue) {
    SDMPopUp x = (SDMPopUp)oWidget;
    // Passes the message name, not oValue, to the popup.
    x._internalSetInputValue(Notifs, oName);
  }

  /**
   * Method to put size in HTML mode.
   * @param oDialog dialog reference.
   * @return size in HTML mode.
   */
  public CATSize computeSize(CATDialog oDialog) {
    return _fixedsize;
  }

}
