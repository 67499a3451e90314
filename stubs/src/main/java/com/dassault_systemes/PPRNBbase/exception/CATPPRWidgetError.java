/* Stand-in for the host type com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.exception;


public class CATPPRWidgetError extends Exception {
    public CATPPRWidgetError(CATPPRCtrlError a0, String a1, String a2) { }
    public CATPPRWidgetError(String a0, String a1) { }
    public CATPPRWidgetError() { }
    public void setParameter(int a0, String a1) {}
}
