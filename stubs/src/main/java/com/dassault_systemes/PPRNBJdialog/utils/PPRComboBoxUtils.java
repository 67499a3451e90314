/* Stand-in for the host type com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils: only the members the adapter calls. */
package com.dassault_systemes.PPRNBJdialog.utils;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATComboBox;

public class PPRComboBoxUtils {
    public static void fillComboBox(CATComboBox a0, Object a1) {}
    public static void fillComboBox(CATComboBox a0, PPRNLSStringArray a1, String a2, boolean a3) {}
    public static void selectInComboBox(CATComboBox a0, String a1) {}
}
