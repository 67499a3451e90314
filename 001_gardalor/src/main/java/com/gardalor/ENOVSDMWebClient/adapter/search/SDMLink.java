/*
 * A clickable link that opens the QueryBuilder command window for one search or edit field and
 * passes it the field's context through session properties. Before a click, setAssociatedDialog,
 * setAssociatedDataType and one setController overload fill the fields. callPopUp then reads them:
 * it takes the criteria from the first controller that is set, publishes the criteria, data type
 * and column label and ID, and opens or brings back the window on the associated dialog's path. It
 * also registers onRemoveLink, so that when that window is destroyed the edit flags it left in the
 * session are cleared.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.gardalor.ENOVSDMWebClient.adapter.properties.PLMProfileEditTab;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SpecificationsEditTab;

public class SDMLink extends CATUserDialog
{
  public CATLink _Link;
  public CATFrame _frame;
  public CATCheckBox True;
  public CATCheckBox False;
  public CATCheckBox None;
  /**
   * The dialog whose path the QueryBuilder window is activated on; callPopUp dereferences it, so
   * setAssociatedDialog must run before the link is clicked.
   */
  public CATDialog assctdDialog = null;
  public PPRCriteria pprCriteria = null;
  public ParametricSearchCriteriaController paramController = null;
  public SpecificationsEditTab specController = null;
  public PLMProfileEditTab plmController = null;
  public FindSimilarCriteriaController findController = null;
  /**
   * Type name chosen by setAssociatedDataType and published as DATA_TYPE.
   */
  public String dataType = "";
  public String colLabel = "";
  public String colObjId = "";

  public SDMLink(CATDialog oParent, String oID)
  {
    super(oParent, oID, "SDMLink");
  }

  /**
   * Gives the link its default tooltip from the "SDMLink" message catalog; the spec and PLM
   * setLink overloads of the text fields replace it with "Link.ValidValuesToolTip".
   */
  public void onCreateLink(CATDialog oCateDialog, CATNotification oCateNotification, Object oCallbackData)
  {
    ((CATLink)oCateDialog).setTooltip(oCateDialog.getSession().getMessageCatalog().get("SDMLink", "Link.ToolTip"));
  }

  public void callPopUp(CATDialog oCateDialog, CATNotification oCateNotification, Object oCallbackData)
  {
    // Stays null if no controller was set, and that null is still stored as CURRENT_PPR_CRITERIA.
    PPRCriteria oCriteria = null;
    // Controllers are checked in a fixed order (parametric, specifications, PLM profile, find
    // similar), so if several were set only the first non-null one supplies the criteria.
    if (paramController != null)
    {
      oCriteria = paramController.getCriteria();
    }
    else if (specController != null)
    {
      oCriteria = specController.getCriteria();
      // Setting the property at sessionLevel
      oCateDialog.getSession().setVolatileProperty("IS_EDIT_IC", "TRUE");
    }
    else if (plmController != null)
    {
      oCriteria = plmController.getCriteria();
      // Setting the property at sessionLevel
      oCateDialog.getSession().setVolatileProperty("IS_EDIT_IC", "TRUE");
    }
    else if (findController != null)
    {
      oCriteria = findController.getCriteria();
    }

    // The criteria go in as a regular property, while the field details below are volatile
    // properties.
    assctdDialog.getSession().setProperty("CURRENT_PPR_CRITERIA", oCriteria);
    // Passing down the data type as a volatile property
    assctdDialog.getSession().setVolatileProperty("DATA_TYPE", dataType);
    assctdDialog.getSession().setVolatileProperty("COLUMN_LABEL", colLabel);
    assctdDialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", colObjId);

    // for predefining that popup will have 2 rows as a volatile
    assctdDialog.getSession().setVolatileProperty("ROWS", "2");
    CATSessionManager SM = CATSessionManager.getSessionManager(assctdDialog.getSession());
    // An existing QueryBuilder window is reused and unstacked rather than creating a second one.
    CATDocumentManager wnd = SM.getCommandWindow("QueryBuilder");
    if (wnd == null)
    {
      wnd = SM.newCommandWindow("QueryBuilder", true);
    }
    else
    {
      wnd.unstack();
    }

    CATDialog oCateDialog1 = wnd.activate("QueryBuilder", assctdDialog.getPath());
    // Hooks the destroy notification of the activated dialog so the session flags are removed
    // however the window is closed.
    oCateDialog1.addCallback(oCateDialog1.getDestroyNotification(), this, "onRemoveLink", null);
  }

  public void onRemoveLink(CATDialog oCallerDialog, CATNotification oNotification, Object oCallbackData)
  {
    // Each key is removed only if present, so closing a window that set neither flag does nothing.
    if (oCallerDialog.getSession().getProperty("FROM_EDIT") != null)
    {

      oCallerDialog.getSession().removeProperty("FROM_EDIT");
    }
    if (oCallerDialog.getSession().getProperty("IS_EDIT_IC") != null)
    {
      oCallerDialog.getSession().removeProperty("IS_EDIT_IC");
    }
  }
  
  /**
   * Sets the value for the dialog to be showed (Advanced Query Builder).
   * @param oAssctDiag
   * @param oColLabel
   * @param oColObjId
   */
  public void setAssociatedDialog(CATDialog oAssctDiag, String oColLabel, String oColObjId)
  {
    assctdDialog = oAssctDiag;
    colLabel = oColLabel;
    colObjId = oColObjId;
  }

  public void setController(SpecificationsEditTab specEditTab)
  {
    specController = specEditTab;
  }

  public void setController(PLMProfileEditTab plmEditTab)
  {
    plmController = plmEditTab;
  }

  public void setController(ParametricSearchCriteriaController controller)
  {
    paramController = controller;
  }

  public void setController(FindSimilarCriteriaController controller)
  {
    findController = controller;
  }

  /**
   * Maps the numeric attribute type code to a type name, for example 10 gives "DATE" and 4 gives
   * "DOUBLE"; 0 and any unlisted code, such as 7, give "STRING". The Integer is unboxed for each
   * comparison, so a null argument fails on the first test.
   */
  public void setAssociatedDataType(Integer aDataType)
  {
    // determine which data type is associated with this link.
    if (aDataType == 10)
    {
      dataType = "DATE";
    }
    else if (aDataType == 1)
    {
      dataType = "INTEGER";
    }
    else if (aDataType == 2)
    {
      dataType = "BINARY";
    }
    else if (aDataType == 3)
    {
      dataType = "BOOLEAN";
    }
    else if (aDataType == 4)
    {
      dataType = "DOUBLE";
    }
    else if (aDataType == 5)
    {
      dataType = "FLOAT";
    }
    else if (aDataType == 0)
    {
      dataType = "STRING";
    }
    else
    {
      dataType = "STRING";
    }
  }
}
