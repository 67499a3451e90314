/* Stand-in for the host's licence check: no licence can be had here, so it always refuses by throwing. */
package com.dassault_systemes.catjdialog;

import java.util.Arrays;

public class CATJDialogServices {
    public static void checkLicenses(CATDialog dialog, String[] products, int[] counts) {
        throw new SecurityException("licence refused: " + Arrays.toString(products));
    }
}
