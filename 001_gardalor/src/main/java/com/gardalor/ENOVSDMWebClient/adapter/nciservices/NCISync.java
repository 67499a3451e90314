/*
 * Drives a sync of PLM attribute values into SDM items for the ids held in one string. sync() asks
 * NCESyncModel.validateSync which items may be synced. parse_syncxml turns the reply into
 * CESSyncObject entries and a comma-separated list of rejected item ids, and sync() then requests
 * adapter setup, naming two methods of this object as callbacks. onAfterInitAdaptersOK reads each
 * mapped PLM attribute through the query adapter, sends the filled objects with syncItems, checks
 * the reply with displayErrorMsg and shows one status message; onAfterInitAdaptersKO only shows a
 * failure message. The steps share state through instance fields, so the callbacks must run on the
 * same instance after sync().
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is the driver class for the various steps involved in Sync.
 * 
 */
public class NCISync
{ 
	/**
	 * Passed whole to validateSync; nothing here splits it into separate ids.
	 */
	private String objIds = null;
	private Vector objIdsForSync = new Vector();
	/**
	 * Filled by parse_syncxml with one entry per item whose ISSYNC is yes, then read by
	 * onAfterInitAdaptersOK.
	 */
	private Vector CESSyncObjs = new Vector();
	/**
	 * Collects every object handled in the OK callback; the whole list is sent as one syncItems
	 * request after the loop.
	 */
	private Vector finalSyncObjsForUpdate = new Vector();
	/**
	 * Comma-separated ItemID values of rejected items; when this is not empty, the OK callback
	 * shows the NoPLMLinkFoundError message instead of success.
	 */
	private String errormessage = "";
	private String statusMessage = "";
    /**
     * Created in sync() and reused by the OK callback for syncItems, so the callback depends on
     * sync() having passed its empty-id check.
     */
    private NCESyncModel sync_model = null;
    static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    CATSession _session = CATSession.getCurrentSession();
    private CATMessageCatalog messageCatalog = null;
    /**
     * Taken from the session's ActiveDialog in sync(); every status message is shown on it, and
     * the OK callback puts it back into the session.
     */
    private CATDialog dlg = null; 
	private boolean syncStatus = false;
	/**
	 * Set only by displayErrorMsg; it stays false when the sync reply has no EDITSTATUS element or
	 * cannot be parsed.
	 */
	private boolean isError = false;

	/**
	 * Only stores the ids and the message catalog; no service is contacted until sync() runs.
	 */
	public NCISync(String objIds){
		messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
		this.objIds = objIds;
    }

