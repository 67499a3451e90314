/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.dialog.interfaces;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;

public interface PPRWidgetDialogContextIF {
    default String getWidgetName() { return null; }
    default void onStart(CATDialog a0, CATNotification a1, Object a2) {}
    default void onDestroy(CATDialog a0, CATNotification a1, Object a2) {}
    default void showProperties(CATDialog a0, CATNotification a1, Object a2) {}
    default void onAfterInitAdaptersKO(PortalUID[] a0, CATPPRCtrlError a1) {}
    default void onAfterInitAdaptersOK(PortalUID[] a0) {}
    default void onTabActivated(CATDialog a0, CATNotification a1, Object a2) {}
    default void onObjectUpdated(CATDialog a0, CATNotification a1, Object a2) {}
    default void onObjViewCmd(CATDialog a0, CATNotification a1, Object a2) {}
    default String getWidgetID() { return null; }
    default String getWidgetProperty(String a0) { return null; }
}
