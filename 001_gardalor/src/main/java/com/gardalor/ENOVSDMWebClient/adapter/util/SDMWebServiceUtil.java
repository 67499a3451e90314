/*
 * Sends parameter lists to the SDM web service and converts between XML text and DOM documents.
 * The execService and executeService overloads all funnel into the Parameter[] form of
 * executeService. That form finds the service by webServiceUri and calls it with the adapter's
 * session token while holding the session's lock. execService then parses the reply with
 * parseXml(String), and getState pulls a state value out of a raw reply.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SDMWebServiceUtil 
{
	 public static final String webServiceUri = "urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl" ;
     /**
      * Shared SDMLog monitor, the same name that SDMUtil.trace uses.
      */
     public static CATIMonitor _trace=CATMonitorManager.get("SDMLog");

	 /**
	  * Returns the parsed reply, or null when the reply is null or cannot be parsed.
	  */
	 public static Document execService(CATSession iSession, String iAdapter, Parameter[] inputParams) throws CATServiceException
	 {
			Document xmlDoc=null;
	   	   String xml=executeService(iSession,iAdapter,inputParams);
	       _trace.traceText("XML :"+xml);
	       if(xml!=null)
	       xmlDoc=parseXml(xml); 
	       return xmlDoc;
	 }
	   

    /**
     * Converts the list to an array and delegates; every element must be a Parameter, or toArray
     * throws ArrayStoreException.
     */
    public static Document execService(CATSession session, String iAdapter, ArrayList params)  throws CATServiceException
    {
        Parameter[] paramObjs = new Parameter[params.size()];
        params.toArray(paramObjs);
        return execService(session, iAdapter, paramObjs);
    }

    /**
     * List form of executeService, with the same rule that every element must be a Parameter.
     */
    public static String executeService(CATSession session, String iAdapter, ArrayList params)  throws CATServiceException
    {
        Parameter[] paramObjs = new Parameter[params.size()];
        params.toArray(paramObjs);
        return executeService(session, iAdapter, paramObjs);
    }
    
    public static String executeService(CATSession session, String iAdapter, Parameter[] inputParams)  throws CATServiceException
    {
		   String result=null;

	       _trace.traceText("in executeService");
	       
	       ISDMWebServices service = (ISDMWebServices)CATServiceManager.getInstance().findService(webServiceUri);
	       SessionToken sessionToken=null;
	       try 
	       {    

	           // Locking on the session makes concurrent requests on one session run one at a
	           // time, token lookup included. isQueryPending is set to true here and is not
	           // cleared in this class.
	           synchronized (session) 
	           {
	              session.setProperty("isQueryPending","true");
	              sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken(iAdapter);
            	  result=service.executeCommand(sessionToken,inputParams);
	              
	           }
	       } 
	       catch (CATServiceException e) 
	       {
	           // The exception is printed, then rethrown unchanged to the caller.
	           e.printStackTrace();
	           throw e;
	       }
       return result;
    }

     /**
      * Returns the state that a raw reply carries: the text between the first State=" and the
      * next quote, so State="12" gives "12". When the marker or its closing quote is absent, the
      * previous state is returned. A null reply throws NullPointerException.
      */
     public static String getState(String reply, String previous)
     {
       int indexstate = reply.indexOf("State=\"");
       if (indexstate == -1)
         return previous;
       // Offset 7 is the length of the State=" marker, so the search for the closing quote starts
       // just past the opening one.
       int endstate = reply.indexOf('"', indexstate + 7);
       return endstate == -1 ? previous : reply.substring(indexstate + 7, endstate);
     }


     /**
      * Parses XML text into a DOM Document. On any failure it prints the stack trace and returns
      * null; this includes a null string, which StringReader rejects.
      */
     public static Document parseXml(String xml)
     {
       Document xmlDoc=null;
       try
       {
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         // Reject DOCTYPE declarations to prevent external entity resolution
         dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         DocumentBuilder db = dbf.newDocumentBuilder();
         InputSource is  = new InputSource(new StringReader(xml));
         is.setEncoding("UTF8");
         xmlDoc=db.parse(is);
         }
       catch(Exception e)
       {
		  e.printStackTrace();
	     }
        return xmlDoc;
     }
	   
     /**
      * Serializes a Document back to text with a default identity Transformer, returning null on
      * failure.
      */
     public static String parseXml(Document doc)
     {
       String xml=null;
     try 
       {             
           TransformerFactory factory = TransformerFactory.newInstance();
           Transformer transformer = factory.newTransformer();
           StreamResult result = new StreamResult(new StringWriter());
           DOMSource source = new DOMSource(doc);
           transformer.transform(source, result);
           xml = result.getWriter().toString();
       } 
       catch (Exception e)
       {
           e.printStackTrace();
       }
       return xml;
     }
}
