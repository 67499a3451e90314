/*
 * A text field for a value with a unit-of-measure combo, paired with an SDMLink for the
 * QueryBuilder popup. fillCombo loads the unit list, getSelectedUOM reads the chosen unit, and
 * getText the value. The setLink overloads pass the attribute name, ID, type code and a
 * parametric, specifications or PLM profile controller to the link, with this text field as its
 * associated dialog. Only the specifications overload replaces the link tooltip with the
 * valid-values text. setLink must run before the link is clicked.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebClient.adapter.properties.PLMProfileEditTab;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SpecificationsEditTab;

/**
 * SDMTextFieldUOM class is a reusule textfield used as the SDMTextField but with a combo for the unit of measure
 *
 * It combines a CATTextField and the SDMLink SDM GUI Object
 * and takes care of the properties values management.
 */

public class SDMTextFieldUOM extends CATUserDialog
{
	public CATTextField _tfContext;
	public CATFrame _frame;
	public CATSession _session;

	public CATComboBox ComboBox1;
	public SDMLink sdmLink;

	public SDMTextFieldUOM(CATDialog oParent, String oID)
	{
		super(oParent, oID, "SDMTextFieldUOM");
		_session = oParent.getSession();
	}

	/**
	 * This form hides the link at construction; the session is still captured for later tooltip
	 * lookups.
	 */
	public SDMTextFieldUOM(CATDialog oParent, String oID, boolean showLink)
	{
		super(oParent, oID, "SDMTextFieldUOM");
		// Hiding the Link
		sdmLink.setVisibility(false);
		_session = oParent.getSession();
	}

	public void fillCombo(PPRNLSStringArray oList, String oLabel,
			boolean oListEditable)
	{
		// The combo is made editable before filling, so a unit not in the list can also be typed.
		ComboBox1.setEditable(true);
		PPRComboBoxUtils.fillComboBox(ComboBox1, oList, oLabel, true);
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
		// Needs _session, which both constructors set from the parent.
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

	public String getSelectedUOM()
	{
		return (ComboBox1.getSelection());
	}

}
