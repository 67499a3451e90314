/* Stand-in for the host type com.dassault_systemes.catjdialog.CATCallbackSource: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATCallbackSource {
    public void addCallback(Object a0, Object a1, String a2, Object a3) {}
}
