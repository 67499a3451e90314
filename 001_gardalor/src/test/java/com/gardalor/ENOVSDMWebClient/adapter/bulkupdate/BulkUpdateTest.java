package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import static org.junit.Assert.assertTrue;

import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.EditItemsTest;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SpecificationsTab;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import org.junit.Test;

/** J14 bulk update of several items (admin, no licence), run on two rows of the results page; the keyword search before it is behind SLC.prd as in KeywordSearchTest. */
public class BulkUpdateTest extends ConsoleTest {
    @Test
    public void valueSetOnTwoItems() {
        logOn();
        run("open search");
        KeywordSearchTest.chooseType(console.top(), "INT_ITEM_WITH_SPEC");
        // Both rows are selected before the command, so it updates both items.
        String out = run("set _tfContext Resistor", "click onSearch", "select results 1,2", "actions", "run CESBulkUpdateCommand", "show");
        assertTrue(out, out.contains("1 | R-1001 | A") && out.contains("Package | RoHS Compliant") && out.contains("2 | R-1002 | B"));

        // Value2 is Package and Value3 is RoHS Compliant, in the table's order.
        out = run("set Value2/_frame/_tfContext THT", "set Value3/_frame/No on", "click Save");
        assertTrue(out, out.contains("The items were updated."));
        for (String item : new String[] {"SP1:II1", "SP2:II2"}) {
            // Each item is checked from its own properties, as the server stores it.
            out = EditItemsTest.properties(console, item, new SpecificationsTab());
            assertTrue(out, out.contains("Package: THT") && out.contains("RoHS Compliant: NO"));
        }
    }
}
