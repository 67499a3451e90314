/*
 * Drives the company-edit flow through console commands. findCompany runs a keyword search typed
 * as ALL_COMPANY and selects the first result row. Each test then runs SDMEditCompanyCommand on
 * that row and sends set, click and select commands to its tabs. The first test checks the saved
 * edits by rendering the company's properties tabs with CompanyDetailsTest.openCompany. The second
 * checks the address table after the tab is left and opened again. Each test calls logOn before
 * findCompany.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.companydetails.CompanyDetailsTest;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import java.util.Arrays;
import org.junit.Test;

/**
 * J18 edit company, as a user runs it: a company search (its type given behind SearchHelper's SLC.prd
 * check, as in KeywordSearchTest), the row selected and "Edit company" run on it.
 */
public class EditCompanyTest extends ConsoleTest {
    /**
     * Leaves the results page with row 1 selected, which is the row the later "actions" and "run
     * SDMEditCompanyCommand" commands act on. The type has to be chosen after the search page
     * opens and before onSearch is clicked.
     */
    private void findCompany(String keyword) {
        run("open search");
        KeywordSearchTest.chooseType(console.top(), "ALL_COMPANY");
        run("set _tfContext " + keyword, "click onSearch", "select results 1");
    }

    @Test
    public void editsAreSeenWhenTheCompanyIsOpenedAgain() throws Exception {
        logOn();
        findCompany("Europe");
        run("actions", "run SDMEditCompanyCommand");

        // Setting K101 with no value must give a format error, whose message quotes the empty text
        // "".
        assertTrue(run("set K101").contains("error [K101] The text \"\" is not in the expected format."));
        // All edits are made in one run, in order. Each tab is selected with _tabPage before its
        // table buttons are clicked. The address edited is row 2, the one just added, so its city
        // goes from Lyon to Lyon 2e.
        run("set K107 200000099", "click ApplyButton",
                "set _tabPage Addresses", "click addrTable/Add", "set K203 Quai Perrache 4", "set K204 Lyon", "set K207 France", "click ApplyButton",
                "select addrTable 2", "click addrTable/Edit", "set K204 Lyon 2e", "click ApplyButton",
                "set _tabPage Contacts", "click contactsTable/Link To Existing Contacts", "select contactsAddTbl 2", "click contactsAddTbl/Ok",
                "set _tabPage Hierarchy", "click hierarchyTable/Add", "select contactsAddTbl 5", "click contactsAddTbl/Ok",
                "set _tabPage TradingPartners", "click tradingpartnerTbl/Add", "select contactsAddTbl 1", "click contactsAddTbl/Ok",
                "set _tabPage Notes", "click notesTable/Add", "set TITLE Plant visit", "set TEXT Audit in May", "click ApplyButton");

        // Searches again so that "open properties" runs on a newly selected row of the same
        // company.
        findCompany("Europe");
        assertTrue(run("open properties", "show").contains("Org Code: GARD-EU"));
        // the properties tabs check SLR.prd/SLC.prd (SDMTabRenderingImpl): shown behind that check
        String opened = CompanyDetailsTest.openCompany(session(), "ORG2");
        for (String seen : new String[] {"Gardalor Europe", "\"200000099\"", "Quai Perrache 4 | Lyon 2e", "Raj | Patel", "NBS | Northbridge Supply",
                "OHM | Ohmtek Manufacturing | Approved", "Plant visit | Alert | admin"})
            assertTrue(seen + " in\n" + opened, opened.contains(seen));
        // The added address was edited from Lyon to Lyon 2e, so no city cell of exactly Lyon may
        // remain.
        assertFalse(opened, opened.contains("| Lyon |"));

        // back returns to the results page so the edit command can run again. The check after it
        // expects note row 1 to be the Plant visit note.
        run("back", "actions", "run SDMEditCompanyCommand", "set _tabPage Notes", "select notesTable 1", "click notesTable/Remove");
        assertFalse(CompanyDetailsTest.openCompany(session(), "ORG2").contains("Plant visit"));
    }

    @Test
    public void addressEditedAfterTheTabIsOpenedAgainKeepsItsRow() {
        logOn();
        findCompany("Europe");
        // Add is opened and cancelled, then the Contacts tab is shown and Addresses again, before
        // row 1 is edited. The edit must still land on that same row.
        run("actions", "run SDMEditCompanyCommand", "set _tabPage Addresses", "click addrTable/Add", "click CancelButton",
                "set _tabPage Contacts", "set _tabPage Addresses", "select addrTable 1", "click addrTable/Edit", "set K204 Lyon", "click ApplyButton");

        // Only the header and the one existing address remain. The cancelled Add left no row, and
        // the edit changed row 1's city in place.
        assertEquals(Arrays.asList("    # | Address Type | Street | City | State | Postal Code | Country",
                "    1 | Headquarters | Hafenstrasse 12 | Lyon |  | 20457 | Germany"), ((CATTable) widget("addrTable")).rows());
    }
}
