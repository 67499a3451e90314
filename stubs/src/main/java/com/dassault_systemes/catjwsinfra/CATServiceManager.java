/* Stand-in for the host's web-service registry: services registered by their URN. */
package com.dassault_systemes.catjwsinfra;

import java.util.HashMap;
import java.util.Map;

public class CATServiceManager {
    private static final CATServiceManager INSTANCE = new CATServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static CATServiceManager getInstance() { return INSTANCE; }
    public Object findService(String urn) { return services.get(urn); }
    public void registerService(String urn, Object service) { services.put(urn, service); }
}
