/*
 * Opens the admin search on a class node the way the admin browser builds it, searches with a
 * wildcard, and creates a new organization in the CES object editor, picking a related object
 * through the item selector. It then checks that the object was stored with the picked pointer,
 * finds it again, edits and saves it through CESEditObjectCommand, and reopens it to read the
 * saved values back. The command helper asks SDMActionController for the command's controllers and
 * stacks the first one, using the top dialog as the active dialog.
 */
package com.gardalor.ENOVSDMWebClient.adapter.adminsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.SDMActionController;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import org.junit.Test;
import stubhost.Events;
import stubhost.Host;
import stubserver.CesObject;
import stubserver.SDMServer;

/**
 * J23 admin search of a class and the CES object editor. The search command runs as the admin browser's node
 * gives it; editing a found object (CESEditObjectCommand) is offered only with SCG.prd, so that part runs the
 * command right behind the adapter's licence check, through SDMActionController.
 */
public class AdminSearchTest extends ConsoleTest {
    /** Runs a command through the adapter's action controller and opens what it returns, as the console's "run". */
    private void command(String id, PortalUID uid) {
        // The controller reads the active dialog from the session; when nothing is stacked, the
        // host's main window is used instead.
        session().setVolatileProperty("ActiveDialog", console.top() != null ? console.top() : Host.main());
        ActionCtrlIF[] ctrls = new SDMActionController().getActionController(session(), null, id, new PortalUID[] {uid});
        // Pending host events are handled before the controller's result is stacked.
        Events.flush();
        // Only the first controller returned is used.
        Host.main().stack(ctrls[0].getID(), ctrls[0].getInputs());
    }

    private String rows(String table) { return ((CATTable) widget(table)).rows().toString(); }

    @Test
    public void adminSearchFindsObjectsAndTheEditorCreatesAndChangesThem() {
        logOn();
        // The node carries the parameters the admin browser puts on a class node: the class name,
        // its database name and the type CLASS.
        PortalUID node = PortalUID.getPortalUID("SDM", "", "ClassOrganization", "Explore");
        node.addParameter("className", "Organization");
        node.addParameter("classDBName", "CDM_ORGANIZATION");
        node.addParameter("clsType", "CLASS");
        command("SDMSearchAdminCategoryCommand", node);

        // The pattern only matches names that contain "Supply", so a row without that word must
        // not appear.
        run("set K101 *Supply*", "click ApplyButton");
        assertEquals("AdminSearchResults", console.window().top().name);
        assertTrue(rows("tblAdminSearchResults"), rows("tblAdminSearchResults").contains("| NBS | Northbridge Supply | NO | YES | NO"));
        assertFalse(rows("tblAdminSearchResults").contains("Ohmtek"));

        run("click New", "set K100 ACME", "set K101 Acme Components", "click linkK112");
        assertEquals("CESEditItemSelector", console.window().top().name);
        // Picking row 3 fills K113 with its code and leaves the name typed earlier in K101
        // unchanged.
        String out = run("select contactsAddTbl 3", "click contactsAddTbl/Ok");
        assertEquals(out, "OHM", ((CATTextField) widget("K113")).getText());
        assertEquals("Acme Components", ((CATTextField) widget("K101")).getText());
        out = run("click InsertButton");
        assertTrue(out, out.contains("status [_rootFrame] The object was created."));
        CesObject acme = ((SDMServer) CATServiceManager.getInstance().findService(SDMWebServiceUtil.webServiceUri)).store()
                .first("CDM_ORGANIZATION", "CDM_ORGANIZATION_CODE", "ACME");
        // The store keeps the pick as a pointer id, not as the code shown in K113.
        assertEquals("ORG3", acme.get("CDM_BELONGS_TO_PTR"));

        run("click CancelButton", "back", "set K101 Acme*", "click ApplyButton");
        assertTrue(rows("tblAdminSearchResults"), rows("tblAdminSearchResults").contains("| ACME | Acme Components |"));

        // The first result row's key is turned back into a UID, so the editor opens on that exact
        // object.
        PortalUID row = PortalUID.getPortalUID(((CATTable) widget("tblAdminSearchResults")).keys()[0]);
        command("CESEditObjectCommand", row);
        out = run("set K101 Acme Components Ltd", "click SaveButton");
        assertTrue(out, out.contains("The object was saved."));
        // Reopening the editor reads from the server, which proves that both the new name and the
        // earlier pick were saved.
        command("CESEditObjectCommand", row);
        assertEquals("Acme Components Ltd", ((CATTextField) widget("K101")).getText());
        assertEquals("OHM", ((CATTextField) widget("K113")).getText());
    }
}
