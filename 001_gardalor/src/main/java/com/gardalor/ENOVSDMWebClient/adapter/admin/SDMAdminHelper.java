/*
 * Builds request parameter lists for the admin pages and sends them through
 * SDMWebServiceUtil.execService, returning the reply Document, or null when an exception is
 * thrown. Each request carries the session's STATE property, a page name and usually an EVENT.
 * Several methods first send a "load" event, drop its reply, and then send the event whose reply
 * they return. Static fields hold state shared by every caller: a database config list, a table of
 * log option choices and a stored document. loadAdminChangeLogOptions also reads and removes
 * entries in SDMAdminLogRowResult.logOptionsHash, so row results must have produced object IDs
 * before it runs.
 */
package com.gardalor.ENOVSDMWebClient.adapter.admin;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * This class is for Admin routine only.
 */
public class SDMAdminHelper {
	
	  /**
	   * One shared trace monitor for every method here; each request path writes its progress and
	   * any caught exception to it.
	   */
	  public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	  /**
	   * Read once when the class is initialised and passed as the adapter name to every
	   * execService call in this class.
	   */
	  private static String sdmAdapterName = SDMPropertyManager.getString("SDMAdapter");
	  /**
	   * Null until setdbConfigsList is first called, so getdbConfigsList can return null.
	   */
	  static ArrayList _dbConfigsList=null;
	  /**
	   * Replaced as a whole by setSelectLogOption and read by loadAdminChangeLogOptions, which
	   * sends only the keys whose value is the string "true".
	   */
	  static Hashtable selectLogOptions= new Hashtable();
	  /**
	   * Holds the document stored by setNewDBConfigXML. The load methods keep their replies in
	   * local variables and return null on failure.
	   */
	  static Document result = null;

	  /**
	   * Copies the entries of the given list into one held list, which is created on first use, so
	   * later changes to the caller's list are not seen here. A null argument makes addAll throw
	   * NullPointerException after clear has already emptied the held list.
	   */
	  public static void setdbConfigsList(ArrayList list) {
		if(_dbConfigsList  == null) {
			_dbConfigsList = new ArrayList();
		}
		_dbConfigsList.clear();
		_dbConfigsList.addAll(list);
	  }
	  
	  /**
	   * Returns the held list itself, not a copy, so a caller that edits it changes what every
	   * other caller sees.
	   */
	  public static ArrayList getdbConfigsList() {
		return _dbConfigsList;
	  }
	  
