/*
 * Wraps one DOM property element as a read-only string attribute whose value is resolved once, in
 * the constructor. Alias and label come from the element's alias and label attributes. The value
 * comes from the element's value attribute, or, when the result type is ItemSet (in any case),
 * from the text of the first matching Col in the item-set element. The other accessors return
 * fixed flags, and both default values return that resolved value.
 */
package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CESENOVIAttribute implements ENOVIAttribute
{



   public static CATIMonitor				trace			= CATMonitorManager.get("SDMLog");

 // Property Element
   private Element			_attrElem = null;
 //ItemSet Element
   private Element			_itemSetElem = null;
 // name of the Attribue
   private String				_attrId		= null;
   // value obtained from parsed xml against the attr id
   private String           _attrVal = null;
   // label of the attribute
   private String           _attrlabel     = null;
   /**
    * attrElem must be non-null. A null resultType is handled like any non-ItemSet type, and
    * itemSetElem is read only in the ItemSet case.
    */
   public CESENOVIAttribute(Element attrElem,String resultType, Element itemSetElem) {
	   trace.traceText("********************** CESENOVIAttribute:: controller Attr:"+attrElem
			   +"  resultType;"+resultType+"   itemSetElem;;"+itemSetElem+ "**********************");
	   _attrElem = attrElem;
	   _itemSetElem = itemSetElem;
	   _attrId       = _attrElem.getAttribute("alias");
	   _attrlabel   =  _attrElem.getAttribute("label");
       trace.traceText("CESENOVIAttribute:: alias"+_attrId  );
       trace.traceText("CESENOVIAttribute:: label"+_attrlabel  );
       // Checked first because calling equalsIgnoreCase on a null result type would throw.
       if(resultType == null) {
           trace.traceText("111");
	       _attrVal =_attrElem.getAttribute("value");
	       trace.traceText("CESENOVIAttribute:: value"+_attrVal );
       } else if(!resultType.equalsIgnoreCase("ItemSet")) {
           trace.traceText("222");
           _attrVal =_attrElem.getAttribute("value");
           trace.traceText("CESENOVIAttribute:: value"+_attrVal );
       }else if( itemSetElem != null ) {
           // ItemSet result: the value is the text of the matching column
           NodeList colList = itemSetElem.getElementsByTagName("Col");
           trace.traceText("333");
           // Columns match on alias only, ignoring case. A matching Col with no child node is
           // passed over and the search goes on. So with Cols aliased Name (empty) and name (text
           // Bolt), the value is Bolt.
           for( int j = 0; j < colList.getLength(); j++ ) {
               Element colElem = (Element)colList.item(j);
               String  colId = colElem.getAttribute("alias");
               if(colId != null && colId.equalsIgnoreCase(_attrId)) {
                   Node colNode = colElem.getFirstChild();
                   if(colNode != null) {
                       // For a text child this is its text. A child that is itself an element
                       // yields null, which becomes the empty string below.
                       _attrVal = colNode.getNodeValue();
                       trace.traceText("CESENOVIAttribute:: value"+_attrVal );
                       break;
                   }
               }
           }
       }
       // Guarantees both default values are non-null, so callers may call toString on them.
       if(_attrVal == null) {
           _attrVal = "";
       }
   }

   public String getID() {
	   return _attrId;
   }

   /**
    * Name and ID are both the alias; the label is exposed through getAlias.
    */
   public String getName() {
	   return _attrId;
   }

   public String getAlias() 
   {
     return _attrlabel;
   }

   public boolean isQueriable()
   {
     return false;
   }

   public boolean isVisible()
   {
     return true;
   }

   public boolean isListVisible()
   {
     return false;
   }

   public boolean isEditable()
   {
     return false;
   }

   public boolean isRequired()
   {
     return true;
   }

   public ENOVAttributeType getType()
   {
       return ENOVAttributeType.STRING_TYPE;
   }

   public String[] getHelpValues()
   {
     return null;
   }

   public String[] getAuthorizedValues()
   {
     return null;
   
   }

   public String[] getInternalHelpValues()
   {
       return null;
   }

   public String[] getInternalAuthorizedValues()
   {
     return null;
   }

   /**
    * Internal and external values are the same string, which matches valueTranslatable returning
    * false.
    */
   public String getExternalValue(String strInternalValue)
   {
     return strInternalValue;
   }

   public String getInternalValue(String strExternalValue) {
     return strExternalValue;
   }

   public String[] getExternalValues(String[] strInternalValues)
   {
     return null;
   }

   public String[] getInternalValues(String[] strExternalValues)
   {
     return null;
   }

   public boolean valueTranslatable()
   {
     return false;
   }

   public short getMaxLength()
   {
     return 20;
   }

   public Object getDefaultInternalValue()
   {
     return _attrVal;
   }

   public Object getDefaultExternalValue()
   {
     return _attrVal;
   }
}
