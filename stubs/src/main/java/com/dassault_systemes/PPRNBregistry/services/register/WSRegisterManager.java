/* Stand-in for the host's adapter register: the session tokens of each adapter, and the adapters' registered properties. */
package com.dassault_systemes.PPRNBregistry.services.register;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjwsinfra.SessionToken;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import stubhost.Registration;

public class WSRegisterManager {
    private static final Map<CATSession, WSRegisterManager> managers = new WeakHashMap<>();
    private final Map<String, SessionToken> tokens = new HashMap<>();

    public static synchronized WSRegisterManager getRegisterManager(CATSession session) {
        return managers.computeIfAbsent(session, s -> new WSRegisterManager());
    }

    /** A connection setting of the adapter: <adapter>.<key> in the registration. */
    public String getConnectionInfo(String adapter, String key) { return Registration.get(adapter + "." + key); }

    /** A registered property of the adapter: <adapter>.<property> in the registration. */
    public String getImplPropertyForAdapter(CATSession session, String adapter, String property) {
        return Registration.get(adapter + "." + property);
    }

    public SessionToken getSessionToken(String adapter) { return tokens.get(adapter); }
    public void registerSessionToken(String adapter, SessionToken token) { tokens.put(adapter, token); }
    public void removeSessionToken(String adapter) { tokens.remove(adapter); }
}
