/* Stand-in for the host type com.dassault_systemes.CESWorkflowInterface.ICESWorkflowHandler: only the members the adapter calls. */
package com.dassault_systemes.CESWorkflowInterface;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;

public interface ICESWorkflowHandler {
    default void handleNotification(ICESItemSet a0) throws CESException {}
}
