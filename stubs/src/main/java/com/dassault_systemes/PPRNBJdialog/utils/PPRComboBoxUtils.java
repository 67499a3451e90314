/* Stand-in for the host's combo utilities: items are internal names; a translator set by the code gives the shown text. */
package com.dassault_systemes.PPRNBJdialog.utils;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATComboBox;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PPRComboBoxUtils {
    /** Sets the combo's items to the values: a PPRNLSStringArray, PPRNLSString[], String[] or a collection of them. */
    public static void fillComboBox(CATComboBox combo, Object values) {
        List<String> items = new ArrayList<>();
        if (values instanceof PPRNLSStringArrayIF) {
            PPRNLSStringArrayIF a = (PPRNLSStringArrayIF) values;
            for (int i = 0; i < a.getNameCount(); i++) items.add(a.getInternalName(i));
        } else if (values instanceof Object[]) {
            for (Object v : (Object[]) values) items.add(item(v));
        } else if (values instanceof Collection) {
            for (Object v : (Collection<?>) values) items.add(item(v));
        }
        combo.setItems(items.toArray(new String[0]));
    }

    public static void fillComboBox(CATComboBox combo, PPRNLSStringArray values, String selected, boolean sort) {
        fillComboBox(combo, values);
        if (selected != null) combo.setSelection(selected);
    }

    public static void selectInComboBox(CATComboBox combo, String item) { combo.setSelection(item); }

    private static String item(Object v) {
        return v instanceof PPRNLSStringIF ? ((PPRNLSStringIF) v).getInternalName() : v == null ? null : v.toString();
    }
}
