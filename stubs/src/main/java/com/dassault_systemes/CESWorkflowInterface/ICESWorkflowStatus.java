/* Stand-in for the CES Java API type ICESWorkflowStatus, which only the NCI workflow code uses, and no job reaches that code: its members do nothing. */
package com.dassault_systemes.CESWorkflowInterface;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItem;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;

public interface ICESWorkflowStatus {
    default void updateStatus(ICESItemSet a0, String a1) throws CESException {}
    default void updateStatus(ICESItem[] a0, String a1) throws CESException {}
    default void updateStatus(ICESItem a0, String a1) throws CESException {}
}
