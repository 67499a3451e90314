/* Stand-in for the host type com.dassault_systemes.catjdialog.CATRect: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATRect {

}
