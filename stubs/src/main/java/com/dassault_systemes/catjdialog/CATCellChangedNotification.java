/* Stand-in for the host's table cell-changed notification: the new text of the cell. */
package com.dassault_systemes.catjdialog;

public class CATCellChangedNotification extends CATNotification {
    private final String value;

    public CATCellChangedNotification(String value) { super(CATTable.CELL_CHANGED); this.value = value; }
    public String getValue() { return value; }
}
