/*
 * Provides a keyword search panel that collects a search string plus optional form, project and
 * revision choices, and turns them into a PPRCriteria that is either run or saved. The adapter,
 * environment and type are set first, through the setters or setCriteria. activate then hides the
 * panel and asks AdapterServices to initialize the adapter, which calls back onAfterInitAdaptersOK
 * or onAfterInitAdaptersKO by method name. The OK path fills the combos, restores earlier values
 * from the stored criteria and shows widgets by environment. onSearch and onAddToFavorite build a
 * fresh criteria, store it in the session under "Criteria" plus a new UUID, and stack a results or
 * save dialog that receives only that UUID. Session properties such as KeySelectedConfig,
 * KEY_EVENT and KS_SELECTED_PLM_PROJECTS carry state between these callbacks.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.dialog.PPRWidgetDialog;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetProcessIF;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.Hashtable;
import java.util.Vector;

public class KeywordSearchCriteriaController extends PPRWidgetDialog implements PPRAccessWidgetIF, PPRAccessWidgetProcessIF
{
    /**
     * One static monitor serves every instance; only some trace calls are guarded by isTracing(1),
     * while the rest write unconditionally.
     */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    // Widget components

    public CATFrame _frame;
    /**
     * None of the widget fields are assigned in this class, so they must already refer to live
     * widgets before activate runs; new labels are added into Frame1 at run time, and some
     * children are also looked up again by name.
     */
    public CATFrame Frame1;
    public CATLabel Keyword;
    public CATTextField _tfContext;
    public CATWebPartFrame _wpfCount;
    public CATLabel _lblCount;
    public CATLabel form;
    public CATComboBox ComboBox1;
    public CATButton helpButton;

    // Widget datas

    private static final String _mask = "KEYWORD";
    /**
     * Adapter, environment and type form the search context; activate starts adapter
     * initialization only when all three are non-null.
     */
    private String _adapter = null;
    private String _environment = null;
    private String _type = null;
    /**
     * Decides whether getAccessSupportedActions adds the Save action; it starts true and changes
     * only through setPersistable.
     */
    private boolean _isPersistable = true;
    /**
     * The criteria used to prefill the form when the adapter becomes ready; it is dropped when the
     * session carries IS_CATEGORY_SEARCH.
     */
    private PPRCriteria _criteria = null;
    /**
     * Owner used as the target of status messages; it stays null when the no-argument constructor
     * is used.
     */
    private CATDialog mainDlg = null;

    // Project & Revision Data

    public CATLabel projectLabel;
    public CATComboBox projectTextField;
    /**
     * Cached at construction and read by onAddToFavorite, onSearch and the PLM login failure
     * callback.
     */
    private CATMessageCatalog messageCatalog;
    public CATSession _session;
    public CATLabel projectListLabel;
    public CATComboBox projectListCombo;

    /**
     * The two revision buttons join this group in onAfterInitAdaptersOK, so turning one on turns
     * the other off.
     */
    public CATRadioButtonGroup revRBGroup = new CATRadioButtonGroup();
    public CATRadioButton CurrRevRB;
    public CATRadioButton AllRevRB;

    /**
     * Constructs the search controller, embedded in another UI.
     *
     * @param mainDlg the owner of this instance.
     * @param iName the name of the controller
     */
    public KeywordSearchCriteriaController(CATDialog mainDlg, String iName)
    {
        // The form name given to the parent is also the catalog key used for most message lookups
        // in this class.
        super(mainDlg, iName, "KeywordSearchCriteriaForm");
        if (_trace.isTracing(1))
        {
            _trace.traceText("KeywordSearchCriteriaController Embedded in another widget");
        }
        this.mainDlg = mainDlg;
        // The session is captured once, so later catalog reads use the session that was current
        // when the object was built.
        this._session = CATSession.getCurrentSession();
        this.messageCatalog = _session.getMessageCatalog();
    }

    /**
     * Constructs the search controller, as a standalone dialog.
     */
    public KeywordSearchCriteriaController()
    {
        // Standalone form: no owner is passed, so mainDlg stays null for later status messages.
        if (_trace.isTracing(1))
        {
            _trace.traceText("KeywordSearchCriteriaController Constructed as a Dialog");
        }

        _session = CATSession.getCurrentSession();
        this.messageCatalog = _session.getMessageCatalog();
    }

    // /////////////////////////////////////////////////////////////////////////
    // ////// Implementation of PPRAccessWidgetIF
    // /////////////////////////////////////////////////////////////////////////
    public void activate()
    {
        if (_trace.isTracing(1))
        {
            _trace.traceText("KeywordSearchCriteriaController.activate");
        }

        // Hide search panel at startup
        this.setSearchPanelVisibility(false);

        // When any of adapter, environment or type is missing, neither callback fires and the
        // panel stays hidden.
        if (_adapter != null && _environment != null && _type != null)
        {
            // Initialize adapter(s)

            AdapterServices adapterService = new AdapterServices();

            // The callbacks are named as strings, so renaming onAfterInitAdaptersOK or
            // onAfterInitAdaptersKO requires changing these names too.
            adapterService.checkAndInitAdapters(_frame, new String[] { _adapter }, this, "onAfterInitAdaptersOK",
                    "onAfterInitAdaptersKO");
        }

    }

    /**
     * Shows or hides the search panel
     */
    public void setSearchPanelVisibility(boolean visible)
    {
        // Depends on _frame being set; activate and both adapter callbacks go through here.
        _frame.setVisibility(visible);

    }

    /**
     * Callback on init adapters succeeded
     *
     * @param iAdaptersName array of adapters names.
     */
    public void onAfterInitAdaptersOK(String[] iAdaptersName)
    {
        // Show search panel
        this.setSearchPanelVisibility(true);

        /*
         * Hide search panel half-count output
         */
        _wpfCount.setVisibility(false);
        // The help button and the count web part stay hidden even after the panel is shown.
        helpButton.setVisibility(false);
        projectLabel.setLevel(1);
        CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
        messageCatalog.get("KeywordSearchCriteriaForm", "Frame1.projectLabel.Title");

        // Keys are the internal values returned by the combo selection, and values are their
        // translated titles, matched by index: ALL_PROJ to AllProjects, CURR_PROJ to
        // CurrentProject, PROJ_COMB to ProjectCombination.
        String keys[] = new String[3];

        keys[0] = "ALL_PROJ";
        keys[1] = "CURR_PROJ";
        keys[2] = "PROJ_COMB";
        String values[] = new String[keys.length];

        // With no catalog, the titles stay null while the keys are still filled in.
        if (messageCatalog != null)
        {
            String value1 = messageCatalog.get("ParametricSearchCriteriaForm", "ProjectOption.AllProjects");
            String value2 = messageCatalog.get("ParametricSearchCriteriaForm", "ProjectOption.CurrentProject");
            String value3 = messageCatalog.get("ParametricSearchCriteriaForm", "ProjectOption.ProjectCombination");

            values[0] = value1;
            values[1] = value2;
            values[2] = value3;
        }

        // Grouping has to happen before any restore below calls setState, so that only one
        // revision button ends up on.
        CurrRevRB.setGroup(revRBGroup);
        AllRevRB.setGroup(revRBGroup);

        projectListLabel.setTitle(messageCatalog.get("ParametricSearchCriteriaForm", "Frame2.projectListLabel.Title"));

        CurrRevRB.setTitle(messageCatalog.get("ParametricSearchCriteriaForm", "RevisionOption.CurrentRevision"));
        AllRevRB.setTitle(messageCatalog.get("ParametricSearchCriteriaForm", "RevisionOption.AllRevisions"));

        // Revision buttons start hidden; only the Item environment with type INT_ITEM_WITH_SPEC
        // shows them further down.
        CurrRevRB.setVisibility(false);
        AllRevRB.setVisibility(false);

        PPRNLSStringArray ns = new PPRNLSStringArray(keys, values);

        // After filling, getSelection yields one of the keys, which is compared right below.
        PPRComboBoxUtils.fillComboBox(projectTextField, ns);
        String strSelection = projectTextField.getSelection();

        // The project list combo is only meaningful for PROJ_COMB, so it is hidden for the current
        // or all projects choices.
        if (!(null == strSelection))
        {
            if (strSelection.equals("CURR_PROJ") || (strSelection.equals("ALL_PROJ")))
            {
                projectListLabel.setVisibility(false);
                projectListCombo.setVisibility(false);
            }
        }

        // IS_CATEGORY_SEARCH acts as a one-shot flag: when present, the stored criteria is
        // discarded so the form starts empty, and the flag is removed. IS_EXTRA and IS_MINUS are
        // cleared on every successful init.
        if ((_frame.getSession().getProperty("IS_CATEGORY_SEARCH")) != null)
        {
            _criteria = null;
            _frame.getSession().removeProperty("IS_CATEGORY_SEARCH");
        }
        _frame.getSession().removeProperty("IS_EXTRA");
        _frame.getSession().removeProperty("IS_MINUS");

        // Restores the form from the stored criteria; the search string is copied into the text
        // field only when it is non-empty.
        if (_criteria != null)
        {
            // Initialize name search attribute with _criteria value
            String searchString = _criteria.getSearchString();

            if (searchString != null && !searchString.equals(""))
            {
                _tfContext.setText(searchString);
            }

            // Mirrors what onFormsChanged does on a user change: the first KeySelectedConfig
            // operand goes into the session together with HAS_KEY_FORM_CHANGED set to TRUE.
            // HAS_KEY_FORM_CHANGED_NEW is copied only when such a config was found.
            Vector vec = _criteria.getConditionsOn("KeySelectedConfig");

            if (vec != null && !vec.isEmpty())
            {
                PPRCriteriaCondition cond = (PPRCriteriaCondition) vec.get(0);
                // From here searchString holds the config operand, and the project option restore
                // below tests this variable.
                searchString = cond.getOperand();
                if (searchString != null)
                {
                    _trace.traceText("value in key word " + searchString);
                    _frame.getSession().setProperty("KeySelectedConfig", searchString);
                    _frame.getSession().setProperty("HAS_KEY_FORM_CHANGED", "TRUE");

                    Vector vec1 = _criteria.getConditionsOn("HAS_KEY_FORM_CHANGED_NEW");

                    if (vec1 != null && !vec1.isEmpty())
                    {
                        PPRCriteriaCondition cond1 = (PPRCriteriaCondition) vec1.get(0);
                        String hasFormChanged = (String) cond1.getOperand();

                        _trace.traceText("value in key word " + hasFormChanged);
                        if (hasFormChanged != null)
                        {
                            _frame.getSession().setProperty("HAS_KEY_FORM_CHANGED_NEW", hasFormChanged);
                        }
                    }
                }
            }

            // The first PROJ_LIST_OPTION operand becomes the project combo selection. For
            // PROJ_COMB, the list combo is refilled from KS_SELECTED_PLM_PROJECTS, which
            // onPopUpDestroy stores.
            Vector vec1 = _criteria.getConditionsOn("PROJ_LIST_OPTION");

            _trace.traceText("vec PROJ_LIST_OPTION: " + vec1);

            if (vec1 != null && !vec1.isEmpty())
            {
                PPRCriteriaCondition cond = (PPRCriteriaCondition) vec1.get(0);
                String condValue = (String) cond.getOperand();

                _trace.traceText("condValue PROJ_LIST_OPTION: " + condValue);
                if (searchString != null)
                {
                    projectTextField.setSelection(condValue);
                    if (condValue.equals("PROJ_COMB"))
                    {
                        _frame.getSession();
                        String[] projects = (String[]) CATSession.getCurrentSession().getProperty("KS_SELECTED_PLM_PROJECTS");
                        if (null != projects && projects.length > 0)
                        {
                            _trace.traceText("PLM Projects#:: selectPLMProjects:" + projects.length);
                            PPRComboBoxUtils.fillComboBox(projectListCombo, projects);
                            projectListLabel.setVisibility(true);
                            projectListCombo.setVisibility(true);

                        }
                        else
                        {
                            _trace.traceText("PLM Projects#:: selectPLMProjects is NULL:");
                        }

                    }

                }
            }

            // "CURR_REV" turns on the current-revision button, and any other non-null value turns
            // on all revisions; for example, "ALL_REV" selects AllRevRB.
            Vector vec2 = _criteria.getConditionsOn("PROJ_COMB_REV");

            if (vec2 != null && !vec2.isEmpty())
            {
                PPRCriteriaCondition cond = (PPRCriteriaCondition) vec2.get(0);
                String revOption = (String) cond.getOperand();

                _trace.traceText("Value of PROJ_COMB_REV:" + revOption);
                if (revOption != null)
                {
                    if (revOption.equals("CURR_REV"))
                    {
                        CurrRevRB.setState(true);
                        _trace.traceText("Current Revision RB is turned ON");
                    }
                    else
                    {
                        AllRevRB.setState(true);
                        _trace.traceText("All Revisions RB is turned ON");

                    }
                }
            }
        }

        if (_trace.isTracing(1))
        {
            _trace.traceText("_environment in keyword " + _environment);
        }
        // For Item, a "Form" label named Form0 is added to Frame1 and the form combo is shown. The
        // project widgets and revision buttons appear only for type INT_ITEM_WITH_SPEC.
        if (_environment.equalsIgnoreCase("Item"))
        {
            CATLabel lbl = new CATLabel(Frame1, ("Form" + Integer.toString(0)), 3);

            Frame1.setConstraints(lbl, new GC(0, 0, 1, 1, 1, 0));

            // Form
            lbl.setTitle(Frame1.getSession().getMessageCatalog().get("KeywordSearchCriteriaForm", "Form"));
            lbl.setTooltip("");
            // Children are found by name under Frame1, so these strings must match the widget
            // names in the form.
            CATDialog dlg = _frame.getChild("Frame1");

            dlg.getChild("ComboBox1").setVisibility(true);
            if ("INT_ITEM_WITH_SPEC".equals(_type))
            {

                dlg.getChild("projectLabel").setVisibility(true);
                dlg.getChild("projectTextField").setVisibility(true);
                CurrRevRB.setVisibility(true);
                AllRevRB.setVisibility(true);

                _trace.traceText("Current/All Revision RBs enabled");
            }
            else
            {
                dlg.getChild("projectLabel").setVisibility(false);
                dlg.getChild("projectTextField").setVisibility(false);
            }

        }

        // Company hides both the form combo and the project widgets; other environments leave
        // their visibility as it was.
        if (_environment.equalsIgnoreCase("Company"))
        {
            CATDialog dlg = _frame.getChild("Frame1");

            dlg.getChild("ComboBox1").setVisibility(false);

            dlg.getChild("projectLabel").setVisibility(false);
            dlg.getChild("projectTextField").setVisibility(false);

        }

        // The Keyword label, named KeywordStr0, is added for every environment, after the
        // environment-specific label.
        CATLabel lbl = new CATLabel(Frame1, ("KeywordStr" + Integer.toString(0)), 3);

        Frame1.setConstraints(lbl, new GC(0, 2, 1, 1, 1, 0));
        // Keyword
        lbl.setTitle(Frame1.getSession().getMessageCatalog().get("KeywordSearchCriteriaForm", "Keyword"));
        lbl.setTooltip("");

        // Any failure while loading attribute definitions, including the cast of the criteria
        // model, is printed and hides the panel again instead of propagating.
        try
        {
            getAttributesDefinition();
        }
        catch (Exception e)
        {
            //
            // If an error occurs, hide search dlg
            e.printStackTrace();
            setSearchPanelVisibility(false);
        }

    }

    /**
     * Callback on init adapters failed
     *
     * @param iAdaptersName array of adapters names.
     * @param iInitializationError error raised while initializing the adapters.
     */
    public void onAfterInitAdaptersKO(String[] iAdaptersName, CATPPRCtrlError iInitializationError)
    {
        // A null error shows nothing, and the panel stays hidden from activate.
        if (iInitializationError != null)
        {
            CATPPRWidgetError ve = new CATPPRWidgetError(iInitializationError, "PPRNCUIAccess", "check_error");

            // Specifies the adapter thas has triggered that error
            if (iAdaptersName != null && iAdaptersName.length > 0)
            {
                // Parameter 1 of the message names the first adapter that failed.
                ve.setParameter(1, iAdaptersName[0]);
            }

            CATDocumentManager m = CATDocumentManager.getDocumentManager(_frame);

            if (m != null)
            {
                m.errorBox(ve, "PPRNCUIAccess", 2);
            }
        }
    }

    /**
     * Callback fired when the user selects a project from the Combo Box.
     */
    public void onPrjRevDropDownchange(CATDialog dialog, CATNotification evt, Object arg) throws Exception
    {
        // The cast assumes this callback is registered on a combo box.
        CATComboBox cb = (CATComboBox) dialog;

        String selectedItem = cb.getSelection();
        _trace.traceText("Internal Items Search: Project n Revision dropdown selection = " + selectedItem);
        _trace.traceText("projectTextField : selection = " + projectTextField.getSelection());

        dialog.getSession().getMessageCatalog();

        // Applies the same hiding rule used when the panel was first filled.
        if (!(null == selectedItem))
        {
            if (selectedItem.equals("CURR_PROJ") || (selectedItem.equals("ALL_PROJ")))
            {
                projectListLabel.setVisibility(false);
                projectListCombo.setVisibility(false);
            }
        }

        // Choosing the current project triggers a PLM login: the adapter name is resolved from the
        // session setting, and if none is found, nothing happens.
        if ((null != selectedItem) && (selectedItem.equals("CURR_PROJ")))
        {
            // Login to PLM if current project is to be displayed
            AdapterServices adapterService = new AdapterServices();
            String plmAbstractionLayerImplId = PLMAbstractionFactoryUtils.getIdFromSetting(dialog.getSession());

            String adapterForPLMLogon = PLMAbstractionFactoryUtils.getPLMAdapterNameFromPLMAbstractionImplName(dialog.getSession(),
                    plmAbstractionLayerImplId);

            if (adapterForPLMLogon != null)
            {
                adapterService.checkAndInitAdapters(_frame, new String[] { adapterForPLMLogon }, this, "onAfterInitPLMAdaptersOK",
                        "onAfterInitPLMAdaptersKO");
            }
        }
        // If the user selects Project Combination, bring up the project selector popup.
        if (("PROJ_COMB").equals(projectTextField.getSelection()))
        {
            // The test reads projectTextField rather than the combo that fired. The
            // PLMProjectSelector dialog is stacked, and its destroy notification is routed to
            // onPopUpDestroy, so the list refreshes when the selector closes.
            CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog);
            CATDialog popup = dm.stack("PLMProjectSelector", dialog.getName());

            popup.addCallback(popup.getDestroyNotification(), this, "onPopUpDestroy", this);
        }

    }

    /**
     * Reads PLM_PROJECT_ACCESS_LIST from the current session after the selector closes. A
     * non-empty array fills and shows the list combo and is copied to KS_SELECTED_PLM_PROJECTS for
     * later restores; null or empty shows a status message and falls back to ALL_PROJ.
     */
    public void onPopUpDestroy(CATDialog dialog, CATNotification evt, // The
                                                                      // notification
                                                                      // that
                                                                      // was
                                                                      // fired
            Object arg)
    { // The argument sent by the notifier on the notification.

        dialog.getSession();
        // The current selection
        String[] selectPLMProjects = (String[]) CATSession.getCurrentSession().getProperty("PLM_PROJECT_ACCESS_LIST");

        _trace.traceText("In ParametricSearchCriteriaController::PLMProjectSelector::onPopUpDestroy");
        if (null != selectPLMProjects && selectPLMProjects.length > 0)
        {
            PPRComboBoxUtils.fillComboBox(projectListCombo, selectPLMProjects);
            projectListLabel.setVisibility(true);
            projectListCombo.setVisibility(true);
            dialog.getSession();
            CATSession.getCurrentSession().setProperty("KS_SELECTED_PLM_PROJECTS", selectPLMProjects);

            _trace.traceText("In ParametricSearchCriteriaController::PLMProjectSelector::onPopUpDestroy:selectPLMProjects assigned!");

        }
        else
        // Select ALL_PROJ if no project is selected...
        {
            // The text comes from the PLMProjectSelector catalog, not this form's catalog.
            String noProjectSelectedStr = dialog.getSession().getMessageCatalog().get("PLMProjectSelector", "noProjectSelected.Title");
            Message message = new Message(noProjectSelectedStr, 0);

            LCAJDialogUtils.showStatusMessage(mainDlg, message);

            projectTextField.setSelection("ALL_PROJ");
        }
    }

    /**
     * Callback on init adapters succeeded
     *
     * @param iAdaptersName array of adapters names.
     * @throws Exception
     */
    public void onAfterInitPLMAdaptersOK(String[] iAdaptersName) throws Exception
    {
        // Success only traces; the project combo keeps its CURR_PROJ selection.
        _trace.traceText("PLM Login = OK");
    }

    /**
     * Callback on init adapters failed
     *
     * @param iAdaptersName array of adapters names.
     * @param iInitializationError error raised while initializing the adapters.
     */
    public void onAfterInitPLMAdaptersKO(String[] iAdaptersName, CATPPRCtrlError iInitializationError)
    {
        // Builds the message from the first adapter name, a catalog text and the error's string
        // form, then falls back to ALL_PROJ. The array is indexed directly, so it must not be
        // empty.
        _trace.traceText("ERROR!!! PLM Login KO...");
        String plmAbstractionLayerName = iAdaptersName[0];
        String logMessage = plmAbstractionLayerName + messageCatalog.get("KeywordSearchCriteriaForm", "PLMLoginErrorMessage") + iInitializationError;

        Message message = new Message(logMessage, 2);
        LCAJDialogUtils.showStatusMessage(mainDlg, message);

        projectTextField.setSelection("ALL_PROJ");

    }

    /**
     * Load list of attribute defined on the search context
     */
    private void getAttributesDefinition() throws CATPPRAccessError
    {
        // Loads the attribute definitions for the current context into the adapter's criteria
        // model and, for Item, fills the form combo.
        ParametricSearchIF pprcriteriamodelif;
        _trace.traceText("SDMCrteriaModel getAttributesDefinition ");
        // Both branches set HAS_TYPE_CHANGED to TRUE; only the else branch also stores _type.
        // Example: stored "A" with _type "B" leaves selectedContentTypeId as "B".
        String type = (String) _frame.getSession().getProperty("selectedContentTypeId");

        _trace.traceText("SDMCrteriaModel getAttributesDefinition storedType :" + type);
        _trace.traceText("_type::" + _type);
        if (_type != null && _type.equals(type))
        {
            _frame.getSession().setProperty("HAS_TYPE_CHANGED", "TRUE");
        }
        else
        {
            _frame.getSession().setProperty("HAS_TYPE_CHANGED", "TRUE");
            _frame.getSession().setProperty("selectedContentTypeId", _type);
        }

        // The criteria model is fetched per adapter; when it is null, the method returns with
        // nothing loaded and no error.
        pprcriteriamodelif = (ParametricSearchIF) PPRQueryServices.getCriteriaModel(_frame.getSession(), _adapter);
        _trace.traceText("SDMCrteriaModel getAttributesDefinition pprcriteriamodelif :" + pprcriteriamodelif);

        if (pprcriteriamodelif != null)
        {
            try
            {
                // The criteria is handed over before the definitions are requested.
                pprcriteriamodelif.setCriteria(_criteria);

                pprcriteriamodelif.getAttributesDefinition(_frame.getSession(), _environment, _type, _mask);

                // Form names from the model fill ComboBox1, and the stored KeySelectedConfig, if
                // non-empty, is then preselected.
                if (_environment.equalsIgnoreCase("Item"))
                {
                    PPRNLSStringArray formNames = pprcriteriamodelif.getForms(_mask);

                    _trace.traceText("SDMCrteriaModel getAttributesDefinition formNames :" + formNames);
                    _frame.getSession().getMessageCatalog();
                    String[] formNamesToPass = new String[formNames.getNameCount()];

                    PPRComboBoxUtils.fillComboBox(ComboBox1, formNames);

                    // Retrieve the combo box selection information.
                    Vector selectedValComboBox = null;

                    if (_criteria != null)
                    {
                        selectedValComboBox = _criteria.getConditionsOn("KeySelectedConfig");
                    }

                    String selectedConfigToPass = null;

                    if (selectedValComboBox != null && !selectedValComboBox.isEmpty())
                    {
                        PPRCriteriaCondition cond = (PPRCriteriaCondition) selectedValComboBox.get(0);

                        selectedConfigToPass = (String) cond.getOperand();

                        _trace.traceText("selectedConfigToPass  is " + selectedConfigToPass);
                        if (selectedConfigToPass != null && !(selectedConfigToPass.equals("")))
                        {
                            PPRComboBoxUtils.selectInComboBox(ComboBox1, selectedConfigToPass);
                        }
                    }
                }
            }
            catch (Exception em)
            {
                em.printStackTrace();
                // Any failure is wrapped with adapter, environment and type as parameters 1 to 3;
                // activate catches it and hides the panel.
                CATPPRAccessError ae = new CATPPRAccessError(em, "PPRNCUIAccess", "attributes_error");
                ae.setParameter(1, _adapter);
                ae.setParameter(2, _environment);
                ae.setParameter(3, _type);
                throw ae;
            }
        }

    }

    /**
     * Returns this controller name
     *
     * {@inheritDoc}
     */
    public String getCtrlName()
    {
        // Fixed controller name, independent of the form name passed to the parent.
        return "KeywordSearchCriteria";
    }

    /**
     * Sets the adapter name.
     *
     * @param iAdapter the adapter name.
     */
    public void setAdapter(String iAdapter)
    {
        _adapter = iAdapter;
    }

    /**
     * Sets the environment name.
     *
     * @param iEnvironment the environment name.
     */
    public void setEnvironment(String iEnvironment)
    {
        _environment = iEnvironment;
    }

    /**
     * Sets the type name
     *
     * {@inheritDoc}
     */
    public void setType(String iType)
    {
        _type = iType;
    }

    /**
     * Set the criteria to update the widget with
     *
     * @param iCriteria the criteria to be updated in the widget with.
     */
    public void setCriteria(PPRCriteria iCriteria)
    {
        // Criteria values override the setters only where they are non-null, so call order
        // matters. Example: setAdapter("X") followed by a criteria whose adapter is null keeps
        // "X", whereas calling setAdapter after setCriteria replaces the criteria's value.
        _criteria = iCriteria;

        if (_criteria != null)
        {
            /**
             * If criteria is not null, overrite all local attribute that are not null
             */
            String adapter = _criteria.getAdapter();

            if (adapter != null)
            {
                _adapter = adapter;
            }

            String env = _criteria.getEnvironment();

            if (env != null)
            {
                _environment = env;
            }

            String type = _criteria.getTypeName();

            if (type != null)
            {
                _type = type;
            }

        }

    }

    /**
     * Returns the edited criteria.
     *
     * @return the criteria.
     */
    public PPRCriteria getCriteria()
    {
        // Builds a new criteria on every call from the context and the trimmed text only; none of
        // the conditions of _criteria are carried over. Example: "  bolt " becomes "bolt", and a
        // missing text field gives "".
        PPRCriteria c = new PPRCriteria(2);

        c.setAdapter(_adapter);
        c.setEnvironment(_environment);
        c.setTypeName(_type);

        String searchString = null;

        if (_tfContext != null)
        {
            searchString = _tfContext.getText().trim();
        }

        if (searchString == null)
        {
            searchString = "";

        }

        c.setSearchString(searchString);

        return c;
    }

    /**
     * Processing state is ignored by this widget.
     */
    public void setInProcess(boolean processing)
    {
    }

    // /////////////////////////////////////////////////////////////////////////
    // ////// Implementation of PPRAccessWidgetProcessIF
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Callback invoked when user click on Clear button
     */
    public void onClear()
    {
        // Only the text field is cleared; the combos and radio buttons keep their state.
        _tfContext.setText("");
    }

    /**
     * Returns list of supported action
     */
    public ActionDescription[] getAccessSupportedActions()
    {
        // Actions come back in the order Search, Clear, then Save, the last only when persistable.
        // Each one names its handler method as a string and shares the same icon.
        Vector actionNames = new Vector();
        ActionDescriptionImpl action = new ActionDescriptionImpl(_frame.getSession().getMessageCatalog().get("KeywordSearchCriteriaForm",
                "Search"), "I_CMD_PNRSearch.gif");

        action.setMethodActionName("onSearch");
        action.setInToolBar(true);
        actionNames.addElement(action);

        action = new ActionDescriptionImpl(_frame.getSession().getMessageCatalog().get("KeywordSearchCriteriaForm", "Clear"),
                "I_CMD_PNRSearch.gif");
        action.setMethodActionName("onClear");
        action.setInToolBar(true);

        actionNames.addElement(action);

        if (_isPersistable)
        {
            action = new ActionDescriptionImpl(_frame.getSession().getMessageCatalog().get("KeywordSearchCriteriaForm", "Save"),
                    "I_CMD_PNRSearch.gif");
            action.setMethodActionName("onAddToFavorite");
            action.setInToolBar(true);
            actionNames.addElement(action);
        }

        ActionDescription[] actions = new ActionDescription[actionNames.size()];

        actionNames.copyInto(actions);
        return actions;
    }

    // /////////////////////////////////////////////////////////////////////////
    // ////// Implementation of onAddToFavorite
    // /////////////////////////////////////////////////////////////////////////

    public void onAddToFavorite()
    {
        if (_trace.isTracing(1))
        {
            _trace.traceText("KeywordSearchCriteriaController.			");
        }

        // The text is trimmed by getCriteria, so whitespace-only input counts as empty and nothing
        // is saved.
        PPRCriteria searchCriteria = getCriteria();
        String searchFor = searchCriteria.getSearchString();

        _trace.traceText("KeywordSearchCriteriaController onAddToFavorite searchCriteria : " + searchFor);

        if (searchFor.equals(""))
        {
            String errorMsg = messageCatalog.get("KeywordSearchCriteriaForm", "ErrorMessage");
            Message message = new Message(errorMsg, 0);

            LCAJDialogUtils.showStatusMessage(mainDlg, message);
            return;
        }

        // KeySelectedConfig is read from the session here, where onFormsChanged or the restore put
        // it, and it adds two conditions joined with AND.
        Object currentConfig = _frame.getSession().getProperty("KeySelectedConfig");

        if (currentConfig != null)
        {
            searchCriteria.setMultiOperator("AND");
            searchCriteria.addCondition(new PPRCriteriaCondition("KeySelectedConfig", "=", (String) currentConfig));
            searchCriteria.addCondition(new PPRCriteriaCondition("HAS_KEY_FORM_CHANGED_NEW", "=", "TRUE"));
        }

        // The revision part comes from the stored criteria's PROJ_COMB_REV, not from the radio
        // buttons. Example: ALL_PROJ with "CURR_REV" gives "ALL_PROJ_CURR_REV", and with no stored
        // value it gives "ALL_PROJ_null"; for PROJ_COMB, projectOption stays null.
        String projectOption = null;

        String projSelectionValue = projectTextField.getSelection();

        String option2 = null;
        if (_criteria != null)
        {
            Vector vec2 = _criteria.getConditionsOn("PROJ_COMB_REV");

            if (vec2 != null && !vec2.isEmpty())
            {
                PPRCriteriaCondition cond = (PPRCriteriaCondition) vec2.get(0);
                String revOption = (String) cond.getOperand();

                if (revOption != null)
                {
                    option2 = revOption;
                }
            }

            if ((projSelectionValue.equals("ALL_PROJ")) || (projSelectionValue.equals("CURR_PROJ")))
            {

                projectOption = projSelectionValue + "_" + option2;
            }

            // Concatenating with "" turns a null type into the text "null", so the comparison
            // cannot throw.
            if ("INT_ITEM_WITH_SPEC".equals("" + _type))
            {
                if (projSelectionValue != null)
                {
                    searchCriteria.addCondition(new PPRCriteriaCondition("PROJ_REV_OPTION", "=", projectOption));
                }
            }
        }

        // The searchable_node and KEY_EVENT session values are added as conditions only when
        // present; onSearch sets KEY_EVENT.
        Object searchableNodes = _frame.getSession().getProperty("searchable_node");

        Object eventType = _frame.getSession().getProperty("KEY_EVENT");

        if (eventType != null)
        {
            searchCriteria.addCondition(new PPRCriteriaCondition("KEY_EVENT", "=", (String) eventType));
        }

        if (searchableNodes != null)
        {
            searchCriteria.addCondition(new PPRCriteriaCondition("CURRENT_CLASS_NAME", "=", (String) searchableNodes));
        }

        searchCriteria.addCondition(new PPRCriteriaCondition("IS_SAVED_SEARCH", "=", "TRUE"));

        // Parameters for the save dialog. CriteriaUUID names the session property holding the
        // criteria, OldCriteriaName carries the earlier name, and ControllerID is this object's
        // hash code.
        Hashtable ht = new Hashtable();

        if (searchCriteria != null)
        {
            CATUUID uuidObj = new CATUUID();
            String uuid = uuidObj.toString();

            _frame.getSession().setProperty("Criteria" + uuid, searchCriteria);

            ht.put("CriteriaUUID", uuid);

            if (_criteria != null && _criteria.getName() != null)
            {
                ht.put("OldCriteriaName", _criteria.getName());
            }

            ht.put("ControllerID", String.valueOf(hashCode()));
        }

        // When the new criteria has no name, a SAVEDCriteriaName session value, if present,
        // replaces the OldCriteriaName taken from _criteria.
        if (searchCriteria == null || (searchCriteria != null && searchCriteria.getName() == null))
        {
            String oldCriteriaName = (String) _frame.getSession().getProperty("SAVEDCriteriaName");

            if (oldCriteriaName != null)
            {
                ht.put("OldCriteriaName", oldCriteriaName);
            }

            ht.put("ControllerID", String.valueOf(hashCode()));
        }

        CATDocumentManager m = CATDocumentManager.getDocumentManager(_frame);

        if (m != null)
        {
            // The table is flattened into one string with '/' and '=' as separators; if no
            // document manager is found, no save dialog appears.
            m.stack("PPRCriteriaSave", ParametersServices.convertToString(ht, '/', '='));
        }

    }

    /**
     * Records the chosen form in the session as KeySelectedConfig and marks HAS_KEY_FORM_CHANGED;
     * any exception is swallowed.
     */
    public void onFormsChanged(CATDialog iDialog, CATNotification evt, // The
                                                                       // notification
                                                                       // that
                                                                       // was
                                                                       // fired
            Object arg) throws CATPPRAccessError
    {

        // The argument sent by the notifier on the notification.
        try
        {
            _frame.getSession().setProperty("KeySelectedConfig", ComboBox1.getSelection());
            _frame.getSession().setProperty("HAS_KEY_FORM_CHANGED", "TRUE");
        }
        catch (Exception e)
        {
        }
    }

    public void setPersistable(boolean iPersistable)
    {
        // Takes effect the next time getAccessSupportedActions is called.
        _isPersistable = iPersistable;
    }

    public void onSearch()
    {
        // KEY_EVENT is set before validation, so it stays set even when an empty search is
        // rejected, and a later save reads it.
        _frame.getSession().setProperty("KEY_EVENT", "SDM_SEARCHABLE_FIELD_CHANGE");
        // Launch query using the current criteria.
        PPRCriteria searchCriteria = getCriteria();

        String searchFor = searchCriteria.getSearchString();

        _trace.traceText("KeywordSearchCriteriaController onAddToFavorite searchFor : " + searchFor);

        if (searchFor.equals(""))
        {
            String errorMsg = messageCatalog.get("KeywordSearchCriteriaForm", "ErrorMessage");
            Message message = new Message(errorMsg, 0);

            LCAJDialogUtils.showStatusMessage(mainDlg, message);
            return;
        }

        // PARAM_EVENT is cleared only for searches that pass the empty check.
        CATSession.getCurrentSession().removeProperty("PARAM_EVENT");
        String projSelectionValue = projectTextField.getSelection();

        _trace.traceText("PPRAdapterTest1CustomCriteriaForm.onSearch projectTextField" + projectTextField + " value:" + projSelectionValue);
        String revOption = null;
        // When neither button is on, current revision is forced on, so revOption ends up
        // "CURR_REV" or "ALL_REV"; if AllRevRB is on, "ALL_REV" wins because it is checked last.
        if (!(CurrRevRB.getState()) && !(AllRevRB.getState()))
            CurrRevRB.setState(true);

        if (CurrRevRB.getState())
        {
            revOption = "CURR_REV";
        }
        if (AllRevRB.getState())
        {
            revOption = "ALL_REV";
        }

        _trace.traceText("ParametricSearchCriteriaController::onSearch() Revision" + revOption + " is ON");
        String projectOption = "";
        // Example: CURR_PROJ with ALL_REV gives "CURR_PROJ_ALL_REV", while PROJ_COMB is passed
        // through unchanged.
        if ((projSelectionValue.equals("ALL_PROJ")) || (projSelectionValue.equals("CURR_PROJ")))
        {

            projectOption = projSelectionValue + "_" + revOption;
        }
        else
        {
            projectOption = projSelectionValue;
        }

        // Only for INT_ITEM_WITH_SPEC are PROJ_LIST_OPTION, PROJ_REV_OPTION and PROJ_COMB_REV
        // added; the first and last are what onAfterInitAdaptersOK reads back to restore the form.
        if ("INT_ITEM_WITH_SPEC".equals("" + _type))
        {
            if (projSelectionValue != null)
            {
                searchCriteria.addCondition(new PPRCriteriaCondition("PROJ_LIST_OPTION", "=", projSelectionValue));

                searchCriteria.addCondition(new PPRCriteriaCondition("PROJ_REV_OPTION", "=", projectOption));

                searchCriteria.addCondition(new PPRCriteriaCondition("PROJ_COMB_REV", "=", revOption));
                _frame.getSession().setProperty("PROJ_REV_OPTION", projectOption);
            }
        }

        // Unlike the save path, the form config comes straight from the combo selection.
        String selectedValComboBox = ComboBox1.getSelection();

        if (selectedValComboBox != null)
        {
            searchCriteria.addCondition(new PPRCriteriaCondition("KeySelectedConfig", "=", selectedValComboBox));
        }

        if (searchFor == null || (searchFor != null && searchFor.equals("")))
        {
            searchFor = "NULL_VALUE";
        }

        // The criteria is stored in the session under "Criteria" plus a fresh UUID, and the
        // results dialog replaces the current one through stackReplace, receiving only that UUID.
        // With no document manager, no search is launched.
        CATDocumentManager m = CATDocumentManager.getDocumentManager(_frame);

        if (m != null)
        {
            Hashtable ht = new Hashtable();

            if (!(searchFor.equals("")))
            {
                CATUUID uuidObj = new CATUUID();
                String uuid = uuidObj.toString();

                _frame.getSession().setProperty("Criteria" + uuid, searchCriteria);

                ht.put("CriteriaUUID", uuid);
            }

            m.stackReplace("PPRAccessSearchResults", ParametersServices.convertToString(ht, '/', '='));
        }

        _trace.traceText("PPRAdapterTest1CustomCriteriaForm.onSearch criteria " + searchCriteria);

    }

    /**
     * Reuses the SDMPopUp command window when one exists, unstacking its current document first,
     * or creates it otherwise. It then activates SDMPopUpNew with the calling dialog's path.
     */
    public void OnHelp(CATDialog iDialog, CATNotification evt, // The
                                                               // notification
                                                               // that was
                                                               // fired
            Object arg) // The argument sent by the notifier on the
    // notification.
    {
        CATSessionManager myMgr = CATSessionManager.getSessionManager(iDialog.getSession());
        CATDocumentManager docMgrRef = myMgr.getCommandWindow("SDMPopUp");

        if (null == docMgrRef)
        {
            // No doc yet stacked, have to create a new command window.

            docMgrRef = myMgr.newCommandWindow("SDMPopUp", true);

        }
        else
        {
            docMgrRef.unstack();
        }

        // Active command window with this id
        docMgrRef.activate("SDMPopUpNew", iDialog.getPath());
    }

    /**
     * Installs a translator so project combo items are looked up under keys prefixed with
     * Frame1.projectTextField.
     */
    public void projectOnCreate(CATDialog iDialog, CATNotification evt, // The
                                                                        // notification
                                                                        // that
                                                                        // was
                                                                        // fired
            Object arg)
    {// The argument sent by the notifier on
     // the notification.
        projectTextField.setItemTranslator(new CATItemsTranslator("Frame1.projectTextField"));
    }

    /**
     * Translator List items
     */
    protected class CATItemsTranslator implements CATITranslator
    {
        /**
         * Builds the catalog key as prefix, a dot, then the item. Example: CURR_PROJ becomes
         * "Frame1.projectTextField.CURR_PROJ" in the KeywordSearchCriteriaForm catalog, and a null
         * prefix uses the item itself as the key.
         */
        protected String _prefix;

        public CATItemsTranslator(String iPrefix)
        {
            _prefix = iPrefix;
        }

        public String translate(CATDialog iDialog, String iToTranslate)
        {
            CATMessageCatalog cat = iDialog.getSession().getMessageCatalog();

            return cat.get("KeywordSearchCriteriaForm",
                    _prefix == null ? iToTranslate : _prefix + "." + iToTranslate);
        }
    }

}
