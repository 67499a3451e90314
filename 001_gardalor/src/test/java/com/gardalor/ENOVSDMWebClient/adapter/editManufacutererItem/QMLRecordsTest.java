package com.gardalor.ENOVSDMWebClient.adapter.editManufacutererItem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.EditItemsTest;
import com.gardalor.ENOVSDMWebClient.adapter.properties.ManufacturerInfoTab;
import org.junit.Test;

/**
 * J21 QML records and manufacturer group. The record is added on the item's edit view (behind SCG.prd), the QML
 * records page is opened from the manufacturer tab of the item's properties (behind the tab rendering's SLR.prd/SLC.prd).
 */
public class QMLRecordsTest extends ConsoleTest {
    @Test
    public void addedRecordIsListedAndChangeGroupMovesItsItem() {
        logOn();
        EditItemsTest.edit(session(), "SP1:II1");
        // Path prefix of the widgets inside tab page 2 of the item's edit view.
        String tab = "_dialogBox/_tabPage/2/SDMTabFrame/ManTabFrame/";
        run("set _tabPage 2", "set " + tab + "Properties Manufacturer items", "click " + tab + "manTable/Add", "select itemSelectorTbl 3", "click itemSelectorTbl/Ok");
        String out = run("show", "select " + tab + "manTable 2", "click " + tab + "manTable/Edit", "set K287 Approved", "click ApplyButton", "show");
        // Both views in one output: the added row Pending, then Approved after the edit sets K287.
        assertTrue(out, out.contains("2 | CX-104-X7R | GARD | Pending") && out.contains("2 | CX-104-X7R | GARD | Approved"));

        EditItemsTest.properties(console, "SP1:II1", new ManufacturerInfoTab());
        // with no row selected, neither QML records nor ChangeGroup opens a page
        out = run("actions", "set Properties QualifiedManufacturers", "click ChangeManufacturer", "show");
        assertFalse(out, out.contains("error") || out.contains("document QMLRecords"));
        out = run("select manTable 2", "click ChangeManufacturer", "show");
        assertTrue(out, out.contains("document QMLRecords") && out.contains("1 | CX-104-X7R | CAPX | GARD | Approved"));
        // changeGroup needs a manufacturer item selected, not only a QML record.
        out = run("click changeGroup", "show");
        assertFalse(out, out.contains("error") || out.contains("OrganizationNames"));

        out = run("select ManufacturerItemsTable 1", "click changeGroup", "show");
        assertTrue(out, out.contains("OrganizationNames [OHM] of [OHM, CAPX]"));
        out = run("click OKButton");
        assertTrue(out, out.contains("The items were moved to the manufacturer."));
        // Reopened to show the item now listed under OHM and no longer under CAPX.
        out = EditItemsTest.properties(console, "SP1:II1", new ManufacturerInfoTab());
        assertTrue(out, out.contains("2 | CX-104-X7R | 2 | Ceramic capacitor 100nF X7R 50V | OHM"));
        assertFalse(out, out.contains("CAPX"));
    }
}
