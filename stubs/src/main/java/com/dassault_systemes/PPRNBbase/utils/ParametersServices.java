/* Stand-in for the host's parameter services: a table as k=v pairs. */
package com.dassault_systemes.PPRNBbase.utils;

import java.util.Hashtable;
import java.util.Map;

public class ParametersServices {
    /** The table as key<equals>value pairs joined by separator, e.g. a=1/b=2. */
    public static String convertToString(Hashtable table, char separator, char equals) {
        StringBuilder b = new StringBuilder();
        for (Object o : table.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            if (b.length() > 0) b.append(separator);
            b.append(e.getKey()).append(equals).append(e.getValue());
        }
        return b.toString();
    }
}
