/* Stand-in for the host's text field: it keeps its text and the format (a regular expression) that typed text must match. */
package com.dassault_systemes.catjdialog;

public class CATTextField extends CATDialog {
    private String text = "";
    private boolean password;
    private String format;

    public CATTextField(CATDialog parent, String name) { super(parent, name); }
    public CATTextField() { }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setExpectedFormat(String format) { this.format = format; }

    /** Text typed by the user: refused, the field keeping its text, when it does not match the expected format. */
    public boolean type(String typed) {
        if (format != null && !java.util.regex.Pattern.compile(format).matcher(typed).find()) return false;
        setText(typed);
        return true;
    }
    public void setHeight(int height) {}
    public void setMaxLength(int length) {}
    public void setPassword(boolean password) { this.password = password; }
    public void setWidth(int width) {}
    protected String state() { return "[" + (password && text != null ? text.replaceAll(".", "*") : text) + "]"; }
}
