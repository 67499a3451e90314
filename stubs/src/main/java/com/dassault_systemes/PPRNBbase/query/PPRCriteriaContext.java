/* Stand-in for the host type com.dassault_systemes.PPRNBbase.query.PPRCriteriaContext: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.query;


public class PPRCriteriaContext {
    public PPRCriteriaContext(Object a0) { }
    public PPRCriteriaContext() { }
    public Object getRoot() { return null; }
}
