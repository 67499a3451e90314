/* Stand-in for the host's date value: seconds since the epoch. */
package com.dassault_systemes.catjsystem;

public class CATDate {
    private final int time;

    public CATDate(int time) { this.time = time; }
    public int getTime() { return time; }
}
