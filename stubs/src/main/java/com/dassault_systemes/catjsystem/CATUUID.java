/* Stand-in for the host's unique id. */
package com.dassault_systemes.catjsystem;

import java.util.UUID;

public class CATUUID {
    private final String id = UUID.randomUUID().toString();

    public String toString() { return id; }
}
