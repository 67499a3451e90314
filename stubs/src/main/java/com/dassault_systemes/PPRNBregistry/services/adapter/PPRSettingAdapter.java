/* Stand-in for the host's adapter settings: the values registered for an adapter. */
package com.dassault_systemes.PPRNBregistry.services.adapter;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.catjsystem.CATSession;
import stubhost.Registration;

public class PPRSettingAdapter {
    private final String adapter;

    private PPRSettingAdapter(String adapter) { this.adapter = adapter; }

    public static PPRSettingAdapter loadSettingAdapter(String adapter) throws CATPPRAccessError { return new PPRSettingAdapter(adapter); }
    public static PPRSettingAdapter loadSettingAdapter(CATSession session, String adapter) { return new PPRSettingAdapter(adapter); }
    /** The operating system of the adapter's server, when one is registered. */
    public String getOS() { return Registration.get(adapter + ".OS"); }
    public String getParameterValue(String name) { return Registration.get(adapter + "." + name); }
    public String getValue(String name) { return Registration.get(adapter + "." + name); }
}
