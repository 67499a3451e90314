/* Stand-in for the host type com.dassault_systemes.catjdialog.GC: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class GC {
    public GC(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public GC() { }
}
