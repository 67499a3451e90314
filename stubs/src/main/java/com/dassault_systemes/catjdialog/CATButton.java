/* Stand-in for the host's push button: clicking it fires "Activate". */
package com.dassault_systemes.catjdialog;

public class CATButton extends CATDialog {
    public static final String ACTIVATE = "Activate";

    public CATButton(CATDialog parent, String name) { super(parent, name); }
    public CATButton() { }
    public String getButtonActivatedNotification() { return ACTIVATE; }
}
