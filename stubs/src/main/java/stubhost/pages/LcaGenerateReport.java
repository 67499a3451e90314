/* Host page stand-in: the report engine's page - it hands the session's ReportObjects to the report providers of the registration and shows what they return. */
package stubhost.pages;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import stubhost.Registration;

public class LcaGenerateReport extends CATFrame {
    private int lines;

    /**
     * One label per report object, then per provider named for the object's name in
     * SDM.ReportProviders.<name> (Class.method, comma-separated) one label per object it returns.
     */
    public LcaGenerateReport(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        Object objects = getSession().getProperty("ReportObjects");
        if (!(objects instanceof ENOVIDataObject[])) { line("no report objects"); return; }
        ENOVILogonToken token = LCAJDialogUtils.getLogonToken(getSession());
        for (ENOVIDataObject o : (ENOVIDataObject[]) objects) {
            line(describe(o));
            String providers = o == null ? null : Registration.get("SDM.ReportProviders." + o.getObjectName());
            if (providers == null) continue;
            for (String p : providers.split(",")) {
                String name = p.trim().substring(p.trim().lastIndexOf('.') + 1);
                try {
                    ENOVIDataObject[] result = call(p.trim(), o, token);
                    line("  " + name + ": " + (result == null ? "no result" : result.length + " object(s)"));
                    if (result != null) for (ENOVIDataObject r : result) line("    " + describe(r));
                } catch (Exception e) {
                    Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                    line("  " + name + ": failed: " + t);
                }
            }
        }
    }

    private static ENOVIDataObject[] call(String provider, ENOVIDataObject o, ENOVILogonToken token) throws Exception {
        int dot = provider.lastIndexOf('.');
        Class<?> c = Class.forName(provider.substring(0, dot));
        Method m = c.getMethod(provider.substring(dot + 1), ENOVIDataObject.class, ENOVILogonToken.class);
        Object target = Modifier.isStatic(m.getModifiers()) ? null : c.getConstructor().newInstance();
        return (ENOVIDataObject[]) m.invoke(target, o, token);
    }

    /** Object name, portal id and attributes (label=value). */
    private static String describe(ENOVIDataObject o) {
        if (o == null) return "(none)";
        StringBuilder b = new StringBuilder(String.valueOf(o.getObjectName())).append(' ').append(o.getPortalUID());
        Enumeration e = o.getAttributes();
        String sep = ": ";
        while (e != null && e.hasMoreElements()) {
            ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
            b.append(sep).append(a.getAlias()).append('=').append(o.getAttrString(a));
            sep = ", ";
        }
        return b.toString();
    }

    private void line(String text) { new CATLabel(this, "line" + (++lines)).setTitle(text); }
}
