// Stand-in for the SDM back-end server: the state of one server session (one session token).
package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-token state. Common fields are public; every area keeps its own
 * contexts (search context, edit context, selector, export wizard, admin log page ...) in the
 * generic map under its own keys, e.g. {@code s.put("search.lastResult", ids)}.
 */
public final class ServerSession {
    /** The token id; null for the default session (null or unknown token). */
    public final String token;
    /** Login user (S_USER S_USR_NAME), null when nobody has logged in on this session. */
    public String user;
    /** Database label chosen at login. */
    public String dbLabel;
    /** The one-character STATE sent in SessionInfo / DefaultPageInfo. */
    public String state = "3";

    private final Map<String, Object> ctx = new HashMap<>();
    private boolean ended;

    public ServerSession(String token) { this.token = token; }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) { return (T) ctx.get(key); }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) { return ctx.containsKey(key) ? (T) ctx.get(key) : def; }

    public void put(String key, Object value) { ctx.put(key, value); }

    public Object remove(String key) { return ctx.remove(key); }

    /** Ends the session: SDMServer forgets the token after the current request. */
    public void end() { ended = true; }

    public boolean isEnded() { return ended; }
}
