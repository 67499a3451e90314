/*
 * Opens an item's properties page and renders its tabs, reads the first supplier row, then runs
 * the supplier item command on that row through SDMActionController. The test checks that the
 * stacked page shows that supplier item and that its UID parameter names the supplier item's id.
 */
package com.gardalor.ENOVSDMWebClient.adapter.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.properties.ItemDetailsTest;
import org.junit.Test;
import stubhost.Host;
import stubhost.pages.PprObjectProperties;

/** J11 related objects: a related-object command on an item's supplier row opens that supplier item's properties. */
public class RelatedObjectsTest extends ConsoleTest {
    @Test
    public void supplierItemCommandOpensTheRelatedSupplierItem() throws Exception {
        logOn();
        PprObjectProperties page = ItemDetailsTest.openII1();
        ItemDetailsTest.renderTabs(page);
        CATTable suppliers = (CATTable) widget("SupplierInfo/ManTabFrame/manTable");
        // The table key of the first supplier row is turned back into the UID the command is run
        // on.
        PortalUID row = PortalUID.getPortalUID(suppliers.keys()[0]);
        // The controller reads the active dialog from the session, so it is set to the properties
        // page first.
        session().setVolatileProperty("ActiveDialog", page);

        // The adapter offers the command only with licence SLC.prd; the controller runs it.
        ActionCtrlIF[] ctrl = new SDMActionController().getActionController(session(), page, "SDMSupplierItemProperty", new PortalUID[] {row});
        Host.main().stack(ctrl[0].getID(), ctrl[0].getInputs());

        assertEquals("pprObjectProperties", console.window().top().name);
        String out = run("show");
        assertTrue(out, out.contains("Item Id: PL-55001") && out.contains("Name: Partsline Distribution"));
        // The UID is stored percent-encoded, so SI=SI1 appears as SI%3DSI1.
        assertTrue(out, String.valueOf(console.window().top().parameters.get("UID")).contains("SI%3DSI1"));
    }
}
