package com.gardalor.ENOVSDMWebClient.adapter.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import org.junit.Test;
import stubhost.Host;

/**
 * J19 create objects. The Create widget is guarded by CheckAdminRule and by isWidgetSupported, both
 * needing SCI.prd, so the test begins behind them: with the content types kept when the quick-search bar
 * asked for its types at logon (SearchHelper), the factory command names the dialog for the type and the
 * host opens it.
 */
public class SDMCreateCommandTest extends ConsoleTest {
    /**
     * The factory names the dialog for the content type; it is stacked with no inputs, as the host
     * would.
     */
    private String openCreate(String type) {
        String dialog = new SDMCreateCommandImpl().getCommand(session(), "Create", "SDM", null, type);
        Host.main().stack(dialog, null);
        return dialog;
    }

    @Test
    public void aNewCompanyIsFoundByACompanySearch() {
        logOn();
        // First proves the guarded route is refused, so the rest of the test runs behind
        // CheckAdminRule.
        assertTrue(run("open create Type=ALL_COMPANY").contains("refused by com.gardalor.ENOVSDMWebClient.adapter.rule.CheckAdminRule"));
        assertEquals("NewCompany", openCreate("ALL_COMPANY"));

        String out = run("set K100 ACME", "set K101 Acme Fasteners", "set K102 YES", "click ApplyButton");
        assertTrue(out, out.contains("The company was saved."));

        run("open search");
        KeywordSearchTest.chooseType(console.top(), "ALL_COMPANY");
        run("set _tfContext Fasteners", "click onSearch");
        String rows = String.join("\n", ((CATTable) widget("results")).rows());
        // A row is matched as one string, with cells joined by " | ".
        assertTrue(rows, rows.contains("| ACME | Acme Fasteners | YES |"));
    }

    @Test
    public void anEmptyRequiredNameShowsTheValidationError() {
        logOn();
        openCreate("ALL_COMPANY");

        // Only K100 is set; K101, filled in the other test, stays empty and trips the validation.
        String out = run("set K100 ACME", "click ApplyButton");

        assertTrue(out, out.contains(session().getMessageCatalog().get("NewCompany", "frmCompanyDetails.validationError")));
        // A failed apply leaves the create dialog on top instead of closing it.
        assertEquals("NewCompany", console.window().top().name);
    }
}
