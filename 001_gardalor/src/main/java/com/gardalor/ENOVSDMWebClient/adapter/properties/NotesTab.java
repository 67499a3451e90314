/*
 * Shows an item's notes as a read-only table inside a tab. The host first calls setSession and
 * setSDMPropertiesModel, because getTitle, isTabDisplayed and the query all read _session and
 * _model. isTabDisplayed decides visibility from the portal ID and the item type. renderTab builds
 * a frame and a table, wraps the table in a results model, then calls drawTab. drawTab runs the
 * notes query, parses the returned XML and loads it into the model against five fixed columns.
 * Failures while rendering or drawing are logged to the "SDMLog" monitor and not rethrown.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMNotesRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.HashMap;

import org.w3c.dom.Document;

public class NotesTab implements TabViewIF {

	private CATSession _session = null;
	protected SDMPropertiesModel _model = null;
	private SDMResultsTableModel myModel = null;

	private CATTable noteTable;

	private CATFrame attrFrame1;

	/**
	 * Static monitor shared by every instance; all trace output of this tab goes to it.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	/**
	 * Sent as the tab argument of the notes query; no method in this class assigns it.
	 */
	private String tabIndex = "";

	public void setSession(CATSession session) {
		_session = session;
	}

	public void setSDMPropertiesModel(SDMPropertiesModel model) {
		_model = model;
	}

	/**
	 * Ignored here; the notes are found through the object id held by _model.
	 */
	public void setDataObject(ENOVIDataObject dataobj) {

	}

	public String getName() {
		return "Notes";
	}

	public void setName(String name) {

	}

	public void setMessageCatalog(String name) {
	}

	public String getTitle() {
		return _session.getMessageCatalog().get("SDMItemDetails", "Tabs.Notes");
	}

	/**
	 * The tab is hidden only when the item type is "MI", "SI" or "II" and the portal-ID map has no
	 * entry for that same type. For example, type "SI" with no "SI" key gives false, while any
	 * other type, such as "XX", gives true.
	 */
	public boolean isTabDisplayed() {

		HashMap tabAcess = SDMUtil.parsePortalID(_model.getPortalUID().getID());

		if (((_model.getItemType().equals("MI") && tabAcess.get("MI") == null)
				|| (_model.getItemType().equals("SI") && tabAcess.get("SI") == null)
				|| (_model.getItemType().equals("II") && tabAcess.get("II") == null))) {
			_trace.traceText("NotesTab : IsTabDisplayed : false");
			return false;
		}
		_trace.traceText("NotesTab : IsTabDisplayed : true");
		return true;
	}

	public void renderTab(CATFrame frame) {

		try {
			_trace.traceText("Notes: RenderTab");
			// The child frame holds the table, and myModel wraps that table, so both must exist
			// before drawTab uses them.
			attrFrame1 = new CATFrame(frame, "ManTabFrame");
			frame.setConstraints(attrFrame1, new GC(0, 0, 1, 1, 4, 1));

			noteTable = new CATTable(attrFrame1, "noteTable");
			attrFrame1.setConstraints(noteTable, new GC(0, 1, 2, 2, 4, 1));

			myModel = new SDMResultsTableModel(noteTable);

			drawTab();
			_trace.traceText("Notes : End of DrawTab and RenderTab");
		} catch (Exception exp) {

			_trace.traceException(
					"Notes:The Error in renderTab :", exp);
		}

	}

	public void drawTab() {
		try {

			// The query returns the XML text itself, which is traced and then parsed.
			String sQueryid = SDMItemDetails
					.execQuery(_session, 0, _model.getObjectId(),
							_model.getItemType(), "SDMNotesComponent",
							"tabClicked", "load", "ItemDetailsPage",
							"CSMExResultsPage", "CSMExResultsComponent",
							tabIndex, "");

			_trace.traceText("Notes: XML FILE " + sQueryid);

			Document xmlDoc = SDMWebServiceUtil.parseXml(sQueryid);


			PPRAttributesDefinitionIF attrdef = getNotesAttributeDefinitions();
			// Rows come from the parsed document, while the columns come from the definitions
			// built below.
			SDMNotesRowResult rowResult = new SDMNotesRowResult(xmlDoc);

			// The model is filled and named before it is attached, so the table receives complete
			// data.
			myModel.init(attrdef, rowResult);
			myModel.setUniqueIdentifier("NotesTab");
			noteTable.setKeyModel(myModel);
			noteTable.setSelectionMode(0);

		} catch (Exception exp) {
			_trace.traceException(
					"Notes : The Error in drawTab :", exp);
		}
	}

	/**
	 * Builds five columns in a fixed order: Title, Type, user, CreationTime and Text. Each column
	 * has an internal name and a display label taken from the "SDMItemDetails" catalog. The
	 * internal names are used exactly as written, including the lower-case "user".
	 */
	public PPRAttributesDefinitionIF getNotesAttributeDefinitions() {

		_trace.traceText("Notes:getItemDetailsHeaderAttributeDefinitions");
		PPRAttributesDefinition attributeDefinitions = new PPRAttributesDefinition();
		// All five columns share this one attribute type value.
		int attributeType = 0;

		CATMessageCatalog MsgCatalog = _session.getMessageCatalog();

		attributeDefinitions.add(new PPRAttributeDefinition(new PPRNLSString(
				"Title",
				MsgCatalog.get("SDMItemDetails",
						"notes.title")),
				attributeType));

		attributeDefinitions.add(new PPRAttributeDefinition(new PPRNLSString(
				"Type",
				MsgCatalog.get("SDMItemDetails",
						"notes.type")),
				attributeType));

		attributeDefinitions.add(new PPRAttributeDefinition(new PPRNLSString(
				"user",
				MsgCatalog.get("SDMItemDetails",
						"notes.User")),
				attributeType));

		attributeDefinitions
				.add(new PPRAttributeDefinition(new PPRNLSString(
						"CreationTime",
						MsgCatalog
								.get("SDMItemDetails",
										"notes.CreationTime")),
						attributeType));

		attributeDefinitions.add(new PPRAttributeDefinition(new PPRNLSString(
				"Text",
				MsgCatalog.get("SDMItemDetails",
						"notes.message")),
				attributeType));

		_trace.traceText("Notes:getItemDetailsHeaderAttributeDefinitions END");
		return attributeDefinitions;
	}

}
