package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotificationList;

/**
 * Popup dialog whose HTML rendering is done by SDMPopUp_html.
 */
public class SDMPopUp extends CATDialog {

  /**
   * Never written in this class, so the getter returns "" unless the field is set elsewhere.
   */
  private String _input = "";
  private boolean _enable = true;
  
  /**
   * Constructor of the SDMPopUp.
   * @param oParent 
   * @param oID
   */
  public SDMPopUp(CATDialog oParent, String oID) {
    super(oParent, oID);
  }

  /*
    Implementation helpers, prefixed with _internal. They are used by the
    HTML renderer.
  */
  /**
   * Called by the renderer with the value received from the client.
   * The value is not stored.
   * @param Notifs
   * @param ch
   * @return true
   */
  public boolean _internalSetInputValue(CATNotificationList Notifs, String ch) {
    return true;
  }

  /** 
   * Returns the stored input value. 
   * @return
   */
  public String _internalGetInputValue() {
    return (_input);
  } 

  /**
   * Builds the extension class name: this package, the simple name of the
   * given class, "_" and the given suffix.
   * @param  oClassName
   *          is the widget class name.
   * @param  oHTMLClassName
   *          is the suffix, ex: html.
   * @return an extension class name.
   */
  public String getExtensionClass(String oClassName, String oHTMLClassName) {
    String oDialogPrefix = "com.gardalor.ENOVSDMWebClient.adapter.search.";
    int oIndex = oClassName.lastIndexOf('.');
    String oClassString = new StringBuffer().append(oDialogPrefix).append(oClassName.substring(oIndex + 1)).toString();
    StringBuffer oClass = new StringBuffer().append(oClassString).append("_").append(oHTMLClassName); 
    return (oClass.toString());
  }

}
