/* Stand-in for the host type com.dassault_systemes.catjwsinfra.SessionTokenHolder: only the members the adapter calls. */
package com.dassault_systemes.catjwsinfra;


public class SessionTokenHolder {
    public SessionTokenHolder() { }
    public SessionTokenHolder(SessionToken a0) { }
    public SessionToken getValue() { return null; }
}
