/* Stand-in for the host's table cell selection: key, row and column of the chosen cell. */
package com.dassault_systemes.catjdialog;

public class CATCellSelection {
    public int _column;
    public String _key;
    public String _row;

    public CATCellSelection(String key, String row, int column) { _key = key; _row = row; _column = column; }
    public CATCellSelection() { }
}
