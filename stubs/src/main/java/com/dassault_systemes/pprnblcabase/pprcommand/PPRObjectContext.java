/* Stand-in for the host type com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.pprcommand;


public class PPRObjectContext {

}
