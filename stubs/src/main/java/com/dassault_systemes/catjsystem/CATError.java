/* Stand-in for the host's error record: it keeps the source and the message. */
package com.dassault_systemes.catjsystem;

public class CATError {
    private final String source;
    private final String message;

    public CATError(String source, String message) { this.source = source; this.message = message; }
    public CATError() { this(null, null); }
    public String toString() { return source + ": " + message; }
}
