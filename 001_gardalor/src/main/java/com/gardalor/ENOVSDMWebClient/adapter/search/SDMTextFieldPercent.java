/*
 * A text field for a value with a +/- percentage tolerance, used with the find-similar controller.
 * The constructor labels the "%" and "+/-" labels and loads the percent combo. setLink hands the
 * attribute and controller to the embedded link. getText and getPercentage return the typed value
 * and the chosen tolerance.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;

/**
 * SDMTextFieldPercent class is a reusule textfield used as the SDMTextField but with a combo for the percent value
 */

public class SDMTextFieldPercent extends CATUserDialog
{
	public CATTextField _tfContext;
	public CATFrame _frame;

	public CATComboBox percentCombo;

	public CATLabel percent;
	public CATLabel tolearance;
	public SDMLink sdmLink;

	public SDMTextFieldPercent(CATDialog oParent, String oID)
	{
		super(oParent, oID, "SDMTextFieldPercent");

		// Each widget is checked for null before use, so the constructor works when a widget is
		// absent.
		if (percent != null)
		{
			percent.setTitle("%");
		}
		if (tolearance != null)
		{
			tolearance.setTitle("+/-");
		}
		if (percentCombo != null)
		{
			// add the percent values 10 to 50
			String[] lLabels = null;
			String[] lValues = null;
			int i = 0;
			lLabels = new String[5];
			lValues = new String[5];
			// Loop steps by 10 and maps each value to index i/10-1: i=10 goes to slot 0 and i=50
			// to slot 4, filling all five slots with "10".."50" as both label and value.
			for (i = 10; i < 60; i = i + 10)
			{

				lLabels[i / 10 - 1] = "" + i;
				lValues[i / 10 - 1] = "" + i;

			}
			PPRNLSStringArray percArray = new PPRNLSStringArray(lLabels, lValues);
			PPRComboBoxUtils.fillComboBox(percentCombo, percArray);
		}
	}

	public void onComboActivation(CATDialog oCallerDialog, CATNotification oNotification, Object oCallbackData)
	{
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

	public String getPercentage()
	{
		// Returns the combo's current selection, one of the values loaded in the constructor.
		return (percentCombo.getSelection());
	}

}
