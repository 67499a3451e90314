package com.gardalor.ENOVSDMWebInfra.component.querybuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.search.ParametricSearchTest;
import org.junit.Test;
import stubhost.DialogLoader;

/** The query builder refuses a non-number for a FLOAT attribute; behind SDMValidValues' SLC.prd check in the QueryBuilder dialog (see ValidValuesTest). */
public class QueryBuilderTest extends ConsoleTest {
    @Test
    public void notANumberOnAFloatAttributeIsRefused() {
        logOn();
        // what SDMLink.callPopUp hands over for the Mass field before it opens the dialog
        session().setVolatileProperty("COLUMN_LABEL", "Mass");
        // These three values are put in before the dialog is pushed, as callPopUp does.
        session().setVolatileProperty("COLUMN_OBJ_ID", "s_K21");
        session().setVolatileProperty("DATA_TYPE", "FLOAT");
        // A new window with a null id, so no field takes a value back.
        pushQueryBuilder(CATSessionManager.getSessionManager(session()).newCommandWindow("QueryBuilder", true), null);

        String out = run("set _attributeValue abc", "click _btnAdd");

        assertTrue(out, out.contains("message [QueryBuilder] The value is not a number."));
        // The refused value adds no row to the query table.
        assertEquals(0, ((QueryBuilderController) widget("queryBuilder"))._tableModel.getKeyCount());
    }

    @Test
    public void onOrBeforeADateGoesIntoTheField() {
        logOn();
        ParametricSearchTest.openOnResistors(console);
        CATTextField field = (CATTextField) widget("s~K22/_tfContext");
        // The link opens the QueryBuilder command window fetched below; the dialog in it is built
        // by hand.
        run("click s~K22/_Link");
        pushQueryBuilder(CATSessionManager.getSessionManager(session()).getCommandWindow("QueryBuilder"), field.getPath());

        String out = run("set _simpleOperatorCombo QUERY_BEFORE_ON", "set _attributeValue 01/01/2020", "click _btnAdd", "click _btnOK");

        // QUERY_BEFORE_ON gives "<=". OK writes the query into the field whose path is the
        // document id.
        assertEquals(out, "  <= 01/01/2020", field.getText());
    }

    /** The QueryBuilder document of the window, for the field named by id, with the query builder built behind its tab page's licence check. */
    private static void pushQueryBuilder(CATDocumentManager window, String id) {
        CATDocumentManager.Document d = new CATDocumentManager.Document("QueryBuilder");
        // The id is the path of the field that gets the query on OK; null means no field.
        d.id = id;
        d.root = new CATFrame(window, "QueryBuilder");
        DialogLoader.queueCreate(new QueryBuilderController(new CATFrame(d.root, "QueryBuilder"), "queryBuilder"));
        window.push(d);
    }
}
