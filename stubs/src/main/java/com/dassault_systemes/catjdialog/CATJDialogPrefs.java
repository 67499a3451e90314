/* Stand-in for the host type com.dassault_systemes.catjdialog.CATJDialogPrefs: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSetting;

public class CATJDialogPrefs {
    public static int getMinimumHeight(CATSetting a0, CATTable a1, CATKeyTableModel a2) { return 0; }
}
