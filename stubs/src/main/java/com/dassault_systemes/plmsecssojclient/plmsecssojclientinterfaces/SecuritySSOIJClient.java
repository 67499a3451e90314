/* Stand-in for the host type com.dassault_systemes.plmsecssojclient.plmsecssojclientinterfaces.SecuritySSOIJClient: only the members the adapter calls. */
package com.dassault_systemes.plmsecssojclient.plmsecssojclientinterfaces;

import com.dassault_systemes.plmsecssobase.SSOCredential;

public class SecuritySSOIJClient {
    public SSOCredential[] getAllCredentialsForApplication(String a0, String a1) { return null; }
    public String getAuthenticatedUsername() { return null; }
}
