/* Stand-in for the host type com.dassault_systemes.catjwsinfra.SessionToken: only the members the adapter calls. */
package com.dassault_systemes.catjwsinfra;


public class SessionToken {

}
