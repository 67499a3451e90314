/* Stand-in for the host's action controller: the dialog a command opens, how, and its parameters. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;

import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;

public class ActionCtrl implements ActionCtrlIF {
    private final String id, motor;
    private final int type, version;
    private final String[] inputs;

    public ActionCtrl(String id, int type, int version, String motor, String[] inputs) {
        this.id = id; this.type = type; this.version = version; this.motor = motor; this.inputs = inputs;
    }

    public String getID() { return id; }
    public String getInputs() { return inputs == null || inputs.length == 0 ? null : String.join("/", inputs); }
    public String getMotor() { return motor; }
    public String getType() { return String.valueOf(type); }
    public String getVersion() { return String.valueOf(version); }
}
