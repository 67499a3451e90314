/* Stand-in for the host's HTML document writer: it keeps what a widget renderer writes, the scripts it includes and its hidden inputs. */
package com.dassault_systemes.catjdialog.catjdghtml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CATHTMLDocumentWriter {
    private final StringBuilder text = new StringBuilder();
    private final List<String> scripts = new ArrayList<>();
    private final Map<String, String> hidden = new LinkedHashMap<>();

    public void addHiddenInput(String name, String value) { hidden.put(name, value); }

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
