/* Stand-in for the host's table: it shows the rows of its key model and keeps the selection; no column is filtered or sorted here, and its toolbar is not drawn. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSetting;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CATTable extends CATDialog {
    public static final String CELL_CHANGED = "CellChanged", CELL_SELECT = "CellSelect", COLUMN_SORT = "ColumnSort",
            MENU = "Menu", TOOLBAR = "Toolbar", SELECT = "Select";
    private CATKeyTableModel model;
    private String[] selectedKeys = new String[0];
    private CATCellSelection selection;
    private boolean multiple;
    private int selectionMode;
    private int firstLine;
    private int height = 10;

    public CATTable(CATFrame parent, String name) { super(parent, name); }
    public CATTable() { }

    public CATSetting _internalGetPrefsRepo() { return new CATSetting(getSession().getEnv(), false); }
    public CATCellChangedNotification getCellChangedNotification() { return new CATCellChangedNotification(null); }
    public CATNotification getCellSelectNotification() { return new CATNotification(CELL_SELECT); }
    public CATNotification getColumnSortNotification() { return new CATNotification(COLUMN_SORT); }
    public CATMenuNotification getMenuNotification() { return new CATMenuNotification(MENU, null); }
    public CATNotification getToolbarNotification() { return new CATNotification(TOOLBAR); }
    public String getFilter(int column) { return null; }
    public int getFirstLine() { return firstLine; }
    public void setFirstLine(int line) { firstLine = line; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public Object getKeyModel() { return model; }
    public void setKeyModel(CATKeyTableModel model) { this.model = model; selectedKeys = new String[0]; }
    public CATColumnSort getLastSort() { return null; }
    public boolean getMultipleSelection() { return multiple; }
    public void setMultipleSelection(boolean multiple) { this.multiple = multiple; }
    /** The selected keys, or null when no row is selected. */
    public String[] getSelectedKeys() { return selectedKeys.length == 0 ? null : selectedKeys.clone(); }
    public CATCellSelection getSelection() { return selection; }
    public String getSelectionMode() { return String.valueOf(selectionMode); }
    public void setSelectionMode(int mode) { selectionMode = mode; }
    public boolean isKeySelected(String key) { return Arrays.asList(selectedKeys).contains(key); }
    public void setToolbar(CATMenuModel toolbar) { }

    public void setSelectedKeys(Object keys) {
        if (keys instanceof String[]) selectedKeys = ((String[]) keys).clone();
        else if (keys instanceof String) selectedKeys = new String[] {(String) keys};
        else selectedKeys = new String[0];
    }

    public void setSelection(Object cell) {
        if (cell instanceof CATCellSelection) selection = (CATCellSelection) cell;
    }

    /** All keys of the model, in order; a model that does not know its count (-1) shows the page of the table's height it gives. */
    public String[] keys() {
        if (model == null) return new String[0];
        int count = model.getKeyCount();
        String[] keys = new String[count < 0 ? height : count];
        if (keys.length > 0) model.getKeys(0, keys);
        return count < 0 ? Arrays.stream(keys).filter(k -> k != null).toArray(String[]::new) : keys;
    }

    /** The table as text: a header line, then one line per row with its number and cells. */
    public List<String> rows() {
        List<String> lines = new ArrayList<>();
        if (model == null) return lines;
        int columns = model.getColumnCount();
        StringBuilder head = new StringBuilder("    #");
        for (int c = 0; c < columns; c++) head.append(" | ").append(model.getColumnTitle(c));
        lines.add(head.toString());
        String[] keys = keys();
        for (int r = 0; r < keys.length; r++) {
            StringBuilder row = new StringBuilder(isKeySelected(keys[r]) ? "  * " : "    ").append(r + 1);
            for (int c = 0; c < columns; c++) row.append(" | ").append(model.getCell(keys[r], c));
            lines.add(row.toString());
        }
        return lines;
    }

    protected String state() { return "(" + keys().length + " rows)"; }
}
