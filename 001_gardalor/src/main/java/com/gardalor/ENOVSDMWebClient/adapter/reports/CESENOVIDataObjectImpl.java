/*
 * Presents one item of a parsed XML service response as a data object. The constructor stores the
 * document, portal id, item-set element, component tag name and result type, then calls
 * parseItemDetailsXML. That method collects attribute elements from the first element named by the
 * component tag: its Property elements, or, for an ItemSet result, its XDFormProperty elements
 * plus the first Row of the item-set element. Attribute lookups scan those collected elements by
 * alias or label, ignoring case. For ItemSet results they read values from the text of the
 * item-set element's Col children. Setters, ad hoc and multi-value accessors return fixed values
 * and keep no state.
 */
package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class   CESENOVIDataObjectImpl extends ENOVBaseDataObject implements ENOVIDataObject
{




    public static CATIMonitor				trace			= CATMonitorManager.get("SDMLog");

    // full parsed xml
    private Document          _document               = null;
    //portalUID
    private String              _portalUID                   = null;  
    
    private boolean _getTheRelationShipObjects;
    
    // data Object attributes 
    private Vector                _attrObect                   = null;

    // resultType, e.g. ItemSet
    private String              _resultType                  = null;
    private String _selectedRelName = null;
    //private element -attributes xml
    private Element          _attrsElem                 = null;
    //private element -resultset xml
    private Element          _itemSetElem               = null;
    /**
     * Receives at most the first Row of the item-set element per parse.
     */
    private Vector                _itemSetVec                = null;
    //relationship names
    private Vector _relationShipNamesList;
    
    
    private String    _type;
    
    // For  UUId
    protected String _uuid =null;
    protected String _webType;
    public String _objectId;
    protected String _ObjType;
    
    protected ENOVILogonToken _token;
    protected ENOVIType _enovType;
	
    private PortalUID enovObjPortalId = null;
    
    private CESENOVIDataObjectImpl  _cesENOVIObj    =    null;
    
    // name of the tag parsing
    private String _componentNameToParse = null;

    /**
     * portalid must be non-null, since its ID is read here. resultType must also be non-null,
     * because parseItemDetailsXML compares it without a null check. The first argument objId
     * becomes the object name, and objTypeId becomes the item object id.
     */
    public CESENOVIDataObjectImpl( Document doc, String objId, PortalUID portalid,Element itemSetElem,String componentNameToParse,String resultType,String objTypeId,ENOVILogonToken token,ENOVIType enovType) {
        super(objId, enovType, token);
		
        trace.traceText("-----------------CESENOVIDataObjectImpl:: controller---------------"+portalid);
        _enovType =enovType;
        _token = token;
        _ObjType =  objId;
        _document    = doc;
        enovObjPortalId =portalid;
        _portalUID = portalid.getID();
        _resultType = resultType;
        _itemSetElem = itemSetElem;
        _componentNameToParse = componentNameToParse;
        // Parsing runs during construction, so every field it reads is assigned above this call.
        // _objectId is set only afterwards, so the parse cannot use it.
        parseItemDetailsXML ();
		_objectId = objTypeId;
    }


    /**
     * Looks the token up from the given session on each call rather than returning the token
     * stored by the constructor.
     */
    public ENOVILogonToken getLogonToken(CATSession session) {
        ENOVILogonToken token =LCAJDialogUtils.getLogonToken(session);
        return token;
    }

    public PortalUID getPortalUID() {
	        
        return enovObjPortalId;
    }


    /**
     * The XMLParsing for the Service response- ItemDetails
     */
    public void parseItemDetailsXML  () {
        
        Element docElem =    _document.getDocumentElement();

        trace.traceText("CESENOVIDataObjectImpl:: parseItemDetailsXML get the relationship :"+_getTheRelationShipObjects  );
        trace.traceText("6666 and resultType is::"+_resultType );
        _type  =  _selectedRelName;
        // Any result type other than ItemSet, compared ignoring case, reads Property elements.
        // ItemSet reads XDFormProperty elements and the first Row.
        if(!_resultType.equalsIgnoreCase("ItemSet") ) {
            trace.traceText("componentName selected is ::"+ _componentNameToParse   );
            // A null component name skips parsing and leaves no attributes.
            if(_componentNameToParse != null ) {
                //Getting PropertyList for the look up componentName
                NodeList compList = docElem.getElementsByTagName(_componentNameToParse);
                trace.traceText("compList length is ::"+ compList.getLength()   );
                // getElementsByTagName searches all descendants in document order, and only
                // item(0) is used. With several elements named by the component tag, only the
                // first is read. If there is none, compElem is null and the next lookup throws.
                Element compElem = (Element)compList.item(0);
                trace.traceText("compElem ::"+ compElem   );
                // Getting Property
                NodeList propertyList = compElem.getElementsByTagName("Property");
                trace.traceText("propertyList length is ::"+ propertyList.getLength()   );
                if(propertyList != null && propertyList.getLength() > 0) {
                    // Creating Vector for holding att info
                    if(_attrObect == null ) {
                        _attrObect = new Vector<Element>();
                    }

                    for(int i=0; i< propertyList.getLength(); i++) {
                        Element attrElem = (Element)propertyList.item(i);
                        String attrId = attrElem.getAttribute("alias"); 
                        String attrVal =attrElem.getAttribute("value"); 
                        String attrLabel =attrElem.getAttribute("label");
                        // setting the attribute Info in Vector
                        _attrObect.add(attrElem);

                    }

                }
            }
        } else {
            trace.traceText("7777" );
            // The ItemSet branch needs a non-null component name and a non-null item-set element,
            // since neither is checked here.
            NodeList compList = docElem.getElementsByTagName(_componentNameToParse);
            trace.traceText("compList length is ::"+ compList.getLength()   );
            Element compElem = (Element)compList.item(0);
            NodeList xdformPropertyList = compElem.getElementsByTagName("XDFormProperty");
            if(xdformPropertyList != null && xdformPropertyList.getLength() > 0) {
                // Creating Vector for holding att info
                if(_attrObect == null ) {
                    _attrObect = new Vector<Element>();
                }

                for(int i=0; i< xdformPropertyList.getLength(); i++) {
                    Element attrElem = (Element)xdformPropertyList.item(i);
                    String attrId = attrElem.getAttribute("alias"); 
                    String attrLabel =attrElem.getAttribute("label");
                    _attrObect.add(attrElem);
                }
            }
            // Row elements are searched at any depth in the item-set element. Only the first is
            // kept, and _itemSetVec is created even when no Row exists.
            NodeList rowList = _itemSetElem.getElementsByTagName("Row");
            if(_itemSetVec == null) {
                _itemSetVec = new Vector();
            }
            if(rowList != null && rowList.getLength() > 0) {
                Element rowElem = (Element)rowList.item(0);
                _itemSetVec.add(rowElem);                
            }
        }
    }

    

    public String getItemObjectId() {
        trace.traceText("-------------CESENOVIDataObjectImpl:"+this+" return the getItemObjectId "+_objectId);
        return _objectId;
    }

    public String getObjectUUID()
    {
        trace.traceText("-------------CESENOVIDataObjectImpl :"+this+"  return the getObjectUUID "+_ObjType);
        // The trace prints the object name, while the result is the portal id's UID.
        return enovObjPortalId.getUID();
    }


    /**
     * 
     * Object Name;
     */
    public String getObjectName()
    {
        trace.traceText("-------------CESENOVIDataObjectImpl :"+this+"  return the getObjectName "+ enovObjPortalId.getUID());
        // Returns the objId passed as the constructor's first argument.
        return _ObjType;
    }


    /**
     * No interface object is provided, with or without a class argument.
     */
    public Object getInterface() 
    {    
        
        return null;
    }

    public Object getInterface(Class interfaceClass) 
    {    
        return null;
    }
    /**
     * 
     * Retrieving the list of the Attributes
     */
    public  Enumeration  getAttributes (){
        
        trace.traceText("----------------------CESENOVIDataObjectImpl :"+this+" :: getAttributes 1111");
        
                
        // Each call wraps every collected element in a new CESENOVIAttribute, in collection order.
        // It returns null rather than an empty enumeration when nothing was collected.
        if(_attrObect != null) {
            Vector attrsList = new Vector();
            Element attrElemList = null;
            for(int i=0; i<_attrObect.size(); i++) {
                Element attrsElem = (Element)_attrObect.get(i);
                attrsList.add(new CESENOVIAttribute(attrsElem,_resultType,_itemSetElem)); 
            }
            return attrsList.elements();    
        }else
            return null;
    }   
    

    /**
    * @param attributeName
    */
   public ENOVIAttribute getAttribute(String attributeName)
   {
       trace.traceText("---------------------CESENOVIDataObjectImpl:::" +this+"   getAttribute22222 "+attributeName);
       
		 if( _attrObect != null) {
             ENOVIAttribute attr = null;
             for(int i=0; i<_attrObect.size(); i++) {
                 Element attrsElem = (Element)_attrObect.get(i);
                 String  attrId     = attrsElem.getAttribute("alias");
                 String  attrLabel = attrsElem.getAttribute("label");
                 // DOM getAttribute gives an empty string for a missing attribute, so these
                 // comparisons do not throw. A null name never matches and yields null. The first
                 // element matching on alias or label wins.
                 if(attrId.equalsIgnoreCase(attributeName) || attrLabel.equalsIgnoreCase(attributeName)) {
                     return new CESENOVIAttribute(attrsElem,_resultType,_itemSetElem);
                 }
             } 
        }

       return null;
   }

   /**
    * @param attributeName
    */
   public String getAttrString(String attributeName)
   {   
       trace.traceText("CESENOVIDataObjectImpl::"+this   +" : getAttrString11111 "+attributeName);
       // A null result type and any non-ItemSet type both read the value attribute of the first
       // element whose alias or label matches. Unlike CESENOVIAttribute, a miss here returns null
       // rather than an empty string.
       if(_resultType == null) {
           if( _attrObect != null) {
               for(int i=0; i<_attrObect.size(); i++) {
                   Element attrsElem = (Element)_attrObect.get(i);
                   String  attrId     = attrsElem.getAttribute("alias");
                   String  attrLabel = attrsElem.getAttribute("label");

                   if(attrId.equalsIgnoreCase(attributeName) || attrLabel.equalsIgnoreCase(attributeName)) {
                       String value = attrsElem.getAttribute("value");
                       return value;
                   }
               } 
           } 
       } else {
           if(!_resultType.equalsIgnoreCase("ItemSet") ) {
               
               if( _attrObect != null ) {
                   for(int i=0; i<_attrObect.size(); i++) {
                       Element attrsElem = (Element)_attrObect.get(i);
                       String  attrId     = attrsElem.getAttribute("alias");
                       String  attrLabel = attrsElem.getAttribute("label");
                       if(attrId.equalsIgnoreCase(attributeName) || attrLabel.equalsIgnoreCase(attributeName)) {
                           return attrsElem.getAttribute("value");
                       }
                   } 
              }
           } else if( _itemSetElem != null) {
               NodeList colList = _itemSetElem.getElementsByTagName("Col");
               for( int j = 0; j < colList.getLength(); j++ ) {
                   Element colElem = (Element)colList.item(j);
                   String  colId = colElem.getAttribute("alias");
                   if(colId != null && colId.equalsIgnoreCase(attributeName)) {
                       Node colNode = colElem.getFirstChild();
                       if(colNode != null) {
                           return colNode.getNodeValue();
                       }
                   }
               }
           }
       }
       return null;
   } 
   
   /**
    * @param attribute
    */
   public String getAttrString(ENOVIAttribute attribute)
   {
       trace.traceText("CESENOVIDataObjectImpl:::" +this+"  getAttrString2222 "+attribute);
       // Relies on the attribute's default external value being non-null; CESENOVIAttribute always
       // supplies at least an empty string.
       return attribute.getDefaultExternalValue().toString();
   }

   /**
    * @param attributeName
    */
   public String[] getAttrStrings(String attributeName)
   {
      return null;
   }

   /**
    * @param attribute
    */
   public String[] getAttrStrings(ENOVIAttribute attribute)
   {
      return null;
   }

   
   /**
    * @param attributeName
    */
   public Object getAttrValue(String attributeName)
   {
       trace.traceText("-------------------CESENOVIDataObjectImpl:::" +this+"  getAttrValue111 "+attributeName);
       // Same lookup as getAttrString(String), returning the string typed as Object.
       if(_resultType == null) {
           if( _attrObect != null) {
               for(int i=0; i<_attrObect.size(); i++) {
                   Element attrsElem = (Element)_attrObect.get(i);
                   String  attrId     = attrsElem.getAttribute("alias");
                   String  attrLabel = attrsElem.getAttribute("label");
                   if(attrId.equalsIgnoreCase(attributeName) || attrLabel.equalsIgnoreCase(attributeName)) {
                       String value = attrsElem.getAttribute("value");
                       return value;
                   }
               } 
           } 
       } else {
           if(!_resultType.equalsIgnoreCase("ItemSet") ) {
               
               if( _attrObect != null ) {
                   for(int i=0; i<_attrObect.size(); i++) {
                       Element attrsElem = (Element)_attrObect.get(i);
                       String  attrId     = attrsElem.getAttribute("alias");
                       String  attrLabel = attrsElem.getAttribute("label");
                       if(attrId.equalsIgnoreCase(attributeName) || attrLabel.equalsIgnoreCase(attributeName)) {
                           return attrsElem.getAttribute("value");
                       }
                   } 
              }
           } else if( _itemSetElem != null) {
               NodeList colList = _itemSetElem.getElementsByTagName("Col");
               for( int j = 0; j < colList.getLength(); j++ ) {
                   Element colElem = (Element)colList.item(j);
                   String  colId = colElem.getAttribute("alias");
                   if(colId != null && colId.equalsIgnoreCase(attributeName)) {
                       Node colNode = colElem.getFirstChild();
                       if(colNode != null) {
                           return colNode.getNodeValue();
                       }
                   }
               }
           }
       }
       return null;

   }

   /**
    * @param attribute
    */
   public Object getAttrValue(ENOVIAttribute attribute)
   {
       trace.traceText("------------------CESENOVIDataObjectImpl:::" +this+"  getAttrValue2222 "+attribute.getName());
       // Returns the attribute's resolved value as a string.
       return attribute.getDefaultExternalValue().toString();
   }

   /**
    * Reports success without storing anything; the String overload below reports false instead.
    */
   public boolean setAttrValue(ENOVIAttribute attribute, Object value)   {return true;}

   protected ENOVIDataObject[] getAttributeObjects(String name, String type)
   {
       // Always an empty array, never null.
       ENOVIDataObject[] objects=null;
       if(objects==null)
           objects=new ENOVIDataObject[0];
       return objects;
   }
   
   public Object getAdHocAttrValue(String attributeName, ENOVAttributeType type)    {return null;}   

   public String getAdHocAttrString(String attributeName)   {return null;}   

   public boolean setAttrValue(String attributeName, Object value)    {return false;}

   public void setAdHocAttrValue(String attributeName, Object value){}

   public Enumeration getRelationshipNames() {

       // Each relationship element contributes its Name, unless it has Option descendants, in
       // which case their ID values are listed instead. Example: Name Parts with Options A and B
       // yields A and B, while Name Docs without options yields Docs.
       if(  _relationShipNamesList != null) {
           Vector  attrsList = new Vector();
           for(int i=0; i<_relationShipNamesList.size(); i++) {
               Element relElem = (Element)_relationShipNamesList.get(i);
               String relName = relElem.getAttribute("Name");
               attrsList.add(relName);
               // options replace the relationship name itself
               NodeList optionList = relElem.getElementsByTagName("Option");
               if(optionList != null && optionList.getLength() > 0) {
                   attrsList.remove(relName);
                   for(int j=0; j<optionList.getLength(); j++) {
                       Element optionElem = (Element)optionList.item(j);
                       String optionName = optionElem.getAttribute("ID");
                       if(optionName != null) {
                           attrsList.add(optionName);
                       }
                   }
               }
           }
           return attrsList.elements();
       }else
           return null;

   }
   
   /**
    * Relationship names serve as their own aliases.
    */
   public String getRelationshipAlias(String relationshipName) {return relationshipName;}

   
}
