/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.model.ActionMenuModel: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.model;

import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATToolbar;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;

/**
 * The host fills this menu with the adapter's contextual commands on the objects set; the console
 * lists those with its "actions" command instead, so the menu itself stays empty and its members do nothing.
 */
public class ActionMenuModel implements CATMenuModel {
    public ActionMenuModel(CATToolbar a0, LCABaseController a1) { }
    public ActionMenuModel(CATTable a0) { }
    public ActionMenuModel() { }
    public void setObjectUID(CATSession a0, Object a1) {}
    public void showAllCommandsInToolbar(boolean a0) {}
}
