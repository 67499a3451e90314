// Stand-in for the SDM back-end server: a tiny compact XML writer and the reply pieces every page uses.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Element builder that writes compact XML: no indentation and never a
 * whitespace-only text node (blank text is dropped), everything escaped.
 * <pre>
 * Xml root = Xml.response();
 * root.child("DBLabels").add(Xml.el("DBLabel").text("CES"));
 * return root.add(Xml.sessionInfo(s.state)).toString();
 * </pre>
 * attr(name, null) writes name="" (the attribute is present); leave the call out to omit it.
 */
public final class Xml {
    private final String name;
    private final StringBuilder attrs = new StringBuilder();
    private final List<Object> kids = new ArrayList<>();

    private Xml(String name) { this.name = name; }

    public static Xml el(String name) { return new Xml(name); }

    public Xml attr(String n, Object v) {
        attrs.append(' ').append(n).append("=\"").append(esc(v == null ? "" : v.toString(), true)).append('"');
        return this;
    }

    /** Appends children; nulls are skipped. */
    public Xml add(Xml... children) {
        for (Xml c : children) if (c != null) kids.add(c);
        return this;
    }

    public Xml add(Collection<Xml> children) {
        for (Xml c : children) if (c != null) kids.add(c);
        return this;
    }

    /** Creates, appends and returns a new child element. */
    public Xml child(String childName) {
        Xml c = el(childName);
        kids.add(c);
        return c;
    }

    /** Appends text; null or blank text is dropped. */
    public Xml text(Object t) {
        if (t != null && !t.toString().isBlank()) kids.add(t.toString());
        return this;
    }

    public boolean isEmpty() { return kids.isEmpty(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name).append(attrs);
        if (kids.isEmpty()) { sb.append("/>"); return; }
        sb.append('>');
        for (Object k : kids) {
            if (k instanceof Xml) ((Xml) k).write(sb);
            else sb.append(esc((String) k, false));
        }
        sb.append("</").append(name).append('>');
    }

    static String esc(String s, boolean inAttr) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append(inAttr ? "&quot;" : "\""); break;
                case '\n': sb.append(inAttr ? "&#10;" : "\n"); break;
                case '\t': sb.append(inAttr ? "&#9;" : "\t"); break;
                case '\r': break;
                default: if (c >= 0x20) sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- pieces shared by all pages ----

    /** The root of every reply. */
    public static Xml response() { return el("CESResponse"); }

    /** The empty success document. */
    public static String empty() { return "<CESResponse/>"; }

    /** {@code <SessionInfo State="3"/>}. */
    public static Xml sessionInfo(String state) { return el("SessionInfo").attr("State", state); }

    /** {@code <DefaultPageInfo ReturnURL="page?STATE=3"/>}. */
    public static Xml defaultPageInfo(String page, String state) {
        return el("DefaultPageInfo").attr("ReturnURL", page + "?STATE=" + state);
    }

    /** An alert reply: {@code <CESResponse><comp><Alert iserror="true"><Message>text</Message></Alert></comp></CESResponse>};
     *  comp null puts the Alert directly under the root. More children may be added to the result. */
    public static Xml alert(String comp, String text) {
        Xml a = el("Alert").attr("iserror", "true").add(el("Message").text(text));
        return response().add(comp == null || comp.isEmpty() ? a : el(comp).add(a));
    }

    /** A login error: {@code <CESResponse><error><ErrorMessage message="text"/></error></CESResponse>}. */
    public static Xml loginError(String text) {
        return response().add(el("error").add(el("ErrorMessage").attr("message", text)));
    }

    /** An error reply: {@code <CESResponse><error><message>text</message></error></CESResponse>}. */
    public static Xml error(String text) {
        return response().add(el("error").add(el("message").text(text)));
    }
}
