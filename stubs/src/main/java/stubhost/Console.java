/* Host stand-in: the console that plays the host for a person at a terminal, and for scripts and tests. */
package stubhost;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRep;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF;
import com.dassault_systemes.PPRNBregistry.action.interfaces.PPRContextualActionControllerIF;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjdialog.*;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import stubhost.pages.QuickSearch;

public class Console {
    private final StringBuilder out = new StringBuilder();
    private final CATSession session;
    private PortalUID[] selection = new PortalUID[0];
    private List<ActionRep> offered = new ArrayList<>();
    private final Map<CATDocumentManager.Document, List<ActionRep>> pageCommands = new WeakHashMap<>();

    /** Starts the host: a session, the back end and the adapter's logon dialog. */
    public Console() { session = Host.start(); }

    public static void main(String[] args) throws Exception {
        Console c = new Console();
        System.out.print(c.exec("show"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.print("> ");
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("quit")) break;
            System.out.print(c.exec(line));
            System.out.print("> ");
        }
    }

    public CATSession session() { return session; }

    /** Runs one command line, one request of the host; returns what it printed, then the messages recorded meanwhile. */
    public String exec(String line) {
        out.setLength(0);
        CATSession.setCurrentSession(session);
        session.endRequest();
        CATDocumentManager.Document before = window().top();
        String[] w = line.trim().split("\\s+", 3);
        try {
            switch (w[0]) {
                case "": break;
                case "show": show(); break;
                case "open": open(w[1], w.length > 2 ? w[2] : null); break;
                case "set": set(w[1], w.length > 2 ? w[2] : ""); break;
                case "click": click(w.length > 2 ? w[1] + " " + w[2] : w[1]); break;
                case "select": select(w[1], w[2]); break;
                case "actions": actions(); break;
                case "run": run(w[1]); break;
                case "back": window().unstack(); break;
                default: println("unknown command: " + w[0]);
            }
        } catch (RuntimeException e) {
            Messages.error(line, e);
        }
        Events.flush();
        try {
            opened(before);
            QuickSearch.update(session, "SDM");
        } catch (Exception e) {
            Messages.error(line, e);
        }
        for (String m : Messages.take()) println(m);
        return out.toString();
    }

    /** A page opened in this request: the host asks for the commands on its object in the same request. */
    private void opened(CATDocumentManager.Document before) {
        CATDocumentManager.Document d = window().top();
        if (d == null || d == before || d.parameters.get("UID") == null) return;
        PortalUID[] own = selected();
        if (own.length > 0) pageCommands.put(d, commands(own, top()));
    }

    private void println(String s) { out.append(s).append('\n'); }

    /** The window in front: the last command window that holds a document, else the main one. */
    public CATDocumentManager window() {
        List<CATDocumentManager> all = CATSessionManager.getSessionManager(session).windows();
        for (int i = all.size() - 1; i > 0; i--) if (all.get(i).top() != null) return all.get(i);
        return all.get(0);
    }

    /** The root widget of the top document of the window in front. */
    public CATDialog top() {
        CATDocumentManager.Document d = window().top();
        return d == null ? null : d.root;
    }

    /** A widget by name or path a/b/c in the top document. */
    public CATDialog widget(String path) {
        CATDialog top = top();
        if (top == null) throw new IllegalArgumentException("no document is open");
        CATDialog w = path.equals(top.getName()) ? top : top.getChild(path);
        if (w == null) throw new IllegalArgumentException("no widget " + path);
        return w;
    }

    private void show() {
        CATDocumentManager.Document d = window().top();
        if (d == null) { println("(no document)"); return; }
        println("document " + d.name + (window() == Host.main() ? "" : " in window " + window().getName()));
        print(d.root, 1);
    }

    private void print(CATDialog w, int depth) {
        if (!w.getVisibility()) return;
        String indent = "  ".repeat(depth);
        println(indent + w.describe());
        String html = com.dassault_systemes.catjdialog.catjdghtml.CATHTMLRenderer.render(w);
        if (html != null) for (String l : html.split("\n")) println(indent + "  " + l);
        if (w instanceof CATTable) for (String r : ((CATTable) w).rows()) println(indent + "  " + r);
        if (w instanceof CATTree) for (String r : ((CATTree) w).nodes()) println(indent + r);
        for (CATDialog c : w.children()) print(c, depth + 1);
    }