    public void sync()
    {
        // A null or empty id string returns without any request or status message.
        if ((objIds == null) || (objIds.equals("")))
            return;
        else
        {
		sync_model = new NCESyncModel();
		String validateSyncReturnVal = sync_model.validateSync(objIds);
		// If the reply cannot be parsed, parse_syncxml catches the failure and CESSyncObjs stays
		// empty, so the OK callback sends an empty SDMITEMS list.
		parse_syncxml(validateSyncReturnVal);
		// initialize the PLM Adapters.
		AdapterServices platformAdapterServices = new AdapterServices();
		String pdmName = null;
		try{
			// Any exception here, or an empty name, falls back to "ENOVIA" below.
			pdmName = PLMAbstractionFactoryUtils.getPLMAbsImplAdapterName();
		}catch (Exception e) {
			pdmName = null;
		}

		if (pdmName == null || pdmName.equals("")){
			pdmName = "ENOVIA";
		}

		// Only the adapter name is set; the other three identifier parts are empty strings.
		PortalUID enoviaUID = PortalUID.getPortalUID(pdmName, "", "", "");
		PortalUID[] uidArray = { enoviaUID };

            dlg = (CATDialog) _session.getVolatileProperty("ActiveDialog");
		// The two strings name this object's callbacks, which take (PortalUID[]) and (PortalUID[],
		// CATPPRCtrlError); they must keep matching those method names.
		platformAdapterServices.checkAndInitAdapters(dlg, uidArray, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
        }
    } 
    
    /**
     * Resolves each sync object's PLM part from its primary-key map and queries every mapped PLM
     * attribute through the query adapter for the object's PLM system. It stores the values under
     * the map's keys, then sends all objects in one request.
     */
    public void onAfterInitAdaptersOK(PortalUID[] uidArray)
    {
        trace.traceText("onAfterInitAdaptersOK");
        
        try{
            trace.traceText("CESSyncObjs::" + CESSyncObjs);
            if(CESSyncObjs != null)
            {
                for(int i=0; i<CESSyncObjs.size(); i++)
                {
                    CESSyncObject sync_obj = (CESSyncObject)CESSyncObjs.get(i);
				HashMap id_attr_map = sync_obj.getplmPKAttrValMap();
				HashMap plm_attr_map = sync_obj.getCesPlmAttrMap();
				HashMap cesAttr_value_map = sync_obj.getCesAttrValMapMap();
				String source = sync_obj.getPLMSystemName();
				HashMap mutableContext = new HashMap();                     
                    // Puts the dialog captured in sync() back into the session before each
                    // object's adapter calls.
                    _session.setVolatileProperty("ActiveDialog", dlg); 

                    // The adapter calls receive the session through this context under the key
                    // CATSESSION_OBJ.
                    mutableContext.put("CATSESSION_OBJ", _session);
                    trace.traceText("At 2");
                    //get the correct plmImpl
                    CESPLMAdapterIF plmAbsObj = PLMAbstractionFactory.getPLMPartImpl(_session,source);
                    trace.traceText("plmAbsObj::" + plmAbsObj);
                    trace.traceText("identifiers::" + id_attr_map);
                    // The part reference is found from the primary-key attribute/value pairs built
                    // by getPLMsysPKs.
                    PortalUID objuid = plmAbsObj.getPLMPartReference(id_attr_map, mutableContext);
                    
                    CESPLMQueryAdapterIF nciObj = PLMAbstractionFactory.getPLMNCIImpl(_session,source);
                    trace.traceText("attrMap::" + plm_attr_map);
                    trace.traceText("At 3");
                    
				if(plm_attr_map != null)
                    {
                        trace.traceText("At 4");
                        //iterate through the attr-value map and get the plm value.
                        for(int j=0; j<plm_attr_map.size(); j++)
                        {
                            //get the keys (cesAttr) in the map.
                            Set pairs = plm_attr_map.keySet();
                            if(pairs != null)
                            {
                                // Keys come from the sdmattribute attributes and values from the
                                // plmattribute attributes read in getmappingAttr. The value is the
                                // PLM name queried, and the result is stored under the key.
                                // Example: {"Color"->"V_color"} queries V_color and puts its value
                                // under Color.
                                for(Object key : pairs) 
                                { 
                                    String plmAttr = (String)plm_attr_map.get(key);
                                    //query the plm to get the attribute value
                                    String val = (String)nciObj.getObjectAttributeValue(objuid, plmAttr, mutableContext);
                                    
                                    trace.traceText("(attr, val)::" + plmAttr + " " + val);
								// Objects built in parse_syncxml start with no value map, so one
								// is created on first use.
								if(cesAttr_value_map == null)
                                    {
									cesAttr_value_map = new HashMap();
                                    }
								// A null query result is stored as a null value.
								cesAttr_value_map.put(key, val);
                                }
                            }
                        }
                        trace.traceText("At 5");
						trace.traceText("cesAttrValMap::" + cesAttr_value_map);
						sync_obj.setCesAttrValMap(cesAttr_value_map);
                    }
                    // Added even when it has no mapping map, so it is still sent with its OBJ_ID
                    // and whatever value map it holds.
                    finalSyncObjsForUpdate.add(sync_obj);
                    trace.traceText("At 6");
                }
                
                // Runs once after the loop, so an exception for any one object means no request is
                // sent for any of them.
                String errorXMLReturnedFromSync = sync_model.syncItems(finalSyncObjsForUpdate);
                displayErrorMsg(errorXMLReturnedFromSync);
                
                trace.traceText("isError::" + isError);
                trace.traceText("syncStatus::" + syncStatus);
                
                statusMessage = "";
                if(isError)
                {
					statusMessage = messageCatalog.get("NCIStatusMsg","SyncUnsuccessful");
                }
                
            }
            // There are three outcomes. Rejected items give level 1 with the NoPLMLinkFoundError
            // title, the ids and the status text; otherwise a flagged reply gives level 4
            // SyncUnsuccessful; otherwise level 3 SyncSuccessful. Example: ids A and B rejected
            // and a reply with one SDMITEM give the title, then "A, B.     ", then the
            // SyncUnsuccessful text.
            if(!"".equals(errormessage))
            {
                String title =  messageCatalog.get("NCIStatusMsg","NoPLMLinkFoundError");
                errormessage = title + errormessage;
                errormessage = errormessage + "." + "     " + statusMessage;
                Message msg = new Message(errormessage, 1);
                LCAJDialogUtils.showStatusMessage(dlg, msg);
            }    
            else if(isError)
            {
                Message msg = new Message(statusMessage, 4);
                LCAJDialogUtils.showStatusMessage(dlg, msg);
            }
            else
            {
				statusMessage = messageCatalog.get("NCIStatusMsg","SyncSuccessful");
                Message msg = new Message(statusMessage, 3);
                LCAJDialogUtils.showStatusMessage(dlg, msg);
            }
            
        }catch(Exception e){
            trace.traceText("******exception*****");
            e.printStackTrace();
            // Any exception, including one from a single object's adapter calls, ends with a level
            // 4 SyncUnsuccessful message; if it came from the loop, no syncItems request was sent.
            Message msg = new Message(messageCatalog.get("NCIStatusMsg","SyncUnsuccessful"), 4);
            LCAJDialogUtils.showStatusMessage(dlg, msg);
        }        
    }
    
    /**
     * Sets isError from the syncItems reply: true when the first EDITSTATUS element has at least
     * one SDMITEM descendant, false when it has none. Example: an EDITSTATUS holding two SDMITEM
     * elements gives noOfItems 2 and isError true. Without EDITSTATUS, or when parsing throws,
     * isError keeps its current value.
     */
    public void displayErrorMsg(String xml)
    {
        trace.traceText("in displayErrorMsg");
        try{
            Document document = null;
            Element rootNode = null;
            document = SDMWebServiceUtil.parseXml(xml);
            if(document != null )
            {
                rootNode = document.getDocumentElement();
                
                if(rootNode != null)
                {
                    NodeList lst = rootNode.getElementsByTagName("EDITSTATUS");
                    trace.traceText("lst::" + lst);
                    if(lst != null)
                    {
                        Element n = (Element)lst.item(0);
                        if (n != null)
                        {
                            // getElementsByTagName on an element returns descendants at any depth,
                            // not only direct children.
                            NodeList nodelist = n.getElementsByTagName("SDMITEM");
                            trace.traceText("nodelist::" + nodelist);
                            //RETRIEVE CONTENTS
                            int noOfItems = 0;
                            if(nodelist != null)
                                noOfItems = nodelist.getLength();
                            trace.traceText("noOfItems::" + noOfItems);
                            if(noOfItems == 0)
                            {
                                isError = false;
                                trace.traceText("isError::" +isError);
                            }
                            else
                            {
                                isError = true;
                                trace.traceText("isError::" +isError);
                            }
                        }
                    }
                    
                }
            }
        }
        catch(Exception e){
            trace.traceText("***** exception ******");
            e.printStackTrace();
        }
    }
    
    /**
     * Shows a level 4 SyncOnKO message on the dialog; nothing is sent, and CESSyncObjs keeps the
     * entries parsed in sync().
     */
    public void onAfterInitAdaptersKO(PortalUID[] uidArray, CATPPRCtrlError error)
    {
        trace.traceText("onAfterInitAdaptersKO");
		String title = messageCatalog.get("NCIStatusMsg","SyncOnKO"); 
        Message msg = new Message(title, 4);
        LCAJDialogUtils.showStatusMessage(dlg, msg);
    }   
    
    /**
     * This method parses the sync_model return xml given by Web services and this xml holds 
     * the sync obj details.
     * 
     * @param syncxml string
     * @return void
     */
    private void parse_syncxml(String syncxml)
    {        
        try{
            Document document = null;
            Element rootNode = null;
            document = SDMWebServiceUtil.parseXml(syncxml);
            if(document != null )
            {
                rootNode = document.getDocumentElement();
                
                if(rootNode != null)
                {
                    // Only the first SDMITEMS element is read; any others are ignored.
                    NodeList lst = rootNode.getElementsByTagName("SDMITEMS");
                    
                    if(lst != null)
                    {
                        Element n = (Element)lst.item(0);
                        if (n != null)
                        {
                            //RETRIEVE CONTENTS
                            NodeList nodelist = n.getChildNodes();
                            
                            if(nodelist != null)
                            {
                                for(int count=0;count<nodelist.getLength(); count++)
                                {
                                    // Every direct child must be an element. A text node, such as
                                    // whitespace between tags, makes this cast throw, and the
                                    // catch below then stops parsing, keeping the items read so
                                    // far.
                                    Element item = (Element)nodelist.item(count);
                                    if(item != null)
                                    {
                                        // Element names match case-insensitively, but the
                                        // attribute names read below are case-sensitive.
                                        if(item.getNodeName().equalsIgnoreCase("SDMITEM"))
                                        {
                                            String objId = item.getAttribute("objid");
                                            // DOM getAttribute returns an empty string for a
                                            // missing attribute, so a missing ISSYNC is not "yes"
                                            // and the item counts as rejected.
                                            String sync = item.getAttribute("ISSYNC");
                                            String cesItemId = item.getAttribute("ItemID");
                                            String plm = item.getAttribute("PLMDOMIN");
                                            
                                            if(sync != null)
                                            {
                                                if("yes".equalsIgnoreCase(sync))
                                                {
                                                    objIdsForSync.add(objId);
                                                    NodeList childnodelist = item.getChildNodes();
                                                    if(childnodelist != null)
                                                    {
                                                        // The first child is taken as the primary-key
                                                        // element and the second as the mapping element, by
                                                        // position only. With a single child, item(1) is
                                                        // null and the mapping map is null.
                                                        Element plmPK = (Element)childnodelist.item(0);
                                                        Element mappingAttr = (Element)childnodelist.item(1);
                                                        HashMap plmPKAttrValMap = getPLMsysPKs(plmPK);
                                                        HashMap cesPlmAttrMap = getmappingAttr(mappingAttr);
                                                        // The value map starts as null and is filled in the
                                                        // OK callback.
                                                        CESSyncObject ces_sync_obj = new CESSyncObject(objId, cesItemId, plm, plmPKAttrValMap, cesPlmAttrMap, null);
                                                        CESSyncObjs.add(ces_sync_obj);
                                                    }
                                                }
                                                else
                                                {
                                                    // Rejected ItemIDs are joined with ", ", so
                                                    // rejecting X and then Y gives "X, Y".
                                                    if(!errormessage.equals(""))
                                                    {
                                                       errormessage = errormessage + ", " + cesItemId;
                                                    }
                                                    else
                                                    {
                                                       errormessage = cesItemId;
                                                    }
                                                }
                                            }
                                        }
                                    }  
                                }
                            } 
						trace.traceText("errormessage::" + errormessage); 
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
    }
    }
    
    /**
     * It gets  the plm attributes for the corresponding plm primary key values. 
     * 
     * @param Element
     * @return HashMap
     */
    HashMap getPLMsysPKs(Element pPlmPK )
    {
        trace.traceText("in getPLMsysPKs");
        HashMap pPLMKeyMap = null;
        // Returns null for a null element or one without children. Otherwise it maps each child's
        // PLMAttribute to its Value, and a later duplicate replaces an earlier one. All children
        // must be elements, since the cast below throws on text nodes.
        if(pPlmPK != null)
        {
            NodeList plmSysPKlist = pPlmPK.getChildNodes() ;
            if(plmSysPKlist != null && plmSysPKlist.getLength() >0)
            {
                pPLMKeyMap = new HashMap();
                for (int count = 0; count < plmSysPKlist.getLength(); ++count) 
                {
                    Element plmPK = (Element) plmSysPKlist.item(count);
                    if(plmPK != null)
                    {
                        String atr = plmPK.getAttribute("PLMAttribute");
                        String val = plmPK.getAttribute("Value");
                        pPLMKeyMap.put(atr, val);
                    }
                }
                trace.traceText("pkMap::" + pPLMKeyMap);
            }
        }
        return pPLMKeyMap;
    }
    
    /**
     * It gets  the Mapping attributes for the corresponding ces attribute key values. 
     * 
     * @param Element
     * @return HashMap
     */
    HashMap getmappingAttr(Element pMappingElement )
    {
        trace.traceText("in getmappingAttr");
        HashMap mappingAttr = null;
        if(pMappingElement != null)
        {
            NodeList Attrlist = pMappingElement.getChildNodes() ;
            if(Attrlist != null && Attrlist.getLength() >0)
            {
                mappingAttr = new HashMap();
                for (int count = 0; count < Attrlist.getLength(); ++count) 
                {
                    Element mapAttr = (Element) Attrlist.item(count);
                    if(mapAttr != null)
                    {
                        // Names are read in lower case, unlike PLMAttribute in getPLMsysPKs. The
                        // map key is the sdmattribute value and the map value is the plmattribute
                        // value: an element with sdmattribute="Color" and plmattribute="V_color"
                        // yields {"Color"->"V_color"}.
                        String sdmAttr = mapAttr.getAttribute("plmattribute");
                        String plmAttr = mapAttr.getAttribute("sdmattribute");
                        mappingAttr.put(plmAttr, sdmAttr);
                    }
                }
                trace.traceText("attrMap::" + mappingAttr);
            }
        }
        return mappingAttr;
    }
}
