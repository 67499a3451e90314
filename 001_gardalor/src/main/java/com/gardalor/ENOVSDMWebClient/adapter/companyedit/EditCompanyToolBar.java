/*
 * A toolbar menu model built from a list of PPRNLSString items. getItems returns each item's
 * localized name for the stored session, so the item names later passed to the other methods are
 * those localized labels. It has no submenus or checkboxes, gives every item the same icon, and
 * uses the name as the label.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjsystem.CATSession;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class EditCompanyToolBar implements CATMenuModel {

	public EditCompanyToolBar(ArrayList i_Items, CATSession iSession) {
		_items = new ArrayList();
		// The caller's list is kept by reference, replacing the empty list created on the line
		// above, so later changes to that list show in the toolbar.
		_items = i_Items;
		_session = iSession;

	}

	public Enumeration getItems(String itemName, Object iData) {
		Vector vect = new Vector();

		for (int i = 0; i < _items.size(); i++)
			vect.addElement(((PPRNLSString) _items.get(i))
					.getNLSName(_session));
		return vect.elements();
	}

	public boolean isSubMenu(String itemName, Object iData) {
		return false;
	}

	public boolean isCheckBox(String itemName, Object iData) {
		return false;
	}

	public boolean isChecked(String itemName, Object iData) {
		return false;
	}

	/**
	 * All three branches return the same icon path, so the item name does not change the icon.
	 */
	public String getItemIcon(String itemName, Object iData) {
		if (itemName.equals("Add"))
			return "$/I_CMD_PNRLoad3DViewer.gif";
		else if (itemName.equals("Edit"))
			return "$/I_CMD_PNRLoad3DViewer.gif";
		else
			return "$/I_CMD_PNRLoad3DViewer.gif";
	}

	/**
	 * The item name is already the localized text from getItems, so it is returned unchanged as
	 * the label.
	 */
	public String getItemLabel(String itemName, Object iData) {
		return itemName;
	}

	public ArrayList _items;
	private CATSession _session = null;

}