    /** Runs a host command of the registration, if its rules allow it. */
    private void open(String command, String params) {
        String dialog = Registration.get("Host.command." + command);
        if (dialog == null) { println("no host command " + command); return; }
        String rules = Registration.get("Host.command." + command + ".rules");
        if (rules != null)
            for (String rule : rules.split(",")) {
                PPRCommandRulePredicate p = (PPRCommandRulePredicate) Registration.create(rule);
                if (!p.evaluate(null, new PPRRuleContext(session), new PPRObjectContext())) {
                    println("command " + command + " refused by " + rule.trim());
                    return;
                }
            }
        String fixed = Registration.get("Host.command." + command + ".params");
        String all = fixed == null ? params : params == null ? fixed : fixed + "/" + params;
        Host.main().stack(dialog, all);
    }

    /** Types into a text field, chooses a combo item, sets a check box or radio button, or shows a tab. */
    private void set(String path, String value) {
        CATDialog w = widget(path);
        if (w instanceof CATTextField) {
            if (!((CATTextField) w).type(value)) Messages.add("error", path, "The text \"" + value + "\" is not in the expected format.");
        }
        else if (w instanceof CATComboBox) {
            ((CATComboBox) w).setSelection(value);
            w.sendNotification(new CATNotification(CATComboBox.ACTIVATE));
        } else if (w instanceof CATCheckBox) {
            ((CATCheckBox) w).setState(Boolean.parseBoolean(value) || value.equals("on"));
            w.sendNotification(new CATNotification(CATCheckBox.STATE_CHANGED));
        } else if (w instanceof CATRadioButton) {
            CATRadioButton r = (CATRadioButton) w;
            r.setState(true);
            r.sendNotification(new CATNotification(CATCheckBox.STATE_CHANGED));
            if (r.getGroup() != null) r.getGroup().sendNotification(new CATNotification(CATRadioButtonGroup.SELECTION));
        } else if (w instanceof CATTabPage) ((CATTabPage) w).activate(value);
        else throw new IllegalArgumentException(path + " takes no value");
    }

    /** Activates a button or link; "box/OK", "table/<command>" and "toolbar/<command>" run those commands. */
    private void click(String path) {
        int slash = path.lastIndexOf('/');
        CATDialog w = top() == null ? null : top().getChild(path);
        if (w == null && slash > 0) {
            CATDialog owner = widget(path.substring(0, slash));
            String command = path.substring(slash + 1);
            if (owner instanceof CATDialogBox) owner.sendNotification(new CATNotification(command));
            else if (owner instanceof CATTable) owner.sendNotification(new CATMenuNotification(CATTable.TOOLBAR, command));
            else if (owner instanceof CATToolbar) owner.sendNotification(new CATToolbarCommandNotification(command));
            else throw new IllegalArgumentException("no widget " + path);
            return;
        }
        w = widget(path);
        if (w instanceof CATWebLink) {
            String file = SessionDownloader.get(session, ((CATWebLink) w).getURL());
            println(file != null ? file : "open " + ((CATWebLink) w).getURL());
        } else if (w instanceof CATLink) w.sendNotification(new CATNotification(CATLink.NAVIGATE));
        else w.sendNotification(new CATNotification(CATButton.ACTIVATE));
    }

    /** Selects rows (1-based) of a table; row:column selects that cell of the first row. */
    private void select(String path, String rows) {
        CATTable t = (CATTable) widget(path);
        String[] all = t.keys();
        List<String> keys = new ArrayList<>();
        int column = 0;
        for (String r : rows.split(",")) {
            String[] rc = r.trim().split(":");
            keys.add(all[Integer.parseInt(rc[0]) - 1]);
            if (rc.length > 1 && keys.size() == 1) column = Integer.parseInt(rc[1]) - 1;
        }
        t.setSelectedKeys(keys.toArray(new String[0]));
        t.setSelection(new CATCellSelection(keys.get(0), String.valueOf(java.util.Arrays.asList(all).indexOf(keys.get(0))), column));
        t.sendNotification(new CATNotification(CATTable.SELECT));
        t.sendNotification(new CATNotification(CATTable.CELL_SELECT));
    }

