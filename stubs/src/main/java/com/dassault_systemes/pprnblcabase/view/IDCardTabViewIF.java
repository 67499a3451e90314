/* Stand-in for the host type com.dassault_systemes.pprnblcabase.view.IDCardTabViewIF: only the members the adapter calls. */
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface IDCardTabViewIF {
    default String getName() { return null; }
    default String getTitle() { return null; }
    default void renderTab(CATFrame a0) {}
    default void setDataObject(ENOVIDataObject a0) {}
    default void setMessageCatalog(String a0) {}
    default void setName(String a0) {}
    default void setSession(CATSession a0) {}
    default boolean isTabDisplayed() { return false; }
}
