/* Stand-in for the host's user dialog: a widget whose children come from its definition, dialogs/<definition>.xml. */
package com.dassault_systemes.catjdialog;

import stubhost.DialogLoader;

public class CATUserDialog extends CATDialog {
    public CATUserDialog() { }

    public CATUserDialog(CATDialog parent, String name, String definition) {
        super(parent, name);
        DialogLoader.buildWidget(this, definition, this);
    }
}
