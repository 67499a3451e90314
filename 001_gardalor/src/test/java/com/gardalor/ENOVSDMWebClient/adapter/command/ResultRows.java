package com.gardalor.ENOVSDMWebClient.adapter.command;

import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import stubhost.Console;
import stubhost.Events;
import stubhost.Host;

/** Rows of the results page that the commands on rows start from. */
public final class ResultRows {
    /**
     * Only static helpers; no instances are made.
     */
    private ResultRows() { }

    /** The results page of a keyword search for internal items; SearchHelper withholds the types without SLC.prd, so the type is given as in KeywordSearchTest. */
    public static void search(Console console, String keyword) {
        console.exec("open search");
        KeywordSearchTest.chooseType(console.top(), "INT_ITEM_WITH_SPEC");
        console.exec("set _tfContext " + keyword);
        console.exec("click onSearch");
    }

    /** Internal-item rows as SDMRowResult makes them: each "SPEC:II" gives a row with that specification obj_id and internal item, consumer ORG1. */
    public static PortalUID[] internalItems(String... specAndItem) {
        StringBuilder xml = new StringBuilder("<CESResponse><SDMResultsComponent><CSMConfigData contentType=\"INT_ITEM_WITH_SPEC\"/><XDItemSet>");
        for (String r : specAndItem) {
            // Each entry needs a colon: "SP1:II1" gives spec SP1 and item II1, and an entry
            // without one throws ArrayIndexOutOfBoundsException on p[1].
            String[] p = r.split(":");
            xml.append("<Row obj_id=\"").append(p[0]).append("\" internalItemObjID=\"").append(p[1]).append("\" consumerObjID=\"ORG1\"/>");
        }
        SDMRowResult rows = new SDMRowResult(SDMWebServiceUtil.parseXml(xml + "</XDItemSet></SDMResultsComponent></CESResponse>"),
                "SDMResultsComponent", "INT_ITEM_WITH_SPEC", true);
        // Same order as EditItemsTest.row (setEnv before any getObjectID), so a row made here and
        // one made there give the same PortalUID.
        rows.setEnv("Item");
        PortalUID[] uids = new PortalUID[specAndItem.length];
        // One row per argument, in argument order; no arguments give an empty array.
        for (int i = 0; i < uids.length; i++) uids[i] = PortalUID.getPortalUID(rows.getObjectID(i));
        return uids;
    }

    /** Runs a command the adapter offers on the rows as the host does, with the results page as the active dialog. */
    public static void run(CATSession session, String command, PortalUID[] rows) {
        CATDialog results = new CATFrame(null, "PPRAccessSearchResults");
        PPRWidgetDialogContextIF context = new PPRWidgetDialogContextIF() {
            public String getWidgetName() { return "PPRAccessSearchResults"; }
        };
        session.setVolatileProperty("ActiveDialog", results);
        // Fails here if the adapter does not offer the command on these rows, rather than running
        // a controller the page would not show.
        assertTrue(command + " offered", new SDMActionAdapter().getActionsOn(session, context, rows).actions().stream()
                .anyMatch(a -> a.id.equals(command)));
        // Set again so the controller still sees the results page as the active dialog, whatever
        // getActionsOn left there.
        session.setVolatileProperty("ActiveDialog", results);
        ActionCtrlIF[] ctrls = new SDMActionController().getActionController(session, context, command, rows);
        Events.flush();
        // A null result and null entries are skipped; every other controller's dialog is stacked
        // in order.
        if (ctrls != null)
            for (ActionCtrlIF a : ctrls) if (a != null) Host.main().stack(a.getID(), a.getInputs());
    }
}
