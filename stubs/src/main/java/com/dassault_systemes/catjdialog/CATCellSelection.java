/* Stand-in for the host type com.dassault_systemes.catjdialog.CATCellSelection: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATCellSelection {
    public int _column;
    public String _key;
    public String _row;
}
