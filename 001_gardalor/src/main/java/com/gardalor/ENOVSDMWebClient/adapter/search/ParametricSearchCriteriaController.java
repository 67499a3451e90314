/*
 * Drives the parametric search form. activate hides the panel and starts adapter initialization
 * once the adapter, environment and type are known. onAfterInitAdaptersOK then rebuilds the
 * controls from the incoming criteria and session properties and renders the attribute widgets
 * through ParametricSearchUtils. Much of the shared state lives in CATSession properties such as
 * selectedConfig, IS_EXTRA, searchable_node and the project selections, which callbacks write and
 * later calls read back. getCriteria turns the rendered widgets back into a fresh PPRCriteria.
 * onSearch and onAddToFavorite extend it and pass it to the next dialog through a session property
 * keyed by a new UUID. setAdapter, setEnvironment, setType or setCriteria must run before
 * activate, and attribute conditions only exist after a render.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaContext;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaServices;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.dialog.PPRWidgetDialog;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetProcessIF;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Widget controller of the parametric search criteria form.
 * Its role is to interact with the end user.
 */
public class ParametricSearchCriteriaController extends PPRWidgetDialog implements PPRAccessWidgetIF , PPRAccessWidgetProcessIF
{
	/**
	 * Monitor shared by every instance. Calls guarded by isTracing(1) are skipped unless level 1
	 * is traced; unguarded traceText calls leave the decision to the monitor.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    /**
     * Mask handed to the criteria model both when asking for attribute definitions and when asking
     * for the form list.
     */
    private static final String _mask = "PARAM";

    /**
     * Root frame of the form. Its visibility is the search panel visibility, and its session
     * carries the properties that the callbacks below share.
     */
    public CATFrame _frame;

    public  CATFrame Frame2;

    public  CATFrame Frame1;

	public  CATFrame Frame4;

    /**
     * Receives attribute widgets on each render; it is emptied before every render so widgets are
     * not added twice.
     */
    public CATFrame _frameAttributes;

    /**
     * Second attribute frame, emptied together with _frameAttributes before each render;
     * OnExtraPropsMinus empties it once more after rendering.
     */
    public CATFrame _frameAttributes4;

    public CATWebPartFrame _wpfAttributes;

    public CATWebPartFrame _wpfAttributes4;

    public CATCheckBox _cbCaseSensitive;

    public CATWebPartFrame _wpfCount;

    /**
     * Filled with the forms of the criteria model in the Item environment; its selection is stored
     * as selectedConfig and becomes a search condition.
     */
    public CATComboBox ComboBox1;

    public CATLabel _lblCount;

    public CATLabel form;

    public CATLabel OtherFields;

    public CATLabel OtherFields1;

    public CATLink otherButton;

    public CATButton helpButton;

    public CATRadioButton RadioButton1;

    public CATRadioButton RadioButton2;

    public CATLabel Category;

	public CATLink otherButton1;

    /**
     * Adapter, environment and type identify the criteria model and are copied into each criteria
     * built by getCriteria; activate does nothing unless all three are set.
     */
    private String _adapter=null;
    private String _environment=null;
    private String _type=null;
    private String selectedForm=null;
    /**
     * Criteria handed in by a previous step; prefills widgets, restores options on activation and
     * is trimmed in place by onClear and onAllClicked.
     */
    private PPRCriteria _criteria=null;
    /**
     * Decides whether getAccessSupportedActions offers the Save action; both constructors set it
     * to true.
     */
    private boolean _isPersistable;

    /**
     * Maps attribute internal names to their rendered widgets. It stays null until the first
     * render and is then replaced by the map ParametricSearchUtils built for that render.
     */
    private Hashtable _attr2dlg = null;
    /**
     * Attribute definition of the last render; getCriteria walks it to read the widget values
     * back.
     */
    PPRAttributesDefinitionIF pprattributesdefinitionifGlobal=null;

	/**
	 * Units of measure per attribute and the selected unit per attribute; replaced from the
	 * criteria model only in the Item environment and passed to every render.
	 */
	HashMap attributeUOMs = new HashMap();
	HashMap attributeSelectedUOM = new HashMap();

	/**
	 * Renders attribute widgets into the two frames and reads edited values back; it also holds
	 * the widget map copied into _attr2dlg.
	 */
	ParametricSearchUtils paramUtils = new ParametricSearchUtils();

	/**
	 * Target of status messages; only the embedded constructor sets it, so the dialog constructor
	 * leaves it null.
	 */
	private CATDialog mainDlg = null;
	public CATLabel projectLabel;
	public CATComboBox projectTextField;
	/**
	 * Catalog fetched at construction; used for the PLM login error text and the message shown
	 * when there is nothing to save.
	 */
	private CATMessageCatalog messageCatalog ;
	public CATSession _session;
	public CATLabel projectListLabel;
	public CATComboBox projectListCombo;
	/**
	 * Group that makes Current Revision and All Revisions exclusive once onAfterInitAdaptersOK
	 * attaches both buttons to it.
	 */
	public CATRadioButtonGroup revRBGroup = new CATRadioButtonGroup();
	public CATRadioButton CurrRevRB;
	public CATRadioButton AllRevRB;

    public ParametricSearchCriteriaController(CATDialog iDia, String iName)
    {
        // The embedded form is loaded from ParametricSearchCriteriaForm, the same catalog key used
        // for every translated text below.
        super(iDia, iName, "ParametricSearchCriteriaForm");
        _isPersistable=true;

        if (_trace.isTracing(1))
        	_trace.traceText("ParametricSearchCriteriaController Embedded in another widget");
        // The parent dialog receives the status messages of the PLM login, the project selector
        // and the save action.
        mainDlg = iDia;
        // Current session
		_session = CATSession.getCurrentSession();
        // Message Catalog
		messageCatalog = _session.getMessageCatalog();
    }

    /**
     * Constructor for taking it as a dialog.
     */
    public ParametricSearchCriteriaController()
    {
        // Used when the controller is its own dialog; no parent is given, so mainDlg stays null.
        _isPersistable=true;
        if (_trace.isTracing(1))
        	_trace.traceText("ParametricSearchCriteriaController Constructed as a Dialog");

		// Current session
		_session = CATSession.getCurrentSession();
        // Message Catalog
		messageCatalog = _session.getMessageCatalog();
    }

    /**
     * Manages activate callbacks.
     */
    public void activate()
    {
	
	    // The panel is hidden first so nothing shows until the adapter is ready;
	    // onAfterInitAdaptersOK shows it again.
	    if (_trace.isTracing(1))
        	_trace.traceText("ParametricSearchCriteriaController.activate");
        // Makes sure the search panel is not visible.
        setSearchPanelVisibility(false);

   // Adapter initialization starts only when adapter, environment and type are all known;
   // otherwise the panel stays hidden. The framework calls back the methods named by these
   // strings, onAfterInitAdaptersOK on success and onAfterInitAdaptersKO on failure, so those
   // strings must match the public method names.
   if((_adapter!=null) && (_environment!=null) && (_type!=null))
     {
      //Create an adapter service.
        AdapterServices adapter=new AdapterServices();
        // Initializes the adapters (open the connection)
        adapter.checkAndInitAdapters(_frame, new String[]{_adapter},
                                     this, "onAfterInitAdaptersOK",
                                     "onAfterInitAdaptersKO");
     }
    }

   

     /**
     * Makes the search panel visible or not visible.
     */
    public void setSearchPanelVisibility(boolean iVisible)
    {
        // Every control hangs under _frame, so this hides or shows the whole form at once.
        _frame.setVisibility(iVisible);
    }

