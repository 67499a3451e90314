package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTree;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;
import java.util.Enumeration;
import org.junit.Test;

/**
 * J12 view company details. SDMTabRenderingImpl checks the SLR/SLC licences before it sets up the
 * tabs, so the test begins behind that check: it builds the tabs of companyDetailsTabs.xml as
 * setupTabs does, with the model the results hand the properties page, and renders each one.
 */
public class CompanyDetailsTest extends ConsoleTest {
    @Test
    public void companyTabsShowTheCompanyFromTheDataFile() throws Exception {
        logOn();

        String out = openCompany(session(), "ORG1");

        // One string from each tab, so every tab in companyDetailsTabs.xml has to render
        // something.
        for (String expected : new String[] {"Gardalor Industries", "http://www.gardalor.example", "1 Gardalor Way", "Jane | Doe",
                "Gardalor Industries(GARD)", "GARD-EU | Gardalor Europe", "OHM | Ohmtek Manufacturing | Preferred", "Supplier policy", "Bracket datasheet"})
            assertTrue(expected + " in\n" + out, out.contains(expected));
    }

    /** A company row of the results, as SDMRowResult makes its id. */
    public static PortalUID companyRow(String org) {
        // For "ORG1" the id carries "SpecID=ORG1", type ALL_COMPANY and row 0, with RowObjectId
        // ORG1.
        PortalUID uid = PortalUID.getPortalUID("SDM", "Company", "SpecID=" + org, "ALL_COMPANY");
        uid.addParameter("Row", "0");
        uid.addParameter("RowObjectId", org);
        uid.addParameter("CONTENT_TYPE", "ALL_COMPANY");
        uid.addParameter("itemType", "ALL_COMPANY");
        return uid;
    }

    /** The company's tabs as the properties page shows them: each tab's title, widgets, table rows and tree. */
    public static String openCompany(CATSession session, String org) throws Exception {
        // The result model gets the row's string form; the cast fails with ClassCastException if
        // it returns anything other than an SDMPropertiesModel.
        SDMPropertiesModel model = (SDMPropertiesModel) new SDMResultModel().getObject(session, companyRow(org).toString());
        StringBuilder shown = new StringBuilder();
        // Tabs are built in the file's order, and each entry needs both a class and a name
        // attribute.
        Enumeration tabs = LCAJDialogUtils.getXmlData("resources/views/tabs/companyDetailsTabs.xml", session).getChildren();
        while (tabs.hasMoreElements()) {
            CATXMLNode entry = (CATXMLNode) tabs.nextElement();
            // The class has to implement TabViewIF and have a public no-argument constructor;
            // reflective failures escape as Exception.
            TabViewIF tab = (TabViewIF) Class.forName(entry.getAttributeValue("class")).getConstructor().newInstance();
            // Session and model are given before renderTab, which draws from them.
            tab.setSession(session);
            tab.setSDMPropertiesModel(model);
            CATFrame frame = new CATFrame(null, entry.getAttributeValue("name"));
            tab.renderTab(frame);
            // The tab title goes ahead of that tab's widget dump.
            print(frame, shown.append(tab.getTitle()).append('\n'));
        }
        return shown.toString();
    }

    /**
     * Depth first: each widget's description, then its table rows or tree nodes, then its children
     * in order.
     */
    private static void print(CATDialog w, StringBuilder out) {
        out.append(w.describe()).append('\n');
        if (w instanceof CATTable) for (String r : ((CATTable) w).rows()) out.append(r).append('\n');
        if (w instanceof CATTree) for (String r : ((CATTree) w).nodes()) out.append(r).append('\n');
        for (CATDialog c : w.children()) print(c, out);
    }
}
