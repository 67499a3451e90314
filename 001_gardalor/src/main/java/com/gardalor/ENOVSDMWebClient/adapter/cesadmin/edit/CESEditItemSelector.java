/*
 * Shows a table of objects of a pointed class so the user can pick one to fill a pointer attribute
 * on an admin edit screen, and hands the choice back through session properties. onCreate takes
 * the search criteria, pointer info and row id left in the session, builds the toolbar and calls
 * drawAddCompanyTable. That method runs execQuery, which makes two web-service calls, and binds
 * the returned XML to the nested table model. The model's getKeys pages and filters through
 * execQueryForNextNPrev, replacing the shared xml and man_results fields. onButtonClick reads the
 * kept xml to map pointer keys to column values for OK, or to empty values for Clear, stores the
 * map in the session and unstacks the document.
 */
package com.gardalor.ENOVSDMWebClient.adapter.cesadmin.edit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.gardalor.ENOVSDMWebClient.adapter.properties.EditItemToolBar;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMXmlServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CESEditItemSelector extends CATUserDialog
{
    /**
     * One static trace monitor shared by every instance; each step of the dialog logs to it.
     */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

    public String _adapter = null;
    protected String _pointerAlias = null;
    protected String _pointedClassDBName = null;
    protected String _pointedClass = null;
    public PPRCriteria _pprCriteria = null;
    public String _rowObjectID = null;
    /**
     * Replaced in onCreate by the table taken from the session; maps a pointer alias to a
     * "dbname|class" string that execQuery splits into _pointedClassDBName and _pointedClass.
     */
    protected Hashtable _pointerInfoHT = new Hashtable();
    public CATFrame _companyAddFrame;

    /**
     * Filled by getKeys with one String[3] per table column, holding internal name, filter text or
     * "", and attribute type. execQueryForNextNPrev turns it into request parameters and then sets
     * it back to null.
     */
    protected ArrayList searchAttrs = null;
    protected CESEditItemSelectorResultsTableModel myModel = null;
    /**
     * Result rows shared by the dialog and its table model; replaced on every page move or filter
     * search, so getKeys, getValue and getKeyCount always read the latest query.
     */
    protected PPRQueryObjectsIF man_results = null;
    protected CATButton _okBtn;
    protected CATButton _cancelBtn;
    protected CATTable tblAddContacts;
    public CATSession _session= null;
    public CompanyParameters params = null;
    public ArrayList toolbarItems= null;
    protected EditItemToolBar toolbar;
    /**
     * Raw XML of the latest query, set by drawAddCompanyTable and by getKeys. It is kept so that
     * OK and Clear can re-parse it and look up column values by obj_id.
     */
    private String xml = null;

    public void onCreate (CATDialog iTargetWindow,
                          CATNotification iEventType,
                          Object iData) throws Exception
    {
        _trace.traceText("In CESEditItemSelector::onCreate");

        _adapter = SDMPropertyManager.getString("SDMAdapter");

        // These three session properties are read and then removed below, so each handoff from the
        // edit screen is consumed once; a later open without fresh values reads null.
        _pprCriteria = (PPRCriteria)iTargetWindow.getSession().getProperty("ADMIN_EDIT_PPR_CRITERIA");
        _pointerInfoHT = (Hashtable)iTargetWindow.getSession().getProperty("ADMIN_EDIT_POINTER_INFO");
        _rowObjectID = (String)iTargetWindow.getSession().getProperty("ADMIN_EDIT_OBJ_ID");
        // Drops the first four characters of the document name to get the pointer alias, so the
        // name must be at least four characters long or substring throws.
        _pointerAlias = (CATDocumentManager.getDocument(iTargetWindow)).substring(4);
        _trace.traceText("In CESEditItemSelector::onCreate: _pointerAlias: " + _pointerAlias);

        iTargetWindow.getSession().removeProperty("ADMIN_EDIT_PPR_CRITERIA");
        iTargetWindow.getSession().removeProperty("ADMIN_EDIT_POINTER_INFO");
        iTargetWindow.getSession().removeProperty("ADMIN_EDIT_OBJ_ID");

        _session =iTargetWindow.getSession();
        // Tells getKeys that its first call at the starting offset is the initial load, which
        // already has results, so no filter search is sent then.
        _session.setProperty("IS_TABLE_LOADED_FIRST_TIME","true");

        CATMessageCatalog mc = iTargetWindow.getSession().getMessageCatalog();

        this.toolbarItems = new ArrayList();
        // Each toolbar entry pairs an internal name with a label from the message catalog;
        // onButtonClick compares the clicked name against the OK label as well as the literal.
        toolbarItems.add(new PPRNLSString("Ok",iTargetWindow.getSession().getMessageCatalog().get("GenericTab", "Ok")));
        toolbarItems.add(new PPRNLSString("Cancel",iTargetWindow.getSession().getMessageCatalog().get("GenericTab", "Cancel")));
        toolbarItems.add(new PPRNLSString("Clear",iTargetWindow.getSession().getMessageCatalog().get("GenericTab", "Clear")));
        this.toolbar = new EditItemToolBar(toolbarItems,iTargetWindow.getSession().getCurrentSession());

        // Clears the result properties of any earlier selection so the caller cannot read stale
        // values if this dialog is closed without a choice.
        iTargetWindow.getSession().getCurrentSession().removeProperty("EVENT");
        iTargetWindow.getSession().getCurrentSession().removeProperty("OBJIDS_CONTACTS");
        iTargetWindow.getSession().getCurrentSession().removeProperty("COMPANY_NAME");
        iTargetWindow.getSession().getCurrentSession().removeProperty("COMPANY_ID");

        // Must run before the label title is set: drawAddCompanyTable calls execQuery, and that is
        // where _pointedClass gets its value for the title.
        drawAddCompanyTable(iTargetWindow);

        CATFrame contactsAddFrame = (CATFrame)iTargetWindow;
        CATLabel lbl = new CATLabel(contactsAddFrame, "categoryLabel", 3);
        GC gc = new GC(0,0,1,1, 1,0);
        contactsAddFrame.setConstraints(lbl, gc);
        lbl.setTitle(mc.get("CESEditItemSelector", "Category.Label") + _pointedClass);

        contactsAddFrame.setRowResizable(1, 1);


    }

    /**
     * Handles the table toolbar. OK writes the selected row's key values and object id, Clear
     * writes empty values for every key, Cancel only removes EVENTHANDLED; each then unstacks the
     * document.
     */
    public void onButtonClick(CATDialog iTargetWindow,CATNotification iEventType,Object iData)
    {
        _trace.traceText("In CESEditItemSelector::onButtonClick");
        try
        {
            // The toolbar callback is registered with this dialog as its data, so only that
            // notification passes; anything else skips the whole body, including the unstack.
            if(iData==this)
            {
                _trace.traceText("In CESEditItemSelector::iData=this");
                String btnName = "OK";
                try
                {
                    // When the target is not a button the cast throws and the name comes from the
                    // menu notification's command; if that cast also fails, the outer catch logs
                    // it and the document stays stacked.
                    btnName = ((CATButton)iTargetWindow).getName();
                    _trace.traceText("btnName "+ btnName);

                }catch (Exception e)
                {
                    btnName = ((CATMenuNotification) iEventType).getCommand();
                }
                _trace.traceText("btnName "+ btnName);
                // OK matches the literal "OK" or the localized label, ignoring case; Cancel and
                // Clear further down are matched only against their literal internal names.
                if(btnName.equalsIgnoreCase("OK") || btnName.equalsIgnoreCase(iTargetWindow.getSession().getMessageCatalog().get("GenericTab", "Ok")))
                {
                	
                	_trace.traceText("in ItemSelector:: onButtonClick OK notification");
                    // EVENT becomes ATTACH before the selection is checked, so it is set even when
                    // no row is selected.
                    iTargetWindow.getSession().getCurrentSession().setProperty("EVENT","ATTACH");

                    tblAddContacts.getSelection();
                    // When nothing is selected the keys are null, so DBNAME_VALUE and
                    // ADMIN_EDIT_POINTED_OBJID are not written, yet the document is still
                    // unstacked.
                    String [] contactKeys=tblAddContacts.getSelectedKeys();
                    String objIds = "";
                    if(contactKeys != null) 
                    {
                    	// Maps "pointerDbName|pointedClassDbName|colDbName" for primary-key
                    	// columns, or "pointerDbName|pointedClassDbName|pointedProperty|colDbName"
                    	// for columns under a pointer, to that column's value in the selected row.
                    	Hashtable pointed_pprCriteria = new Hashtable();
                    	String pointer_alias = (String)iTargetWindow.getSession().getCurrentSession().getProperty("POINTER_DBNAME");
                    	
                    	for(int k =0 ; k < contactKeys.length ; k++)
    					{   
    					
    						// The table key encodes parameters; its RowObjectId is matched against
    						// each Row's obj_id attribute in the stored XML.
    						PortalUID selectedItem = PortalUID.getPortalUID(contactKeys[k]);
    						Hashtable params = selectedItem.extractParameters();
    						 _trace.traceText("value of the params is :" + params);
    						 Iterator itr = params.entrySet().iterator();
    						 int i=1;
    						 while(itr.hasNext())
    				            {
    				               _trace.traceText(" " +i +") "+ params.get(itr.next()));
    				               i++;
    				            }
    						 // Overwritten for every selected key, so objIds ends up holding the
    						 // RowObjectId of the last key processed.
    						 objIds=(String)(params.get("RowObjectId"));
    							_trace.traceText("value of the xml is ::" + xml);
    							// The stored XML is parsed again for each selected key, and only
    							// the first XDItemSet element is searched for rows.
    							Element resultElm = SDMWebServiceUtil.parseXml(xml).getDocumentElement();
    							NodeList xdItemSetList = resultElm.getElementsByTagName("XDItemSet");
    							if(xdItemSetList.getLength()>0){			
    							  Element xdItemSet = (Element)xdItemSetList.item(0); 
    							  NodeList rowList  = xdItemSet.getElementsByTagName("Row");
    							  for(int l=0; l<rowList.getLength(); l++){
    								Element row       = (Element)rowList.item(l);
    								String objId      = row.getAttribute("obj_id");
    								if(objId.equals(objIds)){
    								  NodeList colList  = row.getElementsByTagName("Col");
    								  for(int m=0; m<colList.getLength(); m++){
    									Element   col      = (Element)colList.item(m);
    									Node      colNode  = colList.item(m);
    									String isPK        =  col.getAttribute("isPrimaryKey");
    									String isUnderPointer        =  col.getAttribute("isUnderPointer");
    									_trace.traceText("value of the  -------  isUnderPointer  "+isUnderPointer);
    									String pointerProperty        =  col.getAttribute("pointedClassDBName");
    									_trace.traceText("value of the  ------------  pointerProperty  "+pointerProperty);
    									
    									// Example: pointer db name "PA", pointed class db name
    									// "CLS" and column dbname "ID" give the key "PA|CLS|ID".
    									if(isPK.equalsIgnoreCase("true"))
    									{ 
    										String actual_dbname = col.getAttribute("dbname");
    										String pointer_alias_value = pointer_alias + "|" +  _pointedClassDBName +"|"+actual_dbname;
    										_trace.traceText("Actual dbname is this ::"+pointer_alias_value);
    										
    										pointed_pprCriteria.put(pointer_alias_value,ItemXmlServiceUtil.getTagValue(colNode));
    									}
    									else
    									{
    										// Example: with the same pointer and class,
    										// pointedClassDBName "REF" and dbname "NAME" give the
    										// key "PA|CLS|REF|NAME".
    										if(isUnderPointer.equalsIgnoreCase("yes")&&pointerProperty!=null&&pointerProperty!="")
    										{
    										  	_trace.traceText("value of the  ------------  pointerProperty inside the loop..... "+pointerProperty);
    											String actual_dbname = col.getAttribute("dbname");
    										  	String pointer_alias_value = pointer_alias + "|" + _pointedClassDBName +"|"+pointerProperty +"|"+actual_dbname;
    											_trace.traceText("Actual dbname is this ::"+pointer_alias_value);
    									  		pointed_pprCriteria.put(pointer_alias_value,ItemXmlServiceUtil.getTagValue(colNode));
    										}
    									}
    									        
    								  }
    								}
    							  }
    							}
    					
    					 }
    					
    					_trace.traceText("objIDs ::"+objIds);
    					 
    					// The map and the object id are handed back to the caller through the
    					// current session, and EVENTHANDLED is removed.
    					iTargetWindow.getSession().getCurrentSession().setProperty("DBNAME_VALUE",pointed_pprCriteria);
    					iTargetWindow.getSession().getCurrentSession().setProperty("ADMIN_EDIT_POINTED_OBJID",objIds);
    					iTargetWindow.getSession().getCurrentSession().removeProperty("EVENTHANDLED");
    					
                      }               
                }

                // Cancel writes no values; EVENT was already removed in onCreate, so the caller
                // sees no ATTACH.
                if(btnName.equalsIgnoreCase("Cancel"))
                {
                    iTargetWindow.getSession().getCurrentSession().removeProperty("EVENTHANDLED");
                }
                
                if(btnName.equalsIgnoreCase("Clear"))
                {
                	_trace.traceText("in ItemSelector:: onButtonClick Clear notification");
                	// Clear walks every Row in the stored XML, not only a selected one, and maps
                	// each key, built the same way as for OK, to "" so the caller blanks the
                	// pointer.
                	Hashtable pointed_pprCriteria = new Hashtable();
                	String pointer_alias = (String)iTargetWindow.getSession().getCurrentSession().getProperty("POINTER_DBNAME");
                	Element resultElm = SDMWebServiceUtil.parseXml(xml).getDocumentElement();
			        NodeList xdItemSetList = resultElm.getElementsByTagName("XDItemSet");
			        if(xdItemSetList.getLength()>0){
			          Element xdItemSet = (Element)xdItemSetList.item(0); 
			          NodeList rowList  = xdItemSet.getElementsByTagName("Row");
			          for(int l=0; l<rowList.getLength(); l++){
			            Element row       = (Element)rowList.item(l);
			            String objId      = row.getAttribute("obj_id");				
			            NodeList colList  = row.getElementsByTagName("Col");
			            for(int m=0; m<colList.getLength(); m++){
				          Element   col      = (Element)colList.item(m);
						  Node      colNode  = colList.item(m);
						  String isPK        =  col.getAttribute("isPrimaryKey");
						  String isUnderPointer        =  col.getAttribute("isUnderPointer");
						  _trace.traceText("value of the  -------  isUnderPointer  "+isUnderPointer);
						  String pointerProperty        =  col.getAttribute("pointedClassDBName");
						  _trace.traceText("value of the  ------------  pointerProperty  "+pointerProperty);
										
								if(isPK.equalsIgnoreCase("true"))
								{ 
									String actual_dbname = col.getAttribute("dbname");
									String pointer_alias_value = pointer_alias + "|" +  _pointedClassDBName +"|"+actual_dbname;
									_trace.traceText("Actual dbname is this ::"+pointer_alias_value);
									
									pointed_pprCriteria.put(pointer_alias_value,"");
								}
								else
								{
									if(isUnderPointer.equalsIgnoreCase("yes")&&pointerProperty!=null&&pointerProperty!="")
									{
									  	_trace.traceText("value of the  ------------  pointerProperty inside the loop..... "+pointerProperty);
										String actual_dbname = col.getAttribute("dbname");
									  	String pointer_alias_value = pointer_alias + "|" + _pointedClassDBName +"|"+pointerProperty +"|"+actual_dbname;
										_trace.traceText("Actual dbname is this ::"+pointer_alias_value);
								  		pointed_pprCriteria.put(pointer_alias_value,"");
									}
								}
				            }
			            }
			          }
					
					 iTargetWindow.getSession().getCurrentSession().setProperty("DBNAME_VALUE",pointed_pprCriteria);
			          // An empty object id goes with the empty values, so the pointed object is
			          // cleared as well.
			          iTargetWindow.getSession().getCurrentSession().setProperty("ADMIN_EDIT_POINTED_OBJID","");
			          iTargetWindow.getSession().getCurrentSession().removeProperty("EVENTHANDLED");
    				
                }


                // Unstack the current document
		         CATDocumentManager dm = CATDocumentManager.getDocumentManager(iTargetWindow);
		         // Reached after any button name, including unknown ones, so every handled click
		         // closes the selector.
		         if (null != dm){
		        		 dm.unstack();
		         }

            }

        }
        catch(Exception e)
        {
            // Errors are only printed and traced; if one occurs before the unstack, the dialog
            // stays open.
            e.printStackTrace();
            _trace.traceText("The errror :" + e );
        }
    }

    /**
     * Creates the table in the frame, runs the initial query, keeps its XML in xml and binds the
     * parsed attribute definition and rows to a new model. Selection is single and toolbar clicks
     * go to onButtonClick. A parsing failure is printed and leaves the table without a key model.
     */
    public void drawAddCompanyTable (final CATDialog iTargetWindow)
    {
        _trace.traceText("in  ItemSelector::drawAddCompanyTable");

        CATFrame contactsAddFrame= (CATFrame)iTargetWindow;

        tblAddContacts= new CATTable(contactsAddFrame, "contactsAddTbl");

        GC gc = new GC(0,1,1,1,4,1);
        contactsAddFrame.setConstraints(tblAddContacts, gc);

        String xmlout = null;

        myModel = new CESEditItemSelectorResultsTableModel(this, tblAddContacts);

        // The same XML string is kept in xml so that OK and Clear can later find column values by
        // row id.
        xmlout = execQuery(CATSession.getCurrentSession());
        xml = xmlout;
        try{
          PPRAttributesDefinitionIF attrDef = SDMXmlServiceUtil.getItemSelectorAttrDef(xmlout);
          man_results = new SDMRowResult(xmlout);
          ((SDMRowResult)man_results).setEnv("COMPANY");
          myModel.init(attrDef, man_results);
          tblAddContacts.setKeyModel(myModel);
          tblAddContacts.setHeight(10);
          tblAddContacts.setSelectionMode(1);
          tblAddContacts.setToolbar(toolbar);
          tblAddContacts.setMultipleSelection(false);
          // Registers this dialog as the callback data, which is the condition onButtonClick
          // checks before doing anything.
          tblAddContacts.addCallback(tblAddContacts.getToolbarNotification(), this, "onButtonClick", this);
        }catch(Exception e){
          e.printStackTrace();
        }
    }

    /**
     * Runs two adapter services: an edit-page "loaditemselector" event with the row id, pointed
     * class, alias and criteria, then an item-selector "init". Only the second XML is returned,
     * and its state is saved in the session. A CATServiceException returns null without updating
     * that state.
     */
    public String execQuery(CATSession iSession)
    {
        _trace.traceText("In CESEditItemSelector::execQuery");


        String xmlResult1 = null;
        String xmlResult = null;

        try
        {
            PPRCriteria iSearchCriteria = _pprCriteria;

            Parameter params [] = null;
            String screenState = "";
            String action = "";
            String CESEdit_POINTEDCLASS_PROPERTY = (String)_pointerInfoHT.get(_pointerAlias);
            _trace.traceText("value of the string to be tokenized is :::"+CESEdit_POINTEDCLASS_PROPERTY);
            // Example: "CLSDB|ClassName" gives _pointedClassDBName "CLSDB" and _pointedClass
            // "ClassName"; with more pairs the last pair wins. An odd token count makes nextToken
            // throw NoSuchElementException, which this method does not catch.
            StringTokenizer tokens = new StringTokenizer(CESEdit_POINTEDCLASS_PROPERTY,"|");
            while(tokens.hasMoreElements())
           {
               _pointedClassDBName = tokens.nextToken();
               _pointedClass = tokens.nextToken();
               _trace.traceText("CESEditItemSelector:: execQuery pointedClassDBName: " + _pointedClassDBName + ", " +
                                   "pointedClass: " + _pointedClass );
           }

           if(iSearchCriteria != null)
           {
                // Eight fixed parameters plus one per criteria condition; for example, two
                // conditions give an array of ten, with the conditions at indices 8 and 9.
                params = new Parameter[8 + iSearchCriteria.getNumConditions()];
           }
           else
           {
                params = new Parameter[8 ];
           }
           params[0] = new Parameter("page", "EditPage");
           params[1] = new Parameter("EditComponent_EVENT", "loaditemselector");
           params[2] = new Parameter("invokedComponent", "EditComponent");
           params[3] = new Parameter("EditComponent_TARGET_PAGE", "EditPage");
           params[4] = new Parameter("EditComponent_OBJ_ID", _rowObjectID);
           params[5] = new Parameter("EditComponent_CLS_NAME", _pointedClassDBName);
           params[6] = new Parameter("EditComponent_POINTER_ALIAS", _pointerAlias);
           params[7] = new Parameter("STATE", "1");

           _trace.traceText("iSearchCriteria::" + iSearchCriteria);

           if (iSearchCriteria != null)
           {
               for (int i = 0; i < iSearchCriteria.getNumConditions(); i++)
               {


                   // Each condition's attribute name and operand become one EditComponent_
                   // parameter at index i + 8.
                   String propName = iSearchCriteria.getConditionAttributeAt(i);
                   String propValue =iSearchCriteria.getConditionOperandAt(i);
                   _trace.traceText("propValue::"+propValue);

                   _trace.traceText("propName new ::"+propName);
                   // Names starting with "u_" are sent as they are; all others get the "e_" prefix.
                   if(propName.startsWith("u_"))
                   {
                   	params[i + 8] = new Parameter("EditComponent_" + propName ,propValue);
                   
                   }
                   else
                   {
                   	params[i + 8] = new Parameter("EditComponent_e_" + propName ,propValue);
                   }

               }
           }



            // The first response is only traced; it is not parsed or returned.
            xmlResult1 = SDMWebServiceUtil.executeService(iSession, _adapter, params);

            _trace.traceText("CESEditItemSelector::execQuery xmlResult1:" + xmlResult1);

            params = null;
            params = new Parameter [5];
            params[0] = new Parameter("page", "ItemSelectorPage");
            params[1] = new Parameter("EVENT", "init");
            params[2] = new Parameter("invokerPage", "EditPage");
            params[3] = new Parameter("CLS_NAME", _pointedClassDBName);
            params[4] = new Parameter("STATE", "1");
        
            xmlResult = SDMWebServiceUtil.executeService(iSession, _adapter, params);

           _trace.traceText("CESEditItemSelector::execQuery xmlResult2:" + xmlResult);

            //STATE of the event.
            String eventState = getEventState(xmlResult);

            _trace.traceText("CESEditItemSelector::execQuery xmlResult2:STATE " + eventState);

            // Saved so that execQueryForNextNPrev can send this state back as STATE on later page
            // and search requests.
            iSession.setProperty("ADMIN_EDIT_ITEMSEL_STATE", eventState);

        }
        catch(CATServiceException exp)
        {
            return null;
        }

        return xmlResult;
    }

     /**
      * Sends an item-selector event ("next", "previous" or "search") with the saved state and the
      * pointed class. When filter attributes exist it appends one parameter per attribute;
      * otherwise it sends the seven fixed ones. It returns the XML, or null on a service error.
      */
     public String execQueryForNextNPrev(CATSession iSession, String event)
    {
        _trace.traceText("In CESEditItemSelector::execQueryForNextNPrev");
        String eventState = (String)iSession.getProperty("ADMIN_EDIT_ITEMSEL_STATE");
        Parameter[] p = null;
        String xmlResult = null;
        if(searchAttrs!=null&&searchAttrs.size()!=0){
        // Seven fixed parameters plus one per attribute; for example, three attributes give ten,
        // filled at indices 7 to 9 from searchAttrs entries 0 to 2.
        int totalParams = searchAttrs.size()+7;
        p = new Parameter[totalParams];
        p[0] = new Parameter("page", "ItemSelectorPage");
        p[1] = new Parameter("ItemSelectorComponent_EVENT", event);
        p[2] = new Parameter("STATE", eventState);
        p[3] = new Parameter("ItemSelectorComponent_CLS_DBNAME", _pointedClassDBName);
        p[4] = new Parameter("ItemSelectorComponent_CLS_NAME", _pointedClass);
        p[5] = new Parameter("ItemSelectorComponent_RETURN_URL", "EditPage");
        p[6] = new Parameter("invokedComponent", "ItemSelectorComponent");
        for(int i=7;i<totalParams;i++){
          String []alias_value= (String[])searchAttrs.get(i-7);
          String internalName = alias_value[0];
          String filterValue = alias_value[1];
          String type = alias_value[2];
          _trace.traceText("alias "+internalName+"filervalue"+filterValue);
          // Attributes whose type string is "3" are sent with the "b_" prefix and all others with
          // "s_", each with the filter text as its value.
          if(type.equals("3"))
          {
            p[i] = new Parameter("ItemSelectorComponent_b_"+internalName, filterValue);
            _trace.traceText("alias added as boolean:"+internalName+"filervalue"+filterValue);
          }
          else
          {
            p[i] = new Parameter("ItemSelectorComponent_s_"+internalName, filterValue);
            _trace.traceText("alias added as normal:"+internalName+"filervalue"+filterValue);
          }
        }
      }
	  else{
      p = new Parameter[7];
      p[0] = new Parameter("page", "ItemSelectorPage");
      p[1] = new Parameter("ItemSelectorComponent_EVENT", event);
      p[2] = new Parameter("STATE", eventState);
      p[3] = new Parameter("ItemSelectorComponent_CLS_DBNAME", _pointedClassDBName);
      p[4] = new Parameter("ItemSelectorComponent_CLS_NAME", _pointedClassDBName);
      p[5] = new Parameter("ItemSelectorComponent_RETURN_URL", "EditPage");
      p[6] = new Parameter("invokedComponent", "ItemSelectorComponent");
	  }
      // Cleared after every call, so a request made without a fresh getKeys run sends no filters.
      searchAttrs =null;
        try{
            xmlResult =SDMWebServiceUtil.executeService(iSession, _adapter, p);
            _trace.traceText("CESEditItemSelector:: execQueryForNextNPrev xmlResult:" + xmlResult);
        }catch(CATServiceException exp){
          return null;
        }
        return xmlResult;
    }


    /**
     * Returns the State attribute of the first SessionInfo element in the XML, or null if there is
     * no such element or parsing throws.
     */
    public String getEventState(String xmlResult)
    {
        String errorMessage = null;
        try
        {
            //read the state from the SessionInfo tag
            NodeList sessionInfoNode =SDMWebServiceUtil.parseXml(xmlResult).getDocumentElement().getElementsByTagName("SessionInfo");
            Element Session = ( Element )sessionInfoNode.item(0);

            if((sessionInfoNode!=null) && (sessionInfoNode.getLength() > 0))
            {
                errorMessage = Session.getAttribute("State");
                _trace.traceText("CESEditItemSelector::getErrorMessage eventState: " + errorMessage);
                return errorMessage;
            }
        }catch(Exception exp)
        {
            return errorMessage;
        }
        return errorMessage;
    }


    /**
     * Key model for the selector table; it reads column definitions from _definition and row data
     * from the owner's shared man_results, and runs paging and filter queries through the owner.
     */
    protected static class CESEditItemSelectorResultsTableModel extends CATKeyTableModel {

        protected CATTable _table;
        protected PPRAttributesDefinitionIF _definition;
        protected String _sortState;
        protected int _minState = 0;
        /**
         * The enclosing dialog, whose man_results, xml and searchAttrs fields this model reads and
         * replaces.
         */
        private final CESEditItemSelector owner;
        public CESEditItemSelectorResultsTableModel(CESEditItemSelector owner, CATTable iTable,
                                                boolean iFilterColumn) {
            this.owner = owner;
            _definition = null;
            _sortState = "";
            _table = iTable;
        }
      public CESEditItemSelectorResultsTableModel(CESEditItemSelector owner,CATTable iTable){
        this.owner = owner;
        _definition = null;
        _sortState = "";
        _table = iTable;
      }


        /**
         * Stores the column definition and sets the owner's rows, so the model and the dialog
         * share one result set.
         */
        public void init(PPRAttributesDefinitionIF iDefinition,
                 PPRQueryObjectsIF iResultRow) {
            _definition = iDefinition;
           owner.man_results = iResultRow;
        }

        public boolean isColumnSortable(int iColumn) {
            return false;
        }

        public PPRQueryObjectsIF getResultRow() {
            return owner.man_results;
        }

    /**
     * Called by the table to fill oKeys for the page at iOffset. It first records every column's
     * filter, then fetches "next" or "previous" when the offset moved, or "search" when it did not
     * and the first load has passed, and finally copies object ids from the current results.
     */
    public void getKeys(int iOffset, String[] oKeys) {


       _trace.traceText("CESEditItemSelectorResultsTableModel::getKeys");
       _trace.traceText("CESEditItemSelectorResultsTableModel::iOffset"+iOffset);
       _trace.traceText("CESEditItemSelectorResultsTableModel::oKeys"+ oKeys);

      //to Retrieve the information from filterData
       _trace.traceText("List of  Columns::");


      // Rebuilt on every call with one entry per column, an unfiltered column giving "", so the
      // list is non-empty whenever there are columns.
      owner.searchAttrs = new ArrayList();
      for(int x=0;x<getColumnCount();x++){
        _trace.traceText("Col::"+_table.getFilter(x));
        if(_table.getFilter(x)!=null){
          String [] values = new String [3];
          values[0] =_definition.getAttributeName(x).getInternalName();
          values[1] = _table.getFilter(x);
          values[2] = String.valueOf(_definition.getAttributeType(x));
          owner.searchAttrs.add(values);
        }else{
          String [] values = new String [3];
          values[0] =_definition.getAttributeName(x).getInternalName();
          values[1] ="";
          values[2] = String.valueOf(_definition.getAttributeType(x));
          owner.searchAttrs.add(values);
        }
      }

      _trace.traceText("CESEditItemSelectorResultsTableModel::_minState"+_minState);
        String xmlres = null;
        int offset = 0;

        // _minState holds the last offset served; a larger offset sends "next" and a smaller one
        // sends "previous". For example, going from 0 to 10 sends "next".
        if( iOffset != _minState) {

           String event ="";
           if( iOffset > _minState) {
                event = "next";
            } else {
                event = "previous";
            }

          xmlres = owner.execQueryForNextNPrev(owner._session.getCurrentSession(),event);
          owner.xml = xmlres;
          owner.man_results = new SDMRowResult(xmlres);
          ((SDMRowResult)owner.man_results).setEnv("COMPANY");

        }else{
          // the first load already has its results; later calls at the same offset run the filter search
          if(null != owner.searchAttrs && owner.searchAttrs.size()!=0&&owner._session.getProperty("IS_TABLE_LOADED_FIRST_TIME")==null){
            String event ="search";
            xmlres = owner.execQueryForNextNPrev(owner._session.getCurrentSession(),event);
            owner.xml = xmlres;
            owner.man_results = new SDMRowResult(xmlres);
            ((SDMRowResult)owner.man_results).setEnv("COMPANY");
          }
          // The flag is removed on the first call at the starting offset, so every later call at
          // an unchanged offset runs the search.
          if(owner._session.getProperty("IS_TABLE_LOADED_FIRST_TIME")!=null){
            owner._session.removeProperty("IS_TABLE_LOADED_FIRST_TIME");
          }


        }

        if(null !=owner.man_results) {
            int resultSize=owner.man_results.getObjectsCount();
            int minKey = 0;
            // Example: 25 results, 10 slots and offset 10 give minKey 10 and ten keys from indices
            // 10 to 19; with 8 results and 10 slots, minKey stays 0 and all 8 keys are copied
            // whatever the offset.
            if( resultSize > oKeys.length) {
                minKey = iOffset;
            }

           int numberKeys = Math.min(oKeys.length, resultSize - minKey);
           String[] oKeys_1 = null;
           for(int i=0; i<numberKeys; i++) {
                String key = owner.man_results.getObjectID(i+minKey);
                // Slots for a null object id are left as they were in oKeys.
                if(key != null) {
                    oKeys[i] = key;
                }
            }
        }
        // Remembered so the next call can tell whether the page moved forward, moved back or
        // stayed put.
        _minState = iOffset;

    }
        public void stop(CATSession iSession) {
            super.stop(iSession);
        }

        protected int getValueType(int iAttribute) {
            int type = 0;
            if(_definition != null) {
                type = _definition.getAttributeType(iAttribute);
            }
            return type;
        }

        protected String getAttributeName(int iAttribute) {
            String name = null;
            if(_definition != null) {
                PPRNLSStringIF nameNls=_definition.getAttributeName(iAttribute);
               name =(nameNls==null)?null:nameNls.getInternalName() ;
            }
            return name;
        }

        protected String getAttributeAlias(int iAttribute) {
            String alias = null;
            if(_definition != null) {
                PPRNLSStringIF aliasNls=_definition.getAttributeName(iAttribute);
               alias = (aliasNls==null)?null:aliasNls.getNLSName(_table.getSession()) ;
            }
            return alias;
        }


        /**
         * Looks up the cell in the shared results by row key and the column's internal attribute
         * name; returns null when there are no results.
         */
        protected Object getValue(String key, int iColumn) {
            Object value = null;
            if(owner.man_results != null) {


                value = owner.man_results.getObjectAttributeValue(key, getAttributeName(iColumn));

            }
            return value;
        }


    /**
     * A missing value is shown as an empty string rather than "null".
     */
    public String getCell(String iKey, int iColumn) {
        Object value = getValue(iKey,iColumn);
        return (value == null) ? "" : value.toString();
    }

        public int getColumnCount() {
          int ncolumns = 0;
            if(_definition != null) {
                ncolumns = _definition.getAttributesCount();
            }
            return ncolumns;
        }


        /**
         * Uses the localized attribute name and falls back to "Undefined" when there is no
         * definition or no name.
         */
        public String getColumnTitle(int iColumn) {
            String columnTitle = getAttributeAlias(iColumn);
            if(columnTitle == null) {
                columnTitle = "Undefined";
            }
            return columnTitle;
        }

        /**
         * Zero when no results are loaded, for example after a failed query.
         */
        public int getKeyCount() {
            _trace.traceText("CESEditItemSelectorResultsTableModel:: in getkeys ");
            return (owner.man_results == null) ? 0 : owner.man_results.getObjectsCount();
        }


    /**
     * Attribute types 5 and 1 get alignment 2; every other type, and a missing definition, gets 0.
     */
    public int getColumnAlignment(int iColumn) {
        int alignment = 0;
        int type = getValueType(iColumn);
        if(type == 5 || type == 1) {
            alignment = 2;
        }
        return alignment;
    }

    public boolean isColumnFilterable(int iColumn) {
            _trace.traceText("CESEditItemSelectorResultsTableModel:: in isColumnFilterable iColumn no ::"+iColumn);
            return true;
        }

        /**
         * The same fixed repository name is returned for every table, so all selector tables share
         * one stored preference set.
         */
        public String getTablePrefsRepository(CATTable table) {
            return "ItemselectorPref";
        }


    }

}
