/*
 * Finds parts similar to the manufacturer capacitor CX-104 through the console: a keyword search
 * selects it, and running FindSimilarCommand is refused its licence. The test then loads the
 * selected row's item XML with SDMCompareHelper, turns it into attribute definitions and category
 * info with ItemXmlServiceUtil, and renders them into the controller's frame. The private set
 * helper writes the controller's attributeDefn and contType by reflection before Search is
 * clicked.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompareHelper;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * J7 find similar. FindSimilarCriteriaController.onCreate checks SLR.prd first; the test does what the
 * rest of onCreate does (the item's attributes from loadFindSimilar, rendered into _frameAttributes)
 * and then searches with the attributes it keeps checked.
 */
public class FindSimilarTest extends ConsoleTest {
    @Test
    public void capacitorsSharingCapacitanceAndDielectricAreFound() throws Exception {
        logOn();
        run("open search");
        KeywordSearchTest.chooseType(console.top(), "MANU_ITEM_WITH_SPEC");
        run("set _tfContext CX-104", "click onSearch", "select results 1", "actions");
        assertTrue(run("run FindSimilarCommand").contains("licence refused: [SLR.prd]"));

        FindSimilarCriteriaController c = (FindSimilarCriteriaController) console.window().top().controller;
        session().setProperty("IS_FIND_SIMILAR", "TRUE");
        // row_selection holds the row picked by the earlier "select results 1".
        Document xml = new SDMCompareHelper().loadResultComponent(session(), (String) session().getVolatileProperty("row_selection"), true);
        PPRAttributesDefinitionIF attributes = ItemXmlServiceUtil.getAttributeValues(xml, "FindSimilarSearchComponent", "Item",
                "Property", "alias", "displayType", "Name", "Value");
        ItemXmlServiceUtil.setFindSimilarCategoryInfo(xml, "FindSimilarSearchComponent", "CategoryInfo", "subClassName", "StartingClassName");
        c.renderAttrsInFrame(session(), attributes, (CATFrame) widget("_frameAttributes"), ItemXmlServiceUtil.getAttrToValuesHM());
        set(c, "attributeDefn", attributes);
        set(c, "contType", "MANU_ITEM_WITH_SPEC");

        // CheckAll false unchecks every attribute, so only the SIMILAR boxes of K40 and K41 take
        // part in the search.
        run("set CheckAll false", "set SDMLabel~K40/SIMILAR true", "set SDMLabel~K41/SIMILAR true", "click Search");

        CATTable results = (CATTable) widget("results");
        // rows() starts with the header line, so the two hits are at indexes 1 and 2.
        assertEquals(2, results.keys().length);
        assertTrue(results.rows().get(1).contains("CX-104-X7R") && results.rows().get(2).contains("OT-C104-25"));
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException here.
     */
    private static void set(Object o, String field, Object value) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }
}
