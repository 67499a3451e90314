/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionCtrl: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;

import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;

public class ActionCtrl implements ActionCtrlIF {
    public ActionCtrl(String a0, int a1, int a2, String a3, String[] a4) { }
    public ActionCtrl() { }
}
