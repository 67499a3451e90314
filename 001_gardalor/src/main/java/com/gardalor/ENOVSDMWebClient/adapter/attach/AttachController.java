/*
 * Builds a search form for attaching or linking documents and hands its criteria to a results
 * dialog. onCreate picks a document or part query adapter depending on whether the session has
 * PLM_OBJID, loads attribute definitions through AttachUtils, then draws the header with its
 * search button and the attribute form. drawAttachmentsUI makes one input widget per attribute and
 * files it in _ht under the attribute's internal name with '_' and '.' replaced by '~'. onSearch
 * rebuilds that key to read each value back, stores the non-empty ones and the utility object in
 * the session, and stacks the results dialog. onCreate must run before onSearch, since util,
 * attdef and _chkbox are set while it runs, and _rootFrame must be assigned first because both
 * drawing methods add to it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.attach;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.HashMap;
import java.util.Hashtable;

public class AttachController extends CATUserDialog {

	private CATDialog dlg = null ; 
	
	private String docId = null ;
	
	private CATSession iSession = null ; 
	private CATWebPartFrame _webFrame = null ; 

	public  CATFrame   _rootFrame = null;
	

	PPRAttributesDefinitionIF attdef = null;

	/**
	 * Maps each encoded attribute name to its input widget; drawAttachmentsUI and onSearch must
	 * build the key the same way.
	 */
	private Hashtable _ht = new Hashtable();
	
	public PortalUID[] _portalUIDs = null ;

	ActionCtrlIF action = null ;
	
	String[] portalUID_str = null ;
	
	PPRCriteria _criteria = null;

	AttachUtils util = null ;
	
	CATCheckBox _chkbox = null ;
	
	String adapter = SDMPropertyManager.getString("SDMAdapter");

    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    
    public AttachController() {
	
    }	
	public AttachController(CATDialog dlg, String propfile) {
		super(dlg, propfile, "AttachController") ; 
	}
	
	public void onCreate ( CATDialog dlg, CATNotification notification, Object userValues) throws Exception {
		
		iSession = CATSession.getCurrentSession() ; 
		
		try {
			 CESPLMQueryAdapterIF plmquery = null;
				String adapter = null;
				
				//if inside part 
				if ((iSession.getProperty("PLM_OBJID")) != null) {
					
				 // Both branches obtain AttachUtils and the attribute definitions the same way;
				 // only the source of the query adapter differs.
				 plmquery = (CESPLMQueryAdapterIF)PLMAbstractionFactory.getPLMPartImpl(iSession, adapter);
				  
				 //create a util class for searching
				 util = new AttachUtils(plmquery);
					
				 //get the definitions of attributes based on the type
				 attdef = util.getDocumentAttributes(iSession);
				
				}
				else {
					
				//if inside document window
					plmquery = PLMAbstractionFactory.getPLMDocumentImpl(iSession, adapter);
					  
					 //create a util class for searching
					 util = new AttachUtils(plmquery);
						
					 //get the definitions of attributes based on the type
					 attdef = util.getDocumentAttributes(iSession);
					
				}
				
				// The checkbox is hidden when the adapter reports no case-sensitive query support;
				// the null guard is there because only drawAttachmentsUI creates the checkbox.
				if((_chkbox != null ) && (plmquery.supportsCaseSensitiveQuery(null, null) != true)){
				
					_chkbox.setVisibility (false);
				}
				else if (_chkbox != null) {
					_chkbox.setVisibility (true);
				}
			
				//draw a web frame to show heading and search button
			drawHeader (dlg);
			
			//draw attributes based on the doc type selected
			drawAttachmentsUI (dlg, attdef);
			
		
		}catch (Exception e) {
			e.printStackTrace();
	    }

	}
	
	/**
	 * Draw header with title and search button
	 * @param dialog
	 */
	public void drawHeader(CATDialog dialog)
	{
		trace.traceText("AttachController::drawHeader");
		
		CATMessageCatalog msgCatalog = dialog.getSession().getMessageCatalog();
		
		trace.traceText("Inside the drawHeader:"+"iDialogName "+dialog.getName());
		
		trace.traceText("Inside the drawHeader:"+msgCatalog.getCatalog("CESLink").getProperty("webframe.Title"));
		
		// Create a webpart Frame as Main Frame for this dialog 	    
		_webFrame = new CATWebPartFrame(_rootFrame, "webframe");
		_rootFrame.setConstraints(_webFrame, new GC(0,0,1,1, 4, 1));
		// A dialog named CESLink takes its title from the link catalog; any other name uses the
		// attach catalog.
		if(dialog.getName().equals("CESLink")){
			_webFrame.setTitle(msgCatalog.get("CESLink", "webframe.Title"));
		}else{
			_webFrame.setTitle(msgCatalog.get("CESAttach", "webframe.Title"));
		}

		_webFrame.setBorder(true);

		// Create Frame container for the search button
		CATFrame leftFrame = new CATFrame(_webFrame, "srchBtnFrame");
		CATButton srchBtn = new CATButton (leftFrame, "srchBtn");
		leftFrame.setConstraints(srchBtn, new GC(0, 0, 1, 1, 4, 0));
		
		//when button is pressed, call onSearch
		_rootFrame.setDefaultButton(srchBtn);
		srchBtn.setTitle(msgCatalog.get("CESAttach", "srchButton.Title"));
		srchBtn.addCallback(srchBtn.getButtonActivatedNotification(), this, "onSearch", null);


	}

	/**
	 * Collect the entered criteria and open the search results
	 * @param dialog
	 */

	public void onSearch(CATDialog dialog, CATNotification notification, Object userValues) {
		
		trace.traceText("AttachController::onSearch");
		
		_criteria = new PPRCriteria(2);
		
	
			HashMap map = new HashMap();
			
			// The checkbox state is copied into util before the criteria are collected, which
			// needs drawAttachmentsUI to have run.
			util.setIsCaseSensitive(_chkbox.getState());
	
			for(int i=0;i<attdef.getAttributesCount();i++){
				PPRNLSStringIF attributeName=	attdef.getAttributeName(i);
				
				String attName = attributeName.getInternalName();
					
				// get internal name of attributes which are drawn on UI
				String attNameWith_=attName.replace ('_', '~');			
				String attNameWithdot_ = attNameWith_.replace('.', '~');
				String attrValue = null;
				
				// get the value of atributes by passing dialog from ht
				attrValue = getDialogValues((CATDialog)_ht.get(attNameWithdot_));		
								
			
				// Blank fields come back as null and are left out; the key is the text after the
				// last '@', so x@title is stored as title, and a name with no '@' is kept whole.
				if(attrValue != null ){				
					
					//adds query names and vaues in a HashMap
					map.put(attName.substring((attName.lastIndexOf("@"))+1), attrValue);
					
				}
			}
		
			// keep current criteria for docs in the session. 
			dialog.getSession().setProperty("CURRENT_PPR_CRITERIA_FOR_DOCS_HMAP", map);
			// The map and the utility object go into the session under fixed keys rather than
			// being passed to the stacked dialog.
			dialog.getSession().setProperty("CURRENT_PPR_PARAMS_ATTACH_UTILS", util);
		
			CATDocumentManager manager =
				CATDocumentManager.getDocumentManager (dialog);
			
			CATDialog testDialog =  null;
			
			trace.traceText("Inside the onSearch:"+"iDialogName "+(dialog.getParent().getParent().getParent().getName()));
			
			
			CATMessageCatalog msgCatalog = dialog.getSession().getMessageCatalog();
			
			trace.traceText("Inside the onSearch:"+msgCatalog.getCatalog("CESLinkSearchResults").getProperty("Title"));
			// The great-grandparent dialog's name chooses the link or the attach results dialog;
			// drawHeader tests the dialog's own name instead.
			if((dialog.getParent().getParent().getParent().getName()).equals("CESLink")){
			 testDialog = manager.stack ("CESLinkSearchResults", dialog.getName());
			}
			else{
				 testDialog = manager.stack ("CESAttachSearchResults", dialog.getName());
			}
			// Registers for the results dialog's destruction so this form can react to how it was
			// closed.
			testDialog.addCallback(testDialog.getDestroyNotification(),this,"onPopUpDestroy1",null);
		
		
	}
	public void onPopUpDestroy1 (CATDialog dialog, CATNotification notification, 
			  									Object userValues) {
		
		trace.traceText("in onPopUpDestroy1");
		
		// Only if the AttachmentsOK volatile property is present is this form unstacked as well;
		// otherwise closing the results returns the user to the form.
		if (dialog.getSession().getVolatileProperty("AttachmentsOK")!=null) {
			
			trace.traceText("in attachments Results OK button is clicked ::");
			CATDocumentManager manager =  null;
			manager =
				CATDocumentManager.getDocumentManager (dialog);
			if (manager != null)
			{
				manager.unstack ();
			}
		}
	}
	/**
	 * Text fields and combo boxes yield their trimmed text, or null when it is blank; date editors
	 * yield getTime divided by 1000 as a string, so 86400000 gives 86400. A null dialog or any
	 * other widget type yields null.
	 */
	public String getDialogValues(CATDialog dialog) {
				
		
			String attrValue = null;
				
			if(dialog instanceof CATTextField){
				CATTextField text = (CATTextField) dialog;
				attrValue = text.getText();
				
				// ignore leading and trailing white space
				if (attrValue != null){
					attrValue = attrValue.toString().trim();

					//if the string length is 0 - set it to null
					if( attrValue.toString().length() == 0 ){
						attrValue = null;
					}
				}

				trace.traceText("String value:"+attrValue);
			}

			if(dialog instanceof CATComboBox){
				attrValue = ((CATComboBox) dialog).getSelection();

				if (attrValue != null){
					attrValue = attrValue.toString().trim();

					if( attrValue.toString().length() == 0 ){
						attrValue = null;
					}
				}
				trace.traceText("CATComboBox value:"+attrValue);
					
			}
			
			if(dialog instanceof CATDateEditor){
				CATDateEditor date = (CATDateEditor)dialog;
				CATDate catDate = date.getDate();
				if (catDate != null) attrValue = String.valueOf((catDate.getTime())/1000);
			}
				
			return attrValue;
	
	}
	
	/**
	 * Lays out a label and an input widget for each attribute in two side-by-side frames, records
	 * each widget in _ht, and puts the case-sensitivity checkbox below the left column.
	 */
	public void drawAttachmentsUI(CATDialog dialog,	PPRAttributesDefinitionIF attributesDefinition) {
		
		//internal name for the attributes
		PPRNLSStringIF attributeName=null ;
		String internalName="";
		String NLSName="";
		int type;
		
		
		trace.traceText("AttachController::drawAttachmentsUI");
		trace.traceText("Display Attributes-----------------------------------------");
		
		CATFrame  leftFrame = new CATFrame (_rootFrame, "leftfrm");
		_rootFrame.setConstraints (leftFrame, new GC(0,1,1,1,4,1));
		CATFrame rightFrame = new CATFrame (_rootFrame , "rightfrm");
		_rootFrame.setConstraints (rightFrame, new GC(1,1,1,1,4,1));
        // Row 1 holds both attribute frames and is made resizable.
        _rootFrame.setRowResizable (1,1);
        CATFrame frame = null ;  
        // attributes alternate between the left and the right frame, each with its own row counter
        int row =-1, rightRow=-1, col=0;
        
        CATLabel label = null ; 
        
		for(int i=0;i < attributesDefinition.getAttributesCount();i++){
			
			attributeName=	attributesDefinition.getAttributeName(i);
			
			internalName = attributeName.getInternalName();
			NLSName = attributeName.getNLSName(iSession);
			
			type = attributesDefinition.getAttributeType(i);
			
			trace.traceText("---------------------------------------");
			trace.traceText("Internal name"+internalName);
			trace.traceText("nlsName "+NLSName);
			trace.traceText("Attribute type :: "+String.valueOf(type));
			
			
			 // Even indices go left and odd ones right, so attributes 0, 1, 2, 3 land at left row
			 // 0, right row 0, left row 1, right row 1; col holds the grid row used.
			 if(i % 2 == 0) {
				 row++;
				 frame = leftFrame;
				 col=row;
			 }
			 else {
				 rightRow++;
				 frame = rightFrame ; 
				 col=rightRow;
			 }
			 trace.traceText("Position of atrr:["+col+","+"1]");
			
			 String attNameWith_= internalName.replace ('_', '~');			
			 String attNameWithdot_ = attNameWith_.replace('.', '~');
			
			 // The label sits in grid column 0 and its input widget in column 1 of the same row.
			 label = new CATLabel(frame, "lbl"+i, 3) ;
			 frame.setConstraints(label, new GC(0, col, 1, 1, 1, 1)) ;
			 label.setTitle(NLSName);
			
			 // Type 3 becomes a combo box, types 0, 11 and 16 text fields, and type 10 a date
			 // editor; any other type gets only a label and no _ht entry, so onSearch reads null
			 // for it.
			 switch(type) {
			 
			   case 3 :
				    CATComboBox combo = new CATComboBox(frame, attNameWithdot_);
				 	PPRNLSStringArrayIF AuthArray=	attributesDefinition.getAttributeAuthorizedValues(i);
				 	// One extra slot holds a blank first entry so no value need be chosen: four
				 	// authorized values give a five-entry array, and no authorized values give an
				 	// empty one.
				 	PPRNLSString[] nlsStringArray = new PPRNLSString[AuthArray == null ? 0 : AuthArray.getNameCount() + 1];
				 	trace.traceText("authorized vals----");
				 	if (AuthArray != null) {
						
				 		int cnt=0;
				 		nlsStringArray[0] = new PPRNLSString(" ", " ");
				 	
				 		for(int j=0; j<AuthArray.getNameCount(); j++){
				 			
							cnt++;
							String authInternalName = AuthArray.getInternalName(j);
							String authNLSName = AuthArray.getNLSName(iSession,j);
							
							trace.traceText("internalName::   "+authInternalName);
							trace.traceText("nlsName::   "+authNLSName);
							nlsStringArray[cnt]=new PPRNLSString(authInternalName , authNLSName);
							
						}
				 	
				 	
				}
				 	PPRComboBoxUtils.fillComboBox(combo,nlsStringArray);
				 	frame.setConstraints(combo, new GC(1, col, 1, 1, 1, 1));
				 	_ht.put(attNameWithdot_,combo);
					break;
			   	    
			   case 0 :
				    CATTextField txtField = new CATTextField(frame, attNameWithdot_);
	   			 	frame.setConstraints(txtField, new GC(1, col, 1, 1, 1, 1));   
	   			 	_ht.put(attNameWithdot_, txtField);
	   			 	break;
	   			 	
		       case 11 :
		       case 16 :
		    	    CATTextField txtField1 = new CATTextField(frame, attNameWithdot_);
		    	    frame.setConstraints(txtField1, new GC(1, col, 1, 1, 1, 1));   
		    	    _ht.put(attNameWithdot_, txtField1);
		    	    break;
		    	    
	           case 10 :
	        	  CATDateEditor editor = new CATDateEditor(frame, attNameWithdot_);
	        	  frame.setConstraints(editor, new GC(1, col, 1, 1, 1, 1));
		          _ht.put(attNameWithdot_, editor);
		          break;
		    	   
			 }	
			
		}
		
		// col+1 is the row below the last left-frame attribute: five attributes use left rows 0 to
		// 2, so the checkbox goes in row 3, and with no attributes it goes in row 1.
		_chkbox = new CATCheckBox(leftFrame, "chkbox");
		leftFrame.setConstraints(_chkbox, new GC(0, col+1, 1, 1, 1, 1));
		
		 //get the message catalog
	    CATMessageCatalog msgCatalog = dialog.getSession().getMessageCatalog();
	    
	    _chkbox.setTitle(msgCatalog.get("CESAttach", "CheckBox.Title"));
	    
		
	}
	

}
