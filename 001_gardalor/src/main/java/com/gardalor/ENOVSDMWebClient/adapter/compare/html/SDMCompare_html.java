package com.gardalor.ENOVSDMWebClient.adapter.compare.html;

import com.dassault_systemes.PPRNBbase.notification.PPR3DVOpenDocsNotification;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotificationList;
import com.dassault_systemes.catjdialog.CATPrivate;
import com.dassault_systemes.catjdialog.CATRect;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLDocumentWriter;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLRenderer;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLSessionManager;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLWidgetRenderer;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompare;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompareHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Renders the compare dialog as a table. A header row gives each compared object a radio button, a
 * base or compared label and an optional image, and each following row shows one attribute, with
 * values differing from the selected object highlighted.
 */
public class SDMCompare_html extends CATHTMLWidgetRenderer
{
 
  // vector of hash values->list of hash of NameValues.
  public Vector nameValuesVec = null;
  // list of hash of names.names_hash->get("cmp value key name").
  public LinkedHashMap nameListHash = null;
  // list of hash of values.vals_hash->get("cmp value key name").
  public LinkedHashMap valueListHash = null;
  CATHTMLDocumentWriter iDocWriter = null;
  // number of compared objects
  public int noOfColumns;
  // holds the value of the object for which compare will be done
  public String selectedObjId = null;

  public String iMessageId = null;
  /**
   * render declares a local objectIds array that shadows this field, so render never writes it.
   */
  public int objectIds;
  //variable for Tracing to initialize Trace file
  public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

