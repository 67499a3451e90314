package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Describes a web type whose attributes are attribute elements gathered by the caller. Each
 * request wraps them anew as CESENOVIAttribute objects that carry the stored result type and
 * item-set element, so ItemSet values are resolved from Col text. The type's name and alias are
 * both the component name.
 */
public class CESENOVITypeImpl implements ENOVIType
{


    public static CATIMonitor				trace			= CATMonitorManager.get("SDMLog");

    private Element                  _itemSetElem     = null;

    //type of the object 
    private String                   _type            = null;

    // Display Property -Property type
    private Vector                   _attrObect      = null;
    
    
    //ItemSet - resultType
    private String                  _resultType      = null;
    
     // Result set(ItemSet)
    private NodeList                _itemSetList         = null;

    public CESENOVITypeImpl(Vector compAttrList,String compName,String resultType, Element itemSetElem) {
        
        trace.traceText("*********************ENOVIType ImplementationCESENOVITypeImpl:: controller**********************");
        // The new Vector is at once replaced by compAttrList, so this object holds the caller's
        // vector itself and later changes to it show up here. A null argument leaves the list
        // null.
        if(_attrObect == null) {
           _attrObect = new Vector();
        }
        _attrObect = compAttrList;
        _type = compName;
        _itemSetElem = itemSetElem;
        _resultType = resultType;
    }

    public String getWebTypeName() {
        return _type;

    }

    /**
     * Builds fresh wrappers on every call, one per stored element in vector order, and expects a
     * non-null element list.
     */
    public Enumeration getAttributes() {
        
        trace.traceText("*** ENOVIType Implementation getAttributes() 1111111 *****");
              
        Vector attrsList = new Vector();
        Element attrElemList = null;
        for(int j=0;j< _attrObect.size(); j++) {
            Element attrsElem =  (Element)_attrObect.get(j);
            attrsList.add(new CESENOVIAttribute(attrsElem,_resultType, _itemSetElem)); 
        }
       
        return attrsList.elements();    
    }

    /**
     * Returns the first element whose alias or label equals the name, ignoring case. It returns
     * null when nothing matches or no list was given, and a null name never matches.
     */
    public ENOVIAttribute getAttribute(String attributeName) {
        trace.traceText("*** ENOVIType Implementation getAttributes() 22222 *****");
        CESENOVIAttribute attr  = null;
        if(_attrObect != null) {
            for(int j=0;j< _attrObect.size(); j++) {
                Element attrsElem =  (Element)_attrObect.get(j);
                String attrId = attrsElem.getAttribute("alias");
                String attrLabel = attrsElem.getAttribute("label");
                if(attrId.equalsIgnoreCase(attributeName) || attrLabel.equalsIgnoreCase(attributeName)) {
                    return  new CESENOVIAttribute(attrsElem,_resultType, _itemSetElem);
                    
                }
            }
        }
        return  attr;   
    }

    public String getModelerName() {
       
        return null;
    }

    /**
     * This is the WebType name.
     * @return the WebType name.
     */
    public String getName()
    {
        return _type;
    }
    /**
     * Returns the Alias name for this WebType
     * @return String Alias for this WebType
     */
    public String getAlias()
    {
        return _type;
    }
    /**
     * No mask, modeler name or query driver is provided for this type.
     */
    public ENOVTypeMask getMask() { return null; }

    public String getQueryDriver()
    {
        return null;
    }

}
