package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.catjdialog.CATFrame;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.SDMActionController;
import com.gardalor.ENOVSDMWebClient.adapter.companydetails.CompanyDetailsTest;
import org.junit.Test;
import stubhost.Host;

/**
 * J18 edit company. SDMActionAdapter offers "Edit company" only with the SSG licence, so the test
 * begins behind that check: with a company row of the results selected, SDMActionController runs
 * the command and the host stacks its dialog.
 */
public class EditCompanyTest extends ConsoleTest {
    @Test
    public void editsAreSeenWhenTheCompanyIsOpenedAgain() throws Exception {
        logOn();
        session().setVolatileProperty("ActiveDialog", new CATFrame(null, "PPRAccessSearchResults"));
        PPRWidgetDialogContextIF results = new PPRWidgetDialogContextIF() {
            public String getWidgetName() { return "PPRAccessSearchResults"; }
        };
        ActionCtrlIF[] edit = new SDMActionController().getActionController(session(), results, "SDMEditCompanyCommand",
                new PortalUID[] {CompanyDetailsTest.companyRow("ORG2")});
        Host.main().stack(edit[0].getID(), edit[0].getInputs());

        run("set K107 200000099", "click ApplyButton",
                "set _tabPage Addresses", "click addrTable/Add", "set K203 Quai Perrache 4", "set K204 Lyon", "set K207 France", "click ApplyButton",
                "set _tabPage Contacts", "click contactsTable/Link To Existing Contacts", "select contactsAddTbl 2", "click contactsAddTbl/Ok",
                "set _tabPage Hierarchy", "click hierarchyTable/Add", "select contactsAddTbl 5", "click contactsAddTbl/Ok",
                "set _tabPage TradingPartners", "click tradingpartnerTbl/Add", "select contactsAddTbl 1", "click contactsAddTbl/Ok",
                "set _tabPage Notes", "click notesTable/Add", "set TITLE Plant visit", "set TEXT Audit in May", "click ApplyButton");

        String opened = CompanyDetailsTest.openCompany(session(), "ORG2");
        for (String seen : new String[] {"\"200000099\"", "Quai Perrache 4 | Lyon", "Raj | Patel", "NBS | Northbridge Supply",
                "OHM | Ohmtek Manufacturing | Approved", "Plant visit | Alert | admin"})
            assertTrue(seen + " in\n" + opened, opened.contains(seen));

        run("select notesTable 1", "click notesTable/Remove");
        assertFalse(CompanyDetailsTest.openCompany(session(), "ORG2").contains("Plant visit"));
    }
}
