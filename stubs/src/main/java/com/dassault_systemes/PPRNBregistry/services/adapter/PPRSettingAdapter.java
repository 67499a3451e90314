/* Stand-in for the host type com.dassault_systemes.PPRNBregistry.services.adapter.PPRSettingAdapter: only the members the adapter calls. */
package com.dassault_systemes.PPRNBregistry.services.adapter;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.catjsystem.CATSession;

public class PPRSettingAdapter {
    public static PPRSettingAdapter loadSettingAdapter(String a0) throws CATPPRAccessError { return null; }
    public static PPRSettingAdapter loadSettingAdapter(CATSession a0, String a1) { return null; }
    public String getOS() { return null; }
    public String getParameterValue(String a0) { return null; }
    public String getValue(String a0) { return null; }
}
