/* Stand-in for the host's combo utilities (the package spelling that two imports use). */
package com.dassault_systemes.PPRNBjdialog.utils;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATComboBox;

public class PPRComboBoxUtils {
    public static void fillComboBox(CATComboBox combo, PPRNLSStringArray values) {
        com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils.fillComboBox(combo, values);
    }
}
