/*
 * A dialog component that holds the current compare selection and the rows to show.
 * setCompareChanged stores a new selection and sends a refresh notification. setNameValuesVec
 * parses a compare document through SDMCmpreadXML and keeps a copy of each object map whose
 * objectId carries a letter suffix; getNameValuesVec and getNumberOfItems expose those copies.
 */
package com.gardalor.ENOVSDMWebClient.adapter.compare;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATNotificationList;
import com.dassault_systemes.catjdialog.CATPrivate;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Document;

public class SDMCompare extends CATDialog
{

   private static CATNotification _compareChangedNotif = new CATNotification("Compare Changed");
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

   
   private String compareChanged=null;
   
   // Vector whoch had the list of tables (attr name, value)
   // Eg: Vector = [0] => LinkedMap()
   //        [1] => LinkedMap()...

   
   public Vector nameValuesVec=null;
   public Vector finalNameValueVec = new Vector();
   

/**
 * Get the extension context class name.
 */
protected String getExtensionClass(String name, String type)
{
	// E.g. name "a.b.Part" with type "ext" gives
	// "com.gardalor.ENOVSDMWebClient.adapter.compare.ext.Part_ext"; a name without a dot is used
	// whole, since lastIndexOf gives -1 and the substring starts at 0.
	return ("com.gardalor.ENOVSDMWebClient.adapter.compare." + type + "." + name.substring(name.lastIndexOf('.')+1 ) + "_" + type);
}
   // Constructor
   public SDMCompare()
   {
	    _trace.traceText("Inside the SDMCompare cons");
   }

public SDMCompare(CATDialog iParent,String iName)
{
	super(iParent,iName);
	 _trace.traceText("Inside the SDMCompare with param");
}

  /**
 * Returns the compare changed Notification
 * @return CATNotification 
 */
public CATNotification getCompareChangedNotification()
{

		  _trace.traceText("inside the getCompareChangedNotification ");

      return _compareChangedNotif;
}
   
       
public boolean _internalSetImageClicked(CATNotificationList iNotifList,String iImageLocUrl)
{
    _trace.traceText("Inside the _internalSetImageClicked: " + iImageLocUrl);
	 _selectedImage =iImageLocUrl;
   
   return true;
}

public boolean _internalSetCompareChanged(CATNotificationList iNotifList,String iselectedBaseItem)
{

   // A null selection changes nothing yet still returns true; repeating the current selection
   // returns false, so no notification is added.
   if (iselectedBaseItem!= null)
   {
       _trace.traceText("iselectedBaseItem::" + iselectedBaseItem);

       if(iselectedBaseItem.equals(compareChanged))
	       return false;

       compareChanged=iselectedBaseItem;

       _trace.traceText("compareChanged::" +compareChanged);
        if (iNotifList != null)
            iNotifList.add(this,getCompareChangedNotification());

   }

   return true;
}
	   
public void setCompareChanged(String iselectedBaseItem)
{  
   
	  _trace.traceText("in set Compare selected");
    // Passing a null list skips adding to the list; the refresh notification is sent below.
    if (_internalSetCompareChanged(null,iselectedBaseItem))
        sendNotification(CATPrivate._refreshSelection);
	  
	  

}

public String getCompareChanged()
{
   return compareChanged;
}

private String _selectedImage = null;



public void setNameValuesVec(Document doc)
{
	SDMCmpreadXML getCompareDet = new SDMCmpreadXML();
	
	nameValuesVec= getCompareDet.readCompareCompXML(doc);
	int size = this.nameValuesVec.size();
	_trace.traceText("this.nameValuesVec size" + size);
	LinkedHashMap values ;
	LinkedHashMap nameValue;
	String objectid;
	// 65 cast to char is 'A', so the first object gets suffix "A" and the second "B", e.g. "123"
	// becomes "123A"; the counter keeps rising past 'Z' with no limit.
	int alpha = 65;

	for(int i=0; i<size;i++)
	{
		
		_trace.traceText("Inside the loop i value: " + i);
	    nameValue=(LinkedHashMap) nameValuesVec.get(i);	
	    objectid=(String) nameValue.get("objectId");
	    values=(LinkedHashMap)nameValue.get("Values");
	    // A new map per object, so nameValuesVec keeps the plain ids while finalNameValueVec holds
	    // the suffixed ones; both share the same Values map.
	    LinkedHashMap finalValue = new LinkedHashMap();
	    // updating the object Id
	    finalValue.put("objectId", objectid+(char)alpha);
	    finalValue.put("Values",values);
	    // finalNameValueVec is not cleared in this method, so a second call appends its rows after
	    // those of the first.
	    finalNameValueVec.add(finalValue);
	    
	    alpha++;
	    
	}
	
	_trace.traceText("After adding the alpha: "+ finalNameValueVec);
}
public Vector getNameValuesVec()
{
	return finalNameValueVec;
}
public int getNumberOfItems()
{
	
	// 0 until setNameValuesVec has run; after that, the number of suffixed rows.
	return ((nameValuesVec != null) ? (finalNameValueVec.size()) : (0));
	
}
}
