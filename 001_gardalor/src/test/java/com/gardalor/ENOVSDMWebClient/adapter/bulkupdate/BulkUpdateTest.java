package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.SDMActionAdapter;
import com.gardalor.ENOVSDMWebClient.adapter.command.SDMActionController;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.EditItemsTest;
import org.junit.Test;
import stubhost.Host;

/** J14 bulk update of several items (admin, no licence). */
public class BulkUpdateTest extends ConsoleTest {
    @Test
    public void valueSetOnTwoItems() {
        logOn();
        PortalUID[] rows = {EditItemsTest.row("SP1:II1"), EditItemsTest.row("SP2:II2")};
        session().setVolatileProperty("ActiveDialog", new CATFrame(null, "PPRAccessSearchResults"));
        PPRWidgetDialogContextIF results = new PPRWidgetDialogContextIF() {
            public String getWidgetName() { return "PPRAccessSearchResults"; }
        };
        assertTrue(new SDMActionAdapter().getActionsOn(session(), results, rows).actions().stream().anyMatch(a -> a.id.equals("CESBulkUpdateCommand")));
        ActionCtrlIF a = new SDMActionController().getActionController(session(), results, "CESBulkUpdateCommand", rows)[0];
        Host.main().stack(a.getID(), a.getInputs());
        System.out.println(run("show"));
        System.out.println(run("set Value2/_frame/_tfContext THT", "click Save", "show"));
    }
}