    /**
     * Manages onAfterInitAdaptersOK callbacks.
     * @param iAdapterName The adapters names
     */
    public void onAfterInitAdaptersOK(java.lang.String[] iAdapterName)
    {
        // Makes the search panel visible.
        setSearchPanelVisibility(true);
        // helpButton may be absent from the form, hence the null check; _wpfCount below is used
        // without one.
        if (helpButton != null){
			// Makes it invisible since not supported.
		        helpButton.setVisibility(false);
        }
        // Makes the count frame invisible.
        _wpfCount.setVisibility(false);

        // Assess that the adapters have been initialized.
        _trace.traceText("ParametricSearchCriteriaController.onAfterInitAdaptersOK");


        // Frame4 holds the two buttons that toggle extra attributes. The child named Minus is kept
        // in plusButton and the one named Plus in minusButton, and the visibility settings below
        // follow those variable names.
        CATDialog parent2=_frame.getChild("Frame4");
		CATDialog plusButton = (CATDialog)parent2.getChild("Minus");
        CATDialog minusButton = (CATDialog)parent2.getChild("Plus");

        projectLabel.setLevel(1);
		CATMessageCatalog messageCatalog1 = parent2.getSession().getMessageCatalog();
		messageCatalog1.get("ParametricSearchCriteriaForm", "Frame2.projectLabel.Title");
		String[] projProps;

				// The project combo works with the internal keys ALL_PROJ, CURR_PROJ and
				// PROJ_COMB, which selections, session properties and criteria conditions compare
				// against; the translated names are only for display.
				projProps = new String[3];
		String[] projNames;

				projNames = new String[3];
		projProps[0] = "ALL_PROJ";
		projProps[1] = "CURR_PROJ";
		projProps[2] = "PROJ_COMB";

		// Without a catalog the display names stay null while the keys are still set.
		if (messageCatalog1 != null) {
			String allProj   = messageCatalog1.get("ParametricSearchCriteriaForm", "ProjectOption.AllProjects");
			String currProj  = messageCatalog1.get("ParametricSearchCriteriaForm", "ProjectOption.CurrentProject");
			String projcombo = messageCatalog1.get("ParametricSearchCriteriaForm", "ProjectOption.ProjectCombination");

			projNames[0] = allProj;
			projNames[1] = currProj;
			projNames[2] = projcombo;
		}
		//Set radio buttons for Revision options
		CurrRevRB.setGroup(revRBGroup);
		AllRevRB.setGroup(revRBGroup);

		projectListLabel.setTitle(messageCatalog1.get
							  ("ParametricSearchCriteriaForm", "Frame2.projectListLabel.Title"));
		CurrRevRB.setTitle(messageCatalog1.get
							  ("ParametricSearchCriteriaForm", "RevisionOption.CurrentRevision"));
		AllRevRB.setTitle(messageCatalog1.get
							  ("ParametricSearchCriteriaForm", "RevisionOption.AllRevisions"));
		// setting false to hide the controls and will be set to true based on selection.
		CurrRevRB.setVisibility(false);
		// Both revision buttons start hidden; the Item branch below shows them again only for type
		// INT_ITEM_WITH_SPEC.
		AllRevRB.setVisibility(false);

		// Pairs each key with its translated name; the code below compares getSelection results
		// against the keys, for example CURR_PROJ.
		PPRNLSStringArray projectOptions = new PPRNLSStringArray(projProps , projNames);
        // set the combo box values as in the array
		PPRComboBoxUtils.fillComboBox(projectTextField,projectOptions);
		String comboSelection = projectTextField.getSelection();

		// The project list and its label belong to PROJ_COMB only; they are hidden here for the
		// two other options, as onPrjRevDropDownchange also does.
		if(null != comboSelection && ( comboSelection.equals("CURR_PROJ") || comboSelection.equals("ALL_PROJ") ))
		{
			projectListLabel.setVisibility(false);
		    projectListCombo.setVisibility(false);
		}


        String catNameStr = null;
		 _trace.traceText("ParametricSearchCriteriaController.onAfterInitAdaptersOK _criteria "+_criteria);


				// After a find-similar, the incoming criteria are ignored, so nothing from the
				// earlier search is restored.
				if(_frame.getSession().getProperty("IS_FIND_SIMILAR") != null)
				  _criteria = null;


				if(_criteria != null)
				 {
				  int noConditions = _criteria.getNumConditions();
				   _trace.traceText("_criteria != null noConditions"+noConditions);

				  // Restoring only happens when the criteria carry more than one condition; with
				  // zero or one condition selectedConfig, IS_EXTRA and the project options are not
				  // copied back.
				  if(noConditions > 1)
				  {
				    _trace.traceText("Inside noConditions > 1");
				   // Only the first selectedConfig condition counts; a non-null operand goes to
				   // the session and HAS_FORM_CHANGED is set.
				   Vector selectedConfigConditions = _criteria.getConditionsOn("selectedConfig");
				   if( (selectedConfigConditions != null) && (!selectedConfigConditions.isEmpty()))
				    {

					 PPRCriteriaCondition selectedConfigCond = (PPRCriteriaCondition)selectedConfigConditions.get(0);

				    String selectedConfig = selectedConfigCond.getOperand();
					if(selectedConfig != null)
					 {
					  _frame.getSession().setProperty("selectedConfig",selectedConfig);
					  _frame.getSession().setProperty("HAS_FORM_CHANGED","TRUE");
					 }
				    }

					// IS_EXTRA from the criteria replaces the session value; a condition with a
					// null operand removes the property instead.
					Vector isExtraConditions = _criteria.getConditionsOn("IS_EXTRA");
				   if( (isExtraConditions != null) && (!isExtraConditions.isEmpty()))
				    {

					 PPRCriteriaCondition isExtraCond = (PPRCriteriaCondition)isExtraConditions.get(0);

				     String isExtra = isExtraCond.getOperand();

					 if(isExtra != null)
						 _frame.getSession().setProperty("IS_EXTRA",isExtra);
					 else
						_frame.getSession().removeProperty("IS_EXTRA");

				    }

					// The category found in the criteria becomes searchable_node; when none is
					// found, both searchable_node and ORG_CATEGORY_SELECTED are dropped.
					catNameStr = SearchHelper.getCurrentSelectedCategory(_frame.getSession(),_criteria);
					if(catNameStr != null)
					{
						_frame.getSession().setProperty("searchable_node",catNameStr);
					}
					else{
						_frame.getSession().removeProperty("searchable_node");
						_frame.getSession().removeProperty("ORG_CATEGORY_SELECTED");
					}


					// now set project list option
				   Vector itemProjOptions = _criteria.getConditionsOn("PROJ_LIST_OPTION");
					_trace.traceText("vec PROJ_LIST_OPTION: "+itemProjOptions);
				   // PROJ_LIST_OPTION restores the project combo selection. For PROJ_COMB the
				   // project list comes from PS_SELECTED_PLM_PROJECTS, which onPopUpDestroy
				   // stores, and the list stays hidden when that property is missing or empty.
				   if ((itemProjOptions != null) && (!itemProjOptions.isEmpty()))
				   {
					  PPRCriteriaCondition promptDefaultCond = (PPRCriteriaCondition)itemProjOptions.get(0);

					  String strval = promptDefaultCond.getOperand();
					 _trace.traceText("value PROJ_LIST_OPTION: "+strval);
					if (strval != null)
					{
					 projectTextField.setSelection(strval);
					if(strval.equals("PROJ_COMB"))
					{
						String[] selectPLMProjects = (String[])CATSession.getCurrentSession().getProperty("PS_SELECTED_PLM_PROJECTS");
						if (null != selectPLMProjects && selectPLMProjects.length > 0)
						{//1
						    _trace.traceText("PLM Projects#:: selectPLMProjects:"+selectPLMProjects.length);
						   
							PPRComboBoxUtils.fillComboBox(projectListCombo,selectPLMProjects);
							projectListLabel.setVisibility(true);
							projectListCombo.setVisibility(true);
						}//1
						else
						{
						   _trace.traceText("PLM Projects#:: selectPLMProjects is NULL:");
						}			

						
					}
					}
				   }
				   
				   	//set project revision combo options
				   			   Vector itemProjRevOptions = _criteria.getConditionsOn("PROJ_COMB_REV");
							
				   // PROJ_COMB_REV restores the revision choice: CURR_REV turns on Current
				   // Revision and any other non-null value turns on All Revisions.
				   if ((itemProjRevOptions != null) && (!itemProjRevOptions.isEmpty()))
				   {
					  PPRCriteriaCondition promptRevOption = (PPRCriteriaCondition)itemProjRevOptions.get(0);

					  String strRevval = promptRevOption.getOperand();
						  _trace.traceText("Value of PROJ_COMB_REV:"+strRevval);
					if (strRevval != null)
					{
						if(strRevval.equals("CURR_REV"))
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
				 }

				  // IS_EXTRA is read after the restore above, so a value from the criteria wins
				  // over an older session value; it later decides which extra-attribute button
				  // shows.
				  Object isExtra = _frame.getSession().getProperty("IS_EXTRA");

				  if(_criteria != null)
				   catNameStr = SearchHelper.getCurrentSelectedCategory(_frame.getSession(),_criteria);

				  // Falls back to searchable_node when the criteria name no category, for example
				  // when they were discarded after a find-similar.
				  if(catNameStr == null)
				  catNameStr = (String)_frame.getSession().getProperty("searchable_node");

					if(catNameStr != null)
					{
						   _trace.traceText("onAfterInitAdaptersOK catNameStr "+catNameStr);
					   //if the catagory is all then hide the radiobuttons
					   Object rootClassNameProp = _frame.getSession().getProperty("StartingClassName");
					   // Root class name: session StartingClassName first, then StartingClassName
					   // from SDMPropertyManager, then the literal Supplemental Information.
					   String rootClassName = null;
					   if (rootClassNameProp == null)
					   {
							rootClassName = SDMPropertyManager.getString("StartingClassName");
					   		if (rootClassName == null)
								rootClassName="Supplemental Information";
					   }
					   else
					   		rootClassName = (String) rootClassNameProp;
					   // The All Category and category radio buttons and the Category label appear
					   // only for a category other than the root class outside the COMPANY
					   // environment; the category button is then selected by default. The two
					   // checks that follow hide them again in those same cases.
					   if (catNameStr.equals(rootClassName) || _environment.equalsIgnoreCase("COMPANY"))
						{
							RadioButton1.setVisibility(false);
							RadioButton2.setVisibility(false);
							Category.setVisibility(false);
						}
					   else
					   {
						   RadioButton1.setVisibility(true);
						   RadioButton1.setTitle("All Category");

						   RadioButton2.setVisibility(true);
						   RadioButton2.setTitle(""+catNameStr);
							   _trace.traceText("onAfterInitAdaptersOK RadioButton2 Title"+(RadioButton2.getTitle()));
							   _trace.traceText("onAfterInitAdaptersOK RadioButton1 Title"+(RadioButton1.getTitle()));
						   RadioButton2.setState(true); // To select the by default

						   Category.setVisibility(true);

					   }

					   if (catNameStr.equals(rootClassName))
					   {
					    	RadioButton1.setVisibility(false);
					    	RadioButton2.setVisibility(false);
						    Category.setVisibility(false);
					   }



					   if (_environment.equalsIgnoreCase("COMPANY"))
					   {
					    	RadioButton1.setVisibility(false);
				    		RadioButton2.setVisibility(false);
					    	Category.setVisibility(false);
					   }
					 }
					 else
					 {
					    if(_environment.equalsIgnoreCase("COMPANY"))
						{
						    RadioButton1.setVisibility(false);
						    RadioButton2.setVisibility(false);
						    Category.setVisibility(false);
						}
						else
						{
						    // With no category, a pending find-similar is consumed here and the
						    // root class becomes searchable_node; the category controls stay
						    // hidden either way.
						    if (catNameStr == null)
						    {
								//After a find similar, falls back to the configured starting class
								Object isFindSimilar = _frame.getSession().getProperty("IS_FIND_SIMILAR");

							   if(catNameStr == null && (isFindSimilar != null))
								 {
									 _frame.getSession().removeProperty("IS_FIND_SIMILAR");
									 String rootClassName = SDMPropertyManager.getString("StartingClassName");
									 if(rootClassName == null)
									  rootClassName="Supplemental Information";

								   _frame.getSession().setProperty("searchable_node",rootClassName);
									    RadioButton1.setVisibility(false);
									    RadioButton2.setVisibility(false);
									    Category.setVisibility(false);
								 }



							    RadioButton1.setVisibility(false);
							    RadioButton2.setVisibility(false);
							    Category.setVisibility(false);
								}
							}
					}
				  if (_trace.isTracing(1))
				   _trace.traceText("_environment in param "+_environment);

        // The environment decides the upper controls. Item adds a Form label, shows the forms
        // combo and shows the project and revision controls only for type INT_ITEM_WITH_SPEC.
        // Company hides the combo and project controls. Other environments leave them as they are.
        if (_environment.equalsIgnoreCase("Item"))
        {

			// The label is created as Form0 and titled from the catalog key Form.
			CATLabel lb = new CATLabel( Frame2, "Form"+Integer.toString(0) , 3);
			Frame2.setConstraints(lb, new GC( 0, 0, 1, 1, 1, 0 ));
			lb.setTitle(Frame1.getSession().getMessageCatalog().get("ParametricSearchCriteriaForm", "Form"));
			lb.setTooltip("");

			CATDialog theFrame = (CATDialog)_frame.getChild ("Frame2");
			CATDialog fr2 = (CATDialog)theFrame.getChild("ComboBox1");
			fr2.setVisibility(true);

				if ("INT_ITEM_WITH_SPEC".equals (_type)) {
					CATDialog lblProjDlg = (CATDialog)theFrame.getChild("projectLabel");
					lblProjDlg.setVisibility(true);
					CATDialog cat = (CATDialog)theFrame.getChild("projectTextField");
					cat.setVisibility(true);
					//Made radio buttons visible for Revision options
					CurrRevRB.setVisibility(true);
					AllRevRB.setVisibility(true);
						_trace.traceText("Current/All Revision RBs enabled");
				}
				else {
					CATDialog lblProjDlg = (CATDialog)theFrame.getChild("projectLabel");
					lblProjDlg.setVisibility(false);
					CATDialog cat = (CATDialog)theFrame.getChild("projectTextField");
					cat.setVisibility(false);
				}
        }
        else if (_environment.equalsIgnoreCase("Company"))
        {
				_trace.traceText("ParametricSearchCriteriaController::OnInitAdpterok environment is company");
			CATDialog theFrame = (CATDialog)_frame.getChild ("Frame2");
			CATDialog fr2 = (CATDialog)theFrame.getChild("ComboBox1");
			fr2.setVisibility(false);

				CATDialog lblProjDlg = (CATDialog)theFrame.getChild("projectLabel");
					lblProjDlg.setVisibility(false);
					CATDialog cat = (CATDialog)theFrame.getChild("projectTextField");
					cat.setVisibility(false);

        }

        _wpfAttributes.setTitle("");
		_wpfAttributes4.setTitle("");


		// The label is created as Criteria0 and titled from the catalog key SearchCriteria.
		CATLabel lb1 = new CATLabel( Frame1, "Criteria"+Integer.toString(0) , 3);
		Frame1.setConstraints(lb1, new GC( 0, 0, 1, 1, 1, 1 ));
		lb1.setTitle(Frame1.getSession().getMessageCatalog().get("ParametricSearchCriteriaForm", "SearchCriteria"));
		lb1.setTooltip("");
		
		// IS_EXTRA equal to TRUE shows the Minus child and hides Plus; any other value, or no
		// value, shows Plus and hides Minus.
		if(isExtra != null)
		{
		   if((((String)isExtra).equals("TRUE")))
		     {
			  plusButton.setVisibility(true);
			  minusButton.setVisibility(false);
		     }
		     else
		     {
			  plusButton.setVisibility(false);
			  minusButton.setVisibility(true);
		     }

		}
		else
		{
		plusButton.setVisibility(false);
		minusButton.setVisibility(true);
		}

 
        // Both frames are emptied so that a repeated activation does not stack a second set of
        // widgets.
        LCAJDialogUtils.removeAllKids(_frameAttributes);
        LCAJDialogUtils.removeAllKids(_frameAttributes4);

       //  Call the getAttributesDefinition to get the list of attributes from the criteria model.
		try
        {
        	// Values for the widgets come from _criteria; the new name-to-widget map is kept for
        	// getCriteria. A null definition, when no criteria model exists, leaves both frames
        	// empty.
        	pprattributesdefinitionifGlobal = getAttributesDefinition();
			if ((pprattributesdefinitionifGlobal != null) )
	        {
	         paramUtils.renderInFrame(_frameAttributes, _frameAttributes4, pprattributesdefinitionifGlobal,
	                PPRCriteriaServices.getAttributeValues(_criteria),_attr2dlg,_criteria,attributeSelectedUOM,attributeUOMs, this);
	         _attr2dlg = paramUtils.getAttrDlgHT();

	      	}
	        // The criteria rebuilt from the freshly rendered widgets are published as
	        // CURRENT_PPR_CRITERIA.
	        PPRCriteria searchCriteria = getCriteria();
	        _frame.getSession().setProperty("CURRENT_PPR_CRITERIA",searchCriteria);
        }catch (Exception e)
        {
          // Any failure while loading or rendering hides the whole panel.
          e.printStackTrace();
          // Make the search panel invisible.
          setSearchPanelVisibility(false);
          CATDocumentManager.getDocumentManager(_frame);
        }

    }
	
    private void updatePPRCriteria(PPRCriteria criteria)
	{
		if (criteria == null)
			return;
    }

  
	/**
	 * Callback of the project option combo. CURR_PROJ starts a login on the PLM adapter resolved
	 * from the session settings, reporting to onAfterInitPLMAdaptersOK or
	 * onAfterInitPLMAdaptersKO; when no adapter name resolves, nothing starts. PROJ_COMB opens the
	 * project selector.
	 */
	public void onPrjRevDropDownchange(CATDialog iSource, CATNotification iNotification, Object iClientData) throws Exception{
		CATComboBox projectRevComboBox = (CATComboBox)iSource;
		String selectionAll = projectRevComboBox.getSelection();
			_trace.traceText("Internal Items Search: Project n Revision dropdown selection = "+selectionAll);
		
			_trace.traceText("projectTextField : selection = "+projectTextField.getSelection());		
	iSource.getSession().getMessageCatalog();
	if(null != selectionAll && ( selectionAll.equals("CURR_PROJ") || selectionAll.equals("ALL_PROJ") ))
	{
			projectListLabel.setVisibility(false);
		    projectListCombo.setVisibility(false);
	}
		
		if(selectionAll != null){
			if(selectionAll.equals("CURR_PROJ")){
				AdapterServices adapter=new AdapterServices();
				 // Now check out the adapters.
				String[] viewTypeNameStr;
				String idStr = PLMAbstractionFactoryUtils.getIdFromSetting(iSource.getSession());
        		String adapterName = PLMAbstractionFactoryUtils.getPLMAdapterNameFromPLMAbstractionImplName(iSource.getSession(),idStr);
				if (null != adapterName)
					{
    		    		  viewTypeNameStr = new String[] {adapterName};
    		    		  // Logs in to the PLM adapter.
    		    		  adapter.checkAndInitAdapters(_frame, viewTypeNameStr,
   	 												   this, "onAfterInitPLMAdaptersOK",
													   "onAfterInitPLMAdaptersKO");
    		          }
    			
				
			}// current project
		}// selectionAll != null
		// The PROJ_COMB test reads projectTextField rather than iSource. The selector is stacked
		// and onPopUpDestroy is registered on its destroy notification, so the chosen projects are
		// picked up when it closes.
		if ("PROJ_COMB".equals(projectTextField.getSelection()))
		{
		    CATDocumentManager documentManagerPS = CATDocumentManager.getDocumentManager(iSource);
	      CATDialog dialogPS = documentManagerPS.stack("PLMProjectSelector", iSource.getName ());
	      dialogPS.addCallback(dialogPS.getDestroyNotification(), this, "onPopUpDestroy", this);
		}
	}
	
	/**
	 * The selector leaves its result in PLM_PROJECT_ACCESS_LIST. A non-empty list fills and shows
	 * the project list and is copied to PS_SELECTED_PLM_PROJECTS, which onAfterInitAdaptersOK
	 * reads when restoring PROJ_COMB. A null or empty list shows a status message and resets the
	 * option to ALL_PROJ.
	 */
	public void onPopUpDestroy(CATDialog iSource, CATNotification iNotification, Object iClientData) {
		CATSession currentSession  = CATSession.getCurrentSession();
		 String [] selectPLMProjects = (String[])currentSession.getProperty("PLM_PROJECT_ACCESS_LIST");
		_trace.traceText("In ParametricSearchCriteriaController::PLMProjectSelector::onPopUpDestroy");
		
		if (null != selectPLMProjects && selectPLMProjects.length > 0)		
		{//1
			PPRComboBoxUtils.fillComboBox(projectListCombo,selectPLMProjects);
			projectListLabel.setVisibility(true);
		    projectListCombo.setVisibility(true);
			
			currentSession = CATSession.getCurrentSession();
			currentSession.setProperty("PS_SELECTED_PLM_PROJECTS",selectPLMProjects);
			_trace.traceText("In ParametricSearchCriteriaController::PLMProjectSelector::onPopUpDestroy:selectPLMProjects assigned!");
		}
		else
		{
			//print error to the status toolbar
			String errMessage = iSource.getSession().getMessageCatalog().get("PLMProjectSelector", "noProjectSelected.Title");
			Message msg = new Message(errMessage, 0);
			LCAJDialogUtils.showStatusMessage(mainDlg, msg);
			projectTextField.setSelection("ALL_PROJ");
		}
	}
	
	public void onAfterInitPLMAdaptersOK(String[] iAdapterName) throws Exception
	{
		// Success only traces; the CURR_PROJ selection stays as chosen.
		_trace.traceText("PLM Login = OK");
	}
	
	//---------------------------------------------------------------------------------------
	// onAfterInitPLMAdaptersKO
	//---------------------------------------------------------------------------------------
	public void onAfterInitPLMAdaptersKO (String[] iAdapterName, CATPPRCtrlError iError)
	{
		// On a failed PLM login the status bar shows the first adapter name, the catalog text and
		// the error together, and the project option falls back to ALL_PROJ.
		_trace.traceText("ERROR!!! PLM Login KO...");
		String tmpText = iAdapterName[0]+
				messageCatalog.get("ParametricSearchCriteriaForm", "PLMLoginErrorMessage")+
				iError;
		Message msg = new Message(tmpText, 2);
		LCAJDialogUtils.showStatusMessage(mainDlg, msg);
		projectTextField.setSelection("ALL_PROJ");
	}
	
    /**
     * Gets the custom attributes from the model.
     * @return PPRAttributesDefinitionIF, or null if no criteria model is found
     */
    private PPRAttributesDefinitionIF getAttributesDefinition() throws CATPPRAccessError
    {
        // Asks the criteria model registered for _adapter, cast to ParametricSearchIF, for the
        // attribute definition; returns null when no model is found. _criteria is set on the model
        // before the definition is requested.
        _trace.traceText("ParametricSearchCriteriaController::_getAttributesDefinition _criteria "+_criteria);
      PPRAttributesDefinitionIF query = null;
      // To the adapter the session, the environment and the type.
      ParametricSearchIF qcm = (ParametricSearchIF)PPRQueryServices.getCriteriaModel( _frame.getSession(), _adapter);
      // is the adapter properly instantiated?
      if (qcm!=null)
      {
		// Gets the attributes definition from the adapter:
        try
        {
			qcm.setCriteria(_criteria);
			query = qcm.getAttributesDefinition(_frame.getSession(), _environment, _type, _mask);
			PPRNLSStringArray form = null;
			if(_trace.isTracing(1))
				_trace.traceText("_environment in getAttributesDefinition"+_environment);
			// In the Item environment the same call also loads the form list into ComboBox1,
			// refreshes both unit-of-measure maps and sets the project controls' visibility by
			// type.
			if (_environment.equalsIgnoreCase("Item"))
			{
				form = qcm.getForms(_mask);
				
				attributeUOMs = qcm.getAttributeUOMs();
				if(_trace.isTracing(1))
   					_trace.traceText("attributeUOMs:"+attributeUOMs);
				
				attributeSelectedUOM = qcm.getAttributeSelectedUOM() ;
  				if(_trace.isTracing(1))
   					_trace.traceText("attributeSelectedUOM:"+attributeSelectedUOM);
				
				_frame.getSession().getMessageCatalog();
				String[] formNames = new String[form.getNameCount()];
				PPRComboBoxUtils.fillComboBox(ComboBox1,form);
				CATDialog theFrame = (CATDialog)_frame.getChild ("Frame2");
				if ("INT_ITEM_WITH_SPEC".equals (_type)) {
					CATDialog lblProjDlg = (CATDialog)theFrame.getChild("projectLabel");
					lblProjDlg.setVisibility(true);
					CATDialog cat = (CATDialog)theFrame.getChild("projectTextField");
					cat.setVisibility(true);
				}
				else {
					CATDialog lblProjDlg = (CATDialog)theFrame.getChild("projectLabel");
					lblProjDlg.setVisibility(false);
					CATDialog cat = (CATDialog)theFrame.getChild("projectTextField");
					cat.setVisibility(false);
				}
			}

         }
        catch(Exception e)
        {
		    // OK, so we don't get the criteria definition
			CATPPRAccessError cpae=new CATPPRAccessError(e, "PPRNCUIAccess", "attributes_error");
			// Set the adapter, environment and type in the exception.
			cpae.setParameter(1, _adapter);
			cpae.setParameter(2, _environment);
			cpae.setParameter(3, _type);
			throw cpae;
		}
      }
      return query;
    }


    /**
     * Manages onAfterInitAdaptersKO callbacks.
     * @param iAdapterName The adapters names
     * @param iError Adapters errors
     */
    public void onAfterInitAdaptersKO(java.lang.String[] iAdapterName,
                                      CATPPRCtrlError iError)
    {
        // Assess that the adapter was incorrectly initialized.
        _trace.traceText("ParametricSearchCriteriaController::onAfterInitAdaptersKO");
        // Nothing is displayed without an error object. Otherwise the error is wrapped, naming the
        // first adapter when one is given, and shown in an error box when a document manager
        // exists. The panel stays hidden, as activate left it.
        if (iError != null)
        {
            CATPPRWidgetError cpwe=new CATPPRWidgetError(iError, "PPRNCUIAccess", "check_error");
            // Set the name of the first adapter of the list in the exception.
			if (iAdapterName!=null && iAdapterName.length>0)
				cpwe.setParameter(1, iAdapterName[0]);
			// Display the exception.
			CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_frame);
			if (documentManager!=null)
				documentManager.errorBox(cpwe, "PPRNCUIAccess", 2);
        }
    }

    /**
     * Returns the controller name.
     */
    public String getCtrlName()
    {
		_trace.traceText("ParametricSearchCriteriaController::getCtrlName");
		return "ParametricSearchCriteria";
    }

    /**
     * Gets the supported actions for a widget.
     */
    public ActionDescription[] getAccessSupportedActions()
    {
		// Builds Search and Clear, plus Save when _isPersistable holds. Each action names the
		// public method invoked for it, so renaming onSearch, onClear or onAddToFavorite means
		// changing these strings. All go to the toolbar with the same icon.
		_trace.traceText("ParametricSearchCriteriaController::getAccessSupportedActions");

        Vector actionDescriptions=new  Vector();
        ActionDescription actionDescription;
	        // Search stored in the toolbar
	        actionDescription=new ActionDescriptionImpl(_frame.getSession().getMessageCatalog().get("ParametricSearchCriteriaForm", "Search"), "I_CMD_PNRSearch.gif");
	        ((ActionDescriptionImpl)actionDescription).setMethodActionName("onSearch");
	        ((ActionDescriptionImpl)actionDescription).setInToolBar(true);
	        actionDescriptions.addElement(actionDescription);
	        // Clear stored in the toolbar
		actionDescription=new ActionDescriptionImpl(_frame.getSession().getMessageCatalog().get("ParametricSearchCriteriaForm", "Clear"), "I_CMD_PNRSearch.gif");
	        ((ActionDescriptionImpl)actionDescription).setMethodActionName("onClear");
	        ((ActionDescriptionImpl)actionDescription).setInToolBar(true);
	        actionDescriptions.addElement(actionDescription);
		if (_isPersistable)
		{
            actionDescription=new ActionDescriptionImpl(_frame.getSession().getMessageCatalog().get("ParametricSearchCriteriaForm", "Save"), "I_CMD_PNRSearch.gif");
            ((ActionDescriptionImpl)actionDescription).setMethodActionName("onAddToFavorite");
            ((ActionDescriptionImpl)actionDescription).setInToolBar(true);
            actionDescriptions.addElement(actionDescription);
		}
        // The array keeps insertion order: Search, Clear, then Save when present.
        ActionDescription[] descriptions=new ActionDescription[actionDescriptions.size()];
		actionDescriptions.copyInto(descriptions);
        // Return the descriptions of actions.
        return descriptions;
    }



    /**
     * Sets the adapter name possibly set by a previous step.
     */
    public void setAdapter(String iAdapter)
    {
		_adapter=iAdapter;
    }

    /**
     * Sets the environment possibly set by a previous step.
     */
    public void setEnvironment(String iEnvironment)
    {
		_environment=iEnvironment;
    }

    /**
     * Sets the type possibly set by a previous step.
     */
    public void setType(String iType)
    {
		_type=iType;
    }

    /**
     * Sets the criteria possibly set by a previous step.
     */
    public void setCriteria(PPRCriteria iCriteria)
    {

		_trace.traceText("ParametricSearchCriteriaController::setCriteria "+iCriteria);
		// Non-null adapter, environment and type stored in the criteria replace those given to
		// setAdapter, setEnvironment and setType, so calling setCriteria last lets the criteria
		// decide; null values keep the earlier ones.
		_criteria = iCriteria;
		if (_criteria != null)
		{
	    	String adapterName=_criteria.getAdapter();
	    	if (adapterName!=null)
				_adapter=adapterName;
	    	String environment=_criteria.getEnvironment();
	    	if (environment!=null)
				_environment=environment;
				String type=_criteria.getTypeName();
				if (type!=null)
					_type=type;
		}
    }

    /**
     * Returns the first rule.
     */
    private PPRCriteriaContext getRootContext()
    {
		_trace.traceText("ParametricSearchCriteriaController::getRootContext");
		// First context of _criteria, or null when there is no criteria or it has no context.
		PPRCriteriaContext root=null;
		if (_criteria!=null && _criteria.getNumContexts()!=0)
			root=_criteria.getContextAt(0);
		return root;
    }

    /**
     * Returns the criteria computed.
     */
    public PPRCriteria getCriteria()
    {
				_trace.traceText("ParametricSearchCriteriaController::getCriteria :"+_criteria);
		PPRCriteria criteria=null;

		// A fresh criteria is built rather than editing _criteria, so conditions of _criteria that
		// are not attribute values, such as project options or IS_EXTRA, are not carried over;
		// onSearch and onAddToFavorite add their own.
		criteria = new PPRCriteria(6);
        criteria.setAdapter(_adapter);
		criteria.setEnvironment(_environment);
		criteria.setTypeName(_type);
		
			_trace.traceText("_adapter::"+_adapter);
			_trace.traceText("_environment::"+_environment);
			_trace.traceText("_type::"+_type);
		// Adds each condition of the custom frame.
		try{
		// Attribute conditions come from the widgets of the last render; before any render
		// _attr2dlg is null and none are added. Failures are only printed, so a criteria is still
		// returned.
		Vector vec = getPPRCriteriaConditions(_frameAttributes,pprattributesdefinitionifGlobal);
		if (vec != null){			
			for (Enumeration e = vec.elements(); e.hasMoreElements();){
				PPRCriteriaCondition condition=(PPRCriteriaCondition)e.nextElement();
				criteria.addCondition(condition);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Conditions are combined with AND.
		criteria.setMultiOperator("AND");
		// Only the root of the first context of _criteria is carried over.
		PPRCriteriaContext tmpRoot=getRootContext();
        if (tmpRoot!=null)
            criteria.addContext(new PPRCriteriaContext(tmpRoot.getRoot()));
        // Cleans up the criteria.
		criteria.optimize();

		// As a side effect, a session selectedConfig is mirrored to selectedConfigPassed.
		Object selectedConfg = _frame.getSession().getProperty("selectedConfig");

        	_trace.traceText("selectedConfigToPass::"+selectedConfg);

		if(selectedConfg != null) {
      	_frame.getSession().setProperty("selectedConfigPassed", (String)selectedConfg);
        }

        // Passes the category name to filter the search in the adapter
        String className = (String)_frame.getSession().getProperty("searchable_node");

         // The selected category, if any, is added as CURRENT_CLASS_NAME after optimize has run.
         if(className != null) {
        	criteria.addCondition(new PPRCriteriaCondition("CURRENT_CLASS_NAME",
                                                      "=",
                                                      className) );
        }

        return criteria;
    } // getCriteria

    // Intentionally empty.
	public void setInProcess(boolean iInProcess)
    {
    }

	public void setPersistable(boolean iIsPersistable)
	{
		_isPersistable=false;
	}


	/**
	 * For each attribute of the definition, the widget is looked up in _attr2dlg under the full
	 * internal name, while the condition name drops everything up to and including EXTRA_;
	 * EXTRA_s_color becomes s_color. The result is empty when _attr2dlg is null or query is null.
	 */
	public Vector getPPRCriteriaConditions(CATFrame iFrame,PPRAttributesDefinitionIF query) {
		 _trace.traceText("ParametricSearchCriteriaController.getPPRCriteriaConditions");

		 if(_trace.isTracing(1))
		 	_trace.traceText("ParametricSearchCriteriaController.getPPRCriteriaConditions");

        Vector vecCondn 	= new Vector();
		if (_attr2dlg != null)
		{
			// A null definition yields zero attributes, so the loop is skipped.
			int nbattrib =(query == null)? 0: query.getAttributesCount();


				String operator			= null;
				String name 	= null;


			for (int c=0; c<nbattrib; c++) {
				name 						 = query.getAttributeInternalName(c);
				if(_trace.isTracing(1))
				 _trace.traceText(" Attribute Id:"+name);
				if (name!=null)
				{
					CATDialog dlg=(CATDialog)_attr2dlg.get(name);
					int index=name.indexOf("EXTRA_");
					if(index !=-1)
						name=name.substring(index+6);

					Object value = ParametricSearchUtils.getEditedAttributeValue(dlg,query,c);

					_trace.traceText("ParametricSearchCriteriaController getPPRCriteriaConditions value : " + value+" i : "+c);
					// An unset widget yields null and produces no condition.
					if (value!=null)
					{
						try{
							if(_trace.isTracing(1))
									_trace.traceText("Is uom prop "+name);
							// A value with a unit of measure comes as an array: value, unit
							Object[] valuelocal=(Object[])value;
							PPRNLSStringIF pp = query.getAttributeDefaultOperator(c);
							// Operator is the internal name of the attribute's default operator,
							// or = when it has none.
							operator =(pp==null)?null:pp.getInternalName();
							if( operator == null )
								operator = "=";
							vecCondn.addElement(new PPRCriteriaCondition(name, operator,
															PPRCriteriaServices.convertAttributeValueToString(valuelocal[0])));
							// The unit condition name replaces the first two characters with u_:
							// n_length gives u_length. It uses the same operator as the value
							// condition.
							String uomAttributeName =name.substring(2);
									uomAttributeName ="u_"+uomAttributeName;
								vecCondn.addElement(new PPRCriteriaCondition(uomAttributeName, operator,
															PPRCriteriaServices.convertAttributeValueToString(valuelocal[1])));
						}catch(Exception e){
							if(_trace.isTracing(1))
									_trace.traceText("Is normal prop hence throws exception while typecast to array of objs "+name);
							PPRNLSStringIF pp = query.getAttributeDefaultOperator(c);
							operator =(pp==null)?null:pp.getInternalName();
							if( operator == null )
								operator = "=";
							vecCondn.addElement(new PPRCriteriaCondition(name, operator,
										PPRCriteriaServices.convertAttributeValueToString(value)));
						}



					}
				}
			}
		}
		_trace.traceText("ParametricSearchCriteriaController getPPRCriteriaConditions result : " + vecCondn);
        return vecCondn;
    }



    private String getUOMAttributeValue(CATDialog iDialog)
	{
		_trace.traceText("ParametricSearchCriteriaController::getUOMAttributeValue");
			String value= ((CATComboBox) iDialog).getSelection();

				if ("".equals(value))
					return null;
				return value;

    }



   /**
     * Cleans up the dialogs of a frame.
     *
     * @param iFrame The frame to clean.
     */
    public void clearFrame(CATFrame iFrame)
    {
		// Only direct children are reset: SDM text fields, plain or with unit, get empty text and
		// each SDMBoolean choice is unchecked. Other widgets keep their values, and a null
		// enumeration leaves the frame untouched.
		_trace.traceText("ParametricSearchCriteriaController::clearFrame");
		// Clears the frame.
        Enumeration childs     = iFrame.getChildren();
        CATDialog   child      = null;

        if(childs != null)
        {
            while(childs.hasMoreElements())
			{
                child = (CATDialog)childs.nextElement();

                if (child instanceof SDMTextField)
				{

                    ((SDMTextField)child).setText("");
                }

				if (child instanceof SDMTextFieldUOM)
				{
					((SDMTextFieldUOM)child).setText("");
				}
				
				if (child instanceof SDMBoolean)
                {
					 // Any of Yes, No and None may be missing, so each is checked before being
					 // unset.
					 if(null != ((SDMBoolean)child).Yes)
                    ((SDMBoolean)child).Yes.setState(false);
					 if(null != ((SDMBoolean)child).No)
                    ((SDMBoolean)child).No.setState(false);
					 if(null != ((SDMBoolean)child).None)
                    ((SDMBoolean)child).None.setState(false);
                }
            }
         }

    }

    /**
     * Manages onClear callbacks.
     */
    public void onClear()
    {
		// The widgets are cleared first, then the value conditions are stripped from _criteria,
		// since later renders take their values from _criteria.
		_trace.traceText("ParametricSearchCriteriaController::onClear");
        // Clears the attribute values.
        clearFrame(_frameAttributes);
		clearFrame(_frameAttributes4);
        // Removing a condition shifts later ones down, so i is stepped back after each removal to
        // re-examine the same index; only attributes prefixed s_, b_ or u_ are dropped, other
        // conditions such as selectedConfig or CURRENT_CLASS_NAME stay. Nothing is removed when
        // _criteria is null.
        for(int i=0;_criteria!=null && i<_criteria.getNumConditions();i++) {
		  _trace.traceText("Criteria condition::"+_criteria.getConditionAttributeAt(i));
		  _trace.traceText("Criteria value::"+_criteria.getConditionOperandAt(i));
		  if(_criteria.getConditionAttributeAt(i).startsWith("s_")
		  	|| _criteria.getConditionAttributeAt(i).startsWith("b_")
			|| _criteria.getConditionAttributeAt(i).startsWith("u_")
			)
          {
            _criteria.removeConditionAt(i);
            i--;
          }
        }

    }

    /**
     * Manages onSearch callbacks.
     */
    public void onSearch()
    {
        _trace.traceText("ParametricSearchCriteriaController::onSearch");
                if(_trace.isTracing(1))
		_trace.traceText("PPRAdapterTest1CustomCriteriaForm.onSearch");
		
		// KEY_EVENT is removed and IS_CLEAR set to false before the criteria are built.
		CATSession.getCurrentSession().removeProperty("KEY_EVENT");
							CATSession.getCurrentSession().setProperty("IS_CLEAR", "false");
        // Constructs the criteria.
        PPRCriteria criteria = getCriteria();
		// adding current selected Configuration
		String selectedConfig=ComboBox1.getSelection();
				_trace.traceText("selectedConfig::"+selectedConfig);
		
		String projectText = projectTextField.getSelection();
		_trace.traceText("projectText::"+projectText);

			_trace.traceText("PPRAdapterTest1CustomCriteriaForm.onSearch projectTextField"+projectTextField+" value:"+projectText);
		String revTypeOption = null;
		// With no revision chosen, Current Revision is turned on. The option becomes CURR_REV or
		// ALL_REV, with ALL_REV winning if both report true.
		if((CurrRevRB.getState()==false) && (AllRevRB.getState()==false) )
			CurrRevRB.setState(true);
		if(CurrRevRB.getState()==true)
			revTypeOption = "CURR_REV";
		if(AllRevRB.getState()==true)
			revTypeOption = "ALL_REV";

			_trace.traceText("ParametricSearchCriteriaController::onSearch() Revision"+revTypeOption+" is ON");
		/** set project list option **/
		String projectOption = null;
		// PROJ_COMB passes through unchanged, while CURR_PROJ with ALL_REV becomes
		// CURR_PROJ_ALL_REV.
		if ((!projectText.equals("ALL_PROJ") && ! projectText.equals("CURR_PROJ")))
			projectOption = projectText ;
		else // For All Projs and Cur Proj prepend --Selected Option-- e.g ALL_PROJ_CURR_REV
			projectOption = projectText+"_"+revTypeOption;

		// Project conditions and the PROJ_REV_OPTION session property are added only for type
		// INT_ITEM_WITH_SPEC. PROJ_LIST_OPTION and PROJ_COMB_REV are what onAfterInitAdaptersOK
		// reads back when the form is reopened with these criteria.
		if ("INT_ITEM_WITH_SPEC".equals (_type))
		{
			if (null != projectText)
			{
				criteria.addCondition(new PPRCriteriaCondition("PROJ_LIST_OPTION",
						"=",
						projectText) );
				criteria.addCondition(new PPRCriteriaCondition("PROJ_REV_OPTION",
						"=",
						projectOption));
				criteria.addCondition(new PPRCriteriaCondition("PROJ_COMB_REV",
						"=",
						revTypeOption));

				_frame.getSession().setProperty("PROJ_REV_OPTION",projectOption);
					_trace.traceText("PROJ_COMB_REV:"+revTypeOption);
			}
		}

		// selectedConfig is read from the forms combo here, not from the session; an empty
		// selection adds no condition.
		if((selectedConfig != null) && (!((selectedConfig).equals(""))) ) {
			_frame.getSession().setProperty("selectedConfigPassed",selectedConfig);
      		criteria.addCondition(new PPRCriteriaCondition("selectedConfig",
                                                      "=",
                                                      selectedConfig ) );
        }

        Object isExtra = _frame.getSession().getProperty("IS_EXTRA");

		 _trace.traceText("IS_EXTRA "+isExtra);
        // IS_EXTRA is carried in the criteria so that reopening them restores the extra-attribute
        // state.
        if(isExtra != null) {
      	criteria.addCondition(new PPRCriteriaCondition("IS_EXTRA",
                                                      "=",
                                                      (String)isExtra ) );
        }
		
		_trace.traceText("PPRAdapterTest1CustomCriteriaForm.onSearch criteria "+criteria);
       
        // Get the document manager.
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_frame);
       // Stacks the search results dialog.
        if (documentManager != null)
        {
	   		 Hashtable params=new Hashtable();

			//compute identifier for the criteria object
			if (criteria != null)
			{

				// The criteria reach PPRAccessSearchResults through a session property named
				// Criteria plus a new UUID; only the UUID goes into the parameter string,
				// serialized with / and = as separators. Nothing is stacked without a document
				// manager.
				String criteriaUUID = (new CATUUID()).toString();
		       _frame.getSession().setProperty("Criteria"+criteriaUUID,criteria);
			   
					params.put("CriteriaUUID", criteriaUUID);

					
				String stringParams=ParametersServices.convertToString(params, '/', '=');

                documentManager.stackReplace("PPRAccessSearchResults",stringParams);
			}
        }
    }

     /**
     * Manages onAddToFavorite callbacks.
     */
    public void onAddToFavorite()
    {
        _trace.traceText("ParametricSearchCriteriaController::onAddToFavorite");
        if(_trace.isTracing(1))
		_trace.traceText("ParametricSearchCriteriaController.onAddToFavorite");
	
        // Constructs the criteria.
        PPRCriteria criteria = getCriteria();

        int length = 0;
	    length = criteria.getNumConditions();
        	_trace.traceText("ParametricSearchCriteriaController onAddToFavorite length : "+length);
		// Criteria without any condition are not saved; a status message is shown instead.
		// CURRENT_CLASS_NAME from getCriteria counts, so a selected category alone is enough.
		if (length == 0) {
			String errMessage = messageCatalog.get("ParametricSearchCriteriaForm", "ErrorMessage");
			Message msg = new Message(errMessage, 0);
			LCAJDialogUtils.showStatusMessage(mainDlg, msg);
			return;
		}

			// Unlike onSearch, selectedConfig comes from the session here, as written by
			// onFormsChanged or by the restore in onAfterInitAdaptersOK.
			Object selectedConfig = _frame.getSession().getProperty("selectedConfig");
			
			if(selectedConfig != null) {
      		criteria.addCondition(new PPRCriteriaCondition("selectedConfig",
														  "=",
														  (String)selectedConfig ));
			}
			
			String projectOption = projectTextField.getSelection();
			// PARAM_EVENT is copied into the criteria only when the session holds it.
			Object param_event = _frame.getSession().getProperty("PARAM_EVENT");
			if(param_event != null) {
				criteria.addCondition(new PPRCriteriaCondition("PARAM_EVENT",
														  "=",
														  (String)param_event ));
			}
			
			/** set project list option **/
			String selProjList =null;
			String projectRevOption = null;
					if (_criteria != null)
					{
		  // selProjList is the current revision choice, Current Revision unless All Revisions is
		  // set, so "CURR_REV" with "ALL_PROJ" gives "ALL_PROJ_CURR_REV". For other project
		  // options projectRevOption stays null.
		  selProjList = AllRevRB.getState() ? "ALL_REV" : "CURR_REV";
		  if (projectOption.equals("ALL_PROJ") || projectOption.equals("CURR_PROJ")  )
				projectRevOption = projectOption+"_"+selProjList;
			
				// PROJ_REV_OPTION is added only when _criteria exists and the type is
				// INT_ITEM_WITH_SPEC; for PROJ_COMB its operand stays null.
				if ("INT_ITEM_WITH_SPEC".equals (_type))
			{
				if (projectOption != null)
				{
					criteria.addCondition(new PPRCriteriaCondition("PROJ_REV_OPTION",
						"=",
						projectRevOption));
				}
			}
					}

			Object isExtra = _frame.getSession().getProperty("IS_EXTRA");
			if(isExtra != null) {
				criteria.addCondition(new PPRCriteriaCondition("IS_EXTRA",
														  "=",
														  (String)isExtra ));
			}

            	// add the criteria as persistable
	            criteria.addCondition(new PPRCriteriaCondition("IS_SAVED_SEARCH",
                                                      "=",
                                                      "TRUE" ) );

        // Stacks the persistent criteria edition dialog.

        // Parameters in a hashtable.
        Hashtable params = new Hashtable();

        String criteriaUUID = null;

        if (criteria != null)
        {
		    // Same UUID hand-off as onSearch, plus OldCriteriaName from the name of _criteria and
		    // ControllerID from this object's hash code.
		    criteriaUUID = (new CATUUID()).toString();

			_frame.getSession().setProperty("Criteria"+criteriaUUID,criteria);

            params.put("CriteriaUUID", criteriaUUID);
	
			if (_criteria !=null)
			{
				String	currentCritName = _criteria.getName();
				if (currentCritName != null)
					params.put("OldCriteriaName",currentCritName);
			}
			params.put("ControllerID",String.valueOf(this.hashCode()));
        }

      // When the built criteria have no name, a name stored in SAVEDCriteriaName replaces
      // OldCriteriaName.
      if(criteria == null || (criteria != null && criteria.getName() == null)) {
        String savedCriteriaName = (String)_frame.getSession().getProperty("SAVEDCriteriaName");
        if(savedCriteriaName != null) {
			params.put("OldCriteriaName", savedCriteriaName);
		}
		params.put("ControllerID",String.valueOf(this.hashCode()));
      }

		CATDocumentManager documentManager = CATDocumentManager. getDocumentManager(_frame);

        if(documentManager != null)
        {
            // Stacks PPRCriteriaSave with the parameters; nothing happens without a document
            // manager.
            documentManager. stack("PPRCriteriaSave", ParametersServices.convertToString(params, '/', '='));
        }
    }


    /**
     * Callback of the forms combo: stores the selection as selectedConfig with HAS_FORM_CHANGED,
     * defaults selectedContentTypeId to _type when it is missing or empty, then re-renders both
     * frames from a fresh definition with values from _criteria. Failures hide the panel.
     */
    public void onFormsChanged( CATDialog iSource, CATNotification iNotification, Object iUsefulData)
    {
        try
        {
         _trace.traceText("ParametricSearchCriteriaController::onFormsChanged");

         _frame.getSession().setProperty("selectedConfig", ComboBox1.getSelection());
       _frame.getSession().setProperty("HAS_FORM_CHANGED", "TRUE");
		 String ccct= (String)_frame.getSession().getProperty("selectedContentTypeId");
     	if((ccct==null) || (ccct!=null && ccct.equals("")))
		 	_frame.getSession().setProperty("selectedContentTypeId", _type);

       LCAJDialogUtils.removeAllKids(_frameAttributes);
       LCAJDialogUtils.removeAllKids(_frameAttributes4);


       	 pprattributesdefinitionifGlobal = getAttributesDefinition();
         // Creates the dialogs.
        if ((pprattributesdefinitionifGlobal != null) )
         {
          paramUtils.renderInFrame(_frameAttributes, _frameAttributes4, pprattributesdefinitionifGlobal,
                PPRCriteriaServices.getAttributeValues(_criteria),_attr2dlg,_criteria,
				attributeSelectedUOM,attributeUOMs, this);
          _attr2dlg = paramUtils.getAttrDlgHT();
        }
        }catch (Exception e)
        {
          e.printStackTrace();
          // Make the search panel invisible.
          setSearchPanelVisibility(false);
          CATDocumentManager.getDocumentManager(_frame);
        }
    }

    /**
     * Turns extra attributes on: IS_EXTRA becomes TRUE, IS_MINUS is removed, the clicked button
     * hides and the Minus child shows. The render takes its values from getCriteria, which reads
     * the widgets listed in _attr2dlg from the previous render.
     */
    public void OnExtraProps( CATDialog iSource, CATNotification iNotification, Object iUsefulData)
    {
        try
        {

         _trace.traceText("ParametricSearchCriteriaController::OnExtraProps");
         _frame.getSession().setProperty("IS_EXTRA","TRUE");
         Object prevForm= (String)_frame.getSession().getProperty("selectedContentTypeId");
     	if(prevForm==null || (prevForm!=null && prevForm.equals("")))
		 	_frame.getSession().setProperty("selectedContentTypeId", _type);

		  String isExtraValue = (String) _frame.getSession().getProperty("IS_EXTRA");

		  _frame.getSession().removeProperty("IS_MINUS");
		  iSource.setVisibility(false);
		  CATDialog parent=_frame.getChild("Frame4");
		  CATDialog plusButton = (CATDialog)parent.getChild("Minus");
		  	plusButton.setVisibility(true);

       LCAJDialogUtils.removeAllKids(_frameAttributes);
       LCAJDialogUtils.removeAllKids(_frameAttributes4);

       	 pprattributesdefinitionifGlobal = getAttributesDefinition();

        if ((pprattributesdefinitionifGlobal != null) )
         {    PPRCriteria PPRCriteriaCurrent=getCriteria();

	       paramUtils.renderInFrame(_frameAttributes, _frameAttributes4,
				pprattributesdefinitionifGlobal,
				PPRCriteriaServices.getAttributeValues(PPRCriteriaCurrent),_attr2dlg,PPRCriteriaCurrent,
				attributeSelectedUOM,attributeUOMs,this);
          _attr2dlg = paramUtils.getAttrDlgHT();

		 }

        }catch (Exception e)
        {
          e.printStackTrace();
          // Make the search panel invisible.
          setSearchPanelVisibility(false);
          CATDocumentManager.getDocumentManager(_frame);
        }
    }

    /**
     * Turns extra attributes off: IS_EXTRA is removed, IS_MINUS becomes TRUE, the clicked button
     * hides and the Plus child shows. Values again come from getCriteria before the frames are
     * refilled.
     */
    public void OnExtraPropsMinus( CATDialog iSource, CATNotification iNotification, Object iUsefulData)
    {

        try
        {
         _trace.traceText("ParametricSearchCriteriaController::OnExtraPropsMinus");
         _frame.getSession().removeProperty("IS_EXTRA");
		  _frame.getSession().setProperty("IS_MINUS","TRUE");
		 iSource.setVisibility(false);
		 CATDialog parent=_frame.getChild("Frame4");
		 CATDialog minusButton = (CATDialog)parent.getChild("Plus");
		 	minusButton.setVisibility(true);

       LCAJDialogUtils.removeAllKids(_frameAttributes);
       LCAJDialogUtils.removeAllKids(_frameAttributes4);
       	 pprattributesdefinitionifGlobal = getAttributesDefinition();

        if ((pprattributesdefinitionifGlobal != null) )
         {
		  PPRCriteria PPRCriteriaCurrent=getCriteria();

           paramUtils.renderInFrame(_frameAttributes, _frameAttributes4,
				pprattributesdefinitionifGlobal,
				PPRCriteriaServices.getAttributeValues(PPRCriteriaCurrent),_attr2dlg,PPRCriteriaCurrent,
				attributeSelectedUOM,attributeUOMs,this);
          _attr2dlg = paramUtils.getAttrDlgHT();
        }

		// _frameAttributes4 is emptied again after the render, so only _frameAttributes keeps
		// widgets.
		LCAJDialogUtils.removeAllKids(_frameAttributes4);
        }catch (Exception e)
        {
          e.printStackTrace();
          // Make the search panel invisible.
          setSearchPanelVisibility(false);
          CATDocumentManager.getDocumentManager(_frame);
        }
    }

    /**
     * Reuses the SDMPopUp command window, unstacking its current dialog, or creates it when
     * absent; SDMPopUpNew is then activated with the source's path.
     */
    public void OnHelp( CATDialog iSource, CATNotification iNotification, Object iUsefulData)
    {

			CATSessionManager csManager = CATSessionManager.getSessionManager(iSource.getSession());

			CATDocumentManager DocumentManager = csManager.getCommandWindow("SDMPopUp");
            if (DocumentManager == null)
            {
                DocumentManager = csManager.newCommandWindow("SDMPopUp", true);
            }
            else
            {
                DocumentManager.unstack();
            }
            DocumentManager.activate("SDMPopUpNew", iSource.getPath());
    }

	/**
	 * Switches the search to all categories: the category leaves the session, every
	 * CURRENT_CLASS_NAME condition leaves _criteria, the category controls hide and the frames are
	 * re-rendered. HAS_CAT_CHANGED records the change.
	 */
	public void onAllClicked(CATDialog iSource, CATNotification iNotification, Object iUsefulData)
    {
		_trace.traceText("ParametricSearchCriteriaController:onAllClicked");

		_frame.getSession().setProperty("HAS_CAT_CHANGED", "TRUE");
		iSource.getSession().removeProperty("searchable_node");
       	_frame.getSession().removeProperty("ORG_CATEGORY_SELECTED");

		if(_criteria != null)
		{
		 // The index advances only when nothing is removed, since removal shifts later conditions
		 // down; two adjacent CURRENT_CLASS_NAME entries at 0 and 1 are both removed while i stays
		 // 0.
		 for(int i=0;i<_criteria.getNumConditions();)
		   {
			if("CURRENT_CLASS_NAME".equals( _criteria.getConditionAttributeAt(i) ))
			 {
				_trace.traceText("Removing the property CURRENT_CLASS_NAME from criteria object");
				_criteria.removeConditionAt(i);
			 }
			 else
				i++;
		   }
		}

		RadioButton1.setVisibility(false);
		RadioButton2.setVisibility(false);
	    Category.setVisibility(false);


        try
        {
       LCAJDialogUtils.removeAllKids(_frameAttributes);
       LCAJDialogUtils.removeAllKids(_frameAttributes4);
       	 pprattributesdefinitionifGlobal = getAttributesDefinition();

              if ((pprattributesdefinitionifGlobal != null) )
              {
            	  paramUtils.renderInFrame(_frameAttributes, _frameAttributes4, pprattributesdefinitionifGlobal,
                PPRCriteriaServices.getAttributeValues(_criteria),_attr2dlg,_criteria,
				attributeSelectedUOM,attributeUOMs, this);
        	      _attr2dlg = paramUtils.getAttrDlgHT();
              }
         }
         catch (Exception e)
         {
            // Failures here are only printed; unlike the other re-render callbacks, the panel
            // stays visible.
            e.printStackTrace();
		       if(_trace.isTracing(1))
				_trace.traceText("ParametricSearchCriteriaController.onAllClicked exception");
         }

    }

	/**
	 * Installs the translator so project items are shown with texts keyed under
	 * Frame2.projectTextField.
	 */
	public void projectOnCreate (CATDialog iDialog, CATNotification iNotification, Object iclientData)
	{
		// Translate Items of projectTextField
		projectTextField.setItemTranslator(new CATItemsTranslator("Frame2.projectTextField"));
	}


	 /**
				 * Translates combo box items through the form's message catalog.
			  */
				protected class CATItemsTranslator implements CATITranslator
			   {
			     /**
			      * Prefix put in front of each item key; null means the item key is used alone.
			      */
			     protected String _prefix = null;
			     public CATItemsTranslator (String iPrefix)
				 {
			       _prefix = iPrefix;
			     }
			     public String translate (CATDialog iTrDialog, String iTrNLSKey)
				 {
					 // With prefix Frame2.projectTextField, item CURR_PROJ is looked up as
					 // Frame2.projectTextField.CURR_PROJ in the ParametricSearchCriteriaForm
					 // catalog.
					 return iTrDialog.getSession ().getMessageCatalog ().get ("ParametricSearchCriteriaForm", (_prefix==null)?iTrNLSKey:_prefix + "." + iTrNLSKey);
				 }
			  }
}
