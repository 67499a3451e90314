/* Stand-in for the host type com.dassault_systemes.catjdialog.CATSize: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATSize {
    public CATSize(int a0, int a1) { }
    public CATSize() { }
}
