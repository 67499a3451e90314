/* Stand-in for the host's adapter settings: the values registered for an adapter, unless the user set one for the session. */
package com.dassault_systemes.PPRNBregistry.services.adapter;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.catjsystem.CATSession;
import stubhost.Registration;

public class PPRSettingAdapter {
    private final CATSession session;
    private final String adapter;

    private PPRSettingAdapter(CATSession session, String adapter) { this.session = session; this.adapter = adapter; }

    public static PPRSettingAdapter loadSettingAdapter(String adapter) throws CATPPRAccessError { return new PPRSettingAdapter(CATSession.getCurrentSession(), adapter); }
    public static PPRSettingAdapter loadSettingAdapter(CATSession session, String adapter) { return new PPRSettingAdapter(session, adapter); }
    /** The operating system of the adapter's server, when one is registered. */
    public String getOS() { return getValue("OS"); }
    public String getParameterValue(String name) { return getValue(name); }

    /** The user's own setting (session property Setting.<adapter>.<name>), else the registered value <adapter>.<name>. */
    public String getValue(String name) {
        Object own = session == null ? null : session.getProperty("Setting." + adapter + "." + name);
        return own != null ? own.toString() : Registration.get(adapter + "." + name);
    }
}
