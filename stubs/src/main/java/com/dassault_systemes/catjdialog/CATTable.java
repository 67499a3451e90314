/* Stand-in for the host type com.dassault_systemes.catjdialog.CATTable: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSetting;

public class CATTable extends CATDialog {
    public CATTable(CATFrame a0, String a1) { }
    public CATTable() { }
    public CATSetting _internalGetPrefsRepo() { return null; }
    public CATCellChangedNotification getCellChangedNotification() { return null; }
    public CATNotification getCellSelectNotification() { return null; }
    public CATNotification getColumnSortNotification() { return null; }
    public String getFilter(int a0) { return null; }
    public int getFirstLine() { return 0; }
    public int getHeight() { return 0; }
    public Object getKeyModel() { return null; }
    public CATColumnSort getLastSort() { return null; }
    public CATMenuNotification getMenuNotification() { return null; }
    public boolean getMultipleSelection() { return false; }
    public String[] getSelectedKeys() { return null; }
    public CATCellSelection getSelection() { return null; }
    public String getSelectionMode() { return null; }
    public CATNotification getToolbarNotification() { return null; }
    public boolean isKeySelected(String a0) { return false; }
    public void setFirstLine(int a0) {}
    public void setHeight(int a0) {}
    public void setKeyModel(CATKeyTableModel a0) {}
    public void setMultipleSelection(boolean a0) {}
    public void setSelectedKeys(Object a0) {}
    public void setSelection(Object a0) {}
    public void setSelectionMode(int a0) {}
    public void setToolbar(CATMenuModel a0) {}
}
