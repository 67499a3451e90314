/* Stand-in for the host's radio group: at most one of its buttons is on. */
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.List;

public class CATRadioButtonGroup extends CATDialog {
    public static final String SELECTION = "Selection";
    private final List<CATRadioButton> buttons = new ArrayList<>();

    public CATRadioButtonGroup() { }
    void add(CATRadioButton button) { if (!buttons.contains(button)) buttons.add(button); }

    void select(CATRadioButton button) {
        for (CATRadioButton b : buttons) if (b != button && b.getState()) b.setState(false);
    }

    public CATRadioButton getSelection() {
        for (CATRadioButton b : buttons) if (b.getState()) return b;
        return null;
    }

    public CATNotification getSelectionNotification() { return new CATNotification(SELECTION); }
    public void setName(String name) {}
    public void setSelection(CATRadioButton button) { if (button != null) button.setState(true); }
}
