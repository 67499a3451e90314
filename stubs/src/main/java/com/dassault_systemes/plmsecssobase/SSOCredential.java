/* Stand-in for the host type com.dassault_systemes.plmsecssobase.SSOCredential: only the members the adapter calls. */
package com.dassault_systemes.plmsecssobase;


public class SSOCredential {
    public String getCredentialName() { return null; }
    public String getCredentialValue() { return null; }
}
