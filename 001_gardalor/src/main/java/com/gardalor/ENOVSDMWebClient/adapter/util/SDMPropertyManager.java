/*
 * Loads the SDMProperties resource bundle once, when the class is first initialised, and serves
 * string lookups from it. Unlike PropertyLoader, it turns every failure into a null result instead
 * of an exception.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class loads properties  from properties files for SDM Cat Controllers
 *
*/

 public class SDMPropertyManager 
{	
	protected static ResourceBundle m_props;	
     protected static ResourceBundle props;
     static
     {
    	 try 
    	 {
    		// A missing bundle leaves m_props null, which makes getString return null for every
    		// key until reset succeeds.
    		m_props = ResourceBundle.getBundle("SDMProperties");
    	 } 
    	 catch(Exception e) 
    	 {
    		 m_props = null;
         }
     }

     public static ResourceBundle getProperties()
     {	  
    	 try { 
    	 return m_props;
    	 }
    	 catch(Exception e)
    	 {
    		 return null;
    	 }
     }
     
     /**
      * Loads the named bundle anew on each call, returning null if it cannot be found.
      */
     public static ResourceBundle getProperties(String propertiesFilePath)
     {	
    	 try { 
         return ResourceBundle.getBundle(propertiesFilePath);
    	 }
    	 catch(Exception e)
    	 {
    		 return null;
    	 }
     }
     
     public static ResourceBundle getProperties(String propertiesFilePath, Locale l)
     {	    
    	 try { 
         return ResourceBundle.getBundle(propertiesFilePath, l);
    	 }
    	 catch(Exception e)
    	 {
    		 return null;
    	 }
     }
  
     public static void reset()
     {
    	 try { 
    	 m_props = ResourceBundle.getBundle("SDMProperties");
    	 }
    	 catch(Exception e)
    	 {
    		 m_props = null;
    	 }
     }
     /**
      * Returns null both when the bundle failed to load and when the key is missing, so callers
      * cannot tell the two apart.
      */
     public static String getString(String key)
     {
    	 try {
    		 return getProperties().getString(key);
    	 }
    	 catch(Exception ee)
    	 {
    		 return null;
    	 }
     }
}
