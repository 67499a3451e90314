/* Stand-in for the host type com.dassault_systemes.pprnblcabase.utils.pprsearch.PPRQueryResultModelImpl: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.utils.pprsearch;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;

public class PPRQueryResultModelImpl implements PPRQueryResultModelIF {
    public PPRQueryResultModelImpl() { }
}
