/* Stand-in for the host type com.dassault_systemes.PPRNBbase.utils.UIDTranslateUtils01: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.utils;

import java.util.Hashtable;

public class UIDTranslateUtils01 {
    public UIDTranslateUtils01(String a0, String a1, String a2) { }
    public UIDTranslateUtils01(String a0, String a1) { }
    public UIDTranslateUtils01() { }
    public String getXMLStream() { return null; }
    public void initWithDefTypeBuilder(String a0, Hashtable a1, String a2, String a3) {}
    public void initWithDefTypeDMU(String a0, Hashtable a1) {}
    public void initWithDefTypeUrl(String a0) {}
}
