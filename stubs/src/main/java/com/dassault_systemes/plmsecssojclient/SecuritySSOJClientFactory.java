/* Stand-in for the host type com.dassault_systemes.plmsecssojclient.SecuritySSOJClientFactory: only the members the adapter calls. */
package com.dassault_systemes.plmsecssojclient;

import com.dassault_systemes.plmsecssojclient.plmsecssojclientinterfaces.SecuritySSOIJClient;

public class SecuritySSOJClientFactory {
    public SecuritySSOJClientFactory(String a0) { }
    public SecuritySSOJClientFactory() { }
    public SecuritySSOIJClient getSSOClient() { return null; }
}
