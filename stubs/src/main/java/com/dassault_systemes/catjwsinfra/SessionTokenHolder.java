/* Stand-in for the host type com.dassault_systemes.catjwsinfra.SessionTokenHolder: only the members the adapter calls. */
package com.dassault_systemes.catjwsinfra;

/** Out-parameter of a login call: the service puts the new session token into it. */
public class SessionTokenHolder {
    private SessionToken value;

    public SessionTokenHolder() { }
    public SessionTokenHolder(SessionToken a0) { value = a0; }
    public SessionToken getValue() { return value; }
    public void setValue(SessionToken token) { value = token; }
}