    /** The selected objects: the selected rows of the top document's tables, else the document's own object. */
    private PortalUID[] selected() {
        List<PortalUID> uids = new ArrayList<>();
        collect(top(), uids);
        if (uids.isEmpty() && window().top() != null) {
            Object uid = window().top().parameters.get("UID");
            PortalUID p = uid instanceof PortalUID ? (PortalUID) uid : PortalUID.getPortalUID(String.valueOf(uid));
            if (p != null) uids.add(p);
        }
        return uids.toArray(new PortalUID[0]);
    }

    private void collect(CATDialog w, List<PortalUID> uids) {
        if (w == null) return;
        if (w instanceof CATTable && ((CATTable) w).getSelectedKeys() != null)
            for (String k : ((CATTable) w).getSelectedKeys()) {
                PortalUID p = PortalUID.getPortalUID(k);
                if (p != null) uids.add(p);
            }
        for (CATDialog c : w.children()) collect(c, uids);
    }

    private PPRWidgetDialogContextIF context() {
        CATDocumentManager.Document d = window().top();
        if (d != null && d.controller instanceof PPRWidgetDialogContextIF) return (PPRWidgetDialogContextIF) d.controller;
        String name = d == null ? null : d.name;
        return new PPRWidgetDialogContextIF() {
            public String getWidgetName() { return name; }
        };
    }

    /** The table that holds the selected rows of the top document, else the document's root. */
    private CATDialog active() {
        CATDialog t = selectedTable(top());
        return t != null ? t : top();
    }

    private static CATTable selectedTable(CATDialog w) {
        if (w instanceof CATTable && ((CATTable) w).getSelectedKeys() != null) return (CATTable) w;
        for (CATDialog c : w == null ? List.<CATDialog>of() : w.children()) {
            CATTable t = selectedTable(c);
            if (t != null) return t;
        }
        return null;
    }

    /** Lists the commands the adapter offers on the selection; on the page's own object, those asked when it opened. */
    private void actions() {
        selection = selected();
        offered = new ArrayList<>();
        if (selection.length == 0) { println("(nothing selected)"); return; }
        CATDialog active = active();
        List<ActionRep> asked = active == top() ? pageCommands.get(window().top()) : null;
        offered = asked != null ? asked : commands(selection, active);
        for (ActionRep r : offered) println("  " + r.id + "  " + r.label + (r.enabled ? "" : " (disabled)"));
        if (offered.isEmpty()) println("(no commands)");
    }

    /** The commands the adapter of the objects offers on them, with the dialog that holds them active. */
    private List<ActionRep> commands(PortalUID[] objects, CATDialog active) {
        String adapter = objects[0].getAdapter();
        PPRContextualActionAdapterIF a = (PPRContextualActionAdapterIF) Registration.instance(adapter + ".ActionAdapter");
        if (a == null) { println("no action adapter for " + adapter); return new ArrayList<>(); }
        session.setVolatileProperty("ActiveDialog", active);
        ActionRepSet set = a.getActionsOn(session, context(), objects);
        return set == null ? new ArrayList<>() : set.actions();
    }

    /** Runs one of the commands just listed, through the adapter's action controller. */
    private void run(String id) {
        if (offered.stream().noneMatch(r -> r.id.equals(id))) { println("not offered: " + id); return; }
        PPRContextualActionControllerIF c = (PPRContextualActionControllerIF) Registration.instance(selection[0].getAdapter() + ".ActionController");
        session.setVolatileProperty("ActiveDialog", active());
        ActionCtrlIF[] ctrls = c.getActionController(session, context(), id, selection);
        Events.flush();
        if (ctrls != null)
            for (ActionCtrlIF a : ctrls)
                if (a != null) Host.main().stack(a.getID(), a.getInputs());
    }
}
