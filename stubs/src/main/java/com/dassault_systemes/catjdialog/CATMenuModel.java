/* Stand-in for the host's menu model: the commands of a table toolbar or a toolbar. */
package com.dassault_systemes.catjdialog;

import java.util.Enumeration;

public interface CATMenuModel {
    default Enumeration getItems(String path, Object context) { return java.util.Collections.emptyEnumeration(); }
    default String getItemLabel(String item, Object context) { return item; }
    default String getItemIcon(String item, Object context) { return null; }
    default boolean isSubMenu(String item, Object context) { return false; }
    default boolean isCheckBox(String item, Object context) { return false; }
    default boolean isChecked(String item, Object context) { return false; }
}
