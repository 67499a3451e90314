/*
 * Fills a combo box with the leaf categories found by walking the category tree down from the
 * default tree root, and adds OK and Cancel buttons whose callbacks are this object's onOK and
 * onCancel. onOK writes the chosen class id into the session and closes the picker; onCancel only
 * closes it. Every widget is made inside _frame, so that field must hold the picker's frame before
 * onCreate runs.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.GraphNodeIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebClient.adapter.categorybrowser.SDMCategoryBrowser;

/**
 * Category picker of the specifications edit tab (dialog SDMClsSpecificationEditItem): offers the bottom
 * categories of the category tree and hands the chosen one to SpecificationsEditTab through the session
 * properties CATEGORY_CHANGED=Y, SEL_CLS_DBNAME and SEL_CLS_LABEL before the picker closes.
 */
public class SDMClsSpecificationEditItemController
{
	/**
	 * Parent of every widget that onCreate makes; nothing in this class assigns it.
	 */
	public CATFrame _frame;
	public CATComboBox categories;

	public void onCreate(CATDialog dialog, CATNotification notification, Object data)
	{
		// Made before the tree walk because addBottomClasses adds its items straight into this
		// combo.
		categories = new CATComboBox(_frame, "categories");
		SDMCategoryBrowser browser = new SDMCategoryBrowser();
		// The walk starts at the root the browser returns for the default tree root UID; if that
		// is null, addBottomClasses adds nothing and the combo stays empty.
		addBottomClasses(browser, dialog.getSession(), browser.getRoot(dialog.getSession(), PortalUID.getPortalUID("SDM", "", "", "DEFAULTTREEROOT")));
		CATButton ok = new CATButton(_frame, "OK");
		ok.setTitle(dialog.getSession().getMessageCatalog().get("GenericTab", "Ok"));
		ok.addCallback(ok.getButtonActivatedNotification(), this, "onOK", null);
		CATButton cancel = new CATButton(_frame, "Cancel");
		cancel.setTitle(dialog.getSession().getMessageCatalog().get("GenericTab", "Cancel"));
		cancel.addCallback(cancel.getButtonActivatedNotification(), this, "onCancel", null);
	}

	/** Walks the tree below the node; the classes without children are offered by their class id. */
	private void addBottomClasses(SDMCategoryBrowser browser, CATSession session, GraphNodeIF node)
	{
		// Expands only the given node's direct children, passing 0 as the third argument; a null
		// node or a null result ends the walk at this node.
		GraphNodeIF[] children = node == null ? null : browser.expand(session, node.getId(), 0);
		// The null check sits in the loop condition, so a null child array simply runs zero times.
		for (int i = 0; children != null && i < children.length; i++) {
			// The Extension parameter decides the case: LEAFCLASS adds the ClassID,
			// HASCHILDRENCLASS recurses, and any other value is skipped, so items appear
			// depth-first in expand order.
			Object extension = children[i].getId().extractParameters().get("Extension");
			if ("LEAFCLASS".equals(extension))
				categories.addItem((String) children[i].getId().extractParameters().get("ClassID"));
			else if ("HASCHILDRENCLASS".equals(extension))
				addBottomClasses(browser, session, children[i]);
		}
	}

	public void onOK(CATDialog dialog, CATNotification notification, Object data)
	{
		// With nothing selected no property is written, so CATEGORY_CHANGED keeps whatever value
		// it had and the edit tab sees no new category.
		String cls = categories.getSelection();
		if (cls != null) {
			dialog.getSession().setProperty("SEL_CLS_DBNAME", cls);
			// The combo holds only class ids, so the same id serves as both the DB name and the
			// label.
			dialog.getSession().setProperty("SEL_CLS_LABEL", cls);
			dialog.getSession().setProperty("CATEGORY_CHANGED", "Y");
		}
		// Closes the picker whether or not a category was chosen.
		CATDocumentManager.getDocumentManager(dialog).unstack();
	}

	public void onCancel(CATDialog dialog, CATNotification notification, Object data)
	{
		// Closes the picker without touching any session property.
		CATDocumentManager.getDocumentManager(dialog).unstack();
	}
}