	  /**
	   * Sends two requests to the log options page: a "load" event whose reply is dropped, then
	   * "displayLogOptions", whose reply is returned. If a call or a session read throws, the
	   * exception is logged and the method returns whatever result holds at that point, which is
	   * null unless the second call completed.
	   */
	  public static Document loadServerLogComponent(CATSession session){	
		 Document result = null;
		 try{
			 _trace.traceText("Inside the log comp: " +session.getProperty("STATE"));
			 ArrayList inputParams_list = new ArrayList();
		     // The STATE session property is cast to String; a value of another type throws
		     // ClassCastException, which the catch below turns into a null return.
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminDisplayLogOptionsPage"));
		     inputParams_list.add(new Parameter("EVENT","load"));
		     SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
			 // This logs null, not the reply to the load event just sent.
			 _trace.traceText("The Server log comp xml: " +result);
			 
			 ArrayList inputParams_list_new = new ArrayList();
			 inputParams_list_new.add(new Parameter("STATE",(String)session.getProperty("STATE")));
			 inputParams_list_new.add(new Parameter("page","AdminDisplayLogOptionsPage"));
			 inputParams_list_new.add(new Parameter("EVENT","displayLogOptions"));
			 result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list_new);
			 _trace.traceText("The Server log comp xml:1 " +result);
			return result;
		  } catch (Exception ex) {
			ex.printStackTrace();
			_trace.traceException("Error in loadServerLogComponent: " ,ex);
		  }
		return result;
		}//loadServerLogComponent 
		
		
		/**
		 * Any exception is logged and swallowed, and null is returned.
		 */
		public static Document loadAdminLoginComponent(CATSession session, String user , String password){	
		 Document result = null;
		 try{
			 _trace.traceText("Inside the load login comp: " +session.getProperty("STATE"));
			 // User and password are sent as plain USER and PASSWORD parameters; only the reply
			 // document goes to the trace, not the credentials.
			 ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminPage"));
		     inputParams_list.add(new Parameter("EVENT","login"));
			 inputParams_list.add(new Parameter("USER",user));
			 inputParams_list.add(new Parameter("PASSWORD",password));
			 // CheckEntry is sent with the value "valid" by the login, password change and logout
			 // requests.
			 inputParams_list.add(new Parameter("CheckEntry","valid"));
			  
		     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
			_trace.traceText("The  loadAdminLoginComponent xml: " +result);
			return result;
		  } catch (Exception ex) {
			ex.printStackTrace();
			_trace.traceException("Error in loadAdminLoginComponent: " ,ex);
		  }
		return result;
		}//loadAdminLoginComponent 
	
		/**
		 * Sends the SDMAdminLogOut event to SDMAdminPage, a different page name from the AdminPage
		 * used by login and password change, and returns the reply or null on any exception.
		 */
		public static Document logOutComponent(CATSession session){	
			 Document result = null;
			 try{
				 _trace.traceText("Inside the logOutComponent: " +session.getProperty("STATE"));
				 ArrayList inputParams_list = new ArrayList();
			     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
			     inputParams_list.add(new Parameter("page","SDMAdminPage"));
			     inputParams_list.add(new Parameter("EVENT","SDMAdminLogOut"));
				 inputParams_list.add(new Parameter("CheckEntry","valid"));
				  
			     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
				_trace.traceText("The  logOutComponent xml: " +result);
				return result;
			  } catch (Exception ex) {
				ex.printStackTrace();
				_trace.traceException("Error in logOutComponent: " ,ex);
			  }
			return result;
		}
		
		/**
		 * In the signature the new password comes before the old one, and the request names the
		 * values NEWPASSWORD and OLDPASSWORD, so arguments passed in the wrong order reach the
		 * server under the wrong names.
		 */
		public static Document loadChangePwdComponent(CATSession session,String userName,  String newPassword,String oldPassword){	
			 Document result = null;
			 try{
				 _trace.traceText("Inside the loadChangePwdComponent: " +session.getProperty("STATE"));
				 ArrayList inputParams_list = new ArrayList();
			     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
			     inputParams_list.add(new Parameter("page","AdminPage"));
			     inputParams_list.add(new Parameter("EVENT","changePassword"));
				 inputParams_list.add(new Parameter("USER",userName));
				 inputParams_list.add(new Parameter("NEWPASSWORD",newPassword));
				 inputParams_list.add(new Parameter("OLDPASSWORD",oldPassword));
				 inputParams_list.add(new Parameter("CheckEntry","valid"));
				  
			     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
				 _trace.traceText("The  loadChangePwdComponent xml: " +result);
				return result;
			  } catch (Exception ex) {
				ex.printStackTrace();
				_trace.traceException("Error in loadChangePwdComponent: " ,ex);
			  }
			return result;
		}//loadChangePwdComponent 
		
		
		/**
		 * Keeps the caller's table by reference, so edits the caller makes afterwards still reach
		 * the next loadAdminChangeLogOptions call; passing null makes that call throw at its first
		 * size check and return null.
		 */
		public static void setSelectLogOption(Hashtable selectLogOptionhash) {
			selectLogOptions=selectLogOptionhash;		
			}
			
		/**
		 * Sends changeLogOptions with one parameter per option to turn on, each with the value
		 * "true". The first loop adds the keys set to "true" in selectLogOptions; the second adds
		 * the entries of SDMAdminLogRowResult.logOptionsHash that are still "true". The second
		 * loop edits that shared table in place, so after this call it no longer holds what
		 * getObjectID stored. Returns the reply, or null on any exception.
		 */
		public static Document loadAdminChangeLogOptions(CATSession session) {
		Document result = null;
		try {
			_trace.traceText("The arraylist size" +selectLogOptions.size());
			// After the first loop this holds the key the enumeration returned last, or null if
			// selectLogOptions is empty.
			String key=null;
			// A reference to the shared static table, not a copy, so the removals below change it
			// for every reader.
			Hashtable existingValues=SDMAdminLogRowResult.logOptionsHash ;
			_trace.traceText("Existing Values Hashtable :"+existingValues); 
			ArrayList inputParams_list = new ArrayList();
		    inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
			inputParams_list.add(new Parameter("page","AdminDisplayLogOptionsPage"));
			inputParams_list.add(new Parameter("EVENT","changeLogOptions"));
			for (Enumeration e = selectLogOptions.keys(); e.hasMoreElements() ;) {
			key=(String)e.nextElement();
			_trace.traceText("The Key for setting flag: "+key);
			_trace.traceText("The value for key: "+selectLogOptions.get(key));
			// An option with any value other than "true" is left out of the request entirely, so
			// "false" is never sent explicitly.
			if((selectLogOptions.get(key)).equals("true")){
				inputParams_list.add(new Parameter(key,(String)selectLogOptions.get(key) ));
			}
			}//forselecthash
			
		// Example: with selectLogOptions {A="true"} and logOptionsHash {A="true", C="true",
		// D="false"}, the request carries A from the first loop and C from this one. D is removed
		// as "false", and A is removed as the last selected key, so A is not added a second time.
		for (Enumeration e=existingValues.keys();e.hasMoreElements();){
		 	String existingKey=(String)e.nextElement();
			// Entries that getObjectID recorded as "false" are deleted from the shared table here.
			if( (existingValues.get(existingKey)).equals("false")){
				_trace.traceText("Removing key");
				existingValues.remove(existingKey);
			}
			// Tests only the last selected key, so at most that one key is dropped from the
			// existing table. This keeps it from being sent a second time. When key is null,
			// no key is dropped.
			if(key != null && (existingValues).containsKey(key)){
				_trace.traceText("Removing the existing key from existing hash: "+key);
				existingValues.remove(key);
			}
		
			// The null check is needed because either removal above may already have deleted this
			// entry earlier in the same pass.
			if(  existingValues.get(existingKey)!=null && (existingValues.get(existingKey)).equals("true")){
				inputParams_list.add(new Parameter(existingKey,(String)existingValues.get(existingKey) ));
			}
		}	
		 result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		 _trace.traceText("The loadAdminChangeLogOptions xml: " +result);
		
		}//try
		catch(Exception e){
			e.printStackTrace();
			_trace.traceException("The error in loadAdminChangeLogOptions: " ,e);
		}
		return result;
		}//loadAdminChangeLogOptions
	
	
		
		/**
		 * Sends the newConfig event to the database configs page and returns its reply, or null on
		 * any exception.
		 */
		public static Document loadDatabaseConfigsComponent(CATSession session) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside the loadDatabaseConfigsComponent" );
		  ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminDBConfigsPage"));
		     inputParams_list.add(new Parameter("EVENT","newConfig"));
		     
		     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		    
		 }//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadDatabaseConfigsComponent: " ,e);
		}
		return result;	
	}//loadDatabaseConfigsComponent
	
	
	/**
	 * Sends only STATE and page, with no EVENT parameter; loadAdminAppServerCache below does the
	 * same for its own page.
	 */
	public static Document loadAdminAppServerConfig(CATSession session) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside loadAdminAppServerConfig" );
		  ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminAppServerConfigPage"));
		     
		     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		    
		 }//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadAdminAppServerConfig: " ,e);
		}
		return result;	
	}//loadAdminAppServerConfig
	
	
	public static Document loadAdminAppServerCache(CATSession session) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside loadAdminAppServerCache" );
		  ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminAppServerCachesPage"));
		     
		     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		    
		 }//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadAdminAppServerCache: " ,e);
		}
		return result;	
	}//loadAdminAppServerCache
	
	
	
	/**
	 * Appends STATE, page, EVENT and ADMIN_VAR to the caller's own list, so that list grows by
	 * four entries, and passing the same list again would send these names twice. A null list
	 * throws NullPointerException, which is caught and gives null.
	 */
	public static Document loadChangeDBVendorEvent(CATSession session,ArrayList inputParams_list) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside the loadDatabaseConfigsComponentForDb2" );
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminDBConfigsPage"));
		     inputParams_list.add(new Parameter("EVENT","changeDBVendor"));
		     // Here ADMIN_VAR carries the same text as EVENT, whereas loadDatabaseConfigsDisplay
		     // puts the config name in it.
		     inputParams_list.add(new Parameter("ADMIN_VAR","changeDBVendor"));
		    
		     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		    
		 }//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadDatabaseConfigsComponentForDb2: " ,e);
		}
		return result;	
	}//loadChangeDBVendorEvent
	
	
