/* Stand-in for the host's widget error: the message shown in the error box. */
package com.dassault_systemes.PPRNBbase.exception;

public class CATPPRWidgetError extends Exception {
    public CATPPRWidgetError(CATPPRCtrlError cause, String catalog, String key) { super(catalog + "/" + key, cause); }
    public CATPPRWidgetError(String source, String message) { super(message); }
    public CATPPRWidgetError() { }
    public void setParameter(int index, String value) {}
}
