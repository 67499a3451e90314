/*
 * Drives the category combo box and the get-count button shown above item search results.
 * onCreateCombo takes the search criteria left in the session and shows the category path. It then
 * fills the combo, either from a category map saved by an earlier selection or with default
 * entries, and attaches onComboActicvation. Choosing a listed category rewrites the
 * CURRENT_CLASS_NAME condition on the shared criteria, saves the map and criteria in the session
 * and replaces the results page. Choosing the second default entry instead refills the combo with
 * classes fetched by a query. getCount replays the last choice when the criteria carry both
 * category marker conditions, and category paths and class lists arrive as XML DOM documents read
 * here.
 */
package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The user dialog management for '<code>SDMResultsSpecialAreaController</code>'.
 */
public class SDMResultsSpecialAreaController extends CATUserDialog {

    /**
     * Category combo whose entries are the keys of catListMap; its activation callback is attached
     * at the end of onCreateCombo.
     */
    public          CATComboBox         ComboBox1;
    public          CATFrame            _frame;
    public          CATFrame            Frame1;
    public          CATFrame            Frame2;
    public         Vector                vecCategory;
    public Vector categoryVector;
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog.Results");
    /**
     * Maps each category display name to an index string offset by one, so the first option of a
     * category list is "-1", the next "0", and so on. "-1" means no class filter. The map is saved
     * in the session on selection and restored by onCreateCombo.
     */
    HashMap    catListMap = new HashMap();
    
    /**
     * False until the combo has been refilled with bottom classes; onComboActicvation sets it from
     * the selection and uses it to choose between reloading results and refilling the combo.
     */
    private boolean hasBottomClasses = false;
    public CATLabel categoryLbl;
    public CATLabel categoryPathLbl;
    public CATButton btnGetCount;

    /**
     * Search criteria shared by the handlers; onCreateCombo takes it from the session and
     * onComboActicvation edits its conditions in place.
     */
    public PPRCriteria _criteria;
    /**
     * Holds the last built category path; getCategoryPath rebuilds it in place, so when a reply
     * contains no Category elements the previous path is returned unchanged.
     */
    public String catPath = "";

    public SDMResultsSpecialAreaController(CATDialog parent) {
    }
    public SDMResultsSpecialAreaController() {
    }
    
    public void onCreateGetCountBtn(CATDialog iDialog, CATNotification iNotification, Object iUserData)
    {
    	CATMessageCatalog msgCatalog = iDialog.getSession().getMessageCatalog();
    	
    	trace.traceText("SDMResultsSpecialAreaController onCreateGetCountBtn");
    	
    	btnGetCount.setTitle(msgCatalog.get("SpecialAreaForm", "SpecialAreaForm.getCountButton.Title"));
    	
    }
   