/**
 * Requests one named configuration with the displayConfig event, passing configName as ADMIN_VAR.
 */
public static Document loadDatabaseConfigsDisplay(CATSession session,String configName) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside the loadDatabaseConfigsDisplay");
		  ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminDBConfigsPage"));
		     inputParams_list.add(new Parameter("EVENT","displayConfig"));
		     inputParams_list.add(new Parameter("ADMIN_VAR",configName));	  
		     
		     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		    
		 }//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadDatabaseConfigsDisplay: " ,e);
		}
		return result;	
	}//loadDatabaseConfigsDisplay

/**
 * Sends a "load" event to the change password page and drops its reply, then sends
 * changeDBPassword with the old and new passwords and returns that reply. The database name is
 * only written to the trace; neither request carries it.
 */
public static Document loadDatabaseChangePwd(CATSession session,String databaseName,String oldPassword,String newPassword) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside the loadDatabaseChangePwd:DBName "+databaseName);
		  // Both password values are replaced by fixed asterisks in the trace.
		  _trace.traceText("Inside the loadDatabaseChangePwd:oldPwd ****");
		  _trace.traceText("Inside the loadDatabaseChangePwd:newPwd ****");
		 
		 ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminChangeDBPasswordPage"));
		     inputParams_list.add(new Parameter("EVENT","load"));
		     
			SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		     
			ArrayList inputParams_list1 = new ArrayList();
		   
		     inputParams_list1.add(new Parameter("page","AdminChangeDBPasswordPage"));
		     inputParams_list1.add(new Parameter("EVENT","changeDBPassword"));
		     inputParams_list1.add(new Parameter("OLDPASSWORD",oldPassword));
		     inputParams_list1.add(new Parameter("NEWPASSWORD",newPassword));
		     
		   result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list1);
		    
		 }//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadDatabaseChangePwd:" ,e);
		}
		return result;	
	}//loadDatabaseChangePwd



		
