/* Stand-in for the host type com.dassault_systemes.PPRNBbase.query.PPRCriteriaServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.query;

import java.util.Hashtable;

public class PPRCriteriaServices {
    public static String convertAttributeValueToString(Object a0) { return null; }
    public static Hashtable getAttributeValues(PPRCriteria a0) { return null; }
}
