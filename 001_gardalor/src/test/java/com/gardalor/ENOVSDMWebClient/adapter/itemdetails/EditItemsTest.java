/*
 * Drives the item edit view and the item properties page for internal items. row builds a one-row
 * SDMRowResult from result XML to get the row's PortalUID. edit asks SDMActionController for the
 * SDMEditItemCommand controller on that row and stacks it on the host. properties opens the
 * properties page again for the row and renders one view tab onto it. The tests then send console
 * commands to the stacked dialog and check the shown text. QMLRecordsTest also calls edit and
 * properties.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.SDMActionController;
import com.gardalor.ENOVSDMWebClient.adapter.properties.NotesTab;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SpecificationsTab;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import org.junit.Test;
import stubhost.Console;
import stubhost.Host;
import stubhost.pages.PprObjectProperties;

/** J13 edit one item. The edit command is offered only under the SCG.prd licence (refused), so each test begins behind that check. */
public class EditItemsTest extends ConsoleTest {
    /** The results page's row of internal item "SPEC:II" (consumer ORG1), its PortalUID made as SDMRowResult makes it. */
    public static PortalUID row(String specAndItem) {
        // specAndItem must contain a colon: "SP1:II1" gives obj_id SP1 and internalItemObjID II1.
        // Without a colon, p[1] throws ArrayIndexOutOfBoundsException.
        String[] p = specAndItem.split(":");
        SDMRowResult rows = new SDMRowResult(SDMWebServiceUtil.parseXml("<CESResponse><SDMResultsComponent><CSMConfigData contentType=\"INT_ITEM_WITH_SPEC\"/>"
                + "<XDItemSet><Row obj_id=\"" + p[0] + "\" internalItemObjID=\"" + p[1] + "\" consumerObjID=\"ORG1\"/></XDItemSet></SDMResultsComponent></CESResponse>"),
                "SDMResultsComponent", "INT_ITEM_WITH_SPEC", true);
        // The environment is set before the id is read, in the same order as
        // ResultRows.internalItems.
        rows.setEnv("Item");
        return PortalUID.getPortalUID(rows.getObjectID(0));
    }

    /** Behind SCG.prd: SDMEditItemCommand on the row, run as the results page runs it, its dialog stacked as the host stacks it. */
    public static void edit(CATSession session, String specAndItem) {
        // ActiveDialog is set to a results frame before the controller is requested, as in
        // ResultRows.run.
        session.setVolatileProperty("ActiveDialog", new CATFrame(null, "PPRAccessSearchResults"));
        PPRWidgetDialogContextIF results = new PPRWidgetDialogContextIF() {
            public String getWidgetName() { return "PPRAccessSearchResults"; }
        };
        // Only the first controller of the returned array is used.
        ActionCtrlIF a = new SDMActionController().getActionController(session, results, "SDMEditItemCommand", new PortalUID[] {row(specAndItem)})[0];
        Host.main().stack(a.getID(), a.getInputs());
    }

    /** The item's properties page opened again, with one view tab drawn as its tab rendering draws it (behind SLR.prd/SLC.prd); what it shows. */
    public static String properties(Console console, String specAndItem, TabViewIF tab) {
        // The row goes into the PortalUID volatile property before pprObjectProperties is stacked.
        // The tab then takes the page's session and model.
        console.session().setVolatileProperty("PortalUID", row(specAndItem));
        PprObjectProperties page = (PprObjectProperties) Host.main().stack("pprObjectProperties", null);
        tab.setSession(page.getSession());
        tab.setSDMPropertiesModel((SDMPropertiesModel) page.model());
        // The tab renders into a new frame under the page, named after the tab, so the following
        // show includes its widgets.
        tab.renderTab(new CATFrame(page, tab.getName()));
        return console.exec("show");
    }

    @Test
    public void savedSpecificationValuesShowOnTheItemsPropertiesAgain() {
        logOn();
        edit(session(), "SP1:II1");
        // Value4 and Value5 are the fields the later assertions read back as Resistance and
        // Tolerance.
        String out = run("set Value4/_frame/_tfContext 22000", "set Value5/_frame/_tfContext 5%", "click Save");
        assertTrue(out, out.contains("status [SDMTabFrame] The item was saved."));

        out = properties(console, "SP1:II1", new SpecificationsTab());
        assertTrue(out, out.contains("Resistance: 22000 ohm") && out.contains("Tolerance: 5%"));
    }

    @Test
    public void saveTheServerRefusesShowsItsAlertAndKeepsTheValue() {
        logOn();
        edit(session(), "SP1:II1");
        // 22k is not numeric. The expected result is the server's message as a status and the
        // field still showing its earlier 10000.
        String out = run("set Value4/_frame/_tfContext 22k", "click Save");

        assertTrue(out, out.contains("status [SDMTabFrame] Resistance: '22k' is not a number."));
        assertEquals("10000", ((CATTextField) widget("Value4/_frame/_tfContext")).getText());
    }

    @Test
    public void noteAddedOnTheNotesTabAndRemovedAgain() {
        logOn();
        edit(session(), "SP1:II1");
        // Tab 7 is where the note is added, through manTable's Add button and the TitleVal and
        // MessageVal fields.
        run("set _tabPage 7", "click manTable/Add", "set TitleVal Delivery", "set MessageVal Reels of 5000", "click OK");
        String out = properties(console, "SP1:II1", new NotesTab());
        assertTrue(out, out.contains("Delivery") && out.contains("Reels of 5000"));

        // back returns to the edit view. Row 3 is expected to be the added note, since afterwards
        // Delivery is gone while Incoming inspection remains.
        out = run("back", "select manTable 3", "click manTable/Delete");
        assertTrue(out, out.contains("The operation was successful"));
        out = properties(console, "SP1:II1", new NotesTab());
        assertTrue(out, out.contains("Incoming inspection"));
        assertFalse(out, out.contains("Delivery"));
    }

    @Test
    public void tabsOfTheFirstEditScreenStayOnItsItemAfterASecondOpens() {
        logOn();
        edit(session(), "SP1:II1");
        // A second edit screen for SP2:II2 is stacked above the first. back returns to the first,
        // and after switching to tab 7 and back to tab 1 it must still show SP1's value 10000.
        edit(session(), "SP2:II2");
        run("back", "set _tabPage 7", "set _tabPage 1");

        assertEquals("10000", ((CATTextField) widget("Value4/_frame/_tfContext")).getText());
    }
}
