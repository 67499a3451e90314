/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.adapter.AdapterServices: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.adapter;

import com.dassault_systemes.catjdialog.CATDialog;

public class AdapterServices {
    public AdapterServices() { }
    public boolean checkAndInitAdapters(CATDialog a0, Object[] a1, Object a2, String a3, String a4) { return false; }
}
