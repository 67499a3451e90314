/*
 * Resolves the portal UID of a data object, but only for objects built as CESENOVIDataObjectImpl.
 */
package com.gardalor.ENOVSDMWebClient.adapter.enovdata;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAPortalUIDConvertorIF;
import com.gardalor.ENOVSDMWebClient.adapter.reports.CESENOVIDataObjectImpl;

public class CESPortalUIDConvertor implements LCAPortalUIDConvertorIF {
  public static final String DRIVER_CATEGORY = "PortalUID";  

  public PortalUID getPortalUID(CATSession session, ENOVIDataObject compObj) {
      // Any other object type, and null, fails the instanceof test, so the method returns null
      // rather than throwing.
      if(compObj instanceof CESENOVIDataObjectImpl){
          return ((CESENOVIDataObjectImpl)compObj).getPortalUID();
      }
      return null;
  }
}
