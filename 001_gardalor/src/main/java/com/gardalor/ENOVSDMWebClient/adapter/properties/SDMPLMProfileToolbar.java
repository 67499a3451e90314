/*
 * Serves a list of localized labels as a flat toolbar menu. getItems turns each PPRNLSString into
 * its NLS name for the stored session. The table passes those names back as menuId, and they are
 * used for labels and icons without further lookup.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjsystem.CATSession;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
*This class creates the Toolbar in edit pane
*/
public class SDMPLMProfileToolbar implements CATMenuModel 
{
  public ArrayList _items;
  private CATSession _session=null;
	
	public SDMPLMProfileToolbar(ArrayList items,CATSession session)
	{
		_items = new ArrayList();
	   // The caller's own list is kept, so later changes to it show in the menu; each element must
	   // be a PPRNLSString, or getItems fails with a ClassCastException.
	   _items = items;
	   _session = session;
	}

	public Enumeration getItems(String menuId, Object iSelection) 
	{
		Vector list = new Vector(); 
		for (int i=0; i<_items.size(); i++)
		{
			 PPRNLSString mItem =(PPRNLSString) _items.get(i); 
			list.addElement(mItem.getNLSName(_session));
	    }		
		return list.elements();
	}

	public boolean isSubMenu(String menuId, Object iSelection) 
	{
		return false;
	}

	public boolean isCheckBox(String menuId, Object iSelection) 
	{
		return false;
	}

	public boolean isChecked(String menuId, Object iSelection) 
	{
		return false;
	}

	public String getItemIcon(String menuId, Object iSelection) 
	{
    	    // Add, Edit and every other id get the same icon path.
    	    if(menuId.equals("Add")) 
			   return "$/I_CMD_PNRLoad3DViewer.gif";
		    else if (menuId.equals("Edit"))
                            return "$/I_CMD_PNRLoad3DViewer.gif";
		    else
                            return "$/I_CMD_PNRLoad3DViewer.gif";
	}

	public String getItemLabel(String menuId, Object iSelection) 
	{
		// The label is the menu id itself, which is the NLS name produced by getItems.
		return menuId;
	}
}
