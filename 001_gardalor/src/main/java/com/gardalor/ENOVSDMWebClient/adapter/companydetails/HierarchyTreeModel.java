package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.catjdialog.CATKeyTreeModel;
import com.dassault_systemes.catjdialog.CATTreeNodeInfo;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.ArrayList;

/**
 * The Class helps in displaying the hierarchy of the current Company.
 *
 */

public class HierarchyTreeModel implements CATKeyTreeModel {
	
	/** instantiate the specific keyword of Trace Monitor */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	
	/** The _hierarchy represents the array of strings containing all the hierarchical parts of the company */
	private ArrayList _hierarchy;
	
	/** The _rootKey represents the root company */
    private String _rootKey = null;
    
	/**
	 * Instantiates a new hierarchy tree model.
	 *
	 * @param hierarchy the hierarchy, root first
	 */
	public HierarchyTreeModel(ArrayList hierarchy)
	{
		_hierarchy = hierarchy;
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATKeyTreeModel#getRootKey()
	 */
	@Override
	public String getRootKey() {
		// The root is read again on each call and cached in _rootKey; getNodeInfo compares against
		// that cached value, so getRootKey has to run first.
		if(_hierarchy.size() > 0)
			_rootKey = (String) _hierarchy.get(0);
		else
			_rootKey = "";
		_trace.traceText("HierarchyTreeModel: getRootKey : _rootKey"+_rootKey);
		return _rootKey;
	}

	/**
	 * @see com.dassault_systemes.catjdialog.CATKeyTreeModel#getNodeInfo(java.lang.String, boolean)
	 */
	@Override
	public CATTreeNodeInfo getNodeInfo(String iKey, boolean iGetChildren) {
		boolean isFirst = iKey.equals(_rootKey);
		_trace.traceText("HierarchyTreeModel: getNodeInfo : iKey"+iKey+" iGetChildren"+iGetChildren);
		
		String[] children = null;
        if (iGetChildren) {
            // The hierarchy is a single chain, so each node has at most one child, the next entry.
            // A key that is not in the list gives indexOf -1, so next becomes 0 and such a node
            // gets the root as its child.
            int next = _hierarchy.indexOf(iKey) + 1;
            if (next > -1 && next < _hierarchy.size()) {
                children = new String[1];
                children[0] = (String) _hierarchy.get(next);
            } else {
                children = new String[0];
            }
            _trace.traceText("HierarchyTreeModel: getNodeInfo : children"+children.length);
        }

        CATTreeNodeInfo info = null;
        if (isFirst) 
            info = new CATTreeNodeInfo(true, _rootKey);
        else 
            info = new CATTreeNodeInfo(true, iKey);
        
        // When iGetChildren is false, children stays null and is passed on unchanged.
        info.setChildrenKeys(children);
        
		return info;
	}

}
