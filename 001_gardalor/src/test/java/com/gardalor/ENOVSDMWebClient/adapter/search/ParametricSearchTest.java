package com.gardalor.ENOVSDMWebClient.adapter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import java.util.Arrays;
import org.junit.Test;
import stubhost.Console;

/** J5 parametric search on a class attribute with a unit; behind SearchHelper's SLC.prd check as in KeywordSearchTest. */
public class ParametricSearchTest extends ConsoleTest {
    @Test
    public void resistanceAboveFiveKiloOhmListsTheTenKiloOhmResistor() {
        logOn();
        openOnResistors(console);

        // ">5" with unit kohm means above 5000 ohm. Only R-1001 (10000 ohm) matches, and the
        // column shows the value in ohm.
        run("set s~K30/_tfContext >5", "set s~K30/ComboBox1 kohm", "click onSearch");

        CATTable results = (CATTable) widget("results");
        assertEquals(1, results.keys().length);
        assertEquals("R-1001", cell(results, "Item Id"));
        assertEquals("10000", cell(results, "Resistance(ohm)"));
    }

    /** The parametric form for internal items on the Resistors class, the class the category browser's search command puts in the session. */
    public static void openOnResistors(Console console) {
        // Set before the form opens so that it is built for the Resistors class.
        console.session().setProperty("searchable_node", "Resistors");
        console.exec("open search SelectedWidget=ParametricSearch");
        KeywordSearchTest.chooseType(console.top(), "INT_ITEM_WITH_SPEC");
    }

    /**
     * The value in the named column of the first data row. A column missing from the header gives
     * index -1, and the array access throws.
     */
    static String cell(CATTable table, String column) {
        String[] head = table.rows().get(0).split(" \\| ");
        String[] row = table.rows().get(1).split(" \\| ");
        return row[Arrays.asList(head).indexOf(column)].trim();
    }

    @Test
    public void clearOnANewFormEmptiesTheValues() {
        logOn();
        openOnResistors(console);

        String out = run("set s~K30/_tfContext >5", "click onClear");

        // Clear on a form never searched must not give an error.
        assertFalse(out, out.contains("error"));
        assertEquals("", ((CATTextField) widget("s~K30/_tfContext")).getText());
    }
}
