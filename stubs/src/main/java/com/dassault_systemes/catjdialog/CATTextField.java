/* Stand-in for the host's text field: it keeps its text. */
package com.dassault_systemes.catjdialog;

public class CATTextField extends CATDialog {
    private String text = "";
    private boolean password;

    public CATTextField(CATDialog parent, String name) { super(parent, name); }
    public CATTextField() { }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setExpectedFormat(String format) {}
    public void setHeight(int height) {}
    public void setMaxLength(int length) {}
    public void setPassword(boolean password) { this.password = password; }
    public void setWidth(int width) {}
    protected String state() { return "[" + (password && text != null ? text.replaceAll(".", "*") : text) + "]"; }
}
