/* Stand-in for the CES Java API type ICESWorkflowHandler, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.CESWorkflowInterface;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;

public interface ICESWorkflowHandler {
    default void handleNotification(ICESItemSet a0) throws CESException {}
}
