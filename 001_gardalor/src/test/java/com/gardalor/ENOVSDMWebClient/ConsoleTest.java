package com.gardalor.ENOVSDMWebClient;

import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import org.junit.Before;
import stubhost.Console;

/** Drives the adapter as the console does: a fresh host session, back end and logon dialog per test. */
public abstract class ConsoleTest {
    protected Console console;

    @Before
    public void startHost() {
        // A new console for each test, so no session, token or stacked dialog carries over.
        console = new Console();
    }

    /** Runs console command lines; returns all they printed. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // Output of each line is appended in the order the lines run.
        for (String line : lines) out.append(console.exec(line));
        return out.toString();
    }

    /** Logs on through the logon dialog as the admin user of the data file. */
    protected void logOn() {
        logOn("admin", "admin");
        // Only this form asserts the logon; the two-argument form returns the output so failing
        // logons can be checked.
        assertTrue("logged on", WSRegisterManager.getRegisterManager(session()).getSessionToken("SDM") != null);
    }

    protected String logOn(String user, String password) {
        return run("set DlgtxtUserName " + user, "set DlgtxtPassword " + password, "click OK");
    }

    protected CATSession session() { return console.session(); }

    protected CATDialog widget(String path) { return console.widget(path); }
}
