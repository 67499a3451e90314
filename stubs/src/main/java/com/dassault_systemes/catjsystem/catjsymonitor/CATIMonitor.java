/* Stand-in for the host's trace monitor. */
package com.dassault_systemes.catjsystem.catjsymonitor;

public interface CATIMonitor {
    boolean isTracing(int level);
    void traceException(String text, Exception e);
    void traceText(String text);
}
