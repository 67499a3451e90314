/* Stand-in for the host type com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor: only the members the adapter calls. */
package com.dassault_systemes.catjsystem.catjsymonitor;


public interface CATIMonitor {
    default boolean isTracing(int a0) { return false; }
    default void traceException(String a0, Exception a1) {}
    default void traceText(String a0) {}
}
