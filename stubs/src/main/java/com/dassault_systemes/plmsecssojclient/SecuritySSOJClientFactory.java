/* Stand-in for the single sign-on client factory: the sign-in service can't be had here. */
package com.dassault_systemes.plmsecssojclient;

import com.dassault_systemes.plmsecssojclient.plmsecssojclientinterfaces.SecuritySSOIJClient;

public class SecuritySSOJClientFactory {
    public SecuritySSOJClientFactory(String installPath) { }
    public SecuritySSOIJClient getSSOClient() { return new SecuritySSOIJClient(); }
}
