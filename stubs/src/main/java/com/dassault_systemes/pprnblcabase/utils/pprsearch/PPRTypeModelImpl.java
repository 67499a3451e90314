/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.pprsearch.PPRTypeModelImpl: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils.pprsearch;


public class PPRTypeModelImpl {
    public PPRTypeModelImpl() { }
}
