/*
 * Builds the General tab of a company edit form from an XML document, then saves the edited values
 * through a web service. Each XDProperty element that is marked editable and not system becomes a
 * label plus either a three-item combo box (BOOLEAN) or a text field. A text field may also get a
 * link that opens a QueryBuilder window for valid values. Widgets are kept in _ht by alias and
 * their definitions in _attrDef, and EditCompanyUtils.getCriteria turns both into criteria whose
 * conditions become service parameters. drawProp must run before onApply or onNavigate, since both
 * read _attrDef and _ht.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GeneralTabController
{
	private CATFrame _generalFrame;
    private CATFrame leftFrame;		//Frame for all the properties.
	private CATFrame buttonFrame;		//Frame for all the buttons. 
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    private PPRAttributesDefinition _attrDef;
    /**
     * Maps each drawn alias to its CATComboBox or CATTextField; a redraw overwrites the entry for
     * an alias that appears again.
     */
    private Hashtable _ht = new Hashtable();
    /**
     * Sent to the save service as CEGeneralComponent_OBJ_ID.
     */
    public String objectId = "";
	/**
	 * Document the form was last drawn from; onApply replaces it with the parsed reply before
	 * checking that reply for errors, so a later Clear draws from whatever the service returned.
	 */
	private org.w3c.dom.Document _doc = null;
	/**
	 * Service name passed to executeService; read from the SDMAdapter property in onCreate.
	 */
	private String _adapter = "";
	/**
	 * Alias to label for every XDProperty, drawn or not; onNavigate reads it to set COLUMN_LABEL.
	 */
	public HashMap validValuesColumnName = new HashMap();

    /**
     * Method GeneralTabController
     * Constructor of the class.
     *
     * @param iGeneralFrame
     */
    public GeneralTabController(CATDialog iGeneralFrame, Document xdCompany, String oid)
    {
        super();
        // The cast sits outside the try, so a dialog that is not a CATFrame throws to the caller
        // instead of being caught.
        _generalFrame = (CATFrame)iGeneralFrame;
        try
        {
        	// Both fields are set before onCreate because drawProp reads _doc and getModifiedXML
        	// reads objectId.
        	objectId = oid;
            _doc = xdCompany;
            onCreate(iGeneralFrame);
        }
        catch(Exception e)
        {
            e.getMessage();
        }
    }
	
	/* method to create buttons and properties */
    public void onCreate(CATDialog iDialog)throws Exception
    {
        _trace.traceText("In on create of GeneralTabController");
		_adapter = SDMPropertyManager.getString("SDMAdapter");        
        /* Remove all the kids from the original dialog, if any. */
        LCAJDialogUtils.removeAllKids(_generalFrame);
		
		// "false" keeps the XML values in the text fields.
		drawProp(iDialog, _doc, "false");
		// Properties are drawn first and buttons second; both frames are children of
		// _generalFrame.
		drawButtons(iDialog);	
    }
	
	/* *********************************************************************************/
	/* *****************m e t h o d s   t o   d r a w   b u t t o n s    ************/
	/* *********************************************************************************/
	
    public void drawButtons(CATDialog iDialog)
    {
        _trace.traceText("In on drawButtons of GeneralTabController");
        /* Now create a frame to display all controls, and put the frame on the dialog */
        buttonFrame = new CATFrame(_generalFrame, "buttonFrame");
        _generalFrame.setConstraints(buttonFrame,new GC(2, 1, 1, 1, 2, 0));
        
        CATMessageCatalog catmessage = iDialog.getSession().getMessageCatalog(); 
        
        
         /********** "Apply" Button **********/
        CATButton approveBtn = new CATButton(buttonFrame, "ApplyButton");
        approveBtn.setTitle(catmessage.get("EditCompanyDetails","applyButton.Title"));
        String applyBtnNotification = approveBtn.getButtonActivatedNotification();
        // The callback is bound by method name, so renaming onApply breaks the button without a
        // compile error.
        approveBtn.addCallback(applyBtnNotification, this, "onApply", null);
        buttonFrame.setConstraints(approveBtn,new GC(0, 0, 1, 1, 1, 0));
        
        /********** "Clear" Button **********/
        CATButton rejectBtn = new CATButton(buttonFrame, "ClearButton");
        rejectBtn.setTitle(catmessage.get("EditCompanyDetails","clearButton.Title"));
        String rejectBtNotification = rejectBtn.getButtonActivatedNotification();
        // Bound by name to onClear, as with the Apply button.
        rejectBtn.addCallback(rejectBtNotification, this, "onClear", null);
        buttonFrame.setConstraints(rejectBtn,new GC(1, 0, 1, 1, 1, 0));
    }
    
	/* *********************************************************************************/
	/* *******m e t h o d   t o   d r a w   G e n e r a l   t a b    *******************/
	/* *********************************************************************************/
	
    public void drawProp(CATDialog iDialog, org.w3c.dom.Document iXML, String onClear)
    {
        _trace.traceText("In on drawProp of GeneralTabController");
        
        CATMessageCatalog catmessage = iDialog.getSession().getMessageCatalog();
        
    	// Collects every XDProperty descendant of the root in document order; the index j below
    	// follows this order.
    	NodeList properties =iXML.getDocumentElement().getElementsByTagName("XDProperty");
    	int count = properties.getLength();
		
		PPRAttributesDefinition pprAttrDef = new PPRAttributesDefinition();
		int labellength = -1;
		
    	// A new leftFrame is made on each draw, so every caller clears _generalFrame first
    	// (onCreate, onApply, onClear).
    	leftFrame = new CATFrame(_generalFrame, "leftFrame");
    	_generalFrame.setConstraints(leftFrame,new GC(0, 0, 1, 1, 1, 0));  
		
		for(int j=0; j<count; j++)
		{
			Element element = (Element)properties.item(j);
			String label = element.getAttribute("label");
			String alias = element.getAttribute("alias");
			// Filled before the editable check, so skipped properties are mapped too.
			validValuesColumnName.put(alias, label);
			String displayType = element.getAttribute("displayType");
			String isRequired = element. getAttribute("isRequired");
			String isUnderPointer = element. getAttribute("isUnderPointer");			
			String isEditable = element.getAttribute("isEditable");
			String isSystem = element.getAttribute("isSystem");
			String hasValidValues = element.getAttribute("hasValidValues");
			String value = element.getAttribute("value");
			
			// getAttribute returns an empty string for a missing attribute, so a property lacking
			// isEditable or isSystem is not drawn.
			if(isEditable.equals("true") && isSystem.equals("false"))
			{
				_trace.traceText("GeneralTabController:: drawProp label:" + label);
					CATLabel labFirstName = new CATLabel(leftFrame,"Label" + j, 3);
					labFirstName.setTitle(label);
					// The row is the element index j, so skipped properties leave their row
					// numbers unused.
					leftFrame.setConstraints(labFirstName, new GC(0, j, 1, 1, 1, 0));
					
					if(displayType.equals("BOOLEAN"))
					{
						// Definitions are added in the same order as the widgets, and getCriteria
						// pairs them with _ht by alias.
						pprAttrDef.add( new PPRAttributeDefinition(new PPRNLSString(alias, label),3));
						CATComboBox genCatCombobox = new CATComboBox(leftFrame, alias);
						PPRNLSString[] elts = new PPRNLSString[3];
						
						elts[0] = new PPRNLSString( "YES" ,  catmessage.get("EditCompanyDetails","genCatCombobox.Item1")); 
						elts[1] = new PPRNLSString( "NO" ,  catmessage.get("EditCompanyDetails","genCatCombobox.Item2"));
						elts[2] = new PPRNLSString( "None" ,  catmessage.get("EditCompanyDetails","genCatCombobox.Item3"));
						PPRComboBoxUtils.fillComboBox(genCatCombobox,elts);
						
						// The onClear flag is not checked here, so Clear leaves combo boxes on the
						// document value; an empty value selects "None".
						if(value != null && !value.equals(""))
						{
							PPRComboBoxUtils.selectInComboBox(genCatCombobox, value);
						}
						else
						{
							PPRComboBoxUtils.selectInComboBox(genCatCombobox, "None");
						}
						
						leftFrame.setConstraints(genCatCombobox, new GC(1, j, 1, 1, 1, 0));						
						_ht.put(alias, genCatCombobox);	
					}
					else
					{
						pprAttrDef.add( new PPRAttributeDefinition(new PPRNLSString(alias, label),0));
						CATTextField genTextField = new CATTextField(leftFrame, alias);
						_ht.put(alias, genTextField);
						// Only required fields that are not under a pointer get an expected-format
						// constraint.
						if(isRequired.equals("true") && isUnderPointer.equals("false"))
						{
							genTextField.setExpectedFormat(".");
						}
						// getAttribute never returns null, so this branch always runs; with
						// onClear "true" the field is emptied.
						if(value != null)
						{
							if(onClear.equals("true"))
							{
								genTextField.setText("");
							}
							else
							{
								genTextField.setText(value);
							}
						}
						leftFrame.setConstraints(genTextField, new GC(1, j, 1, 1, 1, 0));
						// Only text fields can get a valid-values link.
						if(hasValidValues.equals("true"))
						{
							_trace.traceText("GeneralTabController:: drawProp ValidValues:");
							
							CATLink navigateLink = new CATLink(leftFrame,"Link" + j);
							navigateLink.setImage("popup.gif");
							navigateLink.setTooltip(catmessage.get("SDMLink", "Link.ValidValuesToolTip"));
							// The field was created under the alias name, so its path ends in the
							// alias, which onNavigate recovers.
							String path = genTextField.getPath();
							// The path is passed as callback data; the handler is bound by the
							// name onNavigate.
							navigateLink.addCallback(navigateLink.getNavigateNotification(), this, "onNavigate" , path);
							leftFrame.setConstraints(navigateLink, new GC(2, j, 1, 1, 1, 0));
						}
					}
			}
		}
		// Replaced only after the loop, so _attrDef always matches the widgets of the last
		// complete draw.
		_attrDef = pprAttrDef;			
	}

	/* *********************************************************************************/
	/* ******************  m e t h o d   t o   s a v e  r e c o r d      *************/
	/* *********************************************************************************/
	public void onApply(CATDialog iDialog, CATNotification iEvtDelh, Object iObj)
	{
		_trace.traceText("GeneralTabController::onApply!");
		iDialog.getSession().setProperty("SET_NONE", "true");
		EditCompanyUtils utils = new EditCompanyUtils();		
		// Criteria are built from the current widget contents, so this reflects what the user
		// typed.
		PPRCriteria tmpCriteria = utils.getCriteria(_attrDef , _ht);				
		_trace.traceText("GeneralTabController::onApply criteria" +tmpCriteria.toString());
		
		String modifiedXML = getModifiedXML(iDialog.getSession(),tmpCriteria);
		// Null means the service threw; getModifiedXML has already shown the error message.
		if(modifiedXML == null)
		{
			_trace.traceText("GeneralTabController::onApply save service call failed");
			return;
		}
		Document ompanyXdocument = SDMWebServiceUtil.parseXml(modifiedXML);
		_doc = ompanyXdocument;
		
		// A non-null error leaves the typed values on screen; only a clean save redraws.
		String Error = utils.checkError(ompanyXdocument);		
		if(Error != null)
		{
			LCAJDialogUtils.showStatusMessage(iDialog, new Message(Error,2));
		}
		else
		{
			String successSave = iDialog.getSession().getMessageCatalog().get("EditCompanyDetails","Save.Success.Message");
			LCAJDialogUtils.showStatusMessage(iDialog, new Message(successSave, 3));
			// Old widgets must go before redrawing, or drawProp and drawButtons would add second
			// frames.
			LCAJDialogUtils.removeAllKids(_generalFrame);
			drawProp(iDialog, ompanyXdocument, "false");
			drawButtons(iDialog);
		}
	}
		
	/* *********************************************************************************/
	/* *******b u t t o n   ' C l e a r '   a c t i o n   m e t h o d *****************/
	/* *********************************************************************************/
	
    public void onClear(CATDialog iDialog, CATNotification iEvtDelh, Object iObj)
    {
        _trace.traceText("GeneralTabController::onClear!");
        LCAJDialogUtils.removeAllKids(_generalFrame);
		// Text fields come back empty, but combo boxes reselect their values from _doc.
		drawProp(iDialog, _doc, "true");
		drawButtons(iDialog);
    }
    
    /* *********************************************************************************/
	/* *******g e t   m o d i f i e d    X m l   s t r i n g     M e thod **********************/
	/* *********************************************************************************/
    public String getModifiedXML(CATSession session, PPRCriteria tmpCriteria)
    {
    	_trace.traceText("GeneralTabController::getModifiedXML");
    	int numCondition = tmpCriteria.getNumConditions();
    	_trace.traceText("numCondition:" + numCondition);
    	// Five fixed parameters plus one per condition: with 3 conditions the array has 8 slots,
    	// and the conditions fill indexes 5 to 7.
    	Parameter[] paramsArray = new Parameter[5 + numCondition];
    	String XMLresult = "";
    	paramsArray[0] = new Parameter("page","CompanyEditPage");
    	paramsArray[1] = new Parameter("CEGeneralComponent_EVENT","saveorg");
    	paramsArray[2] = new Parameter("CEGeneralComponent_CLS_NAME","CDM_ORGANIZATION");
    	paramsArray[3] = new Parameter("STATE","1");
    	paramsArray[4] = new Parameter("CEGeneralComponent_OBJ_ID",objectId);
		
		
		for(int i =0; i < numCondition; i++)
		{
			PPRCriteriaCondition condition = tmpCriteria.getConditionAt(i);
    		_trace.traceText("condition:" + condition);
			// An attribute named CITY with operand "Paris" is sent as
			// CEGeneralComponent_e_CITY=Paris.
			paramsArray[5 + i] = new Parameter("CEGeneralComponent_e_" + condition.getAttributeName(), condition.getOperand());
    	}
		try
		{
	    	// Sends the parameters to the service named by _adapter and returns its reply as an
	    	// XML string.
	    	XMLresult = SDMWebServiceUtil.executeService(session,_adapter,paramsArray);
			_trace.traceText("GeneralTabController:: getModifiedXML XMLresult:" + XMLresult);
		}
		catch(CATServiceException e)
		{
			// A service failure is shown and yields null, so the caller must check for a null
			// string before parsing.
			LCAJDialogUtils.showStatusMessage(_generalFrame, new Message(e.getMessage(), 2));
			XMLresult = null;
		}
        return XMLresult;
    }
	
    /* *********************************************************************************/
	/* *****m e t h o d   t o   l a u n c h   j a v a   q u e r y   b u i l d e r********/
	/* *********************************************************************************/    	
	public void onNavigate(CATDialog rep, CATNotification notification, Object obj)
	{
		_trace.traceText("GeneralTabController::onNavigate!");
		String path = (String)obj;
		// Takes the text after the last '/', for example ".../leftFrame/CITY" gives "CITY".
		String alias=	path.substring(path.lastIndexOf('/') +1);
		_trace.traceText("alias:" + alias);
		_trace.traceText("iData:" +obj);
		
    	EditCompanyUtils utils = new EditCompanyUtils();
		// Current form values are handed to the QueryBuilder through the session.
		PPRCriteria tmpCriteria = utils.getCriteria(_attrDef , _ht);				

		// Plain session properties stay until removed; FROM_EDIT is removed by onRemoveLink when
		// the window closes.
		rep.getSession().setProperty("CURRENT_PPR_CRITERIA",tmpCriteria);
		rep.getSession().setProperty("selectedConfig", null);
		rep.getSession().setProperty("queryXDClass", "CDM_ORGANIZATION");
		rep.getSession().setProperty("owningXDClass", "CDM_ORGANIZATION");
		rep.getSession().setProperty("FROM_EDIT", "true");
		
		// Null if the alias was never in the drawn document.
		String columnName = (String)validValuesColumnName.get(alias);
		_trace.traceText("GeneralTabController: onNavigate: alias columnName is :" +columnName );
		
		// Volatile properties carry the column being picked to the QueryBuilder.
		rep.getSession().setVolatileProperty("COLUMN_LABEL",columnName);
		rep.getSession().setVolatileProperty("DATA_TYPE","String");
		rep.getSession().setVolatileProperty("COLUMN_OBJ_ID",alias);
		rep.getSession().setVolatileProperty("ROWS","2");
		rep.getSession().setVolatileProperty("IS_EDIT_IC","TRUE");
		
		CATSessionManager ssManager =CATSessionManager.getSessionManager(rep.getSession());
		CATDocumentManager docManager = ssManager.getCommandWindow("QueryBuilder");	  
		// Reuses an existing QueryBuilder window by unstacking it, otherwise opens a new one.
		if(null==docManager)
		{
		  docManager = ssManager.newCommandWindow("QueryBuilder",true);
		}
		else
		{
			docManager.unstack();
		}
		
		// The field path is passed on as the activation data.
		CATDialog myDlg =docManager.activate("QueryBuilder", (String) obj);
		// When the QueryBuilder dialog is destroyed, onRemoveLink clears FROM_EDIT.
		myDlg.addCallback(myDlg.getDestroyNotification(),this,"onRemoveLink",null);	 
	}
	
	public void onRemoveLink(CATDialog iDialog, CATNotification iNotif, Object iGetValue)
    {
    	// Guards the removal so closing without the flag set does nothing.
    	if(iDialog.getSession().getProperty("FROM_EDIT") != null)
    	{
    		iDialog.getSession().removeProperty("FROM_EDIT");
    	}
    }
}
