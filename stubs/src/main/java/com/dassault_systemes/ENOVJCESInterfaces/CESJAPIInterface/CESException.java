/* Stand-in for the host type com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException: only the members the adapter calls. */
package com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface;


public class CESException extends Exception {
    public CESException(String a0) { super(a0); }
    public CESException() { }
}
