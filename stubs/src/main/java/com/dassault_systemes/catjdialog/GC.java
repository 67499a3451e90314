/* Stand-in for the host's layout constraint: row, column, spans and flags are kept and ignored (nothing is laid out). */
package com.dassault_systemes.catjdialog;

public class GC {
    public final int[] values;

    public GC(int row, int column, int rowSpan, int columnSpan, int anchor, int fill) {
        values = new int[] {row, column, rowSpan, columnSpan, anchor, fill};
    }
}
