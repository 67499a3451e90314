/*
 * Draws the Specifications tab from the item XML held by the properties model: a label with the
 * category definition, then the specification attributes laid out in a frame. setSession and
 * setSDMPropertiesModel must be called before getTitle or renderTab, as SDMTabRenderingImpl does
 * right after creating the tab.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBregistry.admin.PPRAttrLayoutUtils;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetailsService;

import org.w3c.dom.Document;

public class SpecificationsTab implements TabViewIF{
	private CATSession	_session;
	protected SDMPropertiesModel _model;
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	
	public void setSession(CATSession session) {_session = session;}
	public void setSDMPropertiesModel(SDMPropertiesModel model) {_model = model;}
	public void setDataObject(ENOVIDataObject dataObj){}
	public String getName() {return "Specifications";}
	public void setName(String name) {}
	public void setMessageCatalog(String catalog) {}
	/**
	 * Reads the title from the SDMItemDetails message catalog, so the session must already be set.
	 */
	public String getTitle() {
		return _session.getMessageCatalog().get("SDMItemDetails","Tabs.Specifications");
	}
	public boolean isTabDisplayed() {
		_trace.traceText("Specifications : IsTabDisplayed : true");
				return true;
	}
	
	public void setTabIndex(String tabIndex){
	}
		
	public void renderTab(CATFrame tabPage) {
		try{
			_trace.traceText("Specifications : RenderTab");
			CATFrame generalAttrsFrame = new CATFrame(tabPage, "GeneralAttrs1");
			tabPage.setConstraints(generalAttrsFrame, new GC(0, 0, 1, 1, 4, 1));

			// The attributes frame sits in row 1, below the row-0 frame, and receives the rendered
			// attributes.
			CATFrame attrsFrame = new CATFrame(tabPage, "GeneralAttrs2");
			tabPage.setConstraints(attrsFrame, new GC(0, 1, 1, 1, 4, 1));
			// A null model or document throws here. The catch then logs it and leaves the two
			// empty frames on the page.
			Document responseDoc = this._model.getResultXml();

			//Get Category Specification information from the Item XML returned from server
			String itemDetailsCategoryDefinition = "Category: "+SDMItemDetailsService.getItemDetailsCategoryDefinition(responseDoc.getDocumentElement());


		    CATLabel categoryName = new CATLabel(tabPage ,"categorylabelName",1);
			tabPage.setConstraints(categoryName, new GC(0, 0, 1, 1, 1, 0));
			categoryName.setTitle(itemDetailsCategoryDefinition);
			categoryName.setTooltip("Category Hierarchy");

			//Get Specifications values from the Item XML returned from server
			PPRAttributesDefinitionIF attrDefinition = SDMItemDetailsService.getItemDetailsSpecificationsAttributeDefinitions( responseDoc.getDocumentElement());
			_trace.traceText("Specifications : Specification Attributes : "+attrDefinition);
			// The attributes are laid out using the page's own session together with this tab's
			// model.
			PPRAttrLayoutUtils.renderAttrsInFrame(tabPage.getSession(), this._model, attrDefinition, attrsFrame);
			
		}
		catch(Exception e ){	
				// Any failure is printed to standard error and written to the SDMLog trace;
				// components added before the failure stay on the page.
				e.printStackTrace();
				_trace.traceText("Specifications : The Error in renderTab :"+e);

			
		}

	}
}