/**
 * Stores the document in a field that the load methods do not write, so later load calls leave
 * the document set here in place.
 */
public static void setNewDBConfigXML(Document doc) {
 	_trace.traceText("Inside the setNewDBConfigXML");
	result = doc;
	}
	/**
	 * Returns null until setNewDBConfigXML has been called. The field is static, so every session
	 * gets the document stored last by any caller.
	 */
	public static Document getNewDBConfigXML() {
	_trace.traceText("Inside the get getNewDBConfigXML");
	return result;
	}
		


	/**
	 * Sends a "load" event and drops its reply, then a second request whose EVENT is the fromDate
	 * argument itself. Returns the reply to that second request, or null on any exception.
	 */
	public static Document loadDisplayLogs(CATSession session,String fromDate) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside loadDisplayLogs: event:"+fromDate );
		  ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminDisplayLogOptionsPage"));
		     inputParams_list.add(new Parameter("EVENT","load"));
		     
		     SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		     
		     ArrayList inputParams_list1 = new ArrayList();
		     
		     inputParams_list1.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list1.add(new Parameter("page","AdminDisplayLogOptionsPage"));
		     inputParams_list1.add(new Parameter("EVENT",fromDate));
		   result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list1);
		 }//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadDisplayLogs:" ,e);
		}
		return result;	
	}//loadDisplayLogs
	
	/**
	 * Sends nextEvent as the EVENT in a single request, with ADMIN_QUERY_VAR1 and ADMIN_QUERY_VAR2
	 * fixed to "500" and "Current Date" on every call; unlike loadDisplayLogs, no "load" event is
	 * sent first.
	 */
	public static Document loadNextDisplayLogs(CATSession session,String nextEvent) {
		Document result = null;
		try {	 
		  _trace.traceText("Inside loadNextDisplayLogs: event:"+nextEvent );
		  ArrayList inputParams_list = new ArrayList();
		     inputParams_list.add(new Parameter("STATE",(String)session.getProperty("STATE")));
		     inputParams_list.add(new Parameter("page","AdminDisplayLogOptionsPage"));
		     inputParams_list.add(new Parameter("EVENT",nextEvent));
		  	inputParams_list.add(new Parameter("ADMIN_QUERY_VAR1","500"));
		  	inputParams_list.add(new Parameter("ADMIN_QUERY_VAR2","Current Date"));  
		     result = SDMWebServiceUtil.execService(session,sdmAdapterName,inputParams_list);
		     
		}//try
		catch(Exception e) {
		e.printStackTrace();
		_trace.traceException("The error in loadNextDisplayLogs:" ,e);
		}
		return result;	
	}//loadNextDisplayLogs
	
	
	
}//end class
