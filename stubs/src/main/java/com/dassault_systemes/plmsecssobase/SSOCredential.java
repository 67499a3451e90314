/* Stand-in for a single sign-on credential: a name and a value. */
package com.dassault_systemes.plmsecssobase;

public class SSOCredential {
    private String name, value;

    public String getCredentialName() { return name; }
    public String getCredentialValue() { return value; }
}
