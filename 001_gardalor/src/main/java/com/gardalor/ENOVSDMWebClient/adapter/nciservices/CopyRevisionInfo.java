/*
 * Asks the SDM web services to copy revision information from an old item to a new one. The
 * constructor takes the current session, reads its "STATE" property, and looks up the service and
 * the "SDMAdapter" token once. copyItemRevisionInfo then builds an SDMITEMS XML with one OLD_ITEM
 * and one NEW_ITEM, adds the CopyItemsFrom setting from the CESNCIRevisionConfig bundle, and runs
 * the command on page "SDMNCICopyRevisionInfoPage".
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.util.Locale;
import java.util.ResourceBundle;

public class CopyRevisionInfo{

	/**
	 * Service and token are obtained per instance from the session current at construction.
	 */
	private ISDMWebServices sdmservices;
	private SessionToken sdmSessionToken;
	/**
	 * A trace monitor shared by all instances.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	/**
	 * This field is static and set by each constructor call, so it holds the session of the most
	 * recently created instance.
	 */
	public static CATSession _session;
	/**
	 * Copied from the session's "STATE" property at construction; this class only traces it.
	 */
	public String state;
		
	public CopyRevisionInfo(){
		CATSession session = CATSession.getCurrentSession();
		_session = session;
		state = (String)session.getProperty("STATE");
		trace.traceText("state::"+state);
		sdmservices = (ISDMWebServices)CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		sdmSessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken("SDMAdapter");			
	}
	
	public  String copyItemRevisionInfo(String new_item_obj_id, String old_item_obj_id, String old_Item_to_con_obj_id, String new_Item_to_con_obj_id){
				
		// The bundle is looked up for the default locale on each call; a missing bundle or key
		// throws here, before the try below, so it is not caught in this method.
		String copyItemsFrom = ResourceBundle.getBundle("CESNCIRevisionConfig", Locale.getDefault()).getString("CopyItemsFrom");
		trace.traceText("CopyItemsFrom"+"   "+copyItemsFrom);
		// An empty value is sent as the text "NULL".
		if(copyItemsFrom==null || copyItemsFrom.length()==0)
			copyItemsFrom = "NULL";
	
		// The ids are inserted between single quotes as given; the new item id is the first
		// argument but appears second in the XML, for example OLD_ITEM item_obj_id='A' followed by
		// NEW_ITEM item_obj_id='B'.
		String inputXml = "<"+"SDMITEMS"+">"+
								"<"+"SDMITEM"+">"+
									"<"+"OLD_ITEM"+" "+"item_obj_id"+"='"+old_item_obj_id+"' "+"item_to_con_obj_id"+"='"+old_Item_to_con_obj_id+"'"+"/>"+
									"<"+"NEW_ITEM"+" "+"item_obj_id"+"='"+new_item_obj_id+"' "+"item_to_con_obj_id"+"='"+new_Item_to_con_obj_id+"'"+"/>"+
								"</"+"SDMITEM"+">"+
							"</"+"SDMITEMS"+">";

		
		try {
			Parameter[] param = { new Parameter("page" , "SDMNCICopyRevisionInfoPage"),
								  new Parameter("EVENT" , "copyItemRevisionInfo"),
								  new Parameter("INPUTXML", inputXml),
								  new Parameter("COPYITEMSFROM", copyItemsFrom) };
							
			// Uses the service and token obtained at construction.
			String result = sdmservices.executeCommand(sdmSessionToken, param);
			
			trace.traceText("after calling copyItemRevisionInfo result::"+result);
			
			// The command's reply is returned; a failure gives null.
			return result;
		} catch (Exception e) {
			// The same trace line is written for every kind of failure; the stack trace printed
			// next tells them apart.
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
		}
		return null;
	}
}