    public void getCount(CATDialog iDialog, CATNotification iNotification, Object iUserData) 
    {    	
    	trace.traceText("SDMResultsSpecialAreaController getCount");
   	 
   	 	
   	 	// The marker is read and removed together, so it suppresses only one call; when it was
   	 	// present nothing else happens.
   	 	String strAlreadyGotTheCountSet =(String) CATSession.getCurrentSession().getProperty("ALREADY_GOT_THE_COUNT");
   	 	CATSession.getCurrentSession().removeProperty("ALREADY_GOT_THE_COUNT");
   	 	trace.traceText("Check whether count is already set:" +strAlreadyGotTheCountSet);
   	 	trace.traceText("_criteria:" +_criteria);
   	 	if ( strAlreadyGotTheCountSet == null)
   	 	{
   	 		// Flags the get-count event as a volatile session property before any results reload.
   	 		iDialog.getSession().setVolatileProperty("GETCOUNT_EVENT", "selected");
   	 		
   	 	     
             if( _criteria != null )
             {
            	// Both marker conditions must be on the criteria; then the last category choice is
            	// replayed through onComboActicvation with ComboBox1 as caller, which rewrites the
            	// class condition and may reload results.
            	if(getConditionValue(_criteria, "ORG_CATEGORY_SELECTED")!=null && getConditionValue(_criteria, "FROMRESULTSSPECIALAREA")!=null){ 
            		trace.traceText("organizze by category was selected prevoiusly ");
            		onComboActicvation(ComboBox1 , iNotification , iUserData);
            		
            	}
             }
             else
             {
                 {

                     CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_frame);
                     if(  docManager != null )
                     {
                         trace.traceText("Inside getCount selected PPRCriteria:"+_frame.getName());
                         Hashtable hashTable= new Hashtable();

                         if(_criteria != null){
                             trace.traceText("Stacking Results Page:::111");
                             String key = new CATUUID().toString();
                             _frame.getSession().setProperty("Criteria"+key, _criteria);
                             hashTable.put("CriteriaUUID", key);
                             trace.traceText("Stacking Results Page:::");
                             
                             docManager.stackReplace("PPRAccessSearchResults", ParametersServices.convertToString(hashTable, '/', '='));
                         }
                     }
                     
                 }
                 
             }
   	 	}
    }
    
    /**
     * Returns the operand of the first condition on the given attribute, or null when the criteria
     * hold none; later conditions on the same attribute are ignored.
     */
    public String getConditionValue ( PPRCriteria _criteria, String indexValue )
    {
		String attrValue = null;
		PPRCriteriaCondition criteriaCondition  = null ;
		
		Vector	condList	= _criteria.getConditionsOn( indexValue );
		if( condList != null && !condList.isEmpty() )
		{
			criteriaCondition = (PPRCriteriaCondition) condList.get(0);
			attrValue = criteriaCondition.getOperand();
			
		}
		
		return attrValue;
    	
    }
    public void onComboActicvation(CATDialog combo, CATNotification notification, Object dialogObject)
    {
        CATMessageCatalog msgCatalog = combo.getSession().getMessageCatalog();
         
        trace.traceText("SDMResultsSpecialAreaController onComboActicvation ");
    	   CATComboBox catCombo = (CATComboBox)combo;
    	   String category = ComboBox1.getSelection();
    	   trace.traceText("selected Category:"+category);
    	   catCombo.setSelection(category);
    	   // A name absent from the map becomes "-1", the same as the first list option, so no
    	   // class condition is added for it.
    	   String hasBottomClass = (String)catListMap.get(category);
    	   trace.traceText("selected Category index:"+hasBottomClass);

    	   if(hasBottomClass == null)
    	   {
    		   hasBottomClass = "-1";
    	   }
    	   trace.traceText("_criteria:"+_criteria);
    	   trace.traceText("combo.getSelection():"+catCombo.getSelection());

    	   // The second default entry means load bottom classes: the criteria's current class name
    	   // becomes the category, and index "0" makes the class condition get re-added.
    	   if((msgCatalog.get("SpecialAreaForm", "SpecialAreaForm.CategoryCombo.DefaultItem2")).equals(catCombo.getSelection())){
    		   hasBottomClasses = false;
    		   String currentClassNodeName = SDMResultUtil.getConditionValue(_criteria, "CURRENT_CLASS_NAME" );

    		   if(currentClassNodeName != null){
    			   category = currentClassNodeName;
    			   hasBottomClass = "0";
    		   }
    		   
    	   }else{
    		   hasBottomClasses = true;
    	   }
    	   // Removes every CURRENT_CLASS_NAME condition; i advances only when nothing was removed,
    	   // because removal shifts the next condition into slot i. With conditions [A, C, C, B],
    	   // C being CURRENT_CLASS_NAME, i stays 1 through two removals, then B sits at 1 and the
    	   // loop ends at 2.
    	   for(int i = 0; i < _criteria.getNumConditions(); ){
    		   if("CURRENT_CLASS_NAME".equals(_criteria.getConditionAttributeAt(i)))
    		   {
    			   _criteria.removeConditionAt(i);
    			   continue;
    		   }
    		   i++;
    	   }
    	   // Only a category with a real index gets a class condition, so choosing the "-1" entry
    	   // leaves the criteria without a class filter.
    	   if(!"-1".equals(hasBottomClass))
    	   _criteria.addCondition(new PPRCriteriaCondition("CURRENT_CLASS_NAME", "=", category));

    	   String strCatPath =  getCategoryPath(category,combo.getSession());
    	   
    	   // Runs when a listed category was chosen: the node is published as searchable_node,
    	   // except for "-1", the path label is updated and the results page is replaced.
    	   if(hasBottomClasses){
    		   combo.getSession().setProperty("searchable_node", category);
    		   if("-1".equals(hasBottomClass)){
    			   combo.getSession().removeProperty("searchable_node");
    		   }
    		   trace.traceText("Inside the on onCreateCatLbl method " + strCatPath);
    		   trace.traceText("Inside onComboActicvation searchable category node to set "+ category);
    		   
    		   if(strCatPath != null)
    		   {
    			   categoryPathLbl.setTitle(strCatPath);
    		   }
    		   trace.traceText("Inside onComboActicvation selected PPRCriteria:"+_criteria);
                CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_frame);
                if(  docManager != null )
                {
                    trace.traceText("Inside onComboActicvation selected PPRCriteria:"+_frame.getName());
                    Hashtable hashTable= new Hashtable();
                    if(_criteria != null){
                    	// Saving the map and chosen index lets onCreateCombo on the rebuilt page
                    	// restore the same combo entries.
                    	combo.getSession().setProperty("ResultSPLArea.catListMap", catListMap);
                    	combo.getSession().setProperty("ORG_CATEGORY_SELECTED",hasBottomClass);
                        // The criteria object goes into the session under "Criteria" plus a fresh
                        // UUID, and only that key is passed in the parameter string built with '/'
                        // and '='.
                        String key = new CATUUID().toString();
                        _frame.getSession().setProperty("Criteria"+key, _criteria);
                        hashTable.put("CriteriaUUID", key);
                        docManager.stackReplace("PPRAccessSearchResults", ParametersServices.convertToString(hashTable, '/', '='));
                    }
                }
                
    	   }
    	   
    	  // After the second default entry, the combo is emptied by removing item 0 once per
    	  // current item, refilled from the query, and the flag set to true.
    	  if(!hasBottomClasses){
    		   int catCount = ComboBox1.getItemList().length;
    		   for(int i = 0; i < catCount; i++){
    			   ComboBox1.removeItem(0);
    		   }
    		   getBottomClasses(combo.getSession(), _criteria);
    		   hasBottomClasses = true;
    		   
    	   }
    }
    	   /**
    	    * Asks the form service for the path of the current criteria and joins the categoryName
    	    * attributes of each CategoryPath with " > ", so A, B, C gives "A > B > C". Each
    	    * CategoryPath restarts the string at its first Category, so the last non-empty one
    	    * wins. Any exception, including a missing attribute, is traced and yields null;
    	    * callers then skip or blank the label.
    	    */
    	   private String getCategoryPath(String category, CATSession session)
    	   {
		       Document doc;
               trace.traceText("SDMResultsSpecialAreaController::getCategoryPathWeb ");
		       try{
                   trace.traceText("SDMResultsSpecialAreaController::getCategoryPathWeb _criteria"+_criteria);
                   
                   // The criteria and the returned document are passed through volatile session
                   // properties around the getFormInformation call.
                   session.setVolatileProperty("AttrDef_PPRCriteria",_criteria);
                   doc = SDMResultUtil.getFormInformation(session, "", "", "getCategoryPathWeb");
                   session.setVolatileProperty("SDMResultsSpecialAreaController.formProperties", doc);
                   
	                NodeList categoryList = (doc.getDocumentElement()).
	                getElementsByTagName("CategoryPath");
	                trace.traceText("The category list length: " + categoryList.getLength());
	                for(int i = 0; i < categoryList.getLength(); i++){
	                	Element categoryPathElement = (Element) categoryList.item(i);
	                	NodeList categories = categoryPathElement.getElementsByTagName("Category");
	                	int catLength = categories.getLength();
	                	for(int j = 0; j < catLength; j++){
	                		Node category1 = categories.item(j);
	                		NamedNodeMap atributeList = category1.getAttributes();
	                		Node category2Str =  atributeList.getNamedItem("categoryName");
	                		String categoryStr = category2Str.getNodeValue();
	                		trace.traceText("The category name "+ categoryStr);
	                		if(j == 0){
	                			catPath = categoryStr;
	                		}else{
		                		catPath = catPath+" > "+ categoryStr;
	                		}
	                	}
	                }
	                trace.traceText("The category path in  getCategoryPathWeb"+catPath);
	                return catPath;
		       }catch(Exception e){
		    	   trace.traceException("Exception in getCategoryPathWeb", e);	    	   
		    	   return null;
		       }
    	   }
    	   
    	   /**
    	    * Runs the query for the criteria, parses its XML reply and, for each Option in each
    	    * CategoryList, adds displayName to the combo, to catListMap with index j-1 and to a
    	    * fresh categoryVector. j restarts for each list. Exceptions are only printed, so the
    	    * combo may be left partly filled.
    	    */
    	   private void getBottomClasses(CATSession session, PPRCriteria criteria){
    		
	       try{
	    	   String strXmlDoc = SDMResultUtil.queryItems(session, criteria, 0, 1, 2);
	    	   Document doc = SDMWebServiceUtil.parseXml(strXmlDoc);
	                NodeList categoryList = (doc.getDocumentElement()).
	                getElementsByTagName("CategoryList");
	                trace.traceText("The category list length: " + categoryList.getLength());
	                categoryVector = new Vector();
	                for(int i = 0; i < categoryList.getLength(); i++){
	                	Element categoryListElement = (Element) categoryList.item(i);
	                	NodeList options = categoryListElement.getElementsByTagName("Option");
	                	int optionsLength = options.getLength();
	                	for(int j = 0; j < optionsLength; j++){
	                		Node option = options.item(j);
	                		NamedNodeMap atributeList = option.getAttributes();
	                		Node category1 =  atributeList.getNamedItem("displayName");
	                		String categoryStr = category1.getNodeValue();
	                		trace.traceText("The category name "+ categoryStr);
	                        ComboBox1.addItem(categoryStr);
	                        catListMap.put(categoryStr, String.valueOf(j-1));
	                        categoryVector.addElement(categoryStr);
	                        
	                	}
	                }
	       }catch(Exception e){
	    	   e.printStackTrace();	    	   
	       }
	       
	       
    	   }
    
    	   
    	   
    public void onCreateCombo(CATDialog iDialog,
                              CATNotification iNotification,
                              Object          iUserData)
   {


	   trace.traceText("SDMResultsSpecialAreaController onCreateCombo ");
       // Criteria placed in the session by SDMResultsSpecialAreaModel; only the ITEM environment
       // shows the category widgets, any other hides them and returns early.
       _criteria = (PPRCriteria)iDialog.getSession().getProperty("PPRCriteriaSplArea");
       if( !(_criteria.getEnvironment().equalsIgnoreCase("ITEM")) )
       {
    	   ComboBox1.setVisibility(false);
    	   categoryLbl.setVisibility(false);
    	   categoryPathLbl.setVisibility(false);
    	   return;
       }
       String currentClassNodeName = SDMResultUtil.getConditionValue(_criteria, "CURRENT_CLASS_NAME" );
       
       String strCatPath =  getCategoryPath(currentClassNodeName,iDialog.getSession());
       trace.traceText("ResultSPLArea.strCatPath :"+strCatPath);
       if (strCatPath != null)
       {
       categoryPathLbl.setTitle(strCatPath);
       }else{
    	   categoryPathLbl.setTitle("");   
       }
       
       
       // Present only when an earlier selection saved it before the results page was replaced.
       HashMap categoryMap = (HashMap)iDialog.getSession().getProperty("ResultSPLArea.catListMap");
       iDialog.getSession().removeProperty("PPRCriteriaSplArea");
       trace.traceText("SDMResultsSpecialAreaController onCreateCombo _criteria:"+_criteria);
       CATMessageCatalog msgCatalog = iDialog.getSession().getMessageCatalog();

	   if(categoryMap != null)
	   {	
			   // Inverts name to index into index to name, then adds names in index order from -1;
			   // {X:"-1", Y:"0"} adds X then Y, restoring the original list order.
			   Iterator itr = categoryMap.keySet().iterator();
			   HashMap catNameMap = new HashMap();
			   while(itr.hasNext())
			   {
				   String temp = (String)itr.next();
				   catNameMap.put(categoryMap.get(temp), temp);
			   }
			   catListMap = categoryMap;
			   // add the categories to the combo in index order, starting at -1
			   for(int j=0;j<catNameMap.size();j++)
			   {
				trace.traceText("Categories to be added to combo box"+catNameMap.get(String.valueOf(j-1)));
				ComboBox1.addItem ( (String) catNameMap.get( String.valueOf(j-1) ) );
			   }
			   if (currentClassNodeName != null){
				   ComboBox1.setSelection(currentClassNodeName);
			   }
			   
	   }
	   else{	
		   
		   // Without a saved map the combo gets two entries: the current class name, or the first
		   // default label when it is null or blank, then the second default entry that triggers
		   // loading bottom classes.
		   if(currentClassNodeName == null || currentClassNodeName.trim().length() == 0){
    		   ComboBox1.addItem(msgCatalog.get("SpecialAreaForm", "SpecialAreaForm.CategoryCombo.DefaultItem1"));
    	   }else{
    		   ComboBox1.addItem(currentClassNodeName);
    		   
    	   }
		  
		   ComboBox1.addItem(msgCatalog.get("SpecialAreaForm", "SpecialAreaForm.CategoryCombo.DefaultItem2"));
		  
	   }
	   // Clears the hand-off properties so a later page does not reuse them.
	   iDialog.getSession().removeProperty("ORG_CATEGORY_SELECTED");
	   iDialog.getSession().removeProperty("ResultSPLArea.catListMap");
	   iDialog.getSession().removeProperty("SelectedCategoryinCombo");
	   
		categoryLbl.setTitle(msgCatalog.get("SpecialAreaForm", "SpecialAreaForm.CategoryList.Label")+" :");

	   // The activation callback is attached only after the items and selection have been set.
	   ComboBox1 .addCallback(ComboBox1.getComboActivatedNotification(), this , "onComboActicvation" , null);
    }

   public void onComboActivated(CATDialog iCaller,
                                CATNotification iNotification,
                                Object iUserData)
   {
       
   } 
   public void onDocumentChanged(CATDialog iCaller, CATNotification iNotification, Object iUserData)
   {

   }
}
