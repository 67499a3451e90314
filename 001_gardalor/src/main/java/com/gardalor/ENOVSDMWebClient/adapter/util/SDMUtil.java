/*
 * Helpers for the SDM web client adapter. They parse pipe-separated portal IDs, classify codes,
 * and fetch and read the CES/PLM attribute mapping XML that the SDM web service returns. Mapping
 * fetches build Parameter arrays with page CSMPLMLinkInfo and send them with the adapter's session
 * token. Each XML reply is parsed with SDMWebServiceUtil.parseXml and read through DOM into a
 * HashMap or a string. Several results are cached as CATSession properties (the attribute-name
 * map, the admin and design flags, and the admin-enable switch), so later calls in the same
 * session skip the service call or file read. Admin checks read a properties file under the
 * install path, then ask the service with page CheckAdminPage.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMAttachRowResult;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SDMUtil
{
	/**
	 * Shared trace monitor named SDMLog; the methods here write their progress and caught
	 * exceptions to it.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	   /**
	    * Splits a portal ID on '|' and each token at its first '=', so "II=42|T=A=B" gives {II=42,
	    * T=A=B}. Tokens with no '=' are dropped, and a repeated key keeps its last value. A null
	    * ID throws NullPointerException from StringTokenizer.
	    */
	   public static HashMap parsePortalID(String iPortalID)
	   {
		   HashMap hMap = new HashMap();
		   StringTokenizer st = new StringTokenizer(iPortalID,"|");
		   if (st.countTokens()>0)
		   {
			   while (st.hasMoreTokens())
			   {
				   String eachToken = st.nextToken();
				   String key=null;
				   String value=null;
				   int index=0;
				   if ((index=eachToken.indexOf("="))!=-1)
				   {
					   key = eachToken.substring(0,index);
					   value = eachToken.substring(index+1);
						trace.traceText("key:" + key + " value:" + value);
					   hMap.put(key,value);
				   }
			   }
		   }
		   else
		   {
			   int index=0;
			   if ((index=iPortalID.indexOf("="))!=-1)
			   {
				   String key = iPortalID.substring(0,index);
				   String value = iPortalID.substring(index+1);
					hMap.put(key,value);
			   }
		   }
		   return hMap;
	   }
	   
	   public static boolean isItem(String aucCode)
	   {
		   String acod = aucCode.trim();
		   // One-letter item codes: M, S, I
		   if (acod.length() == 1)
		   {
			if (acod.equalsIgnoreCase("M") || acod.equalsIgnoreCase("S") || acod.equalsIgnoreCase("I"))	   
			{
				return true;
			}
		   }
		   // Two-letter item codes: MI, SI, II
		   else if (acod.length() == 2)
		   {
			if (acod.equalsIgnoreCase("MI") || acod.equalsIgnoreCase("SI") || acod.equalsIgnoreCase("II"))	   
			{
				return true;
			}
		   }
		   // Longer codes count as items when they contain "ITEM"
		   else
		   {
			if (acod.indexOf("ITEM") != -1)	   
			return true;
		   }
		return false;
		}

	   /**
	    * True when the trimmed code contains "COMPANY", matched case-sensitively; a null code
	    * throws NullPointerException.
	    */
	   public static boolean isCompany(String acod)
	   {
		   if (acod.trim().indexOf("COMPANY") != -1)	   
	             return true;
	      return false;
	   }
	   
	   
	   /**
	    * Same case-sensitive substring test as isCompany, here for "CATEGORY".
	    */
	   public static boolean isCategory(String acod)
	   {
		   if (acod.trim().indexOf("CATEGORY") != -1)	   
			     	return true;
		   return false;
		}

	   /**
	    * Returns the CES-to-PLM attribute-name map for a domain and object type. It is cached in
	    * the session property CES_xPLM_ATTRIBNAME_CACHE under the key "domain-type", for example
	    * "D1-DOCUMENT", and a hit returns the cached map without a service call.
	    */
	   public static HashMap getPlmCesAttributeNames( CATSession session, String plmDomainName, String obType )
		{
			HashMap hMap = (HashMap)session.getProperty("CES_xPLM_ATTRIBNAME_CACHE");
			HashMap cesplmObjMap = null;
			
			String key = plmDomainName + "-" + obType;
			if (hMap != null)
			{
				cesplmObjMap = (HashMap)hMap.get(key);
				if (cesplmObjMap != null)
					return cesplmObjMap;
			}
			if (cesplmObjMap == null)
			{
				// On a miss a fresh cache map is built and stored, so afterwards the session cache
				// holds only this key and entries for other keys are dropped.
				hMap = new HashMap();
				try 
				{
					 Parameter[] vParams = new Parameter[5];
					 vParams[0] = new Parameter("page","CSMPLMLinkInfo");
					 vParams[1] = new Parameter("EVENT","loadPLMCESAttributes");
					 vParams[2] = new Parameter("SERVER_PLM_OBJ_TYPE",obType);
					 vParams[3] = new Parameter("PLM_DOMAIN_TYPE",plmDomainName);
					 // STATE is the session's current state string, sent back to the service with
					 // each request.
					 vParams[4] = new Parameter("STATE",(String)session.getProperty("STATE"));
					ISDMWebServices service = getWS();
			  		String adapter = SDMPropertyManager.getString("SDMAdapter");
					SessionToken sessionTokenObj = WSRegisterManager.getRegisterManager(session).getSessionToken(adapter);
					String results_comp = service.executeCommand(sessionTokenObj,vParams);
					trace.traceText("SDMUtil::getPLMPKAttributeNames results_comp::"+results_comp);
					// With its default symbolic flag, parsePlmCESAttribute keys the map by CES
					// attribute name with the PLM name as the value. Only AttributeMap entries
					// whose cesObjectType equals obType are kept.
					hMap.put(key, parsePlmCESAttribute(results_comp, obType, true));
					cesplmObjMap = (HashMap) hMap.get(key);
					trace.traceText("SDMUtil::getPlmCesAttributeNames key="+key+" cesplmObjMap::"+cesplmObjMap);
					session.setProperty("CES_xPLM_ATTRIBNAME_CACHE", hMap );
				}
		        catch (Exception e)
		        {
		        	// Any failure, including in the service call or the parse, leaves the session
		        	// cache unchanged and returns null.
		        	trace.traceException("Exception in getPlmCESMap ", e);
		        }
			}
			return cesplmObjMap;
		}

	   /**
	    * Fills hMap with the document's attribute values keyed by PLM attribute name and returns
	    * the row's PLM_DOMAIN_DESC value. Only portalID[0] is used; a null or empty array returns
	    * null and leaves hMap untouched. The mapping XML comes from the service for type DOCUMENT,
	    * with the domain taken from the session's settings.
	    */
	   public static String parseDocumentID(CATSession session,SDMAttachRowResult resultRowToParse,String[] portalID, HashMap hMap)
	   {

		   String plmdomain = null;
			String newcesAttribValue = null;
			if( portalID != null && portalID.length > 0 )
			{
				  PortalUID documentUID = PortalUID.getPortalUID(portalID[0]);
				  String plmXML     = getPlmProfileAttribMapInfo(session,documentUID, "loadPLMCESAttributes","DOCUMENT");
				  trace.traceText("SDMUtil::parseDocumentID plmProfileXML +" + plmXML);
				  HashMap cesAttribMap = parsePlmCESAttribute(plmXML, "DOCUMENT", true);
				  for( Iterator j = cesAttribMap.keySet().iterator(); j.hasNext(); )
				  {
					  String cesAttribName = (String)j.next();
					  trace.traceText("SDMUtil parseDocumentID=" + cesAttribName);
					  // Row values are looked up by the document UID string and the CES database
					  // attribute name, then copied into a new String.
					  newcesAttribValue = new String(resultRowToParse.getDbnameAttributeValue(documentUID.toString(),cesAttribName).toString());
					  trace.traceText("SDMUtil parseDocumentID cesDBName:" +cesAttribName + " docValue:" + newcesAttribValue);
					  String decsrAttrb = (String)cesAttribMap.get(cesAttribName);

					  // The key is the PLM name mapped from the CES name, so two CES names mapped
					  // to the same PLM name leave only the later value.
					  hMap.put(decsrAttrb,newcesAttribValue);
				  }
		    	plmdomain = (String) resultRowToParse.getDbnameAttributeValue(documentUID.toString(),"PLM_DOMAIN_DESC");
				trace.traceText("SDMUtil::parseDocumentID domainType" +plmdomain+" hMap:"+hMap);

				}
			   return plmdomain;
	   }

	   /**
	    * Looks up the SDM web service by its URN through the service manager on every call; the
	    * URN is the same as SDMWebServiceUtil.webServiceUri.
	    */
	   public static ISDMWebServices getWS()
	   {
		   ISDMWebServices service = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		   return service;
	   }

	/**
	 * Requests the loadPLMCESAttributes mapping for a server object type, with no object UID and
	 * no PLM object type.
	 */
	public static String getPlmAttribMapInfo(CATSession session, String serverPlmObjType, String domain)
	{
		return getPlmProfileAttribMapInfo( session, null, "loadPLMCESAttributes", serverPlmObjType, null, domain);
	}
	
	/**
	 * Requests mapping XML for a given event and PLM object type, with no server object type.
	 */
	public static String getAttributeMapForPLMType(CATSession session,PortalUID  iUid,String event,String plmObjectType,String domain)
	{
		return getPlmProfileAttribMapInfo(  session, iUid  , event, null, plmObjectType, domain);
	}
	
	/**
	 * Takes the domain from PLMAbstractionFactoryUtils.getIdFromSetting. If that throws, the stack
	 * trace is printed and the request still goes out with a null domain.
	 */
	public static String getPlmProfileAttribMapInfo(CATSession session, PortalUID  iUid  , String event, String serverObjType)
	{
		String domain = null;
		try {
			domain = PLMAbstractionFactoryUtils.getIdFromSetting(session);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getPlmProfileAttribMapInfo(  session, iUid  , event, serverObjType, null, domain);
	}

	/**
	 * Sends one CSMPLMLinkInfo request with eight parameters and returns the raw XML reply, or an
	 * empty string when building or sending the request throws. getWS, the adapter lookup and the
	 * session token are fetched outside any try, so their exceptions reach the caller.
	 */
	private static String getPlmProfileAttribMapInfo(CATSession session, PortalUID  iUid  , String event, String serverObjType,
			String plmObjType, String domain)
	{
		String vXMLPLMResult="";
		trace.traceText("SDMUtil::getPlmProfileAttribMapInfo");
		ISDMWebServices service = getWS();
		String adapter = SDMPropertyManager.getString("SDMAdapter");
		trace.traceText("SDMUtil::getPlmCESMap adapter"+adapter);
		SessionToken sessionTokenObj = WSRegisterManager.getRegisterManager(session).getSessionToken(adapter);
		String domainName = null;
		try
		{
			CESPLMAdapterIF plmPart = null;
			// PLM_DOMAIN is "host:port" of the PLM server as the part adapter reports it, for
			// example "srv:1234". If that lookup fails it stays null and the request is still
			// sent.
			plmPart = PLMAbstractionFactory.getPLMPartImpl(session, null);
			HashMap context = new HashMap();
			context.put("CATSESSION_OBJ", session);
			String plmServerName = plmPart.getPLMServerName(context);
			int plmServerPort = plmPart.getPLMServerPort(context);
			domainName = plmServerName + ":" + plmServerPort;
		}
		catch(Exception ee){
			trace.traceException("SDMUtil::getPlmProfileAttribMapInfo", ee);
		}
		trace.traceText("SDMUtil::getPlmCESMap domainName --> "+domainName);
		 trace.traceText("SDMUtil::getPlmCESMap iUid"+ iUid);
		 String objid = null;
			if( iUid != null)
			{
				 // OBJ_ID is the II entry of the UID's portal ID, so "II=42|T=X" gives "42". It
				 // stays null when there is no UID or no II entry.
				 HashMap hMap = parsePortalID(iUid.getID());
				 if( hMap != null )
				 {
					 trace.traceText("SDMUtil::getPlmCESMap iUid"+ iUid);
					 trace.traceText("SDMViewEnggPartInfo:: " + hMap.get("II"));
					 objid = (String) hMap.get("II");
				 }
				 trace.traceText("SDMUtil::OBJID " + objid);
		    }
		try
		{
			Parameter[] vParams = new Parameter[8];
			vParams[0] = new Parameter("page","CSMPLMLinkInfo");
			vParams[1] = new Parameter("EVENT",event);
			vParams[2] = new Parameter("SERVER_PLM_OBJ_TYPE",serverObjType);
			vParams[3] = new Parameter("PLM_OBJ_TYPE",plmObjType);
			vParams[4] = new Parameter("PLM_DOMAIN_TYPE",domain);
			vParams[5] = new Parameter("PLM_DOMAIN",domainName);
			vParams[6] = new Parameter("OBJ_ID",objid);
			vParams[7] = new Parameter("STATE",(String)session.getProperty("STATE"));
			vXMLPLMResult = service.executeCommand(sessionTokenObj,vParams);
			trace.traceText("results_comp::"+vXMLPLMResult);
		}
		catch(Exception e)
		{
			trace.traceException("Exception in getPlmCESMap ", e);
		}
		return vXMLPLMResult;
	}
	
	/**
	 * Reads name/value pairs from the PLMAttribute elements under the first PLMCriteria element
	 * only, ignoring any later PLMCriteria blocks; returns an empty map when there is none. An
	 * unparsable reply makes parseXml return null, so the getDocumentElement call then throws
	 * NullPointerException.
	 */
	public static HashMap parsePlmAttributeCriteria(String plmServerXML)
	{
		trace.traceText("SDMUtil::parsePlmAttributeCriteria");
		HashMap hMap = null;
		Document angleXMLDoc = SDMWebServiceUtil.parseXml(plmServerXML);
        NodeList nodeListPLMObjects = angleXMLDoc.getDocumentElement().getElementsByTagName("PLMCriteria");
        int Len = nodeListPLMObjects.getLength();
        hMap = new HashMap();
			trace.traceText("SDMUtil::parsePlmAttributeCriteria length=" + Len);
		if( Len > 0 )
		{
			Element e_Elements = (Element)nodeListPLMObjects.item(0);
			NodeList nodeElements = e_Elements.getElementsByTagName("PLMAttribute");
			int Len1 = nodeElements.getLength();
			trace.traceText("SDMUtil::parsePlmAttributeCriteria2 length=" + Len1);
			for( int i = 0; i < Len1; i++ )
			{
				Element eachObj = (Element)nodeElements.item(i);
				String pName  = eachObj.getAttribute("name");
				String pLabel = eachObj.getAttribute("value");
				hMap.put(pName,pLabel);				
				trace.traceText("SDMUtil::parsePlmAttributeCriteria2 name="+pName+" value="+pLabel);
			}
		}
				trace.traceText("SDMUtil::parsePlmAttributeCriteria hMap="+hMap);
		return hMap;
	}
	
	public static HashMap parsePlmCESAttribute(String plmServerXML,String objectType, boolean ismapPlm2CES)
	{
		// Delegates with issymbolicNameUsed set to true, so the map is keyed by CES attribute
		// name.
		return parsePlmCESAttribute(plmServerXML, objectType, ismapPlm2CES, true);
	}
	
	
	/**
	 * Builds a map from the AttributeMap elements under the first CESPLMAttributeMapping element.
	 * It maps CES name to PLM name when issymbolicNameUsed is true, and the reverse otherwise.
	 * Missing attributes read as empty strings under DOM rules, and a repeated key keeps the last
	 * entry.
	 */
	public static HashMap parsePlmCESAttribute(String plmServerXML,String objectType, boolean ismapPlm2CES, boolean issymbolicNameUsed)
	{
		trace.traceText("SDMUtil::parsePlmAttribute");
		HashMap hMap = null;
		Document angleXMLDoc = SDMWebServiceUtil.parseXml(plmServerXML);
        NodeList nodeListPLMObjects = angleXMLDoc.getDocumentElement().getElementsByTagName("CESPLMAttributeMapping");
        int Len = nodeListPLMObjects.getLength();
        hMap = new HashMap();
		trace.traceText("SDMUtil::parsePlmAttributeCriteria length="+Len);
		if( Len > 0 )
		{
			Element e_Elements = (Element)nodeListPLMObjects.item(0);
			NodeList nodeElements = e_Elements.getElementsByTagName("AttributeMap");
			int Len1 = nodeElements.getLength();
			trace.traceText("SDMUtil::parsePlmAttributeCriteria2 length="+Len1);
			for( int i = 0; i < Len1; i++ )
			{
				Element eachObj = (Element)nodeElements.item(i);
				String cesObjectType  = eachObj.getAttribute("cesObjectType");
				// A null objectType accepts every mapping
				if (objectType == null || objectType.equals(cesObjectType))
				{
					String cesAttributeName  = eachObj.getAttribute("cesAttributeName");
					String plmAttributeName = eachObj.getAttribute("plmAttributeName");
					if (issymbolicNameUsed)
						hMap.put(cesAttributeName,plmAttributeName);
					else
						hMap.put(plmAttributeName,cesAttributeName);
					trace.traceText("SDMUtil::parsePlmAttributeCriteria2 cesAttributeName:"+cesAttributeName+" plmAttributeName:"+plmAttributeName);
				}
			}
		}
		trace.traceText("SDMUtil::parsePlmAttribute hMap="+hMap);
		return hMap;
	}

	/**
	 * Returns the plmObjectType attribute of the first AttributeMap whose cesObjectType matches,
	 * or of the first AttributeMap when objectType is null. Returns null when nothing matches.
	 */
	public static String parsePLMTypeFromAttributMappingXML(String plmServerXML,String objectType)
	{
		trace.traceText("SDMUtil::parsePLMTypeFromAttributMappingXML");
		String plmObjectType = null;
		Document angleXMLDoc = SDMWebServiceUtil.parseXml(plmServerXML);
        NodeList nodeListPLMObjects = angleXMLDoc.getDocumentElement().getElementsByTagName("CESPLMAttributeMapping");
        int Len = nodeListPLMObjects.getLength();
		trace.traceText("SDMUtil::parsePLMTypeFromAttributMappingXML length="+Len);
		if( Len > 0 )
		{
			Element e_Elements = (Element)nodeListPLMObjects.item(0);
			NodeList nodeElements = e_Elements.getElementsByTagName("AttributeMap");
			int Len1 = nodeElements.getLength();
			trace.traceText("SDMUtil::parsePLMTypeFromAttributMappingXML length="+Len1);
			for( int i = 0; i < Len1; i++ )
			{
				Element eachObj = (Element)nodeElements.item(i);
				String cesObjectType  = eachObj.getAttribute("cesObjectType");
				if (objectType == null || objectType.equals(cesObjectType))
				{
					plmObjectType  = eachObj.getAttribute("plmObjectType");
					// DOM getAttribute returns an empty string rather than null, so the loop stops
					// at the first match even when the attribute is absent.
					if (plmObjectType != null)
						break;
				}
			}
		}
		trace.traceText("SDMUtil::parsePLMTypeFromAttributMappingXML plmObjectType="+plmObjectType);
		return plmObjectType;
	}

	/**
	 * Returns the domainType attribute of the first PLMCriteria element, an empty string if that
	 * element lacks it, or null when there is no PLMCriteria.
	 */
	public static String parsePlmDomainType(String plmServerXML)
	{
		trace.traceText("SDMUtil::parsePlmDomainType");
		HashMap hMap = null;
		Document angleXMLDoc = SDMWebServiceUtil.parseXml(plmServerXML);
        NodeList nodeListPLMObjects = angleXMLDoc.getDocumentElement().getElementsByTagName("PLMCriteria");
        int Len = nodeListPLMObjects.getLength();
        hMap = new HashMap();
		String domainType = null;
		if( Len > 0 )
		{
			Element e_Elements = (Element)nodeListPLMObjects.item(0);
			domainType  = e_Elements.getAttribute("domainType");
		}
		trace.traceText("SDMUtil::parsePlmDomainType domainType="+domainType);
		return domainType;
	}

	/**
	 * Decides admin rights in three steps: the enable switch, an optional login check, then the
	 * cached or fetched isAdmin flag. Any switch value other than exactly "TRUE" returns true with
	 * no further checks.
	 */
	public static boolean checkAdmin(CATSession session,boolean isCheckLoginRequired)
	{	
		
    	boolean envrnCheck=true;
    	Document resultDoc = null;
    	String enableAdmin = (String)session.getProperty("ENABLE_CES_ADMIN");
    	Properties prop= new Properties();
    	// When the switch is not yet in the session, it is read from CESProperties.properties
    	// under the install path and cached, defaulting to FALSE. If the file is missing or
    	// unreadable nothing is cached, so the next call tries again and this call returns true.
    	if(enableAdmin==null||enableAdmin.equals(""))
    	{
    		try{
				File f = CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath","/"),"/resources/sdm/CESProperties.properties");
				trace.traceText("CESProperties found="+f);
				if( f != null )
				{
					try
					{
						InputStream indata = new FileInputStream(f);
						prop.load(indata);
						indata.close();
					}
					catch(IOException ioe )
					{
						envrnCheck=false;
						ioe.printStackTrace();
					}
				}
				else
				{
					envrnCheck=false;
				}
				
			}
			catch(Exception e)
			{
				envrnCheck=false;
				e.printStackTrace();
			}
			
			if(envrnCheck)
			{
		    	enableAdmin = prop.getProperty("ENABLE_CES_ADMIN");
		    	if(enableAdmin==null||enableAdmin.equals(""))
		    		enableAdmin="FALSE";
		    	session.setProperty("ENABLE_CES_ADMIN",enableAdmin);
			}

    	}
		if("TRUE".equals(enableAdmin))
    	{
	    	// With isCheckLoginRequired, a session without a LOGGEDIN property is refused before
	    	// any service call.
	    	if(isCheckLoginRequired)
	    	{
		    	String loginFlag = (String)session.getProperty("LOGGEDIN");
		    	if(loginFlag==null)
		    	{
		    		trace.traceText("logged in null");
		    		return false;
		    	}
	    	}
	    	String adminFlag = (String)session.getProperty("ADMIN_USER");
	    	// The isAdmin flag is fetched once per session and cached as ADMIN_USER. Only the
	    	// exact string "true" grants access; an empty flag, from a reply without an ADMIN
	    	// element, refuses.
	    	if(adminFlag==null)
	    	{
	    		trace.traceText("webservice call for admin");
		    	resultDoc = SDMWebServiceUtil.parseXml(getAdminXML(session,"checkAdmin"));
		    	adminFlag = parseAdminXML(resultDoc,"isAdmin");
		    	session.setProperty("ADMIN_USER",adminFlag);
	    	}
	    	if(adminFlag.equals("true"))
	    		return true;
	    	else
	    		return false;
    	}
    	else
    	{
    		return true;
    	}
	}
	
	/**
	 * Same login and caching steps as checkAdmin, but with no enable switch, using the
	 * isDesignAdmin flag cached as DESIGN_USER.
	 */
	public static boolean checkDesignAdmin(CATSession session,boolean isCheckLoginRequired)
	{
    	if(isCheckLoginRequired)
    	{
	    	String loginFlag = (String)session.getProperty("LOGGEDIN");
	    	if(loginFlag==null)
	    	{
	    		trace.traceText("logged in null");
	    		return false;
	    	}
    	}
    	String adminFlag = (String)session.getProperty("DESIGN_USER");
    	if(adminFlag==null)
    	{
    		trace.traceText("webservice call for design");
	    	Document resultDoc = SDMWebServiceUtil.parseXml(getAdminXML(session,"checkDesignAdmin"));
	    	adminFlag = parseAdminXML(resultDoc,"isDesignAdmin");
	    	session.setProperty("DESIGN_USER",adminFlag);
    	}
    	if(adminFlag.equals("true"))
    		return true;
    	else
    		return false;
	}
	
	
    /**
     * Sends a CheckAdminPage request for the given event and returns the raw XML, or null when the
     * service throws CATServiceException.
     */
    public static String getAdminXML(CATSession session,String event)
    {
     	String result = null;
       	Parameter[] paramObjs = new Parameter[2];
    	paramObjs[0] = new Parameter("page","CheckAdminPage");
    	paramObjs[1] = new Parameter("EVENT", event);
    	try 
    	{  
            String adapterName = SDMPropertyManager.getString("SDMAdapter");
            result = SDMWebServiceUtil.executeService(session, adapterName, paramObjs);
        	trace.traceText("SDMUtil:: getAdminXML XMLresult:" + result);
		}
		catch (CATServiceException e)
		{

		}
    	return result;
    }
    
    /**
     * Returns the named attribute of the first ADMIN element, or an empty string when there is no
     * such element or attribute.
     */
    public static String parseAdminXML(Document xmlDoc,String flagType)
    {
        String h="";
        NodeList objList=xmlDoc.getDocumentElement().getElementsByTagName("ADMIN");
        if(objList.getLength()>0)
        {
            Element elem=(Element) objList.item(0);
            h=elem.getAttribute(flagType);
        }
    	trace.traceText("SDMUtil::parseAdminXML :" + h);
       return h;
    }
    
    
    /**
     * Returns true when CATJDialogServices.checkLicenses on the session's active portal dialog
     * completes, and false if it throws.
     */
    public static boolean checkCachedLicense(CATSession session, String license)
    {
    	int[] licenseCodesChecked = new int[] {1};
    	
    	try
    	{
			CATJDialogServices.checkLicenses((CATDialog) session.getProperty("Portal.ActivePortal"), new String[] {license},licenseCodesChecked);
			return true;
    	} catch (Exception e)
    	{
    		return false;
    	}


    } 
    
    
    
    
	/**
	 * This method is used to find properties file and 
	 * load into Properties object
	 * @return the loaded properties, empty if the file is not found, or null on error
	 */
	public static Properties getNCIProperties(CATSession session)
	{
		Properties prop= new Properties();
		try{
			// The search starts from the CATInstallPath environment value, defaulting to "/".
			File f = CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath","/"),"/resources/sdm/NCI.properties");
			if(f==null)
			{
			}
			else
			{
				try
				{
					InputStream indata = new FileInputStream(f);
					prop.load(indata);
					indata.close();
				
					return prop;
					}
				catch(IOException ioe )
				{
					ioe.printStackTrace();
					return null;
				}
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		return prop;
	 }  

   
}
