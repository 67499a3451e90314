/*
 * Dialog that pairs the label sdmLabel with the check box SIMILAR. It can set the label's title
 * and level and read or set the box's state.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATUserDialog;

public class SDMLabel extends CATUserDialog {

	public CATCheckBox SIMILAR;

	public CATLabel sdmLabel;
	
	public SDMLabel(){
		
	}
	public CATFrame _frame;
	/**
	 * Constructor.
	 * @param iParent as a CATDialog
	 * @param iName as a String
	 */
	public SDMLabel(CATDialog iParent, String iName,int level) {
		super(iParent, iName, "SDMLabel");
		// The null check lets construction succeed when the label is not yet present; in that case
		// the level is dropped.
		if( sdmLabel != null)
			sdmLabel.setLevel(level);
		
	}


	public boolean isChecked(){
		return SIMILAR.getState();
	}

	

	public void setSIMILAR(boolean a){
		SIMILAR.setState(a);
	
	}
	public void setTitle(String title)
	{
		// Unlike the constructor, this has no null check, so calling it before sdmLabel is set
		// throws NullPointerException.
		sdmLabel.setTitle(title);
	}

}
