/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRSearchResultsUIController: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces.implementation;


public class PPRSearchResultsUIController {
    public PPRSearchResultsUIController() { }
}
