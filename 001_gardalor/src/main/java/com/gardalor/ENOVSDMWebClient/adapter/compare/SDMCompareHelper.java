/*
 * Builds parameter lists for the SDM adapter's results-page events and returns the XML document
 * the web service sends back. It also stores compare inputs under fixed session property keys.
 * Each loadResultComponent splits the "|"-separated row selection into one row_selection parameter
 * per token, adds STATE from the session plus a page and EVENT name, and calls
 * SDMWebServiceUtil.execService with the adapter name read from SDMPropertyManager.
 * setArrayListforCompare, setHasforThumbnailsProps and setContentType write the keys that the
 * matching getters read back through sessionValue.
 */
package com.gardalor.ENOVSDMWebClient.adapter.compare;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

/**
 * Runs the server requests that return compare and find-similar XML, and hands lists between
 * pages. The lists are kept in the current session's properties, so each user has their own; the
 * static fields are the empty values of a session that has set none.
 */
public class SDMCompareHelper {
	
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	
	/**
	 * Read from SDMPropertyManager once per helper instance, when the instance is constructed.
	 */
	private String sdmAdapterName = SDMPropertyManager.getString("SDMAdapter");
	
	/**
	 * When a session has set no value, the getters return these same static objects, so every such
	 * session is handed the same instance.
	 */
	public static ArrayList urlListforCompare = new ArrayList();
	public static ArrayList specIDListforCompare=new ArrayList();
    public static ArrayList portalUIDList= new ArrayList();
	public static Hashtable hashForThumbnailsProps = new Hashtable();
	public static String contentType=null;
	
