/* Stand-in for the host type com.dassault_systemes.catjdialog.CATTextField: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATTextField extends CATDialog {
    public CATTextField(CATDialog a0, String a1) { }
    public CATTextField() { }
    public String getText() { return null; }
    public void setEnable(boolean a0) {}
    public void setExpectedFormat(String a0) {}
    public void setHeight(int a0) {}
    public void setMaxLength(int a0) {}
    public void setPassword(boolean a0) {}
    public void setText(String a0) {}
    public void setWidth(int a0) {}
}
