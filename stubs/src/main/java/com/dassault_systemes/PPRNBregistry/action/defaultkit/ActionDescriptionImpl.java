/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionDescriptionImpl: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;

import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;

public class ActionDescriptionImpl implements ActionDescription {
    public ActionDescriptionImpl(String a0, String a1) { }
    public ActionDescriptionImpl() { }
    public void setInToolBar(boolean a0) {}
    public void setMethodActionName(String a0) {}
}
