/* Stand-in for the host type com.dassault_systemes.catjdialog.CATDialogFrame: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATDialogFrame extends CATDialog {

}
