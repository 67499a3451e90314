/* Stand-in for the host's table model base: the table asks it for keys, cells and column titles. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATKeyTableModel {
    public CATKeyTableModel() { }
    public int getKeyCount() { return 0; }
    public void getKeys(int offset, String[] keys) { }
    public int getColumnCount() { return 0; }
    public String getColumnTitle(int column) { return null; }
    public String getCell(String key, int column) { return null; }
    /** Every cell is plain text unless a model says otherwise. */
    public int getType(String key, int column) { return 0; }
    public void stop(CATSession session) {}
}
