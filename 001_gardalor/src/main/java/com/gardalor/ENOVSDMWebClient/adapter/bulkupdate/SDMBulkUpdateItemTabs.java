/*
 * Builds the tab set for the bulk edit page. The constructor sets the tab definition file name,
 * session, document and model, then calls setupTabs, which depends on those fields. setupTabs
 * reads each child of the definition file, picks a localized title from the tab name and the
 * model's item type, instantiates the named tab class by reflection and wires it to the session,
 * model and tab number. Every created tab is stored in tabList under its name, but only tabs whose
 * isTabDisplayed returns true are added to _tabNames and _tabTitle.
 */
package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMEditItemModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMEditItemTabs;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabEditViewIF;

import java.util.Enumeration;

import org.w3c.dom.Document;

public class SDMBulkUpdateItemTabs extends SDMEditItemTabs {

	public SDMBulkUpdateItemTabs(CATSession isession, Document idoc, SDMEditItemModel itemModel) {
		// setupTabs reads this file under resources/views/tabs/.
		_tabXMLFileName = "BulkUpdateItemsTabs.xml"; 
		trace.traceText("SDMBulkUpdateItemTabs : Constructor");
		_session = isession;
		_document = idoc;
		_model = itemModel;
		setupTabs();
	}

	protected int setupTabs(){
	
		CATMessageCatalog messageCatalog = _session.getMessageCatalog();
		
		trace.traceText("SDMBulkUpdateItemTabs : setupTabs Method");
		try {
			CATXMLNode loadXMLNode = LCAJDialogUtils.getXmlData("resources/views/tabs/"+ _tabXMLFileName, _session);
			
			// If no node is loaded, nothing is added, and the current size of _tabNames is
			// returned.
			if(loadXMLNode != null) {
				
				Enumeration anEnum1 = loadXMLNode.getChildren();
				{
					CATXMLNode rowNode = null;
					String tabName = null;
					String tabClassName = null;
					TabEditViewIF tape = null;
					trace.traceText("SDMBulkUpdateItemTabs : List of Valid Tabs");
					while(anEnum1.hasMoreElements()) {
						{
							rowNode = (CATXMLNode)anEnum1.nextElement();
							tabName = rowNode.getAttributeValue("name");
							tabClassName = rowNode.getAttributeValue("class");
								
							// Tabs 1 to 3, and tab 8 for II, depend on the item type; for example,
							// tab "2" is titled supplier items for MI but manufacturer items for
							// SI. Tabs 4, 5, 7 and 9 have fixed titles. Any other name, or tab 8
							// for MI or SI, keeps an empty title.
							String tabTitle = "";
							// The item type here is the MI, SI or II code normalized by the model.
							if (_model.getItemType().equals("MI"))
							{
								if (tabName.equals("1")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.Specifications");
								}
								if (tabName.equals("2")) {
									tabTitle = messageCatalog.get("EditItems", "Tab.SupplierItems");
								}
								if (tabName.equals("3")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.InternalItem");
								}

							}
							if (_model.getItemType().equals("SI"))
							{
								if (tabName.equals("1")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.Specifications");
								}
								if (tabName.equals("2")) {
									tabTitle = messageCatalog.get("EditItems", "Tab.ManufacturerItems");
								}
								if (tabName.equals("3")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.InternalItem");
								}
								
							}
							if (_model.getItemType().equals("II"))
							{
								if (tabName.equals("1")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.Specifications");
								}
								if (tabName.equals("2")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.ManufacturerInfo");
								}
								if (tabName.equals("3")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.SupplierInfo");
								}
								if (tabName.equals("8")) {
									tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.PLMProfile");
								}
								
							}
							if (tabName.equals("4")) {
								tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.Alternates");
							}
							if (tabName.equals("5")) {
								tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.Accessories");
							}
							if (tabName.equals("7")) {
								tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.Notes");
							}
							if (tabName.equals("9")) {
								tabTitle = messageCatalog.get("SDMItemDetails", "Tabs.Attachments");
							}
								
							// The class attribute must name a class with a public no-argument
							// constructor that implements TabEditViewIF. Otherwise the exception
							// is caught below and 0 is returned, the remaining rows are skipped,
							// and tabs already added stay in place.
							tape = (TabEditViewIF)(Class.forName(tabClassName)).newInstance();
							tape.setSession(_session);
							tape.setSDMEditItemModel(_model);
							tape.setTabNumber(tabName);
	
						
							// isTabDisplayed is called after the three setters, so it can use the
							// session, the model and the tab number.
							if(tape.isTabDisplayed()) {
								_tabNames.add(new PPRNLSString(tabName,tabTitle));
								_tabTitle.add(tabName);
								trace.traceText("SDMBulkUpdateItemTabs : TabName : " +tabName);
								
							}
							// Hidden tabs are stored here as well, keyed by tab name.
							tabList.put(tabName,tape);
						}
					}
				}
			}
			return _tabNames.size();
		} 
		catch(Exception ex) { ex.printStackTrace(); return 0; }
	}
}
