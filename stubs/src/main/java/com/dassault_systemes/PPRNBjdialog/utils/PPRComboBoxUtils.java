/* Stand-in for the host type com.dassault_systemes.PPRNBjdialog.utils.PPRComboBoxUtils: only the members the adapter calls. */
package com.dassault_systemes.PPRNBjdialog.utils;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATComboBox;

public class PPRComboBoxUtils {
    public static void fillComboBox(CATComboBox a0, PPRNLSStringArray a1) {}
}
