/* Stand-in for the single sign-on client: nobody is signed in and no credentials are held. */
package com.dassault_systemes.plmsecssojclient.plmsecssojclientinterfaces;

import com.dassault_systemes.plmsecssobase.SSOCredential;

public class SecuritySSOIJClient {
    public SSOCredential[] getAllCredentialsForApplication(String application, String context) { return new SSOCredential[0]; }
    public String getAuthenticatedUsername() { return null; }
}
