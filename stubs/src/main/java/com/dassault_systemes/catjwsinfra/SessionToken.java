/* Stand-in for the host type com.dassault_systemes.catjwsinfra.SessionToken: only the members the adapter calls. */
package com.dassault_systemes.catjwsinfra;

/** An opaque session id handed out by a web service; the SDM back-end stand-in keys its sessions on it. */
public class SessionToken {
    private final String id;

    public SessionToken() { this(null); }
    public SessionToken(String id) { this.id = id; }

    public String getId() { return id; }

    @Override public boolean equals(Object o) {
        return o instanceof SessionToken && java.util.Objects.equals(id, ((SessionToken) o).id);
    }
    @Override public int hashCode() { return java.util.Objects.hashCode(id); }
    @Override public String toString() { return id == null ? "" : id; }
}
