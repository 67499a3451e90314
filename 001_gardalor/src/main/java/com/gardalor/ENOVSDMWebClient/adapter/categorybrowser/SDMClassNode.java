/*
 * Serves as a named node for a graph view. The full constructor keeps the session, the PortalUID
 * and its string form, and uses the nickname as the label. Children start as null and are set
 * later through setChildren; getChildren returns that same array.
 */
package com.gardalor.ENOVSDMWebClient.adapter.categorybrowser;

import com.dassault_systemes.PPRNBbase.interfaces.GraphNodeIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

public class SDMClassNode implements GraphNodeIF{
	
	private CATSession _session;
	private String _portalUID;
	private String _results;
	private PortalUID _uid;
	private String _icon = "$/I_CMD_wfrespond.gif";
	private String _name;
	private GraphNodeIF[] _children = null;
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

	public SDMClassNode(CATSession session, PortalUID uid, String nickname) {
		_session = session;
		_portalUID = uid.toString();
		_uid = uid;
		// The nickname parameter is added to the uid object the caller passed in, which is the
		// same object getId later returns.
		_uid.addParameter("Nickname", nickname);
		_name = nickname;
	}
	
	public SDMClassNode(String nodeName) {
		
	}

	public void setChildren(GraphNodeIF[] children) {
		_children = children;
	}
	
	public PortalUID getId(){
		return _uid;
	}

	public String getIcon(){
		return null;
	}

	public String getLabel(){
		return _name;
	}

	public GraphNodeIF[] getChildren(){
		return _children;
	}
}
