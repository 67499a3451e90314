/* Stand-in for the host type com.dassault_systemes.catjsystem.catjsyeventlog.CATIEventThematics: only the members the adapter calls. */
package com.dassault_systemes.catjsystem.catjsyeventlog;


public interface CATIEventThematics {

}
