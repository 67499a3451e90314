/* Stand-in for the host type com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.exception;


public class CATPPRAccessError extends Exception {
    public CATPPRAccessError(Exception a0, String a1, String a2) { }
    public CATPPRAccessError() { }
    public void setParameter(int a0, String a1) {}
}
