package com.gardalor.ENOVSDMWebClient.adapter.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import java.util.Arrays;
import org.junit.Test;
import stubhost.Host;

/** J6 results: count and the special area's category; the keyword search before it is behind SLC.prd as in KeywordSearchTest. */
public class SearchResultsTest extends ConsoleTest {
    @Test
    public void getCountCountsAllRowsAndACategoryNarrowsThem() {
        logOn();
        run("open search");
        com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest.chooseType(console.top(), "INT_ITEM_WITH_SPEC");
        run("set _tfContext 0603", "click onSearch");
        // all rows on the first page: the count is known, and Get count asks for nothing
        run("click btnGetCount");
        // Both rows fit on the first page, so the label holds the total (2) and the range (1-2)
        // without a server call.
        assertEquals("2 objects, showing 1-2", ((CATLabel) widget("count")).getTitle());
        // the same criteria one row per page: Get count asks the server
        Object uuid = console.window().top().parameters.get("CriteriaUUID");
        // Reopens the results on the same CriteriaUUID without a new search. With PageSize=1 only
        // row 1 shows and the total is unknown until asked.
        Host.main().stackReplace("PPRAccessSearchResults", "CriteriaUUID=" + uuid + "/PageSize=1");
        assertEquals("showing 1-1", ((CATLabel) widget("count")).getTitle());

        run("click btnGetCount");
        assertEquals("2 objects, showing 1-1", ((CATLabel) widget("count")).getTitle());

        run("set ComboBox1 Organize by category");
        // The category list starts with the root, then the categories of the rows found.
        assertEquals(Arrays.asList("Supplemental Information", "Resistors", "Capacitors"),
                Arrays.asList(((CATComboBox) widget("ComboBox1")).getItemList()));
        run("set ComboBox1 Capacitors");
        CATTable results = (CATTable) widget("results");
        // Capacitors leaves one row. rows().get(0) is the header, so get(1) is that row.
        assertEquals(1, results.keys().length);
        assertTrue(results.rows().get(1), results.rows().get(1).contains("C-2001"));
        assertEquals("Supplemental Information > Electronics > Capacitors", ((CATLabel) widget("categoryPathLbl")).getTitle());
    }
}
