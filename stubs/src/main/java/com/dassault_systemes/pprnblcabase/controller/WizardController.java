/* Stand-in for the host type com.dassault_systemes.pprnblcabase.controller.WizardController: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATNotification;

public class WizardController {
    public WizardController() { }
    public int _currFrame;
    public CATDialogBox _dialogBox;
    public CATDialog _mainFrame;
    public void onCreate(CATDialog a0, CATNotification a1, Object a2) {}
    public void onOK(CATDialog a0, CATNotification a1, Object a2) {}
    public void showFrame(int a0) {}
    public void showPrevious() {}
    public void unstack() {}
}
