/* Stand-in for a single sign-on credential: a name and a value. */
package com.dassault_systemes.plmsecssobase;

public class SSOCredential {
    private final String name, value;

    public SSOCredential(String name, String value) { this.name = name; this.value = value; }
    public String getCredentialName() { return name; }
    public String getCredentialValue() { return value; }
}
