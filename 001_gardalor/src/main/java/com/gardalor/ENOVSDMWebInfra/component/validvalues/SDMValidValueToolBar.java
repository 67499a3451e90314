/*
 * Supplies a flat toolbar menu model with three sort entries; no entry is a submenu or a check
 * box, and each item's label is its own identifier string.
 */
package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.catjdialog.CATMenuModel;

import java.util.Enumeration;
import java.util.Vector;

public class SDMValidValueToolBar implements CATMenuModel {

  public SDMValidValueToolBar() {
  }

  
  public Enumeration getItems(String iMenuItem, Object iData) {
    // A fresh Vector is built on every call, so callers get a new enumeration over the same three
    // identifiers in a fixed order.
    Vector lToolBarItems = new Vector();
       
    lToolBarItems.addElement("Sort Ascending");
    lToolBarItems.addElement("Sort Descending");
    lToolBarItems.addElement("No Sorting");
    return lToolBarItems.elements();
  }

  public boolean isSubMenu(String s, Object iData) {
    return false;
  }

  public boolean isCheckBox(String s, Object iData) {
    return false;
  }

  public boolean isChecked(String s, Object iData) {
    return false;
  }

  public String getItemIcon(String iMenuItem, Object iData) {
    String lReturnValue = "";
    // All three branches return the same icon path, so every item, including an unrecognized one,
    // shows one icon.
    if (iMenuItem.equals("Sort Ascending")) {
      lReturnValue = "$/I_CMD_PNRLoad3DViewer.gif";
    }
    else if (iMenuItem.equals("Sort Descending")) {
      lReturnValue = "$/I_CMD_PNRLoad3DViewer.gif";
    }
    else {
      lReturnValue = "$/I_CMD_PNRLoad3DViewer.gif";
    }
    return lReturnValue;
  }

  public String getItemLabel(String s, Object iData) {
    return s;
  }
}
