/*
 * Opens an item's edit view with EditItemsTest.edit, then runs the console through the attachments
 * tab and the PLM link tab. The first test attaches a document found by a title search, checks
 * that it is listed, then removes it and checks that it is gone. The second test links a part and
 * checks that it appears on the item's PLM profile. The properties helper rereads the item's tab
 * after each change.
 */
package com.gardalor.ENOVSDMWebClient.adapter.attach;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.EditItemsTest;
import com.gardalor.ENOVSDMWebClient.adapter.properties.AttachmentsTab;
import com.gardalor.ENOVSDMWebClient.adapter.properties.PLMProfileTab;
import org.junit.Test;

/** J20 attachments and PLM links, added on the item's edit view (behind the SCG.prd licence of the edit command). */
public class AttachTest extends ConsoleTest {
    @Test
    public void attachedDocumentIsListedAndRemovedAgain() {
        logOn();
        EditItemsTest.edit(session(), "SP1:II1");
        // Tab 9 is the attachments tab; the search asks for its own user before the title filter
        // is applied, and show prints the results page.
        String out = run("set _tabPage 9", "click manTable/Add", "set user jdoe", "click OK", "set V~title *test*", "click srchBtn", "show");
        assertTrue(out, out.contains("document CESAttachSearchResults") && out.contains("1 | DOC-2002 | A | Bolt test report | Report"));
        out = run("select tblResults 1", "click okBtn");
        assertTrue(out, out.contains("The documents were attached."));
        out = EditItemsTest.properties(console, "SP1:II1", new AttachmentsTab());
        // The list now holds the earlier attachment as row 1 and the new one as row 2.
        assertTrue(out, out.contains("DOC-2001") && out.contains("2 | DOC-2002 | A | Bolt test report"));

        // Row 2 is the document attached above, so only that one is detached.
        out = run("back", "select manTable 2", "click manTable/Remove");
        assertTrue(out, out.contains("The documents were detached."));
        out = EditItemsTest.properties(console, "SP1:II1", new AttachmentsTab());
        assertTrue(out, out.contains("DOC-2001"));
        assertFalse(out, out.contains("DOC-2002"));
    }

    @Test
    public void linkedPartShowsOnThePLMProfile() {
        logOn();
        EditItemsTest.edit(session(), "SP2:II2");
        // Tab 8 is the PLM tab; the ID pattern matches several parts, and row 2 is the one picked
        // next.
        String out = run("set _tabPage 8", "click CreatePLMLink", "set user jdoe", "click OK", "set V~ID PRT-100*", "click srchBtn", "show");
        assertTrue(out, out.contains("document CESLinkSearchResults") && out.contains("2 | PRT-1002 | A | Hex bolt M8x30"));
        run("select tblResults 2", "click okBtn");

        out = EditItemsTest.properties(console, "SP2:II2", new PLMProfileTab());
        // The profile shows the linked part's id in the first label and the server's host in the
        // fourth.
        assertTrue(out, out.contains("labelTxtProp0 \"PRT-1002\"") && out.contains("labelTxtProp3 \"localhost:8080\""));
    }
}
