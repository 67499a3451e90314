/* Stand-in for the host type com.dassault_systemes.catjdialog.CATColumnSort: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATColumnSort {
    public boolean _ascending;
    public int _col;
}
