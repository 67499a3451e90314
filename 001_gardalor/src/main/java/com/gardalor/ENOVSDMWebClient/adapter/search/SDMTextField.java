/*
 * A text field paired with an SDMLink, used to enter an attribute value and open the QueryBuilder
 * for it. setLink overloads route the attribute name, ID and type code to the link, together with
 * one of four controller kinds. They pass this field's text field as the associated dialog, so the
 * popup is tied to it. The remaining methods forward text, format and enable state to the text
 * field or visibility to the link. setLink must run before the user clicks the link, because the
 * link reads its associated dialog then.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebClient.adapter.properties.PLMProfileEditTab;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SpecificationsEditTab;

/**
 * SDMTextField class is a reusule textfield used in the Specification Form.
 * 
 * A SDMTextField combines a CATTextField and the SDMLink SDM GUI Object
 * and takes care of the properties values management.
 */

public class SDMTextField extends CATUserDialog
{
	public CATTextField _tfContext;
	public CATFrame _frame;
	public CATSession _session;
	public CATComboBox ComboBox1;
	public SDMLink sdmLink;

	public SDMTextField(CATDialog oParent, String oID)
	{
		super(oParent, oID, "SDMTextField");
		// Kept so the specification and PLM setLink overloads can read the message catalog.
		_session = oParent.getSession();
	}

	/**
	 * This form hides the link at construction; setLinkVisibility(true) can show it again.
	 */
	public SDMTextField(CATDialog oParent, String oID, boolean showLink)
	{
		super(oParent, oID, "SDMTextField");
		// Hiding the Link
		sdmLink.setVisibility(false);
		_session = oParent.getSession();
	}

	public void setLink(String oAttrName, String oAttrID, Integer oAttrType,
			ParametricSearchCriteriaController oControl)
	{
		// Valid values Link
		sdmLink.setAssociatedDialog(_tfContext, oAttrName, oAttrID);
		sdmLink.setAssociatedDataType(oAttrType);
		sdmLink.setController(oControl);
	}

	public void setLink(String oAttrName, String oAttrID, Integer oAttrType,
			SpecificationsEditTab oControl)
	{
		// Valid values Link
		sdmLink.setAssociatedDialog(_tfContext, oAttrName, oAttrID);
		sdmLink.setAssociatedDataType(oAttrType);
		sdmLink.setController(oControl);
		// Overrides the default tooltip that onCreateLink set, so spec-edit links show the
		// valid-values hint.
		sdmLink._Link.setTooltip(_session.getMessageCatalog().get("SDMLink",
				"Link.ValidValuesToolTip"));
	}

	public void setLink(String oAttrName, String oAttrID, Integer oAttrType,
			PLMProfileEditTab oControl)
	{
		// Valid values Link
		sdmLink.setAssociatedDialog(_tfContext, oAttrName, oAttrID);
		sdmLink.setAssociatedDataType(oAttrType);
		sdmLink.setController(oControl);
		sdmLink._Link.setTooltip(_session.getMessageCatalog().get("SDMLink",
				"Link.ValidValuesToolTip"));
	}

	public void setLink(String oAttrName, String oAttrID, Integer oAttrType,
			FindSimilarCriteriaController oControl)
	{
		// Valid values Link
		sdmLink.setAssociatedDialog(_tfContext, oAttrName, oAttrID);
		sdmLink.setAssociatedDataType(oAttrType);
		sdmLink.setController(oControl);
	}

	public void setExpectedFormat(String oFormat)
	{
		_tfContext.setExpectedFormat(oFormat);
	}

	public void setText(String oValue)
	{
		_tfContext.setText(oValue);
	}

	public String getText()
	{
		return (_tfContext.getText());
	}
	
	public void setEnable(boolean oStatus){
		_tfContext.setEnable(oStatus);
	}

	public void setLinkVisibility(boolean oShow)
	{
		sdmLink.setVisibility(oShow);
	}

}
