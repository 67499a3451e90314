/* Stand-in for the host type com.dassault_systemes.catjdialog.catjdghtml.CATHTMLDocumentWriter: only the members the adapter calls. */
package com.dassault_systemes.catjdialog.catjdghtml;


public class CATHTMLDocumentWriter {
    public void addHiddenInput(String a0, String a1) {}
    public boolean includeScript(String a0) { return false; }
    public void write(String a0) {}
    public void writeln(String a0) {}
}
