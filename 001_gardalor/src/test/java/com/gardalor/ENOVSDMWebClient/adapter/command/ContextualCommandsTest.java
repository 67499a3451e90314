/*
 * Runs a search, selects result rows and lists the contextual commands offered, then runs one of
 * them and checks which dialog opens. The second test turns on a system property to get the part
 * promote command and clears it again afterwards.
 */
package com.gardalor.ENOVSDMWebClient.adapter.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import org.junit.Test;

/** J3 contextual commands: what SDMActionAdapter offers on the selected rows, run through SDMActionController. */
public class ContextualCommandsTest extends ConsoleTest {
    @Test
    public void actionsListTheCommandsOnTheRowsAndRunOpensTheirDialog() {
        logOn();
        ResultRows.search(console, "Resistor");

        String out = run("select results 1,2", "actions");
        assertTrue(out, out.contains("CESBulkUpdateCommand  Bulk update") && out.contains("ExportResultsCommand  Export results"));
        // This selection is offered no FindSimilarCommand.
        assertTrue(out, !out.contains("FindSimilarCommand"));

        run("run ExportResultsCommand");
        assertEquals("CESExportResults", console.window().top().name);
    }

    @Test
    public void partPromoteOpensOnTheRowsPLMPart() {
        // The property is cleared in finally, so later tests in the same JVM run without it even
        // if this test fails.
        System.setProperty("CES_EPM_PLUGINS", "true");
        try {
            logOn();
            ResultRows.search(console, "Resistor");
            String out = run("select results 1", "actions", "run NCICommand");
            assertEquals(out, "NCIPartPromote", console.window().top().name);
        } finally {
            System.clearProperty("CES_EPM_PLUGINS");
        }
    }
}
