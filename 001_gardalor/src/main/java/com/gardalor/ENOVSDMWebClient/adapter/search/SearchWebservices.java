/*
 * Wraps one SDM web-service connection for search requests. The constructor looks up the service
 * and a session token once. getSearchXML then turns up to eleven optional search fields into named
 * parameters through getParameters, sends them in a single executeCommand call and returns the
 * reply text. Every call on an instance reuses the same service and token fields. A failed call is
 * logged when level 1 tracing is on and comes back as null rather than as an exception.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.util.ArrayList;

public class SearchWebservices 
{

     /**
      * Looked up by service URN in the constructor; if the lookup yields null, executeCommand
      * throws inside getSearchXML's try block and that method returns null.
      */
     ISDMWebServices sdmservices= null; 
     /**
      * Token for the register whose name is read from the SDMAdapter key of SDMProperties; it is
      * sent with every executeCommand call.
      */
     SessionToken sdmSessionToken =null; 
     
     /**
      * Shared by all instances; trace text is only built when level 1 tracing is on, as the
      * isTracing checks below show.
      */
     public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
     
	public SearchWebservices()
	{
		// The current CATSession is needed only to obtain the register manager below.
		CATSession session = CATSession.getCurrentSession();
	
	sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
	// SDMPropertyManager.getString returns null when the SDMProperties bundle or its SDMAdapter
	// key is missing, so registerName may be null here.
	String registerName =SDMPropertyManager.getString("SDMAdapter");
	WSRegisterManager registerManager = WSRegisterManager.getRegisterManager(session);
	sdmSessionToken = registerManager.getSessionToken(registerName);
		
	}
	
	
	public String getSearchXML(String p_page,
            String p_event,
            String p_currentScreen,
            String p_eventType,
            String p_advClick,
			   String searchFormObjId,
			   String selConfig,
			   String otherCols,
			   String searchType,
			   String clsName,
			   String currentClassName
		   )
	{
		 Parameter[] params = null;
		 String resultXML = null;
		 try
		    {
			 
			 // Null arguments are left out of the request, so the service sees only the fields the
			 // caller supplied.
			 params = getParameters( p_page,  p_event,  p_currentScreen, p_eventType,   p_advClick,
					  searchFormObjId,  selConfig,  otherCols,  searchType,  clsName,   currentClassName); 
			 resultXML = sdmservices.executeCommand(sdmSessionToken,params);
			 if(_trace.isTracing(1)) 
			 {
		           _trace.traceText("resultXML in SearchWebservices::InitialLoad " + resultXML); 
		     }
			}
			catch(Exception e)
			{
			 	if(_trace.isTracing(1)) 
		        	_trace.traceText("Exception in SearchWebservices::InitialLoad " + e.getMessage()); 
			 	// Any failure, whether building parameters or the remote call, yields null, so
			 	// callers must check for null instead of catching.
			 	resultXML = null;
			}
		 
		 return  resultXML;
	
	}
	
	/**
	 * Maps each non-null argument to a Parameter with a fixed name, in argument order, and skips
	 * nulls. For example, p_page "X" and searchType "Y" with all else null give a two-element
	 * array [page=X, SearchType=Y]. All-null input gives an empty array, never null.
	 */
	public Parameter[] getParameters(String p_page,
            String p_event,
            String p_currentScreen,
            String p_eventType,
            String p_advClick,
			   String searchFormObjId,
			   String selConfig,
			   String otherCols,
			   String searchType,
			   String clsName,
			   String currentClassName
		   )
	{
		 Parameter[] params = null;
		 ArrayList parameters = new ArrayList();
		 
		 if(p_page != null)
			 parameters.add(new Parameter("page", p_page));
		 if(p_event != null)
			 parameters.add(new Parameter("EVENT", p_event));
		 if(p_currentScreen != null)
			 parameters.add(new Parameter("CURRENT_SCREEN", p_currentScreen));
		 if(p_eventType != null)
			 parameters.add(new Parameter("EVENT_TYPE", p_eventType));
		 if(p_advClick != null)
			 parameters.add(new Parameter("ADV_CLICK", p_advClick));
		 if(searchFormObjId != null)
			 parameters.add(new Parameter("SEARCH_FORM_OBJID", searchFormObjId));
		 if(selConfig != null)
			 parameters.add(new Parameter("SEL_CONFIG", selConfig));
		 if(otherCols != null)
			 parameters.add(new Parameter("OTHER_COLS", otherCols));
		 if(searchType != null)
			 parameters.add(new Parameter("SearchType", searchType));
		 if(clsName != null)
			 parameters.add(new Parameter("CLS_NAME", clsName));
		 if(currentClassName != null)
			 parameters.add(new Parameter("CURRENT_CLASS_NAME", currentClassName));
		 
	     // Sizing the array to the list lets toArray fill it in place instead of allocating a new
	     // one.
	     params = new Parameter[parameters.size()];
	     parameters.toArray(params);
	     
		 return  params;
		 
	}
	
}
