/* Host stand-in: the session downloader servlet, which serves a session's file <file> (session property) with its <file>.mimetype. */
package stubhost;

import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;

public final class SessionDownloader {
    private SessionDownloader() { }

    /** The file a URL of the servlet names, as "mimetype\ncontent"; null when the URL is not the servlet's or the file is missing. */
    public static String get(CATSession session, String url) {
        String base = CATServletManager.getURI(session, "SessionDownloader") + "/";
        if (url == null || !url.startsWith(base)) return null;
        String file = url.substring(base.length());
        Object content = session.getProperty(file);
        if (content == null) return null;
        return session.getProperty(file + ".mimetype") + "\n" + content;
    }
}
