/*
 * Resolves data objects by name: only a first name beginning with "SDM-" yields a result, which is
 * a single placeholder object built from an empty "InternalItem" XML node.
 */
package com.gardalor.ENOVSDMWebClient.adapter.enovdata;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataResolutionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0wrapper.ENOVSimpleDataObject;

public class SDMDataResolutionObject extends ENOVBaseDataResolutionObject {
    /**
     * The logon token is kept here so that the objects built in getObjects can be bound to it.
     */
    protected ENOVILogonToken _token;

    public SDMDataResolutionObject(ENOVILogonToken token){
        super(token);
        _token = token;
    }

    public ENOVIDataObject[] getObjects(String[] names, ENOVTypeMask mask){
        ENOVIDataObject[] oCompObj = null;
        // Only names[0] is examined and the rest are ignored; an empty array throws
        // ArrayIndexOutOfBoundsException.
        if(names[0].startsWith("SDM-")){
            oCompObj = new ENOVIDataObject[1];
            try{
                SimpleXmlNode node = new SimpleXmlNode("InternalItem");
                oCompObj[0] = new ENOVSimpleDataObject(node, _token);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // The result is null when the prefix does not match, and a one-element array holding null
        // when construction threw.
        return oCompObj;
    }
}