	/**
	 * Sends EVENT loadwebcompare and adds the invoking component as an extra invokerComponent
	 * parameter.
	 */
	public Document loadResultComponent(CATSession iSession, String iRowSel, String iInvoker) {
		Document doc = null;
		try {
				trace.traceText("inside the loadResultComponent: " + iRowSel);
				trace.traceText("inside the loadResultComponent: invokerComponent : " + iInvoker);
				
				// E.g. "11|22|33" gives three tokens and three row_selection parameters; empty
				// tokens are skipped, so "11||22" gives two and "" gives none. A null iRowSel
				// throws NullPointerException, which is caught below, so null is returned.
				StringTokenizer st = new StringTokenizer(iRowSel, "|");
				int cntTokens =	st.countTokens();	
				
				trace.traceText("cntTokens " + cntTokens);
				
				// STATE is read from the session's ordinary properties and sent as it is, even
				// when unset.
				String state = (String)iSession.getProperty("STATE");	
				trace.traceText("The state from sesion: "+ state);
				
				ArrayList alParamResult = new ArrayList();
				
				ArrayList rowSelection = new ArrayList();
				
				alParamResult.add(new Parameter("STATE", state));
				alParamResult.add(new Parameter("page", "SDMResultsPage"));
				alParamResult.add(new Parameter("EVENT", "loadwebcompare"));
				alParamResult.add(new Parameter("invokerComponent", iInvoker));
				
				String str = "";
				for (int i = 0; i < cntTokens; i++) {
					str = st.nextToken();
					alParamResult.add(new Parameter("row_selection", str));
				}
				
				trace.traceText("row_selection array: " + rowSelection.size());
				
				trace.traceText("row_selection: "+rowSelection.toString());
				
				trace.traceText("paramResult: length"+alParamResult.size());
				
				trace.traceText("paramResult: "+alParamResult.toString());
				
			 // Any exception here or above is printed and the method returns null, so callers must
			 // allow for a null document.
			 doc = SDMWebServiceUtil.execService(iSession, sdmAdapterName, alParamResult);
			
		}
		catch (CATServiceException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * Same request as the overload above, but with EVENT loadFindSimilar and no invokerComponent
	 * parameter.
	 */
	public Document loadResultComponent(CATSession iSession, String iRowSel,  boolean similaritySearch) {
		Document doc = null;
		try {
				trace.traceText("inside the loadResultComponent: " + iRowSel);
				
				StringTokenizer st = new StringTokenizer(iRowSel, "|");
				int cntTokens =	st.countTokens();	
				
				trace.traceText("cntTokens " + cntTokens);
				
				String state = (String)iSession.getProperty("STATE");	
				trace.traceText("The state from sesion: "+ state);
				
				ArrayList alParamResult = new ArrayList();
				
				ArrayList rowSelection = new ArrayList();
				
				alParamResult.add(new Parameter("STATE", state));
				alParamResult.add(new Parameter("page", "SDMResultsPage"));
				alParamResult.add(new Parameter("EVENT", "loadFindSimilar"));
				
				String str = "";
				for (int i = 0; i < cntTokens; i++) {
					str = st.nextToken();
					alParamResult.add(new Parameter("row_selection", str));
				}
				
				trace.traceText("row_selection array: " + rowSelection.size());
				
				trace.traceText("row_selection: "+rowSelection.toString());
				
				trace.traceText("paramResult: length"+alParamResult.size());
				
				trace.traceText("paramResult: "+alParamResult.toString());
				
			 doc = SDMWebServiceUtil.execService(iSession, sdmAdapterName, alParamResult);
			
		}
		catch (CATServiceException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return doc;
	}

	public static void setArrayListforCompare(ArrayList arrURL, ArrayList arrSpecID,ArrayList arrPortalUID)
	{
		trace.traceText("Inside the setArrayListforCompare: "+arrURL);
		CATSession session = CATSession.getCurrentSession();
		session.setProperty("COMPARE_URL_LIST", arrURL);
		session.setProperty("COMPARE_SPECID_LIST", arrSpecID);
		session.setProperty("COMPARE_PORTALUID_LIST", arrPortalUID);
	}
	public static ArrayList getURLListforCompare()
	{
		ArrayList list = (ArrayList) sessionValue("COMPARE_URL_LIST", urlListforCompare);
		trace.traceText("Inside the getURLListforCompare: "+ list);
		return list;
	}
	public static ArrayList getSpecIDListforCompare()
	{
		ArrayList list = (ArrayList) sessionValue("COMPARE_SPECID_LIST", specIDListforCompare);
		trace.traceText("Inside the getPortalUIDListforCompare: "+list);
		return list;
	}
	public static void setHasforThumbnailsProps(Hashtable ht)
	{
		trace.traceText("Inside the setHasforThumbnailsProps:" + ht);
		CATSession.getCurrentSession().setProperty("THUMBNAILS_PROPS", ht);
	}
	public static Hashtable getHashforThubmnailsProps()
	{   
		Hashtable ht = (Hashtable) sessionValue("THUMBNAILS_PROPS", hashForThumbnailsProps);
		trace.traceText("Inside the getHashforThubmnailsProps: "+ ht);
		return ht;
	}
	public static ArrayList getArrayListUIDsfor3DDisplay() {
		trace.traceText("Inside the getPortalUIDfor3DDisplay:");
		return (ArrayList) sessionValue("COMPARE_PORTALUID_LIST", portalUIDList);
	}
	public static void setContentType(String iContentType)
	{
		trace.traceText("Inside th setContentType=:"+iContentType);
		CATSession.getCurrentSession().setProperty("COMPARE_CONTENT_TYPE", iContentType);
		
	}
	public static String getContentType()
	{
		// Returns null when no content type has been set, because the fallback field is null.
		String type = (String) sessionValue("COMPARE_CONTENT_TYPE", contentType);
		trace.traceText("Inside the getContentType:"+type);
		return type;
	}

	/** The current session's value under name, or empty when the session has set none. */
	private static Object sessionValue(String name, Object empty)
	{
		Object value = CATSession.getCurrentSession().getProperty(name);
		return (value == null) ? empty : value;
	}

}
