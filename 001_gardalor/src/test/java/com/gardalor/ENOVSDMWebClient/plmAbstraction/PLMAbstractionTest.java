package com.gardalor.ENOVSDMWebClient.plmAbstraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.properties.ItemDetailsTest;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import java.util.Arrays;
import org.junit.Test;

/** J28 PLM abstraction: the PLM part of an item comes from the PLM back end that PLMAbstraction.settings names for its domain. */
public class PLMAbstractionTest extends ConsoleTest {
    @Test
    public void engineeringPartAndGeometryOfAnItemComeFromThePLMBackEnd() {
        logOn();
        // Opens II1's page directly, with no search before it.
        ItemDetailsTest.openII1();

        String out = run("actions", "run LaunchGeometry");
        // The geometry opens with no PLM logon asked.
        assertTrue(out, out.contains("3D viewer opens [UID/ENOVIA/PLMSTUB/PLM_Document/DOC-2003"));

        run("actions", "run SDMViewEnggPartInfo");
        // The part info command asks for a PLM logon first.
        assertEquals("PLMLogon", console.window().top().name);
        out = run("set user bwong", "click OK", "show");
        assertTrue(out, out.contains("document pprObjectProperties") && out.contains("Part Number: PRT-1001") && out.contains("3D Geometry: DOC-2003"));
        // bwong owns no PLM project, so the PLM part adapter refuses him edit rights and PO sync is not offered
        assertTrue(run("open posync", "select nodes 1", "actions").contains("(no commands)"));
    }

    @Test
    public void currentProjectScopeSearchesTheProjectOfThePLMUserSignedIn() {
        logOn();
        run("open search");
        KeywordSearchTest.chooseType(console.top(), "INT_ITEM_WITH_SPEC");
        // Choosing the current-project scope asks at once for the PLM logon, since the project is
        // the signed-in PLM user's.
        run("set projectTextField CURR_PROJ");
        assertEquals("PLMLogon", console.window().top().name);
        run("set user asmith", "click OK", "set _tfContext *", "click onSearch");

        // asmith's project is Zephyr, whose one item is C-2001 (jdoe's Apollo holds R-1001)
        assertEquals(Arrays.asList("    # | Item Id | Revision | Description | Org Code | Approval Status",
                "    1 | C-2001 | A | Capacitor 100nF X7R 50V 0603 | GARD | Pending"), ((CATTable) widget("results")).rows());
    }

    @Test
    public void domainWithoutAClassGivesNotFound() throws Exception {
        logOn();
        // the user's PLMAbstractionImpl setting names a domain that PLMAbstraction.settings lacks, as the asked domain does
        session().setProperty("Setting.SDM.PLMAbstractionImpl", "NOPLM");
        try {
            // The message names NOPLM, the session setting, not OTHERPLM, the domain asked.
            PLMAbstractionFactory.getPLMPartImpl(session(), "OTHERPLM");
            fail("a PLM part adapter for an unknown domain");
        } catch (Exception e) {
            assertEquals("PLMAdapter Factory Implementation Class Not found for domain :NOPLM", e.getMessage());
        }
    }
}
