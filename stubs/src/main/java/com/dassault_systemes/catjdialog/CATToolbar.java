/* Stand-in for the host's toolbar: it keeps its command model; running a command fires "Command". */
package com.dassault_systemes.catjdialog;

public class CATToolbar extends CATDialog {
    public static final String COMMAND = "Command";
    private Object model;

    public CATToolbar(CATDialog parent, String name) { super(parent, name); }
    public CATToolbar() { }
    public CATNotification getCommandNotification() { return new CATNotification(COMMAND); }
    public Object getModel() { return model; }
    public void setModel(Object model) { this.model = model; }
}
