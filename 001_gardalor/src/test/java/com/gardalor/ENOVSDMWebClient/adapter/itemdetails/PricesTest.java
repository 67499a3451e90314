/*
 * Checks the price lookup for internal items. The first test runs SDMCheckPricesCmd on two rows
 * through ResultRows.run to get the row_selection string. It builds CheckPricesController from
 * SDMCheckPrices' XML for the price-type choice and builds the price results with priceResults. It
 * reads their tables row by row, then selects a cell to open the PriceDetails document. The second
 * test sends a non-numeric quantity to a price table and expects the validation error.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATCellChangedNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.ResultRows;
import org.junit.Test;
import stubhost.Host;

/**
 * J17 prices. Check prices and its price results check licence SLC.prd first, so the test begins behind each
 * check with what the code before it set (the volatile row_selection, and SELECTED_PRICE_TYPE from Continue).
 */
public class PricesTest extends ConsoleTest {
    /** Behind CheckPriceDetailsController's check: the price results of the rows for the price type, drawn as onCreate does. */
    private CheckPriceDetailsController priceResults(String rowSelection, String priceType) throws Exception {
        // Both properties are in the session before CheckPriceDetailsController is constructed.
        // rowSelection is a list of entries each ending in "|". In the first test the two entries
        // end in 1000 and 100, which are the quantities its tables show.
        session().setVolatileProperty("row_selection", rowSelection);
        session().setVolatileProperty("SELECTED_PRICE_TYPE", priceType);
        CheckPriceDetailsController results = new CheckPriceDetailsController(Host.main(), "CheckPriceDetails");
        // The same XML string is both parsed and drawn, so the details and the tables come from
        // one response.
        String xml = new SDMCheckPrices().loadResultComponent(session(), rowSelection, priceType, false, false, false, false, null, false, null);
        results.parsePricingDetailsXML(xml);
        // Drawing from index 0 gives frames named itemFrame0, itemFrame1 and so on, which the
        // tests look up by those names.
        results.drawItems(0, xml);
        return results;
    }

    /**
     * Joins a table's rows with newlines so that a single contains check covers all of them.
     */
    private static String rows(CATTable t) { return String.join("\n", t.rows()); }

    @Test
    public void checkPricesListsThePriceLinesOfTwoItemsAndPriceDetailsTheBreaksOfOne() throws Exception {
        logOn();
        ResultRows.run(session(), "SDMCheckPricesCmd", ResultRows.internalItems("SP1:II1", "SP3:II3"));
        String rowSelection = (String) session().getVolatileProperty("row_selection");
        // The command stops at the licence check, so the test carries on by hand with the
        // row_selection the command left in the session.
        assertTrue(run("").contains("licence refused: [SLC.prd]"));

        CheckPricesController check = new CheckPricesController(Host.main(), "CheckPrices");
        check.parsePricingXML(new SDMCheckPrices().loadResultComponent(session(), rowSelection));
        check.populatePriceTypes();
        // The first price-type radio's title, All prices, shows the types were read from the
        // pricing XML.
        assertEquals("All prices", check.pricingmethodframe.getChild("RB1").getTitle());

        CheckPriceDetailsController results = priceResults("o_0_SP1_1000|o_1_SP3_100|", "ALL_PRICE");
        CATTable first = (CATTable) results.availabilityframe.getChild("itemFrame0/PricingTable0");
        // The two items' tables are joined so each expected line matches whichever table it is in.
        String lines = rows(first) + "\n" + rows((CATTable) results.availabilityframe.getChild("itemFrame1/PricingTable1"));
        assertTrue(lines, lines.contains("1 | 1000 | QTY | 0.03 | USD | Contract | Partsline Distribution"));
        assertTrue(lines, lines.contains("2 | 1000 | QTY | 0.06 | EUR | Quote | Northbridge Supply"));
        assertTrue(lines, lines.contains("1 | 100 | QTY | 0.08 | USD | Catalog | Partsline Distribution | Capacitronix"));
        assertTrue(lines, lines.contains("2 | 100 | QTY | 0.045 | USD | Quote |  | Capacitronix"));

        // Selects the first row of the first table and sends CELL_SELECT. This opens the
        // PriceDetails document checked next.
        first.setSelection(new CATCellSelection(first.keys()[0], "0", 1));
        first.sendNotification(new CATNotification(CATTable.CELL_SELECT));
        String out = run("show");
        assertTrue(out, out.startsWith("document PriceDetails") && out.contains("Qty 100 | Qty 1000 | Qty 10000") && out.contains("0.05 | 0.03 | 0.02"));
        assertTrue(out, out.contains("Item:") && out.contains("PL-55001"));
    }

    @Test
    public void quantityThatIsNotANumberShowsInvalidQty() throws Exception {
        logOn();
        CATTable prices = (CATTable) priceResults("o_0_SP1_100|", "LOWEST_PRICE").availabilityframe.getChild("itemFrame0/PricingTable0");

        // The cell-changed notification carries the text ten, which is not a number.
        prices.sendNotification(new CATCellChangedNotification("ten"));

        // An empty run collects the console output that the notification produced, where the error
        // must appear.
        assertTrue(run("").contains("error [PricingTabFrame] The quantity must be a number."));
    }
}
