package com.gardalor.ENOVSDMWebInfra.component.querybuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import org.junit.Test;
import stubhost.DialogLoader;

/** The query builder refuses a non-number for a FLOAT attribute; behind SDMValidValues' SLC.prd check in the QueryBuilder dialog (see ValidValuesTest). */
public class QueryBuilderTest extends ConsoleTest {
    @Test
    public void notANumberOnAFloatAttributeIsRefused() {
        logOn();
        // what SDMLink.callPopUp hands over for the Mass field before it opens the dialog
        session().setVolatileProperty("COLUMN_LABEL", "Mass");
        session().setVolatileProperty("COLUMN_OBJ_ID", "s_K21");
        session().setVolatileProperty("DATA_TYPE", "FLOAT");
        CATDocumentManager window = CATSessionManager.getSessionManager(session()).newCommandWindow("QueryBuilder", true);
        CATDocumentManager.Document d = new CATDocumentManager.Document("QueryBuilder");
        d.root = new CATFrame(window, "QueryBuilder");
        DialogLoader.queueCreate(new QueryBuilderController(new CATFrame(d.root, "QueryBuilder"), "queryBuilder"));
        window.push(d);

        String out = run("set _attributeValue abc", "click _btnAdd");

        assertTrue(out, out.contains("message [QueryBuilder] The value is not a number."));
        assertEquals(0, ((QueryBuilderController) widget("queryBuilder"))._tableModel.getKeyCount());
    }
}
