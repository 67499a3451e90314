/*
 * Checks that the category browser command is refused, then stacks the relationship navigator
 * directly on the default tree root. It expands the tree, runs the category search from a selected
 * node, then stacks the navigator again on an item UID to list that item's cross references.
 */
package com.gardalor.ENOVSDMWebClient.adapter.categorybrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import java.util.Arrays;
import org.junit.Test;
import stubhost.Host;

/** J8 category browser and cross references; the browser's host command is refused by CheckLicenseRule (SLC.prd), so the test opens the page behind it. */
public class CategoryBrowserTest extends ConsoleTest {
    @Test
    public void classTreeExpandsAndSearchingACategoryOpensTheParametricSearchOnIt() {
        logOn();
        // The output names the rule that refused the command, which proves the refusal came from
        // the licence rule.
        assertTrue(run("open categoryBrowser").contains("refused by com.gardalor.ENOVSDMWebClient.adapter.rule.CheckLicenseRule"));
        Host.main().stack("RelationShipNavigator", "Adapter=SDM/Root=DEFAULTTREEROOT");

        // Each expand adds child rows, so after row 1 is expanded, row 2 is the first category
        // under it and is expanded next.
        run("select tree 1", "click expand", "select tree 2", "click expand");
        assertEquals(Arrays.asList("    # | Node | Type", "    1 | Supplemental Information | CATEGORY",
                "    2 |   Electronics (10) | CATEGORY", "    3 |     Resistors (6) | CATEGORY",
                "    4 |     Capacitors (4) | CATEGORY", "    5 |   Documents (0) | CATEGORY_FOLDER"),
                ((CATTable) widget("tree")).rows());

        // Row 3 is the first subcategory, the node that the parametric search is expected to run
        // on.
        String offered = run("select tree 3", "actions");
        assertTrue(offered, offered.contains("SDMSearchCategoryCommand"));
        run("run SDMSearchCategoryCommand");
        assertEquals("PPRAccess", console.window().top().name);
        assertEquals("Parametric", ((CATComboBox) widget("searchType")).getSelection());
        // The search page is opened in parametric mode on the chosen node, whose name is stored in
        // the session.
        assertEquals("Resistors", session().getProperty("searchable_node"));

        PortalUID item = PortalUID.getPortalUID("SDM", "ITEM", "SpecID=SP1|II=II1", "INT_ITEM_WITH_SPEC");
        item.addParameter("CONTENT_TYPE", "INT_ITEM_WITH_SPEC");
        session().setVolatileProperty("UID", item);
        // The UID placed in the session just before is the one the navigator input
        // "Adapter=SDM/UID" refers to.
        Host.main().stack("RelationShipNavigator", "Adapter=SDM/UID");
        run("select tree 1", "click expand");
        // Expanding the item lists a manufacturer item and a supplier item one level below it.
        assertEquals(Arrays.asList("    # | Node | Type", "    1 | R-1001 | INT_ITEM_WITH_SPEC",
                "    2 |   OT-10K-0603 | MANU_ITEM_WITH_SPEC", "    3 |   PL-55001 | SUPP_ITEM_WITH_SPEC"),
                ((CATTable) widget("tree")).rows());
    }
}
