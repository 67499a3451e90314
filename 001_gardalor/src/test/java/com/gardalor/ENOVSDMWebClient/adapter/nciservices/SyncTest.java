/*
 * Each test searches for one internal item, runs the Sync action on it through the console and
 * checks the status line that is printed. For the linked item, the test also reads the synced
 * attribute back from the server's store. The last test calls NCESyncModel.mapAttributes directly
 * after logging on and expects true.
 */
package com.gardalor.ENOVSDMWebClient.adapter.nciservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.ResultRows;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import java.util.HashMap;
import org.junit.Test;
import stubserver.SDMServer;

/** J22 sync of internal items with their PLM parts. */
public class SyncTest extends ConsoleTest {
    /**
     * Logs on, searches for the keyword, selects the first result row and starts Sync from its
     * actions. Returns what the last run call gives, which is where the sync's status line
     * appears.
     */
    private String sync(String keyword) {
        logOn();
        ResultRows.search(console, keyword);
        run("select results 1", "actions", "run Sync");
        return run("set user jdoe", "click OK");   // the PLM adapter's logon, then the sync goes on
    }

    @Test
    public void itemWithAPLMLinkTakesTheMappedAttributesOfItsPart() {
        String out = sync("R-1001");

        assertTrue(out, out.contains("status [results] The items were synced with PLM."));
        // The server is looked up by the same web-service URI held in SDMWebServiceUtil, so its
        // store holds the values the sync wrote.
        SDMServer server = (SDMServer) CATServiceManager.getInstance().findService(SDMWebServiceUtil.webServiceUri);
        assertEquals("Bracket, machined aluminium", server.store().get("II1").get("CDM_DESCRIPTION"));
    }

    @Test
    public void itemWithoutAPLMLinkIsReported() {
        String out = sync("R-1002");

        assertTrue(out, out.contains("status [results] No PLM link found for: R-1002."));
    }

    @Test
    public void attributeMappingThatTheServerCommitsIsReportedAsDone() {
        logOn();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("CDM_DESCRIPTION", "V_description");

        assertTrue(new NCESyncModel().mapAttributes("ResistorMapping", attributes, "Resistors", "plmhost:8080"));
    }
}
