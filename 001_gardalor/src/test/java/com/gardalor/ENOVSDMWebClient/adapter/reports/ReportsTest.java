package com.gardalor.ENOVSDMWebClient.adapter.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.ResultRows;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import org.junit.Test;

/** J26 report on a selected item or company: the report page gets its data objects and what the providers make of them. */
public class ReportsTest extends ConsoleTest {
    @Test
    public void reportOnAnItemGivesItsDataObjectsToTheReportPage() {
        logOn();
        ResultRows.search(console, "R-1001");
        run("select results 1", "actions", "run CESReports");   // the PLM adapter is not logged on yet: its logon comes first
        // After the logon the command is run again, and this time it opens the report page.
        run("set user jdoe", "click OK", "actions", "run CESReports");

        assertEquals("lcaGenerateReport", console.window().top().name);
        String page = run("show");
        // The UID is URL-encoded: %3D is "=" and %7C is "|". So this reads SpecID=SP1|II=II1.
        assertTrue(page, page.contains("\"InternalItem UID/SDM/ITEM/INT_ITEM_WITH_SPEC/SpecID%3DSP1%7CII%3DII1"));
        assertTrue(page, page.contains(": Item Id=R-1001, Revision=A, Description=Resistor 10k 1% 0603"));
        assertTrue(page, page.contains("PLM_Part UID/ENOVIA/PLMSTUB/PLM_Part/PRT-1001"));
        assertTrue(page, page.contains("Substance=Lead oxide, CAS Number=1317-36-8, Mass=0.05"));

        run("open search");
        // The same command on a company gives the company's attributes instead of an item's.
        KeywordSearchTest.chooseType(console.top(), "ALL_COMPANY");
        page = run("set _tfContext Ohmtek", "click onSearch", "select results 1", "actions", "run CESReports", "show");
        assertTrue(page, page.contains("itemType=ALL_COMPANY: Org Code=OHM, Name=Ohmtek Manufacturing, Manufacturer=YES"));
    }
}
