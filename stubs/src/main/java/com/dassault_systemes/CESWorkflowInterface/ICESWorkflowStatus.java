/* Stand-in for the host type com.dassault_systemes.CESWorkflowInterface.ICESWorkflowStatus: only the members the adapter calls. */
package com.dassault_systemes.CESWorkflowInterface;

import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.CESException;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItem;
import com.dassault_systemes.ENOVJCESInterfaces.CESJAPIInterface.ICESItemSet;

public interface ICESWorkflowStatus {
    default void updateStatus(ICESItemSet a0, String a1) throws CESException {}
    default void updateStatus(ICESItem[] a0, String a1) throws CESException {}
    default void updateStatus(ICESItem a0, String a1) throws CESException {}
}
