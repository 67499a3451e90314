/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.interfaces;


public interface PPRAccessWidgetIF {

}
