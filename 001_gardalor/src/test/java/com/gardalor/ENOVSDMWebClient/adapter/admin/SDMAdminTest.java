/*
 * Drives the admin logon page and its password change through the console, then builds the
 * administration page with adminPage and runs its callbacks with console commands. The first test
 * covers the database table, paging through the debug log, toggling a log option, saving,
 * duplicating and deleting database configurations, changing a configuration's password, and
 * logging out. The second test checks that a configuration label already in use is refused, both
 * on save and on duplicate. configs and openConfig work on the link frame's children by title, and
 * store reads the stub server's data to check what was really saved.
 */
package com.gardalor.ENOVSDMWebClient.adapter.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import stubhost.DialogLoader;
import stubserver.SDMServer;
import stubserver.Store;

/**
 * J25 server administration. The admin logon page and its password change run from the console; the
 * administration page it opens (SDMAdmin) checks SCA.prd in its constructor, so its part starts right behind
 * that check: the page is built as its super constructor and the host build it, then its callbacks run.
 */
public class SDMAdminTest extends ConsoleTest {
    /**
     * Returns everything the four commands printed, so callers can look for the refusal or error
     * text.
     */
    private String adminLogOn(String password) {
        return run("open admin", "set usernametxt admin", "set pwdtxt " + password, "click loginBtn");
    }

    /**
     * Opens the administration page behind SDMAdmin's licence check: the controller is made as its super
     * constructor makes it (CATUserDialog(window, name, "SDMAdmin")) with its field initialiser, then the host
     * builds the page's definition and starts the document.
     */
    private void adminPage() throws Exception {
        // A serialization constructor allocates an SDMAdmin but runs only the given CATUserDialog
        // constructor, so SDMAdmin's own constructor body and its field initialisers never run.
        Constructor<?> c = sun.reflect.ReflectionFactory.getReflectionFactory().newConstructorForSerialization(SDMAdmin.class,
                CATUserDialog.class.getConstructor(CATDialog.class, String.class, String.class));
        SDMAdmin admin = (SDMAdmin) c.newInstance(console.window(), "SDMAdminDetails", "SDMAdmin");
        // Because the initialisers were skipped, the adapter name field would stay null unless it
        // is set here by reflection.
        Field adapter = SDMAdmin.class.getDeclaredField("sdmAdapterName");
        adapter.setAccessible(true);
        adapter.set(admin, SDMPropertyManager.getString("SDMAdapter"));
        // The document's root and its controller are the same object, so the page's callbacks
        // resolve to SDMAdmin methods.
        CATDocumentManager.Document d = new CATDocumentManager.Document("SDMAdminDetails");
        d.root = admin;
        d.controller = admin;
        // The widgets are built before the push, so the document is complete when it becomes the
        // top of the window.
        DialogLoader.build(admin, "SDMAdminDetails", admin);
        console.window().push(d);
    }

    private String text(String path) { return ((CATTextField) widget(path)).getText(); }

    /** The database configuration links, by label. */
    private List<String> configs() {
        List<String> l = new ArrayList<>();
        // Each child link's title is a configuration label; the assertions compare lists, so they
        // also depend on the frame's child order.
        for (CATDialog d : widget("DatabaseLinkFrame").children()) l.add(d.getTitle());
        return l;
    }

    private String openConfig(String label) {
        // Labels are titles, not widget names, so the link is found by title and clicked by name;
        // an unknown label fails the test.
        for (CATDialog d : widget("DatabaseLinkFrame").children()) if (label.equals(d.getTitle())) return run("click DatabaseLinkFrame/" + d.getName());
        throw new AssertionError("no configuration " + label);
    }

    private Store store() {
        // The cast succeeds only while the stub server is the service registered under the web
        // service URI.
        return ((SDMServer) CATServiceManager.getInstance().findService(SDMWebServiceUtil.webServiceUri)).store();
    }

