package com.gardalor.ENOVSDMWebClient.adapter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import stubhost.pages.PPRAccess;

/**
 * J4 keyword search. SearchHelper offers no content type without SLC.prd, so the search page's type
 * list is empty; the test starts behind that check: the host gives the widget the type the server
 * offered (INT_ITEM_WITH_SPEC) and activates it, as it does with a type of the list.
 */
public class KeywordSearchTest extends ConsoleTest {
    /** The host's step after the type list, with the type SearchHelper withheld. */
    public static void chooseType(Object page, String type) {
        // page must be a PPRAccess whose widget is a PPRAccessWidgetIF, or the casts fail. The
        // type is set before activate so the widget activates with it.
        PPRAccessWidgetIF widget = (PPRAccessWidgetIF) ((PPRAccess) page).widget();
        widget.setType(type);
        widget.activate();
    }

    @Test
    public void keywordListsTheMatchingItemsWithTheHeaderColumns() {
        logOn();
        run("open search");
        // Without SLC.prd the type list is empty. That is why chooseType is needed.
        assertEquals(0, ((CATComboBox) widget("type")).getItemCount());
        chooseType(console.top(), "INT_ITEM_WITH_SPEC");

        run("set _tfContext Resistor", "click onSearch");

        CATTable results = (CATTable) widget("results");
        // The header is row 0; only the two resistors match "Resistor".
        assertEquals(Arrays.asList("    # | Item Id | Revision | Description | Org Code | Approval Status",
                "    1 | R-1001 | A | Resistor 10k 1% 0603 | GARD | Approved",
                "    2 | R-1002 | B | Resistor 4.7k 5% 0805 | GARD | Approved"), results.rows());

        // A new search page needs its type chosen again.
        run("open search");
        chooseType(console.top(), "INT_ITEM_WITH_SPEC");
        run("set _tfContext nothing-like-this", "click onSearch");
        // A keyword with no match gives an empty table, not an error.
        assertEquals(0, ((CATTable) widget("results")).keys().length);
    }

    /** The quick-search bar: its types are withheld without SLC.prd too, so the test gives it one the server offered. */
    @Test
    public void quickSearchListsTheObjectsOfTheChosenType() {
        logOn();
        run("open quicksearch");
        CATComboBox types = (CATComboBox) widget("type");
        assertEquals(0, types.getItemCount());
        // The type list is empty, so the one added type is the only one the bar can search with.
        types.addItem("MANU_ITEM_WITH_SPEC");

        run("set text capacitor", "click search");

        assertEquals(Arrays.asList("    # | Item Id | Revision | Description | Org Code | Name",
                "    1 | CX-104-X7R | 2 | Ceramic capacitor 100nF X7R 50V | CAPX | Capacitronix",
                "    2 | OT-C104-25 | 1 | Ceramic capacitor 100nF X7R 25V | OHM | Ohmtek Manufacturing"), ((CATTable) widget("results")).rows());
        // the types the bar was given at logon: the search page's Form combo lists the chosen type's forms
        run("open search");
        chooseType(console.top(), "MANU_ITEM_WITH_SPEC");
        assertEquals("CSM_MANU_CONTENT_MI", ((CATComboBox) widget("ComboBox1")).getItem(0));
    }

    @Test
    public void emptyKeywordShowsTheErrorMessageAndSendsNoSearch() {
        logOn();
        List<String> pages = new ArrayList<>();
        // The registered service is kept so the wrapper below passes every call on to it.
        ISDMWebServices server = (ISDMWebServices) CATServiceManager.getInstance().findService(SDMWebServiceUtil.webServiceUri);
        // The wrapper records the value of each "page" parameter sent to the server; null entries
        // in the array are skipped.
        CATServiceManager.getInstance().registerService(SDMWebServiceUtil.webServiceUri, new ISDMWebServices() {
            public String executeCommand(SessionToken t, Parameter[] p) throws com.dassault_systemes.catjwsinfra.CATServiceException {
                for (Parameter x : p) if (x != null && "page".equals(x.getName())) pages.add(x.getValue());
                return server.executeCommand(t, p);
            }
            public String sessionLogin(String u, String pw, String db, com.dassault_systemes.catjwsinfra.SessionTokenHolder h) {
                return server.sessionLogin(u, pw, db, h);
            }
        });

        // A keyword of spaces alone counts as empty.
        String out = run("open search", "set _tfContext  ", "click onSearch");

        assertTrue(out, out.contains("status [criteria] Enter a keyword to search for."));
        // No request for the results page reached the server.
        assertTrue(pages.toString(), !pages.contains("SDMResultsPage"));
        // The search page stays on top: no results page was stacked.
        assertEquals("PPRAccess", console.window().top().name);
    }
}
