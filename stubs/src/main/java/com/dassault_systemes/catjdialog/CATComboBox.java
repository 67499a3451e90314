/* Stand-in for the host's combo box: it keeps its items and the selected one; choosing from the console fires "Activate". */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CATComboBox extends CATDialog {
    public static final String ACTIVATE = "Activate";
    private final List<String> items = new ArrayList<>();
    private int selection = -1;
    private String editedText;
    private boolean editable;
    private CATITranslator translator;

    public CATComboBox(CATFrame parent, String name) { super(parent, name); }
    public CATComboBox() { }

    public void addItem(String item) {
        items.add(item);
        if (selection < 0) selection = 0;
    }

    public Object getItem(int index) { return index >= 0 && index < items.size() ? items.get(index) : null; }
    public int getItemCount() { return items.size(); }
    public Object[] getItemList() { return items.toArray(); }
    public CATNotification getComboActivatedNotification() { return new CATNotification(ACTIVATE); }

    public String getSelection() {
        if (editedText != null) return editedText;
        return selection >= 0 && selection < items.size() ? items.get(selection) : null;
    }

    public int getSelectionIndex() { return editedText != null ? -1 : selection; }

    public void removeItem(int index) {
        if (index < 0 || index >= items.size()) return;
        items.remove(index);
        if (selection >= items.size()) selection = items.size() - 1;
    }

    public void setEditable(boolean editable) { this.editable = editable; }
    public void setItemList(String[] list) { setItems(list); }

    public void setItems(String[] list) {
        items.clear();
        if (list != null) items.addAll(Arrays.asList(list));
        selection = items.isEmpty() ? -1 : 0;
        editedText = null;
    }

    public void setItemTranslator(CATITranslator translator) { this.translator = translator; }

    /** Selects the item of that text; an editable combo keeps any other text as typed. */
    public void setSelection(String item) {
        int index = items.indexOf(item);
        if (index >= 0) { selection = index; editedText = null; }
        else if (editable && item != null) editedText = item;
    }

    /** The text shown for an item: translated when the code set a translator. */
    public String display(String item) { return translator != null ? translator.translate(this, item) : item; }

    protected String state() {
        List<String> shown = new ArrayList<>();
        for (String i : items) shown.add(display(i));
        return "[" + (getSelection() == null ? "" : display(getSelection())) + "] of " + shown;
    }
}
