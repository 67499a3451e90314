/*
 * Each test gets a fresh console from ConsoleTest and drives the logon dialog through console
 * commands. The tests check the database labels the dialog offers, the session state after a good
 * logon, and the catalog texts for a wrong password, an unknown user and an empty user name. The
 * empty-name test wraps the registered web service to count login calls, and the logout test
 * reuses one token before and after logout to show the server session has ended.
 */
package com.gardalor.ENOVSDMWebClient.adapter.Logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import java.util.Arrays;
import org.junit.Test;

/** J1 log on and J2 log out, from the start of the console. */
public class LogonTest extends ConsoleTest {
    @Test
    public void logonDialogListsTheDatabaseLabelsAndLogsOn() throws Exception {
        CATComboBox labels = (CATComboBox) widget("varLogon");
        // The combo lists the database labels in the order the back end returns them.
        assertEquals(Arrays.asList("CES", "CES_TEST"), Arrays.asList(labels.getItemList()));

        String out = logOn("admin", "admin");

        // After a good logon no dialog is stacked; the console output is passed as the assertion
        // message so a failure shows what was printed.
        assertTrue(out, console.top() == null);
        assertEquals("true", session().getProperty("LOGGEDIN"));
        assertEquals("3", session().getProperty("STATE"));
        assertTrue(WSRegisterManager.getRegisterManager(session()).getSessionToken("SDM") != null);
    }

    @Test
    public void wrongPasswordShowsTheCatalogText() {
        String out = logOn("admin", "wrong");

        assertTrue(out, out.contains("The password is incorrect."));
        assertNull(session().getProperty("LOGGEDIN"));
        // A refused password keeps the logon panel on top, so the user can try again.
        assertEquals("SDMLogonPanel", console.window().top().name);
    }

    @Test
    public void unknownUserShowsTheCatalogText() {
        String out = logOn("nobody", "x");

        assertTrue(out, out.contains("The user is not known to the SDM server."));
    }

    @Test
    public void emptyUserNameSendsNothing() {
        CATServiceManager services = CATServiceManager.getInstance();
        // The original service is kept so the wrapper can forward both calls to it.
        ISDMWebServices server = (ISDMWebServices) services.findService(SDMWebServiceUtil.webServiceUri);
        // A one-element array lets the anonymous class increment a counter through a captured,
        // effectively final reference.
        int[] logins = {0};
        // Registering under the same URI replaces the service, so the adapter's logon now goes
        // through the counting wrapper.
        services.registerService(SDMWebServiceUtil.webServiceUri, new ISDMWebServices() {
            public String executeCommand(SessionToken t, Parameter[] p) throws com.dassault_systemes.catjwsinfra.CATServiceException {
                return server.executeCommand(t, p);
            }
            public String sessionLogin(String u, String p, String db, com.dassault_systemes.catjwsinfra.SessionTokenHolder h) {
                logins[0]++;
                return server.sessionLogin(u, p, db, h);
            }
        });

        String out = logOn("", "admin");

        assertTrue(out, out.contains("Enter a user name."));
        // Zero login calls proves the empty name is refused in the client, before any request
        // reaches the server.
        assertEquals(0, logins[0]);
    }

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        logOn();
        SessionToken token = WSRegisterManager.getRegisterManager(session()).getSessionToken("SDM");
        ISDMWebServices server = (ISDMWebServices) CATServiceManager.getInstance().findService(SDMWebServiceUtil.webServiceUri);
        // While the session is alive, the checkAdmin request on this token reports an admin user.
        String before = server.executeCommand(token, new Parameter[] {new Parameter("page", "CheckAdminPage"), new Parameter("EVENT", "checkAdmin")});
        assertTrue(before, before.contains("isAdmin=\"true\""));

        run("open logout");

        // Logout removes the token from the register manager.
        assertNull(WSRegisterManager.getRegisterManager(session()).getSessionToken("SDM"));
        String after = server.executeCommand(token, new Parameter[] {new Parameter("page", "CheckAdminPage"), new Parameter("EVENT", "checkAdmin")});
        // The same token, sent again after logout, no longer gets an admin answer from the server.
        assertFalse(after, after.contains("isAdmin=\"true\""));
    }
}
