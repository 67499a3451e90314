/*
 * Supplies item icons to the portal when the LCAThumbnails environment setting is "true". Category
 * nodes and cross-referenced items get the base class icon, while internal items with a spec get a
 * thumbnail URL built from the HTTP server and a PLM preview. getIconName first calls
 * setPortalUIDforThubmnails, which queries the PLM part adapter and stores the preview in
 * SDMCompareHelper's shared table keyed by SpecID, then reads that table back. The fields
 * urlforFile and _portalUIDs carry the result on to the click handler, which opens the part
 * geometry through a notification.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRLinkListenerIF;
import com.dassault_systemes.PPRNBbase.notification.PPR3DVOpenDocsNotification;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.implementation.PPRObjectIconModelImpl;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompareHelper;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class CESThumbnailProperties extends PPRObjectIconModelImpl implements PPRLinkListenerIF{
  
  /**
   * The trace monitor is static, so every instance writes to the same "SDMLog" channel.
   */
  public static CATIMonitor _trace =  CATMonitorManager.get("SDMLog");
  PortalUID pUID = null;
  CATSession _session = null;
  /**
   * Filled by setPortalUIDforThubmnails and read by clickedThumbnailInProperties, so a click only
   * has documents to open after an icon lookup has run on this instance.
   */
  PortalUID[] _portalUIDs = null;
  /**
   * Holds the preview value found by the last getIconName call; the click handler tests it to
   * decide whether to open anything.
   */
  Object	urlforFile=null;
  PPR3DVOpenDocsNotification notification=null;
  public String getIconName(CATSession session, PortalUID puid, int iSize){
    
    _trace.traceText("CESThumbnailProperties, getIconName:: Portal UID = " + puid);
    _trace.traceText("CESThumbnailProperties, getIconName:: Adapter = " + (puid == null ? null : puid.getAdapter()));
    _trace.traceText("CESThumbnailProperties, getIconName:: Env = " + (puid == null ? null : puid.getEnvironment()));
    _trace.traceText("CESThumbnailProperties, getIconName:: iSize = " + iSize);
    // The fallback value is not "true", so when the variable is unset thumbnails are off and the
    // method returns null before any other work.
    boolean thumbnailMode = session.getEnv().getValue("LCAThumbnails",  "WeWereNotAbleToExposeIt").equalsIgnoreCase("true");
    _trace.traceText("CESThumbnailProperties, getIconName:: thumbnailMode = " + thumbnailMode);
    if (!thumbnailMode) return null;
    
    if (puid != null)
    {
      String s = puid.getType();
      _trace.traceText("CESThumbnailProperties, getIconName:: Portal UID Type = " + s);
      // The type comparisons ignore case, so "category" and "CATEGORY" both take the base icon
      // path.
      if (s.equalsIgnoreCase("Explore") || s.equalsIgnoreCase("CATEGORY_FOLDER") || s.equalsIgnoreCase("CATEGORY"))
      {
        _trace.traceText("CESThumbnailProperties, getIconName:: Getting icon for CATEGORY BROWSER NODE from PPRObjectIconModelImpl...");
        String icon = super.getIconName(session, puid, iSize);
        _trace.traceText("CESThumbnailProperties, getIconName:: icon = " + icon);
        return icon;
      }
    }
    
    // If the portal UID is a Cross-Reference (MI, SI, II), then return the icon of the base implementation
    Hashtable hash = (puid == null ? null : puid.extractParameters());
    if(hash != null){
        String sExtension = (String)hash.get("Extension");
        _trace.traceText("CESThumbnailProperties, getIconName:: puid param 'Extension' = " + sExtension);
        
        // MI, SI and II items get the base icon at every size except 2; at size 2 they fall
        // through to the thumbnail lookup below.
        if((sExtension != null) && (sExtension.equals("MI") || sExtension.equals("SI") || sExtension.equals("II")) && iSize != 2){
          _trace.traceText("CESThumbnailProperties, getIconName:: Getting icon for Cross-Referenced Items...");
          String icon = super.getIconName(session, puid, iSize);
          _trace.traceText("CESThumbnailProperties, getIconName:: icon = " + icon);
          return icon;
        }
    }
    

    
    CATDialog cd1 = (CATDialog) session.getProperty("Portal.ActivePortal");
    String lic[] = {"SLC.prd"};
    int in[] = {1, 1};
    // The license check runs for every item that reaches this point, before the item type is
    // examined.
    CATJDialogServices.checkLicenses(cd1, lic,in);
    
    _session = session;
    // Only items whose itemType is "INT_ITEM_WITH_SPEC" and whose parsed ID has an "II" entry can
    // get a thumbnail; every other case returns null.
    if (puid != null && puid.extractParameters() != null && puid.extractParameters().get("itemType")!=null  ) {
    	_trace.traceText("CESThumbnailProperties, getIconName:: itemType = " + puid.extractParameters().get("itemType"));
    	if(puid.extractParameters().get("itemType").equals("INT_ITEM_WITH_SPEC"))  {
    		if(SDMUtil.parsePortalID(puid.getID()).get("II")!=null){
    			// This call must come first, because it fills the shared table that is read on the
    			// next line.
    			setPortalUIDforThubmnails(puid,session);
				    	Hashtable hash_Thubmnail = SDMCompareHelper.getHashforThubmnailsProps();
				    	Enumeration eTne= hash_Thubmnail.keys();
				    	
				    	// The table is keyed by the SpecID taken from the portal ID; if no preview
				    	// was stored under that key, no thumbnail is shown.
				    	if(hash_Thubmnail.containsKey(SDMUtil.parsePortalID(puid.getID()).get("SpecID"))) 
				        { 
				    		while(eTne.hasMoreElements())
				    		{
				    			
				    			urlforFile=hash_Thubmnail.get(eTne.nextElement());
				    		}
				        }
				    	else return null; 
				    	String httpServr = (String) session.getProperty("HTTP.Server");
				    	_trace.traceText("The HTTP.Server" + httpServr);
				    	_trace.traceText("The exact url to the image: "+httpServr+urlforFile.toString());
				    	
				    	if(urlforFile==null) return null;
				    			
				    	return httpServr+urlforFile.toString();
    			}
    		
    	 }
    	
    	return null;
    	}
      
    
   	return null;
  }
  
  /**
   * Runs a PLM part query driven by the "loadPLMCESCriteria" profile for "PART" and records two
   * things: the preview in SDMCompareHelper's table under the item's SpecID, and the part geometry
   * UID in _portalUIDs.
   */
  public void setPortalUIDforThubmnails(PortalUID portal, CATSession session){
	    _trace.traceText("Inside the setPortal UID for Thumbnails CES");
	    _trace.traceText("Inside the getItemHeader for PLM:setPortalUIDforThubmnails "+portal);
      try{ 
        int v_plmProfiles=1;
        Hashtable hashfile=new Hashtable();
        Object value=null;
        Object urlStr=null;
	        	CATDialog cd = (CATDialog) session.getVolatileProperty("ActiveDialog");
		        CESPLMAdapterIF cpa = null;
		        PortalUID partGeometryUID = null;
		        _session = session;
		        String plmProfileXML = null;
		        plmProfileXML = SDMUtil.getPlmProfileAttribMapInfo(session, portal,"loadPLMCESCriteria", "PART");
		        _trace.traceText("CESThumbnailProperties::setPortalUIDforThubmnails plmProfileXML +"+plmProfileXML);
		        // Parse the profile XML, and get the criteria.
		        // HashMap contains all the attributes which drive the PLM query.
	        	HashMap hMapCriteria = SDMUtil.parsePlmAttributeCriteria(plmProfileXML);
	        	String PLM_DOMAIN_TYPE = SDMUtil.parsePlmDomainType(plmProfileXML);
	        	_trace.traceText("CESThumbnailProperties actionID: hMapCriteria+"+hMapCriteria+" PLM_DOMAIN_TYPE :"+PLM_DOMAIN_TYPE);
	        	// With no criteria in the profile, no query runs and the shared table is not
	        	// updated.
	        	if(hMapCriteria.size()>0){
	    	        // Create a local HashMap to set the session.
	        		HashMap plmdata= new HashMap();
		            plmdata.put("CATSESSION_OBJ", session);
				    try {
					        cpa = PLMAbstractionFactory.getPLMPartImpl(session,PLM_DOMAIN_TYPE);
					        partGeometryUID = cpa.getPartGeometry(hMapCriteria,plmdata);
					        _trace.traceText("In CESThumbnails:partGeometryUID:"+partGeometryUID);
					        
					        // getPreview receives the geometry UID through plmdata under
					        // "PART_GEOMETRY", so the geometry has to be fetched before the
					        // preview.
					        plmdata.put("PART_GEOMETRY", partGeometryUID);
					        value=cpa.getPreview(hMapCriteria,plmdata);
					        _trace.traceText("preview = in CESThumbnails"+value);
					        // A null preview is not stored, so the SpecID stays absent from the
					        // table and getIconName returns null.
					        if(value!=null)
					        hashfile.put(SDMUtil.parsePortalID(portal.getID()).get("SpecID"),value);
					        // getPartGeometry is called a second time here, and its result becomes
					        // the only element of _portalUIDs.
					        _portalUIDs =new PortalUID[]{cpa.getPartGeometry(hMapCriteria,plmdata)};
				    	} catch (Exception ex) {
				    		ex.printStackTrace();
				    	}
				    	// This runs even when the query above threw, passing whatever the table
				    	// holds at that point.
				    	SDMCompareHelper.setHasforThumbnailsProps(hashfile);
	        	}
        }catch (Exception e){
            String msg="Exception setting icon ";
            _trace.traceException(msg,e);
        }
	    }
  
  /**
   * Returns this instance, paired with getCallbackMethodName, so that thumbnail clicks reach
   * clickedThumbnailInProperties on the same object that holds urlforFile and _portalUIDs.
   */
  public Object getCallbackListener(){
		_trace.traceText("Inside the getCallbackListener:  "+urlforFile);
	   return this;
	}
  
  public String getCallbackMethodName(){
		_trace.traceText("Inside the getCallbackMethodName:  "+urlforFile);
	    // This string must match the handler method's name below.
	    return "clickedThumbnailInProperties";
	  }
  
  public void clickedThumbnailInProperties(CATDialog cd, CATNotification accessNotification,Object clientData){
	    _trace.traceText("Inside the :clickedThumbnailInProperties 11 ");
	  
	  // A click does nothing unless the last icon lookup found a preview.
	  if(urlforFile!=null)
	    {
			// The first part geometry UID is published on the session as "SDMENOVIA_UUID" before
			// the open-document notification for all of _portalUIDs is sent through the session's
			// hookup.
			cd.getSession().setProperty("SDMENOVIA_UUID", _portalUIDs[0]);
			notification = new PPR3DVOpenDocsNotification( _portalUIDs, PPR3DVOpenDocsNotification.OPEN_DOC);       
			CATHookup.getHookup(cd.getSession()).sendNotification(notification);
	    }
  }
  
}
