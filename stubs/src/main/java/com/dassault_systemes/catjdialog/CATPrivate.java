/* Stand-in for the host type com.dassault_systemes.catjdialog.CATPrivate: refresh notifications and the web resources of the install folder. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class CATPrivate {
    public static CATNotification _refreshContent;
    public static CATNotification _refreshSelection;
    /** A web resource (path relative to the install folder CATInstallPath), or null when there is none. */
    public static Reader getResource(CATSession session, String path) {
        Path file = Path.of(session.getEnv().getValue("CATInstallPath", "."), path);
        try {
            return Files.isRegularFile(file) ? Files.newBufferedReader(file, StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
