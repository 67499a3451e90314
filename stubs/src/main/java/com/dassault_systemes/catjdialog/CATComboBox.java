/* Stand-in for the host type com.dassault_systemes.catjdialog.CATComboBox: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public class CATComboBox extends CATDialog {
    public CATComboBox(CATFrame a0, String a1) { }
    public CATComboBox() { }
    public void addItem(String a0) {}
    public CATNotification getComboActivatedNotification() { return null; }
    public Object getItem(int a0) { return null; }
    public int getItemCount() { return 0; }
    public Object[] getItemList() { return null; }
    public String getSelection() { return null; }
    public int getSelectionIndex() { return 0; }
    public void removeItem(int a0) {}
    public void setEditable(boolean a0) {}
    public void setEnable(boolean a0) {}
    public void setItemList(String[] a0) {}
    public void setItemTranslator(CATITranslator a0) {}
    public void setItems(String[] a0) {}
    public void setSelection(String a0) {}
}
