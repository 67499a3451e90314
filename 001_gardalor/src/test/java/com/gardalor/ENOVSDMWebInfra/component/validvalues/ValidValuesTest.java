package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import org.junit.Test;
import stubhost.DialogLoader;

/**
 * J9 valid values. The parametric form is behind SearchHelper's SLC.prd check (KeywordSearchTest), and
 * the QueryBuilder dialog fails on SDMValidValues' own SLC.prd check. The test builds what that dialog
 * holds behind it: SDMValidValues as its constructor would after the check (its onCreate, its definition
 * in the ValidValues tab), in the QueryBuilder window opened for the field.
 */
public class ValidValuesTest extends ConsoleTest {
    @Test
    public void chosenApprovalStatusComesBackIntoTheFieldAndSearches() {
        logOn();
        run("open search SelectedWidget=ParametricSearch");
        KeywordSearchTest.chooseType(console.top(), "INT_ITEM_WITH_SPEC");
        CATTextField field = (CATTextField) widget("s~K11/_tfContext");
        // The click ends at SDMValidValues' licence check, but the QueryBuilder window it opened
        // remains.
        assertTrue(run("click s~K11/_Link").contains("error [QueryBuilder] java.lang.SecurityException: licence refused: [SLC.prd]"));

        CATDocumentManager window = CATSessionManager.getSessionManager(session()).getCommandWindow("QueryBuilder");
        CATDocumentManager.Document d = new CATDocumentManager.Document("QueryBuilder");
        // The id is the field's path, so OK writes the chosen value into that field.
        d.id = field.getPath();
        d.root = new CATFrame(window, "QueryBuilder");
        SDMValidValues values = new SDMValidValues();
        values.attach(new CATFrame(d.root, "ValidValues"), "validValues");
        DialogLoader.buildWidget(values, "SDMValidValues", values);
        window.push(d);
        // Three approval statuses are offered.
        assertEquals(3, ((CATTable) widget("tblSource")).keys().length);

        run("select tblSource 2", "click btnOK");
        // The value comes back in quotes.
        assertEquals("\"Pending\"", field.getText());
        run("click onSearch");
        CATTable results = (CATTable) widget("results");
        // Of the items, only C-2001 is Pending.
        assertEquals(1, results.keys().length);
        assertTrue(results.rows().get(1), results.rows().get(1).contains("C-2001"));
    }
}
