/*
 * Loads the PLMNonEditableAttributes resource bundle once, when the class is first initialised,
 * and serves string lookups from it. The overloads taking a path load other bundles on each call
 * instead of caching them. Every key lookup writes a trace line to the SDMLog monitor.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class loads  properties for SDM Cat Controllers
 * from the PLMNonEditableAttributes properties file.
 * 
 */

 public class PropertyLoader 
{
	 public static CATIMonitor trace= CATMonitorManager.get("SDMLog");
 	 
	 protected static ResourceBundle m_props;	 

    
     protected static ResourceBundle props;

     static
     {
    	 trace.traceText("in PropertyLoader");
    	 try 
    	 {
    		 
    		// If loading fails the exception is only traced, so m_props stays null until reset
    		// succeeds.
    		m_props = ResourceBundle.getBundle("PLMNonEditableAttributes");

    	 } 
    	 catch(Exception e) 
    	 {
    		trace.traceText("in PropertyLoader Exception:: PLMNonEditableAttributes properties file Not found:" +e);
         }
    	 
     }

     public static ResourceBundle getProperties()
     {	    
         return m_props;
     }
     
     public static ResourceBundle getProperties(String propertiesFilePath)
     {	    
         return ResourceBundle.getBundle(propertiesFilePath);
     }
     
     public static ResourceBundle getProperties(String propertiesFilePath, Locale l)
     {	    
         return ResourceBundle.getBundle(propertiesFilePath, l);
     }
  
     public static void reset()
     {
    	 // Unlike the static block, a failure here is not caught and reaches the caller.
    	 m_props = ResourceBundle.getBundle("PLMNonEditableAttributes");


     }
     /**
      * A missing key is traced and returns null; the method relies on m_props being loaded, since
      * only MissingResourceException is caught.
      */
     public static String getString(String key) {

		String value = null;
		trace.traceText("in PropertyLoader getString method key"+key);

		try {
			value = getProperties().getString(key);
		} catch (MissingResourceException ee) {
			trace.traceText("in PropertyLoader getstring method:: PLMNonEditableAttributes property Not found:"
							+ ee);

		}
		return value;
	}

}


//Class PropertyLoader
