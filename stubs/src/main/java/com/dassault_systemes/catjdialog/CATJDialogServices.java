/* Stand-in for the host type com.dassault_systemes.catjdialog.CATJDialogServices: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATJDialogServices {
    public static void checkLicenses(CATDialog a0, String[] a1, int[] a2) {}
}
