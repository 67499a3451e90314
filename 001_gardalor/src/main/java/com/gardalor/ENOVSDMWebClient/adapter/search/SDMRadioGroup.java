/*
 * A three-way Yes/No/None choice: all three radio buttons share one group, so checking one clears
 * the others. The is...Checked methods read each button's state and the set... methods check one
 * button.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATUserDialog;

public class SDMRadioGroup extends CATUserDialog
{
  public CATRadioButton Yes;
  public CATRadioButton No;
  public CATRadioButton None;
  private CATRadioButtonGroup _radioGroup = new CATRadioButtonGroup();
  public CATFrame _frame;

  public SDMRadioGroup()
  {
    Yes.setGroup(_radioGroup);
    No.setGroup(_radioGroup);
    None.setGroup(_radioGroup);

  }

  public SDMRadioGroup(CATDialog oParent, String oID)
  {
    super(oParent, oID, "SDMRadioGroup");
    // Put the three buttons in one group so only one can be checked
    Yes.setGroup(_radioGroup);
    No.setGroup(_radioGroup);
    None.setGroup(_radioGroup);

  }

  public boolean isYesChecked()
  {
    return (Yes.getState());
  }

  public boolean isNoChecked()
  {
    return (No.getState());
  }

  public boolean isNoneChecked()
  {
    return (None.getState());
  }

  public void setYes() {
	    Yes.setState(true);
  }
  public void setNo() {
    No.setState(true);
}
  public void setNone() {
	    None.setState(true);
	}

}
