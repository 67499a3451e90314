/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRepSet: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;


public class ActionRepSet {
    public ActionRepSet() { }
    public void addActionRep(ActionRep a0) {}
    public String getRowCount() { return null; }
}
