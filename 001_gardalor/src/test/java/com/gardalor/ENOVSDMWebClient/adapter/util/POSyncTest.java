package com.gardalor.ENOVSDMWebClient.adapter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import org.junit.Test;
import stubserver.SDMServer;
import stubserver.Store;

/** J24 PO sync from the workspace node; SCA.prd is refused, so each dialog goes on right behind its check. */
public class POSyncTest extends ConsoleTest {
    /** onCreate's steps after checkLicenses: the SDM adapter is logged on, so its OK callback runs. */
    private void behindTheCheck() throws Exception {
        // A new controller comes with each stacking of the dialog, so this must run again after
        // every stacking.
        SDMPOSyncController c = (SDMPOSyncController) console.window().top().controller;
        c._session = session();
        c.onAfterInitAdaptersOK(new String[] {"SDM"});
    }

    @Test
    public void listsThePLMUsersAndSyncsThemToSDMUsers() throws Exception {
        logOn();
        // the command is offered to an owner of a PLM project: signed in on the host's PLM logon as jdoe
        console.window().stack("PLMLogon", null);
        run("set user jdoe", "click OK");
        String out = run("open posync", "select nodes 1", "actions", "run SDMPOSyncCommand");
        assertTrue(out, out.contains("licence refused: [SCA.prd]"));
        behindTheCheck();

        String users = run("show");
        // Each PLM user is compared with SDM: jdoe matches, asmith differs, and bwong is not in
        // SDM yet.
        assertTrue(users, users.contains("| Synced | jdoe |") && users.contains("| Modified | asmith |") && users.contains("| New | bwong |"));

        out = run("set UserGroups Engineers", "click btnOK");
        assertTrue(out, out.contains("The users were synced to SDM."));
        behindTheCheck();   // OK stacked the dialog again
        // The store assertions rest on this update. bwong gets the chosen group and asmith the PLM
        // email.
        run("click btnUpdate");

        Store store = ((SDMServer) CATServiceManager.getInstance().findService(SDMWebServiceUtil.webServiceUri)).store();
        assertEquals("Engineers", store.first("S_USER", "S_USR_NAME", "bwong").get("S_USR_GROUP"));
        assertEquals("asmith@gardalor.example", store.first("S_USER", "S_USR_NAME", "asmith").get("S_USR_EMAIL"));
    }
}
