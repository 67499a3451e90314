/* Stand-in for the host's action representation: a command offered on the selection. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;

public class ActionRep {
    public final String id, label, tooltip, icon;
    public final boolean enabled;

    public ActionRep(String id, String label, String tooltip, String icon, boolean enabled) {
        this.id = id; this.label = label; this.tooltip = tooltip; this.icon = icon; this.enabled = enabled;
    }
}
