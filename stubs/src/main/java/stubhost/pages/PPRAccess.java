/* Host page stand-in: the host's search page - environments, types and the preferred widget from the adapter's criteria model, the criteria widget its factory command names, and the widget's actions as buttons. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRCriteriaModelWidgetIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRCriteriaModel;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetProcessIF;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Element;
import stubhost.DialogLoader;
import stubhost.Events;
import stubhost.Registration;

/**
 * Document "PPRAccess" (parameters Adapter, Environment, Type, SelectedWidget, CriteriaUUID). Frame
 * "choices" holds the combos "environment" (getEnvironmentList), "type" (getTypeList of the environment)
 * and "searchType" (Keyword = search type 2, Parametric = 6; the criteria model's preferred widget for
 * it, or SelectedWidget). The widget's factory command (&lt;adapter&gt;.FactoryCommand.&lt;widget&gt;)
 * names the criteria dialog, which is built in frame "criteria" and driven as PPRAccessWidgetIF
 * (setAdapter, setEnvironment, setType, setCriteria, activate). Frame "actions" has one button per
 * action the widget publishes, named by its method (onSearch, onClear, onAddToFavorite).
 */
public class PPRAccess extends CATFrame {
    private static final Map<String, Integer> SEARCH_TYPES = Map.of("Keyword", 2, "Parametric", 6);
    private final CATDocumentManager.Document doc;
    private final String adapter;
    private final PPRCriteriaModelIF model;
    private final CATComboBox environment, type, searchType;
    private CATFrame criteria, actions;
    private Object widget;

    public PPRAccess(CATDocumentManager window, CATDocumentManager.Document d) throws CATPPRAccessError {
        super(window, d.name);
        doc = d;
        adapter = param("Adapter", "SDM");
        model = PPRQueryServices.getCriteriaModel(getSession(), adapter);
        if (model == null) throw new IllegalStateException("no criteria model registered for " + adapter);
        CATFrame choices = new CATFrame(this, "choices");
        environment = new CATComboBox(choices, "environment");
        type = new CATComboBox(choices, "type");
        searchType = new CATComboBox(choices, "searchType");
        fill(environment, ((PPRCriteriaModelWidgetIF) model).getEnvironmentList(getSession()), param("Environment", null));
        String selected = param("SelectedWidget", null);
        for (String t : new String[] {"Keyword", "Parametric"}) {
            searchType.addItem(t);
            if (t.equals(selected) || preferredWidget(t).equals(selected)) searchType.setSelection(t);
        }
        environment.addCallback(CATComboBox.ACTIVATE, this, "onEnvironment", null);
        type.addCallback(CATComboBox.ACTIVATE, this, "onChoice", null);
        searchType.addCallback(CATComboBox.ACTIVATE, this, "onChoice", null);
        onEnvironment(environment, null, param("Type", null));
    }

    private String param(String name, String def) {
        Object v = doc.parameters.get(name);
        return v == null || v.toString().isEmpty() ? def : v.toString();
    }

    static void fill(CATComboBox combo, PPRNLSStringArrayIF values, String selected) {
        combo.setItems(new String[0]);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; values != null && i < values.getNameCount(); i++) {
            combo.addItem(values.getInternalName(i));
            shown.put(values.getInternalName(i), values.getNLSName(combo.getSession(), i));
        }
        combo.setItemTranslator((dialog, item) -> shown.getOrDefault(item, item));
        if (selected != null) combo.setSelection(selected);
    }

    private String preferredWidget(String searchType) {
        String w = ((PPRCriteriaModel) model).getPreferredWidgetFor(getSession(), new PPRCriteria(SEARCH_TYPES.get(searchType)));
        return w == null ? "" : w;
    }

    /** A new environment: its types, then the criteria widget again; data may name the type to choose. */
    public void onEnvironment(CATDialog source, CATNotification n, Object data) throws CATPPRAccessError {
        String env = environment.getSelection();
        fill(type, env == null ? null : ((PPRCriteriaModelWidgetIF) model).getTypeList(getSession(), env), (String) data);
        onChoice(source, n, null);
    }

    /** Builds the criteria widget of the chosen environment, type and search type. */
    public void onChoice(CATDialog source, CATNotification n, Object data) {
        if (criteria != null) criteria.requestDestruction();
        if (actions != null) actions.requestDestruction();
        criteria = new CATFrame(this, "criteria");
        actions = new CATFrame(this, "actions");
        String env = environment.getSelection(), t = type.getSelection(), name = preferredWidget(searchType.getSelection());
        PPRFactoryCommandIF factory = (PPRFactoryCommandIF) Registration.instance(adapter + ".FactoryCommand." + name);
        if (factory == null || !factory.isWidgetSupported(getSession(), name, env, t, null)) {
            new CATLabel(criteria, "message").setTitle("no search widget " + name);
            return;
        }
        if (t == null) new CATLabel(criteria, "message").setTitle("no type offered to search for");
        widget = embed(criteria, factory.getCommand(getSession(), name, env, t, null));
        PPRAccessWidgetIF w = (PPRAccessWidgetIF) widget;
        w.setAdapter(adapter);
        w.setEnvironment(env);
        w.setType(t);
        String uuid = param("CriteriaUUID", null);
        Object saved = uuid == null ? null : getSession().getProperty("Criteria" + uuid);
        w.setCriteria(saved instanceof PPRCriteria ? (PPRCriteria) saved : null);
        // once the widget's creation notifications are delivered
        Events.later(() -> {
            w.activate();
            if (widget instanceof PPRAccessWidgetProcessIF)
                for (ActionDescription a : ((PPRAccessWidgetProcessIF) widget).getAccessSupportedActions()) {
                    CATButton b = new CATButton(actions, a.getMethodActionName());
                    b.setTitle(a.getLabel());
                    b.addCallback(CATButton.ACTIVATE, this, "onAction", a.getMethodActionName());
                }
        });
    }

    /** An action button: calls the method the widget published for it. */
    public void onAction(CATDialog source, CATNotification n, Object method) throws ReflectiveOperationException {
        widget.getClass().getMethod((String) method).invoke(widget);
    }

    /** The criteria widget, as the host drives it. */
    public Object widget() { return widget; }

    /**
     * Builds a project dialog inside a frame of a host page, as a document would be: its controller
     * (from the definition), its definition's widgets and callbacks, and the frame's creation notice.
     */
    static Object embed(CATFrame area, String dialog) {
        Element def = DialogLoader.definition(dialog);
        if (def == null) throw new IllegalStateException("no such dialog: " + dialog);
        Object ctrl;
        try {
            Class<?> c = Class.forName(def.getAttribute("controller"));
            Constructor<?> k = constructor(c, CATDialog.class, String.class);
            if (k != null) ctrl = k.newInstance(area, dialog);
            else ctrl = (k = constructor(c, CATDialog.class)) != null ? k.newInstance(area) : c.getConstructor().newInstance();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(dialog, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(dialog, e);
        }
        if (ctrl instanceof LCABaseController) {
            ((LCABaseController) ctrl)._dialog = area;
            ((LCABaseController) ctrl)._session = area.getSession();
        }
        CATDialog parent = ctrl instanceof CATDialog && ((CATDialog) ctrl).getParent() != null ? (CATDialog) ctrl : area;
        if (!dialog.equals(parent.getDefinition())) DialogLoader.build(parent, dialog, ctrl);
        DialogLoader.queueCreate(area);
        return ctrl;
    }

    private static Constructor<?> constructor(Class<?> c, Class<?>... types) {
        try { return c.getConstructor(types); } catch (NoSuchMethodException e) { return null; }
    }
}
