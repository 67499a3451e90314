/* Stand-in for the host's HTML document writer: it keeps what a widget renderer writes and the scripts it includes; hidden inputs are not kept. */
package com.dassault_systemes.catjdialog.catjdghtml;

import java.util.ArrayList;
import java.util.List;

public class CATHTMLDocumentWriter {
    private final StringBuilder text = new StringBuilder();
    private final List<String> scripts = new ArrayList<>();

    public void addHiddenInput(String name, String value) { }

    /** Includes a script once; false when it was already included. */
    public boolean includeScript(String script) {
        if (scripts.contains(script)) return false;
        return scripts.add(script);
    }

    public void write(String s) { text.append(s); }
    public void writeln(String s) { text.append(s).append('\n'); }

    /** What was written. */
    public String toString() { return text.toString(); }
}