  // array of the portal UIDs  
  PortalUID[] _portalUIDs = null;
  
  
/**
 * Constructor Object.
 */
public SDMCompare_html()
{
  _trace.traceText("Inside the SDMCompare html");
  
}

/**
 * Main rendering fuction
 */
public void render(CATHTMLRenderer iRenderer,
                   CATHTMLDocumentWriter iDocWriter,
                   CATDialog iDialog,
                   CATRect iPrevRect)
                   throws IOException
{
  // The dialog must be an SDMCompare or the cast throws.
  SDMCompare compare = (SDMCompare) iDialog;
  this.iDocWriter = iDocWriter;
  // To redisplay on selection change
  iRenderer.getFrame().refreshOn(compare,CATPrivate._refreshSelection);    
  String name = CATHTMLSessionManager.getHTMLName(iDialog);
  CATMessageCatalog catalog = iDialog.getSession().getMessageCatalog();

  // The input name for the HTML file
  _trace.traceText("The input name: "+name);
  // The selected object name
  selectedObjId = compare.getCompareChanged();
  _trace.traceText("The selectedObjId : "+selectedObjId);
  // The selected image URL
  _trace.traceText("The iMessageId : "+iMessageId);
  // For selecting the selected object id using JavaScript
  iDocWriter.addHiddenInput(name,selectedObjId);
  // Number of columns for the table
  noOfColumns =compare.getNumberOfItems();
  // Set of Columns plus one column for attribute names in the Table
  // Vector containing the names and values pair hash
  nameValuesVec = compare.getNameValuesVec();
  _trace.traceText("nameValuesVec "+nameValuesVec);
  // nameValuesVec must be non-null and hold at least one entry, or size() and get(0) throw.
  _trace.traceText("nameValuesVecsize() "+nameValuesVec.size());
  // Get the first hash which contains both the name and values
  LinkedHashMap prop_hash = (LinkedHashMap) nameValuesVec.get(0); 
  _trace.traceText("The prop_hash hash : "+prop_hash);
  // Get the names value from the hash 
  LinkedHashMap prop_names = (LinkedHashMap) prop_hash.get("Values"); 
  // The keys of the first entry's "Values" fix the attribute rows and their order. A property
  // present only in other entries gets no row.
  _trace.traceText("The prop_names hash : "+prop_names);
  // No of Attributes
  int properties_size = prop_names.size();
  // Array from which we can get the key name by index
  String[] properties = new String[properties_size];
  // Array used to store the values
  String[] values = new String[properties_size];
  // Array to get the objectids based on index
  String[] objectIds = new String[nameValuesVec.size()];
  // Convert above properties_size length LinkedHashMap to Object[] for it to be used as array as
  // we can directly get the key values by index
  Object[] obj = prop_names.keySet().toArray();
  // values hash of the selected object
  LinkedHashMap obj_hash = null;

  // Loop through the vector containing hashes of names and values pair
  // Collect the object ids; select the first one if nothing is selected yet
  for(int i=0;i<nameValuesVec.size();i++)
  {
  	_trace.traceText("Inside the size: "+nameValuesVec.get(i));
  	
 
    objectIds[i] = (String)((LinkedHashMap) nameValuesVec.get(i)).get("objectId");
    _trace.traceText("The object ids:in html "+objectIds[i]);
    // Only the first entry is taken, because after one assignment selectedObjId is no longer null.
    if(selectedObjId == null)
    {
    	_trace.traceText("assigning object id to select");
      selectedObjId = objectIds[i];

    }
  } 
  
    // Check the prop_names and prop_vals versus  select_obj_id 
  // Get the attribute Values of the selected object	
  _trace.traceText("Inside the object ids:");
  	// The selected id must equal some entry's "objectId" or be empty. Otherwise obj_hash stays
  	// null and the value lookup in the loop below throws.
  	for(int i=0;i<nameValuesVec.size();i++)
    {
      // Take the hash and go through & check with the name with obj_id_name
      LinkedHashMap tmp_hash = (LinkedHashMap) nameValuesVec.get(i);
      String objectidhtml = (String)tmp_hash.get("objectId");
      _trace.traceText("The selected obj inside : IR"+selectedObjId);
      _trace.traceText("The  Object Id inside : IR"+objectidhtml);
          if(selectedObjId.equals(objectidhtml))
          {
           obj_hash = (LinkedHashMap) tmp_hash.get("Values");
          
          }
      // If the selectedObjId is empty then pick the values from the first hash of the array list.
     _trace.traceText("The selected obj outside : IR"+selectedObjId);
          // An empty selected id takes the first entry's id and values. After that the id is no
          // longer empty, so later entries do not override it.
          if(selectedObjId.equals(""))
          {
    	_trace.traceText("The selected Obj Id is Null:"+selectedObjId);
          	selectedObjId = objectidhtml;
           
        	obj_hash = (LinkedHashMap) tmp_hash.get("Values");
          }
    }
        
    // properties and values are parallel, in the first entry's key order. values[j] is the
    // selected object's value and is null when it lacks that property.
    for(int j=0;j<obj.length;j++)
    {
      // Assign the key/property names to the array
      properties[j] = (String)obj[j];
      // For each property get the value of the selectedObj id	
      values[j] = (String)obj_hash.get((properties[j]));
    }
	
    boolean isScript = iDocWriter.includeScript("SDMCompare.js");
    _trace.traceText("is script: "+isScript);
    compare.hasCallback(compare.getCompareChangedNotification());

    _trace.traceText("The browser used:"+(iRenderer.getBrowser()).getTypeTag());  
    String ie = "Mozilla";
    // Only the browser whose type tag is "Mozilla" gets border='1' on the outer table.
    if((iRenderer.getBrowser()).getTypeTag().equals(ie))
    {
      iDocWriter.writeln("<table align='left' rules='all' width='30%' height='5%' align='right' class ='JdgDef' cellspacing='1' border='1'>");  
    }
    else
    {
      iDocWriter.writeln("<table align='left' rules='all' width='30%' height='5%' align='right' class ='JdgDef' cellspacing='1'>");
    }
    iDocWriter.writeln("<tr>");   
    // There are noOfColumns+1 cells: one blank cell above the attribute-name column, then one per
    // compared object. objectIds[i-1] needs noOfColumns to be no larger than nameValuesVec.size().
    for(int i=0;i<noOfColumns+1;i++)
    {
    	
      iDocWriter.writeln("<td>");
      if(i==0)
      {                 
        iDocWriter.writeln("");
      }
      else
      {
        // Each object's nested table is closed by both branches below, so the outer row stays
        // balanced.
        iDocWriter.writeln("<table align='left' rules='all' cellspacing='1' width='30%' height='5%' class='JdgDef'>");//nested tables
        iDocWriter.writeln("<tr>");
        iDocWriter.writeln("<td>");
        _trace.traceText("The selectedObjId for IMG:"+selectedObjId);
        _trace.traceText("The selectedObjId for IMG:1 "+objectIds[i-1]);
        _trace.traceText("The ContentType is htmlRender:"+SDMCompareHelper.getContentType());
        // All radios share the name cmpradio, so the browser keeps at most one checked, and that
        // one is the selected object.
        if(selectedObjId.equals(objectIds[(i-1)]))
        {
          // Checked value
          iDocWriter.writeln("<input type='radio' name='cmpradio' checked='true' onClick='javascript:clickedCompare(this,\""+name+"\");' value="+objectIds[i-1]+"" );
        }
        else
        {
          // Not checked value                    	
          iDocWriter.writeln("<input type='radio' name='cmpradio' onClick='javascript:clickedCompare(this,\""+name+"\");' value="+objectIds[i-1]+"" );
        }
        iDocWriter.writeln("</input>");
        iDocWriter.writeln("</td>");
        if(selectedObjId.equals(objectIds[(i-1)]))
        {
	         
          iDocWriter.writeln("<td class='HomeletTitleBar'>");
	           
          // A content type containing "COMPANY" selects the company labels. Any other content type
          // selects the part labels.
          if((SDMCompareHelper.getContentType()).indexOf("COMPANY")!=-1){
            iDocWriter.writeln(catalog.get("SDMCompare","SDMCompare.BaseCompany"));
            }
          else{
            iDocWriter.writeln(catalog.get("SDMCompare","SDMCompare.BasePart"));
          }
          iDocWriter.writeln("</td>");
        }
	      if(!selectedObjId.equals(objectIds[(i-1)]))
        {
               	_trace.traceText("Inside the compared part");
          iDocWriter.writeln("<td class='HomeletTitleBar'>");

          if((SDMCompareHelper.getContentType()).indexOf("COMPANY")!=-1)
          {
	             iDocWriter.writeln(catalog.get("SDMCompare","SDMCompare.ComparedCompany"));
          }
          else
          {
    	         
            iDocWriter.writeln(catalog.get("SDMCompare","SDMCompare.ComparedPart"));
          }                    	
          iDocWriter.writeln("</td>");
        }			                 
         	
                
        _trace.traceText("Inside the Html Render hash:"+SDMCompareHelper.getURLListforCompare().size()+"Size: "+SDMCompareHelper.getSpecIDListforCompare().size());

        // Get the ArrayList for 3Dtransfer
        if(SDMCompareHelper.getURLListforCompare().size() != 0)
        { 
         
          ArrayList urlHashSpecIds = SDMCompareHelper.getURLListforCompare();
          ArrayList objectIdHashURL = SDMCompareHelper.getSpecIDListforCompare();
          Object onclickURL = null;
          int listIndex = 0;
          _trace.traceText("The objectId Values "+objectIds[i-1]);
          // The id matches a spec id either exactly or with its last character dropped, so "ABC1"
          // matches "ABC1" or "ABC". An empty object id makes substring(0,-1) throw, and a null id
          // throws as well.
          if(objectIdHashURL.indexOf(objectIds[i-1]) != -1 || objectIdHashURL.indexOf(objectIds[i-1].substring(0,objectIds[i-1].length()-1))!= -1)
          {
          	_trace.traceText("The index value of the list: "+listIndex+"URL value: "+urlHashSpecIds.get(listIndex));
          	
          	if(objectIdHashURL.indexOf(objectIds[i-1]) != -1)
          	{
              listIndex = objectIdHashURL.indexOf(objectIds[i-1]);
          	}
          	else
          	{
              listIndex = objectIdHashURL.indexOf(objectIds[i-1].substring(0,objectIds[i-1].length()-1));
          	}
 	    	// The spec-id list and the URL list are parallel. The index found in the spec-id list
 	    	// picks the URL, so the URL list must be at least as long.
 	    	onclickURL = urlHashSpecIds.get(listIndex);
          	if((objectIdHashURL.get(listIndex).equals(objectIds[i-1]) || objectIdHashURL.get(listIndex).equals(objectIds[i-1].substring(0,objectIds[i-1].length()-1))) & onclickURL != null)
          	{
              // URLs containing CAT3DNav_BSMInstance are shown as a plain image. All others are
              // wrapped in a link that calls onClickImage with the URL.
              if(onclickURL.toString().indexOf("CAT3DNav_BSMInstance") != -1)
          	  {
          	  	iDocWriter.writeln("<IMG SRC="+onclickURL +"");
          	  	iDocWriter.writeln("</IMG>");
              }
              else
              {
              iDocWriter.writeln("<A HREF='javascript:onClickImage(this,\""+name+"\",\""+onclickURL+"\");'>");
              iDocWriter.writeln("<IMG SRC="+onclickURL +"");
              iDocWriter.writeln("</IMG>");
              iDocWriter.writeln("</A>");
              }
            }
          }
          iDocWriter.writeln("</tr>");
          iDocWriter.writeln("</table>");
          iDocWriter.writeln("</td>");
        }
        else
        {
          iDocWriter.writeln("</tr>");
          iDocWriter.writeln("</table>");
          iDocWriter.writeln("</td>");
		}	 
      }
    }
	
    iDocWriter.writeln("</tr>");                  
    _trace.traceText("Properties size:"+properties_size);
    // Build the Table Information
    for(int i=0;i<properties_size;i++)
    {                 	
      iDocWriter.writeln("<tr>");
    	String property = properties[i];           	
        iDocWriter.writeln("<td width='100%'>");
        iDocWriter.writeln("<b>");
        iDocWriter.writeln(escapeHtml(property));
        iDocWriter.writeln("</b>");
        iDocWriter.writeln("</td>");        
      // Columns follow vector order, the same order as the header cells, so each value sits under
      // its object's radio.
      for(int j=0;j<noOfColumns;j++)
      {
        //For each attribute get the value from each pco
        LinkedHashMap tmp_obj_values = (LinkedHashMap) ((LinkedHashMap) nameValuesVec.get(j)).get("Values");
	String attribute_value = (String)tmp_obj_values.get(property);
     	// Value cells are written only for a non-empty selected id. Otherwise the row holds just
     	// the attribute name.
     	if(!selectedObjId.equals(""))
        {
          // Values differing from the selected object are highlighted
          if(attribute_value == null)
          {
          	// An absent value becomes "" so it compares and prints as a blank cell.
          	attribute_value = "";
          }
          if(attribute_value.equals(values[i]))
          {
            iDocWriter.writeln("<td>");	
	  	if(attribute_value.equals(""))
		{
	  	  iDocWriter.writeln("&nbsp;&nbsp");
		}
	    else
	    {
        if(attribute_value.indexOf("www.")!= -1 || attribute_value.indexOf("http://")!= -1 || attribute_value.indexOf("ftp://")!= -1 || attribute_value.indexOf("file://")!= -1)
        {
          if(attribute_value.indexOf("http://")!= -1 || attribute_value.indexOf("ftp://")!= -1)
          {
            String null2good1=linkMarkup(attribute_value + "/", attribute_value);
            _trace.traceText("SDMCompare_html url :"+null2good1);
            iDocWriter.writeln(null2good1);
          }
          else
          {
           if(attribute_value.indexOf("file://")!= -1)
           {
              attribute_value=attribute_value.substring(7);
              _trace.traceText("SDMCompare_html value :"+attribute_value);
              String null2good1=linkMarkup(attribute_value + "/", attribute_value);
              _trace.traceText("SDMCompare_html url :"+null2good1);
              iDocWriter.writeln(null2good1);
            }
           else
           {
             String null2good1=linkMarkup("http://"+ attribute_value + "/", attribute_value);
             _trace.traceText("SDMCompare_html url :"+null2good1);
             iDocWriter.writeln(null2good1);
           }
	    }
	  }
	  else
	 {
           iDocWriter.writeln(escapeHtml(attribute_value));
	 }
	  }
	  iDocWriter.writeln("</td>");
	  }
	  else		
          {
            // This is a value differing from the selected object's value for the same attribute.
            // It gets a yellow cell with the same link rules as above.
            iDocWriter.writeln("<td bgcolor='#FFFF00'>");	
	    if(attribute_value.equals(""))
	    {
              iDocWriter.writeln("&nbsp;&nbsp");
            }
 	    else
	    {
              _trace.traceText("SDMCompare_html value :"+attribute_value);
              if(attribute_value.indexOf("www.")!= -1 || attribute_value.indexOf("http://")!= -1 || attribute_value.indexOf("ftp://")!= -1 || attribute_value.indexOf("file://")!= -1)
              {
                if(attribute_value.indexOf("http://")!= -1 || attribute_value.indexOf("ftp://")!= -1)
                {
                   String null2good1=linkMarkup(attribute_value + "/", attribute_value);
                   _trace.traceText("SDMCompare_html url :"+null2good1);
                   iDocWriter.writeln(null2good1);
                }
          else
          {
           if(attribute_value.indexOf("file://")!= -1)
           {
              attribute_value=attribute_value.substring(7);
              _trace.traceText("SDMCompare_html value :"+attribute_value);
              String null2good1=linkMarkup(attribute_value + "/", attribute_value);
              _trace.traceText("SDMCompare_html url :"+null2good1);
              iDocWriter.writeln(null2good1);
           }
           else
           {
            String null2good1=linkMarkup("http://"+ attribute_value + "/", attribute_value);
            _trace.traceText("SDMCompare_html url :"+null2good1);
            iDocWriter.writeln(null2good1);
           }
          }
         }
	      else
	     {
              iDocWriter.writeln(escapeHtml(attribute_value));
	     }
          }
	  iDocWriter.writeln("</td>");
        }
      }
      }
      iDocWriter.writeln("</tr>");
    }
    iDocWriter.writeln("</table>");
  }
  
