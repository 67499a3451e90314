/*
 * Dialog with three public check boxes, Yes, No and None, plus getters that read their state and
 * setters that only ever check a box. Nothing in this class assigns the boxes, so each accessor
 * throws NullPointerException unless they have been filled.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATUserDialog;

public class SDMBoolean extends CATUserDialog {


	public CATCheckBox Yes;

	public CATCheckBox No;

	public CATCheckBox None;
	public SDMBoolean(){
		
	}
	public CATFrame _frame;
	/**
	 * Constructor.
	 * @param iParent as a CATDialog
	 * @param iName as a String
	 */
	public SDMBoolean(CATDialog iParent, String iName) {
		// Passes "SDMBoolean" as the third argument to CATUserDialog.
		super(iParent, iName, "SDMBoolean");
	}


	public boolean isYesChecked(){
		return Yes.getState();
	}

	public boolean isNoChecked(){
		return No.getState();
	}

	public boolean isNoneChecked(){
		return None.getState();
	}


	/**
	 * The setters never clear the other boxes, so more than one box can end up checked.
	 */
	public void setYes(){
		Yes.setState(true);

	}
	public void setNo(){
		No.setState(true);

	}
	public void setNone(){
		None.setState(true);

	}

}
