package com.gardalor.ENOVSDMWebClient.adapter.properties;

import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.ResultRows;
import com.gardalor.ENOVSDMWebClient.adapter.search.KeywordSearchTest;
import java.util.Enumeration;
import org.junit.Test;
import stubhost.Host;
import stubhost.pages.PprObjectProperties;

/** J10 view item properties: the properties page of a result item; its tabs stay behind the tab-rendering licence. */
public class ItemDetailsTest extends ConsoleTest {
    /** Opens the properties page of internal item II1 as a results page does (volatile PortalUID). */
    public static PprObjectProperties openII1() {
        // The first row for SP1:II1 is set before stacking because the page is stacked with no
        // parameters (null).
        CATSession.getCurrentSession().setVolatileProperty("PortalUID", ResultRows.internalItems("SP1:II1")[0]);
        return (PprObjectProperties) Host.main().stack("pprObjectProperties", null);
    }

    /**
     * Behind SDMTabRenderingImpl's licence check: the tabs of itemDetailsTabs.xml that the item shows, rendered with
     * the object model the properties page got, as SDMTabRenderingImpl.setupTabs and renderPropertyTab would.
     */
    public static void renderTabs(PprObjectProperties page) throws Exception {
        // Each child node names a TabViewIF class in its "class" attribute. Every such class needs
        // a public no-argument constructor, or newInstance throws and the test fails.
        Enumeration e = LCAJDialogUtils.getXmlData("resources/views/tabs/itemDetailsTabs.xml", page.getSession()).getChildren();
        while (e.hasMoreElements()) {
            TabViewIF tab = (TabViewIF) Class.forName(((CATXMLNode) e.nextElement()).getAttributeValue("class")).getConstructor().newInstance();
            tab.setSession(page.getSession());
            // Every tab gets the session and the model, displayed or not. Only tabs that say they
            // are displayed are rendered, each into a frame named after the tab.
            tab.setSDMPropertiesModel((SDMPropertiesModel) page.model());
            if (tab.isTabDisplayed()) tab.renderTab(new CATFrame(page, tab.getName()));
        }
    }

    @Test
    public void resultItemShowsItsOwnDetailsOnItsTabs() throws Exception {
        logOn();
        run("open search");
        // the search page's type list is behind SLC.prd: chosen as KeywordSearchTest does
        KeywordSearchTest.chooseType(console.top(), "INT_ITEM_WITH_SPEC");
        String out = run("set _tfContext R-1001", "click onSearch", "select results 1", "open properties", "show");
        PprObjectProperties page = (PprObjectProperties) console.top();
        assertTrue(out, out.contains("Item Id: R-1001") && out.contains("Description: Resistor 10k 1% 0603"));
        // Both licences are refused, so the page shows only its header fields. The tab contents
        // asserted below exist only after renderTabs.
        assertTrue(out, out.contains("licence refused: [SLR.prd, SLC.prd]"));

        renderTabs(page);
        // A second show is needed: the first output was taken before the tabs were rendered.
        out = run("show");
        assertTrue(out, out.contains("Resistance: 10000 ohm") && out.contains("Supplemental Information > Electronics > Resistors"));
        assertTrue(out, out.contains("1 | OT-10K-0603 | 1 | Thick film resistor 10k 1% | OHM"));
        assertTrue(out, out.contains("1 | PL-55001") && out.contains("2 | NB-77010"));
        assertTrue(out, out.contains("1 | Approval | General | admin"));
        assertTrue(out, out.contains("1 | DOC-2001 | A | Bracket datasheet"));
        assertTrue(out, out.contains("labelTxtProp0 \"PRT-1001\"") && out.contains("1 | Apollo | Approved"));
        assertTrue(out, out.contains("1 | 100 | QTY | 0.05 | USD | Contract | Partsline Distribution | Ohmtek Manufacturing | Dallas | Springfield | 5"));
    }
}
