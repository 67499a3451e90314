/*
 * Builds and renders the tab set of the item or company details and edit screens. A constructor
 * picks the tab layout XML file and calls setupTabs. For each tab entry, setupTabs picks a title
 * from the message catalogs by the model's item type and the tab number, and instantiates the
 * named TabEditViewIF class by reflection. Every instance goes into tabList, and tabs that report
 * isTabDisplayed are also listed in _tabNames. The framework reads the count and names from
 * _tabNames, and renderPropertyTab looks a tab up by number and draws it in a fresh frame.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRTabRenderingIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

public class SDMEditItemTabs implements PPRTabRenderingIF, TabViewIF,
		TabEditViewIF {
	/**
	 * One PPRNLSString per displayed tab, with the tab number as internal name and the catalog
	 * title as display name, in XML order; getPropertyTabName indexes into it.
	 */
	protected Vector _tabNames = new Vector(20);

	/**
	 * Holds tab numbers, added alongside _tabNames.
	 */
	protected Vector _tabTitle = new Vector(20);

	/**
	 * Tab instances created by this screen's setupTabs, keyed by tab number.
	 */
	public Hashtable tabList = new Hashtable();

	protected CATSession _session;

	/**
	 * Static, so shared by all instances; setResultModel moves the previous value into
	 * _oldResultModel.
	 */
	protected static SDMResultModel _resultModel = null;

	protected static SDMResultModel _oldResultModel = null;

	protected SDMEditItemModel _model;

	protected Document _document = null;

	protected PPRCriteria _criteria = null;

	protected String _tabXMLFileName = null;

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	protected Hashtable _custoTabs = null;

	protected SDMEditItemTabs() {
	}

	/*
	 * This constructor would be used to create Item/company details screen
	 */
	public SDMEditItemTabs(CATSession session, Document document,
			SDMEditItemModel model, boolean isItemDetails) {
		trace.traceText("SDMEditItemTabs : Constructor");
		_session = session;
		_document = document;
		_model = model;

		// True loads the item details layout; false loads the company details layout.
		if (isItemDetails)
			_tabXMLFileName = "itemDetailsTabs.xml"; // file name containing
														// tabs information.
		else
			_tabXMLFileName = "companyDetailsTabs.xml";

		setupTabs();
	}

	/*
	 * This constructor would be used to create Item/company Editscreen
	 */

	public SDMEditItemTabs(CATSession session, Document document,
			SDMEditItemModel model) {
		trace.traceText("SDMEditItemTabs : Constructor");
		_session = session;
		_document = document;
		_model = model;

		// The edit layout is used whatever the item type.
		_tabXMLFileName = "EditItemsTabs.xml"; // file name containing tabs
												// information.

		setupTabs();
	}

	public void setSession(CATSession session) {
		_session = session;
	}

	public void setDataObject(ENOVIDataObject dataObjects) {
	}

	public String getName() {
		return "Name";
	}

	public void setName(String name) {
	}

	public void setMessageCatalog(String name) {
	}

	public String getTitle() {
		return "title";
	}

	public void renderTab(CATFrame frame) {
	}

	public void setSDMPropertiesModel(SDMPropertiesModel model) {
	}

	public void setSDMEditItemModel(SDMEditItemModel model) {
	}

	public boolean isTabDisplayed() {
		return true;
	}

	protected int setupTabs() {

		// Tab titles are read from the SDMItemDetails and EditItems message
		// catalogs.
		CATMessageCatalog ctlg = _session.getMessageCatalog();

		trace.traceText("SDMEditItemTabs : setupTabs Method");
		try {
			// Read the tabs details from an XML
			CATXMLNode xml = LCAJDialogUtils.getXmlData("resources/views/tabs/"
					+ _tabXMLFileName, _session);
			if (xml != null) {
				Enumeration tabs = xml.getChildren();
				String className = null;
				String tabNumber = null;
				trace.traceText("SDMEditItemTabs : List of Valid Tabs");
				while (tabs.hasMoreElements()) {
					CATXMLNode tab = (CATXMLNode) tabs.nextElement();
					className = tab.getAttributeValue("class");
					tabNumber = tab.getAttributeValue("name");
					String title1 = "";

					// Tabs 1 to 3 are titled by item type: MI gets Specifications, SupplierItems
					// and InternalItem, and SI gets ManufacturerItems as tab 2. Tab 8 is titled
					// only for II. Tabs 4, 5, 7 and 9 are titled for any type, and any other
					// number keeps an empty title. A null item type throws here and setupTabs
					// returns 0.
					if (_model.getItemType().equals("MI")) {
						if (tabNumber.equals("1")) { // Specifications Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.Specifications");
						}
						if (tabNumber.equals("2")) { // SupplierItems Tab
							title1 = ctlg.get("EditItems", "Tab.SupplierItems");
						}
						if (tabNumber.equals("3")) { // InternalItem Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.InternalItem");
						}
					}
					if (_model.getItemType().equals("SI")) {
						if (tabNumber.equals("1")) { // Specifications Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.Specifications");
						}
						if (tabNumber.equals("2")) { // ManufacturerItems Tab
							title1 = ctlg.get("EditItems",
									"Tab.ManufacturerItems");
						}
						if (tabNumber.equals("3")) { // InternalItem Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.InternalItem");
						}
					}
					if (_model.getItemType().equals("II")) {
						if (tabNumber.equals("1")) { // Specifications Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.Specifications");
						}
						if (tabNumber.equals("2")) { // ManufacturerInfo Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.ManufacturerInfo");
						}
						if (tabNumber.equals("3")) { // SupplierInfo Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.SupplierInfo");
						}
						if (tabNumber.equals("8")) { // PLM Profile Tab
							title1 = ctlg.get("SDMItemDetails",
									"Tabs.PLMProfile");
						}
					}
					if (tabNumber.equals("4")) { // Alternates Tab
						title1 = ctlg.get("SDMItemDetails", "Tabs.Alternates");
					}
					if (tabNumber.equals("5")) { // Accessories Tab
						title1 = ctlg.get("SDMItemDetails", "Tabs.Accessories");
					}
					if (tabNumber.equals("7")) { // Notes Tab
						title1 = ctlg.get("SDMItemDetails", "Tabs.Notes");
					}
					if (tabNumber.equals("9")) { // Attachments Tab
						title1 = ctlg.get("SDMItemDetails", "Tabs.Attachments");
					}

					// className must name a class with a public no-argument constructor that
					// implements TabEditViewIF. Any failure jumps to the catch, which stops
					// processing the remaining tabs but keeps those already added.
					TabEditViewIF tab2 = (TabEditViewIF) Class.forName(className)
							.newInstance();
					tab2.setSession(_session);
					tab2.setSDMEditItemModel(_model);
					tab2.setTabNumber(tabNumber);

					// A hidden tab is still stored in tabList below, so it can be found by number,
					// but it is not listed for the framework.
					if (tab2.isTabDisplayed()) {
						_tabNames.add(new PPRNLSString(tabNumber, title1));
						_tabTitle.add(tabNumber);
						trace.traceText("SDMEditItemTabs : TabName : "
								+ tabNumber);
					}
					// A repeated tab number replaces the earlier instance here while _tabNames
					// keeps both entries.
					tabList.put(tabNumber, tab2);
				}
			}

			// Counts only displayed tabs; a null layout leaves the count at 0.
			return _tabNames.size();
		} catch (Exception e) {
			// The message is discarded and 0 is returned, even though tabs may already be listed.
			e.getMessage();
			return 0;
		}
	}

	// //////////// PPRTabRenderingIF ////////////////////

	public int getPropertyTabCount() {
		trace.traceText("SDMEditItemTabs : method : getPropertyTabCount");
		trace.traceText("SDMEditItemTabs : Total No. of Tabs : "
				+ _tabNames.size());
		return _tabNames.size();
	}

	public PPRNLSStringIF getPropertyTabName(int i) {
		trace.traceText("SDMEditItemTabs : method : getPropertyTabName");
		// i must be between 0 and the tab count minus 1, or elementAt throws
		// ArrayIndexOutOfBoundsException.
		return (PPRNLSStringIF) _tabNames.elementAt(i);
	}

	public void setTabNumber(String tabNumber) {
	}

	public String getTabNumber() {
		return null;
	}

	public void renderPropertyTab(String tabName, CATFrame frame) {
		trace.traceText("SDMEditItemTabs : method renderPropertyTab");
		trace.traceText("TAB : " + tabName);

		// Clears the previous tab first so only the requested tab is shown.
		LCAJDialogUtils.removeAllKids(frame);

		try {
			CATFrame tabFrame = new CATFrame(frame, "SDMTabFrame");
			frame.setConstraints(tabFrame, new GC(0, 0, 1, 1, 4, 1));
			// tabName is the tab number used as the key in setupTabs.
			TabEditViewIF currentTab = (TabEditViewIF) tabList.get(tabName);
			currentTab.setTabNumber(tabName);
			// Records the current tab number in the session before rendering, where code sharing
			// the session can read it.
			tabFrame.getSession().setProperty("CURRENT_TAB_NO", tabName);
			currentTab.renderTab(tabFrame);
		} catch (Exception ee) {
			// An unknown tab number makes currentTab null; the resulting exception is swallowed,
			// leaving an empty frame.
			ee.getMessage();
		}
	}

	public void setResultModel(SDMResultModel model) {
		trace.traceText("SDMEditItemTabs::setResultModel");
		// Keep the old value of the model
		if (_resultModel != null)
			_oldResultModel = _resultModel;
		_resultModel = model;
	}

}
