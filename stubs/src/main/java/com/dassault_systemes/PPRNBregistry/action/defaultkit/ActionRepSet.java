/* Stand-in for the host's set of offered commands. */
package com.dassault_systemes.PPRNBregistry.action.defaultkit;

import java.util.ArrayList;
import java.util.List;

public class ActionRepSet {
    private final List<ActionRep> actions = new ArrayList<>();

    public void addActionRep(ActionRep action) { actions.add(action); }
    public String getRowCount() { return String.valueOf(actions.size()); }
    public List<ActionRep> actions() { return new ArrayList<>(actions); }
}
