/* Stand-in for the host's column sort: the sorted column and direction. */
package com.dassault_systemes.catjdialog;

public class CATColumnSort {
    public boolean _ascending;
    public int _col;

    public CATColumnSort() { }
}
