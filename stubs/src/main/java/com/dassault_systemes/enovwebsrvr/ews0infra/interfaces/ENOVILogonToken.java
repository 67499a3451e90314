/* Stand-in for the host type com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken: only the members the adapter calls. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;


public interface ENOVILogonToken {

}
