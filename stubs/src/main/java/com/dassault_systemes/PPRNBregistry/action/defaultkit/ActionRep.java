/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRep: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;


public class ActionRep {
    public ActionRep(String a0, String a1, String a2, String a3, boolean a4) { }
    public ActionRep() { }
}
