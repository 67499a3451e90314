/*
 * Logs out by sending one "LogoutPage" command to the SDM web service, using the session token
 * that the given session's register manager holds under the key "SDM".
 */
package com.gardalor.ENOVSDMWebClient.adapter.Logon;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAdapterLogoutIF;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.util.ArrayList;

public class CESAdapterLogout implements PPRAdapterLogoutIF
{
    
    public void logout(CATSession session, String login)
    {
        try
		{
		ISDMWebServices webServices = null;
		ArrayList paramList = new ArrayList();
		
		paramList.add(new Parameter("page", "LogoutPage"));
		
		Parameter[] actionParams = null;
		actionParams = new Parameter[paramList.size()];
		paramList.toArray(actionParams);
		
		// The token must already be registered under the fixed key "SDM" for this session;
		// SDMAdminLogonPanel registers its token under the SDMAdapter property value, so the two
		// match only when that property is "SDM".
		SessionToken token =   (WSRegisterManager.getRegisterManager(session)).getSessionToken("SDM");
	
		webServices = (ISDMWebServices)	CATServiceManager.getInstance().findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
	
		webServices.executeCommand(token, actionParams);
	}
	catch(Exception e)
	{
		// Every exception is printed and swallowed, so logout never throws to its caller.
		e.printStackTrace();
	}
    }
}