    @Test
    public void administrationPageShowsAndChangesTheServer() throws Exception {
        logOn("buyer", "buyer");
        String out = run("open admin", "click chgPwdBtn", "set usernametxt admin", "set oldpwdtxt admin",
                "set newpwdtxt s3cret", "set confirmpwdtxt s3cret", "click okButton");
        assertEquals(out, "The administrator password was changed; log in with the new one.", widget("msgLbl").getTitle());
        // The old password is refused once the change has been made.
        assertTrue(adminLogOn("admin").contains("The administrator password is incorrect."));
        out = adminLogOn("s3cret");
        // The new password is accepted; the refusal that follows comes from the licence check,
        // after USER_NAME has already been stored.
        assertTrue(out, out.contains("licence refused: [SCA.prd]"));
        assertEquals("admin", session().getProperty("USER_NAME"));

        adminPage();
        // The row dump starts with the header row, followed by one row per database with its
        // session count.
        assertEquals("[    # | Database Name | Number of Sessions,     1 | CES | 2,     2 | CES_TEST | 0]",
                ((CATTable) widget("adminDatabaseTable")).rows().toString());

        run("set tabPage ServerLog", "click debugLogLink");
        // The debug log is split into two pages, and page 1 is shown first.
        assertEquals("DebugLog: page 1 of 2", widget("TitleMessage0").getTitle());
        assertTrue(text("DebugLogText").startsWith("2024-03-01 08:00:01 DEBUG server starting"));
        run("click nextpage2");
        assertTrue(text("DebugLogText").endsWith("DEBUG session SDM1 closed"));
        // Page 2 replaces the text instead of adding to it, so the first page's opening line is
        // gone.
        assertFalse(text("DebugLogText").contains("server starting"));

        run("click logOptionLink");
        CATTable options = (CATTable) widget("LogTable");
        // Row 0 is the header, so row 1 is the first option, here enabled.
        assertTrue(options.rows().get(1).endsWith("| true | SQL | Trace SQL statements"));
        // Selecting row 1 and running the option command flips that flag from true to false; the
        // redrawn table is read as LogTable1.
        out = run("select LogTable 1", "actions", "run SDMAdminLogOption");
        assertFalse(out, out.contains("error"));
        assertTrue(((CATTable) widget("LogTable1")).rows().get(1).endsWith("| false | SQL | Trace SQL statements"));

        run("set tabPage DatabaseConfigurations", "set DbDisplay/dblabel CES_QA");
        assertEquals("dbhost:1521:", text("DbDisplay/connection"));
        // Saving a label not yet in use adds it as a new configuration at the end of the link
        // list.
        run("set DbDisplay/connection qahost:1521:CESQA", "click saveB");
        assertEquals("[CES, CES_TEST, CES_QA]", configs().toString());
        assertFalse(run("click duplicateB", "set txtmsg CES_QA2").contains("error"));
        // The first txtmsg value is overwritten before OK, so only the second label is used for
        // the copy.
        run("set txtmsg 2024", "click OK");
        assertEquals("[CES, CES_TEST, CES_QA, 2024]", configs().toString());
        // The copy takes the connection of the configuration shown, the one just saved.
        assertEquals("qahost:1521:CESQA", store().first("ADM_DBCONFIG", "dblabel", "2024").get("connection"));
        openConfig("2024");
        run("click deleteB", "click OK");
        assertEquals("[CES, CES_TEST, CES_QA]", configs().toString());
        // The expected text keeps the double spaces around the label exactly as the page builds
        // the message.
        assertEquals("The database configuration  2024  was deleted.", widget("DbDisplay/message").getTitle());

        openConfig("CES");
        run("click chgPass", "set oldPwdTF cespwd", "set newPwdTF n3wpwd", "set confirmPwdTF n3wpwX", "click OK");
        // A confirmation that differs is refused with an error, and nothing is saved.
        assertEquals("The new password and its confirmation differ.", widget("errorMess").getTitle());
        run("set confirmPwdTF n3wpwd", "click OK");
        // With a matching confirmation, the new password is written to the store row of that
        // configuration.
        assertEquals("n3wpwd", store().first("ADM_DBCONFIG", "dblabel", "CES").get("password"));

        out = run("click LogoutLink");
        // Logging out of the administration page returns to the CESAdmin page.
        assertEquals("CESAdmin", console.window().top().name);
        assertFalse(out, out.contains("error"));
    }

    @Test
    public void aConfigurationLabelInUseIsRefused() throws Exception {
        adminLogOn("admin");
        adminPage();
        String out = run("set tabPage DatabaseConfigurations", "set DbDisplay/dblabel CES_TEST", "click saveB");
        // Saving under an existing label reports an error status instead of adding a second
        // configuration.
        assertTrue(out, out.contains("error [SDMAdmin] A database configuration with this label already exists."));

        openConfig("CES");
        run("click duplicateB", "set txtmsg 2024", "click OK");
        openConfig("CES");
        // The second duplicate to the same label is stopped by a prompt instead of an error.
        run("click duplicateB", "set txtmsg 2024", "click OK");
        assertEquals("SDMPromptMsg", console.window().top().name);
        assertEquals("The label \"2024\" is already used by a database configuration.", widget("promptmsgLbl1").getTitle());
        run("click CANCEL");
        // Cancelling the prompt leaves a single configuration with that label in the list.
        assertEquals("[CES, CES_TEST, 2024]", configs().toString());
        // The store is counted directly, so no hidden duplicate row was written either.
        assertEquals(3, store().find("ADM_DBCONFIG").size());
    }
}
