/* Stand-in for the host's tab page: its tabs are its child frames; choosing one fires "TabActivated". */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import java.util.ArrayList;
import java.util.List;

public class CATTabPage extends CATDialog {
    public static final String TAB_ACTIVATED = "TabActivated";
    private String selection;

    public CATTabPage(CATDialog parent, String name) { super(parent, name); }
    public CATTabPage() { }

    /** A child frame of that name that the code made first is the tab's frame. */
    public void addTab(String tab) { if (!tabs().contains(tab)) new CATFrame(this, tab); }
    /** The tab shown: the one last chosen, else the first. */
    public String getSelection() { return selection != null || children().isEmpty() ? selection : children().get(0).getName(); }
    public void setSelection(String tab) { selection = tab; }
    public CATNotification getTabActivatedNotification() { return new CATNotification(TAB_ACTIVATED); }

    /** The tabs: the names of the child frames. */
    public List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        for (CATDialog c : children()) tabs.add(c.getName());
        return tabs;
    }

    public int getTabCount() { return children().size(); }
    public void removeAndDestroyTabAt(int index) { children().get(index).requestDestruction(); }

    public void removeCallback(CATNotification n, LCABaseController target, String method, PPRTabRenderingIF data) {
        super.removeCallback(n, target, method, data);
    }

    public void removeTab(String tab) {
        CATDialog c = getChild(tab);
        if (c != null) c.requestDestruction();
    }

    public void setTabTitle(String tab, String title) {
        CATDialog c = getChild(tab);
        if (c != null) c.setTitle(title);
    }

    /** Shows a tab as the user would: selects it and fires "TabActivated". */
    public void activate(String tab) {
        selection = tab;
        fire(this, new CATNotification(TAB_ACTIVATED));
    }

    protected String state() { return "tabs " + tabs() + " selected=" + selection; }
}
