/* Stand-in for the host's data-access error: a cause, a catalog and a message key with parameters. */
package com.dassault_systemes.PPRNBbase.exception;

public class CATPPRAccessError extends Exception {
    public CATPPRAccessError(Exception cause, String catalog, String key) { super(catalog + "/" + key, cause); }
    public CATPPRAccessError() { }
    public void setParameter(int index, String value) {}
}
