/* Stand-in for the host's size value. */
package com.dassault_systemes.catjdialog;

public class CATSize {
    public final int width, height;

    public CATSize(int width, int height) { this.width = width; this.height = height; }
}
