/*
 * Serves a flat toolbar menu built from a list of localized names. getItems turns each entry into
 * its display name through the session, and the label and icon methods answer per path. No entry
 * is ever a submenu or a checkbox.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjsystem.CATSession;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class EditItemToolBar implements CATMenuModel
{
    public ArrayList _items;
    private CATSession _session = null;

    public EditItemToolBar( ArrayList items, CATSession session)
    {
        _items = new ArrayList();
        // Keeps the caller's list by reference, so later changes to it show in the toolbar; each
        // entry must be a PPRNLSString or getItems fails on the cast.
        _items = items;
        this._session = session; 
    }

    public Enumeration getItems(String iPath, Object iData)
    {
        Vector v = new Vector();
        for ( int i = 0; i < _items.size(); i++ )
            v.addElement(((PPRNLSString) _items.get(i)).getNLSName(this._session));
        return v.elements();
    }

    public boolean isSubMenu(String iPath, Object iData)
    {
        return false;
    }

    public boolean isCheckBox(String iPath, Object iData)
    {
        return false;
    }
    
    public boolean isChecked(String iPath, Object iData)
    {
        return false;
    }

    /**
     * Every branch returns the same icon path, so the Add and Edit checks do not change the
     * result.
     */
    public String getItemIcon(String iPath,Object iData)
	{
	    if (iPath.equals("Add"))
	        return "$/I_CMD_PNRLoad3DViewer.gif";
	    else if (iPath.equals("Edit"))
	        return "$/I_CMD_PNRLoad3DViewer.gif";
	    else return "$/I_CMD_PNRLoad3DViewer.gif";
	}

    /**
     * The label is the path itself, which is the localized name that getItems returned.
     */
    public String getItemLabel(String iPath,Object iData)
    {
        return iPath ;
    }
}
