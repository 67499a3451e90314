/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.DocumentUtilities: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import java.net.URL;

/** The host here has no document files or viewable formats, so each member answers null. */
public class DocumentUtilities {
    public static ENOVIDataObject getDocumentFile(CATSession a0, ENOVIDataObject a1) { return null; }
    public static URL getDocumentURL(CATSession a0, ENOVIDataObject a1, boolean a2) { return null; }
    public static ENOVIDataObject getMostViewableFormat(CATSession a0, ENOVIDataObject a1, String a2) { return null; }
}
