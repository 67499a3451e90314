/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.dialog.PPRWidgetDialog: a search widget controller whose widgets come from its definition. */
package com.dassault_systemes.PPRNBregistry.dialog;

import com.dassault_systemes.catjdialog.CATDialog;
import stubhost.DialogLoader;

public class PPRWidgetDialog {
    public PPRWidgetDialog() { }

    /** Builds dialogs/<definition>.xml under the parent; its widgets and callbacks go to this controller. */
    public PPRWidgetDialog(CATDialog parent, String name, String definition) {
        DialogLoader.buildWidget(parent, definition, this);
    }
}