  // Builds the anchor for a link value, or plain text when its scheme is not one a link may use.
  private static String linkMarkup(String href, String text)
  {
    // A disallowed scheme still shows the value, escaped, but with no anchor.
    if(!hasLinkableScheme(href))
    {
      return escapeHtml(text);
    }
    return "<a href=\"" + escapeHtml(href) + "\"" + "target=\"_blank\">" + escapeHtml(text) + "</a>";
  }

  /**
   * A href with no colon, or with '/', '?' or '#' before its first colon, has no scheme and is
   * allowed. Otherwise the scheme must be http, https, ftp, file or a single letter. "C:/docs/"
   * passes and "mailto:x/" does not.
   */
  private static boolean hasLinkableScheme(String href)
  {
    int colon = href.indexOf(':');
    if(colon == -1)
    {
      return true;
    }
    for(int k=0;k<colon;k++)
    {
      char c = href.charAt(k);
      if(c == '/' || c == '?' || c == '#')
      {
        return true;
      }
    }
    String scheme = href.substring(0, colon).trim();
    return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
        || scheme.equalsIgnoreCase("ftp") || scheme.equalsIgnoreCase("file")
        || (scheme.length() == 1 && Character.isLetter(scheme.charAt(0)));
  }

  /**
   * A null input returns null. The five escaped characters keep text from closing a single- or
   * double-quoted attribute or opening a tag, so "a<b" becomes "a&lt;b".
   */
  private static String escapeHtml(String text)
  {
    if(text == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(text.length());
    for(int k=0;k<text.length();k++)
    {
      char c = text.charAt(k);
      switch(c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // Handles the messages sent back from the page: image clicks open the 3D view, other messages change the compared object.
  public void translateMessage(CATNotificationList iNotifications, 
                             CATDialog iDialog, 
                             String iMsgId, 
                             String iMsgArg) 
  {
	  
    
    _trace.traceText("in Translate message");	  
    SDMCompare spc = (SDMCompare)iDialog;
    
    _trace.traceText("iMessage :"+ iMsgId);
    _trace.traceText("iMessageEx :"+ iMsgArg);
    _trace.traceText("iNotifications :"+ iNotifications);
    // A message id containing ".jpg" is an image click, matched against the same URL list the page
    // was built from. Any other id becomes the new selected object id.
    if(iMsgId != null && iMsgId.indexOf(".jpg") != -1)
    {
      // Calling the internal SetImageClicked to provide notification event
      spc._internalSetImageClicked(iNotifications, iMsgId);

      // Sending the Notification to open the 3D in default viewer
      SDMCompareHelper.getArrayListUIDsfor3DDisplay();
      ArrayList imageURLList = SDMCompareHelper.getURLListforCompare();
    
      // Index i of the URL list also indexes the UID list, and the last matching URL wins.
      // _portalUIDs is a field that is not reset, so with no match the UIDs from an earlier click
      // are sent.
      for(int i=0;i<imageURLList.size();i++)
      {
    	_trace.traceText("the portal id for the url: "+ SDMCompareHelper.getArrayListUIDsfor3DDisplay());  
      if (iMsgId.equals(imageURLList.get(i).toString()))
      {
        _trace.traceText("iMessage matches url:");
        _trace.traceText("iMessage: "+iMsgId+"url: "+imageURLList.get(i));
        _portalUIDs = (PortalUID[])SDMCompareHelper.getArrayListUIDsfor3DDisplay().get(i);         
       }
      } 
      // Only the first UID goes into the session property, and only when UIDs are present.
      if (_portalUIDs != null) iDialog.getSession().setProperty("SDMENOVIA_UUID", _portalUIDs[0]);
      PPR3DVOpenDocsNotification notification = new PPR3DVOpenDocsNotification(_portalUIDs,
                                                                                PPR3DVOpenDocsNotification.OPEN_DOC);

      CATHookup hookup = CATHookup.getHookup(iDialog.getSession());
      hookup.sendNotification(notification);
    
     
    }
    else
      {
             
      // Calling the internal SetCompareChanged to provide notification event
      spc._internalSetCompareChanged(iNotifications, iMsgId);
      }
  }
}
