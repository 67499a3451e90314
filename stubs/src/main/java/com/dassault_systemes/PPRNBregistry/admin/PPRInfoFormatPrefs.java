/* Stand-in for the host's format preferences: dates in the session's DateFormat (default MM/dd/yyyy). */
package com.dassault_systemes.PPRNBregistry.admin;

import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PPRInfoFormatPrefs {
    /** The date of the text, or null when it is not a date in that format. */
    public static CATDate toCATDate(CATSession session, String text) {
        Object format = session.getProperty("DateFormat");
        try {
            SimpleDateFormat f = new SimpleDateFormat(format == null ? "MM/dd/yyyy" : format.toString());
            f.setLenient(false);
            return new CATDate((int) (f.parse(text).getTime() / 1000));
        } catch (ParseException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
