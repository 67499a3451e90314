/* Stand-in for the host's description of an action a search widget publishes: its label, icon and method. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;

import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;

public class ActionDescriptionImpl implements ActionDescription {
    private final String label, icon;
    private String method;
    private boolean inToolBar;

    public ActionDescriptionImpl(String label, String icon) { this.label = label; this.icon = icon; }
    public void setInToolBar(boolean inToolBar) { this.inToolBar = inToolBar; }
    public void setMethodActionName(String method) { this.method = method; }
    public String getLabel() { return label; }
    public String getMethodActionName() { return method; }
}
