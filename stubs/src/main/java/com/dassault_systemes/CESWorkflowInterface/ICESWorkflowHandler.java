/* Stand-in for the CES Java API type ICESWorkflowHandler, which only the unreachable NCI workflow code (JOBS.md §8) uses: its members do nothing. */
package com.dassault_systemes.CESWorkflowInterface;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;

public interface ICESWorkflowHandler {
    default void handleNotification(ICESItemSet a0) throws CESException {}
}
