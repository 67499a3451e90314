/* Stand-in for the host type com.dassault_systemes.PPRNBbase.interfaces.PPRLinkListenerIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRLinkListenerIF {
    default void setPortalUIDforThubmnails(PortalUID a0, CATSession a1) {}
    default Object getCallbackListener() { return null; }
    default String getCallbackMethodName() { return null; }
    default void clickedThumbnailInProperties(CATDialog a0, CATNotification a1, Object a2) {}
}
