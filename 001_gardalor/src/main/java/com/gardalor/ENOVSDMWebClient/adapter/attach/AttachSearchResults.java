/*
 * Shows the results of a PLM document query in a table inside a dialog. On OK, it sends the
 * selected rows to an SDM web service, either to link them to a PLM item or to add them as binary
 * attachments, or both in that order. onCreate builds the OK/Cancel header first and then the
 * table, whose query adapter, criteria and case flag come from session properties set beforehand.
 * AttachSearchResultsTableModel feeds the table from an AttachSearchRowResults, which reads each
 * cell through the same query adapter. The buttons share state with other dialogs only through
 * session properties. Cancel always unstacks the dialog from its document manager, and OK does so
 * unless a service error or exception occurs.
 */
package com.gardalor.ENOVSDMWebClient.adapter.attach;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyUtils;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Every widget is placed in _rootFrame, which nothing in this class assigns, so it has to be set
 * before onCreate runs.
 */
public class AttachSearchResults extends CATUserDialog {

	private CATDialog dlg = null;

	private CATSession iSession = null;

	private CATWebPartFrame _webFrame;

	public CATFrame _rootFrame;

	public AttachSearchResultsTableModel _model = null;

	PPRAttributesDefinitionIF attdef = null;

	PPRQueryResultModelIF queryModel = null;

	PPRQueryObjectsIF queryObjects = null;

	private Hashtable _ht = new Hashtable();

	ActionCtrlIF action = null;

	String[] portalUID_str = null;

	PPRCriteria _criteria = null;

	/**
	 * _tblResults and _model stay null until drawSearchResultsTbl creates them; getEnoviaDocId
	 * reads the selected keys from this table.
	 */
	public CATTable _tblResults = null;

	/**
	 * Assigned only when the criteria map is in the session. getEnoviaDocId and every cell lookup
	 * in the table go through this one adapter.
	 */
	CESPLMQueryAdapterIF _plmQueryObj = null;

	/**
	 * Adapter name read from SDM properties when the dialog is built and passed to both web
	 * service calls in onOK.
	 */
	String adapter = SDMPropertyManager.getString("SDMAdapter");

	static public CATIMonitor trace = CATMonitorManager.get("SDMLog");

	public AttachSearchResults(CATDialog dialog, String iName) {
		super(dialog, iName, "AttachSearchResults");
	}

	public AttachSearchResults() {
	}

	/**
	 * iSession must be stored before the table is drawn, because drawSearchResultsTbl reads it.
	 * The header goes first so its frame takes the top row above the table.
	 */
	public void onCreate(CATDialog dialog, CATNotification ev, Object info) throws Exception {
		iSession = dialog.getSession();
		dlg = dialog;
		drawHeader(dialog);
		drawSearchResultsTbl(dialog);
	}

	/**
	 * Adds a titled, bordered frame with OK and Cancel buttons whose titles come from the
	 * CESAttach message catalog. The callbacks name onOK and onCancel as strings, so renaming
	 * those methods silently breaks the buttons.
	 */
	public void drawHeader(CATDialog iDialog) {
		trace.traceText("AttachSearchResults::drawHeader");
		CATMessageCatalog catalog = iDialog.getSession().getMessageCatalog();

		_webFrame = new CATWebPartFrame(_rootFrame, "webframe");
		_rootFrame.setConstraints(_webFrame, new GC(0, 0, 1, 1, 4, 1));
		_webFrame.setTitle("Results");
		_webFrame.setBorder(true);

		CATFrame btnFrame = new CATFrame(_webFrame, "btnFrm");
		btnFrame.setColumnResizable(1, 1);

		CATButton okBtn = new CATButton(btnFrame, "okBtn");
		btnFrame.setConstraints(okBtn, new GC(0, 0, 1, 1, 1, 1));
		okBtn.setTitle(catalog.get("CESAttach", "okButton.Title"));
		okBtn.addCallback(okBtn.getButtonActivatedNotification(), this, "onOK", null);

		CATButton cancelBtn = new CATButton(btnFrame, "cancelBtn");
		btnFrame.setConstraints(cancelBtn, new GC(1, 0, 1, 1, 1, 1));
		cancelBtn.setTitle(catalog.get("CESAttach", "cancelButton.Title"));
		cancelBtn.addCallback(cancelBtn.getButtonActivatedNotification(), this, "onCancel", null);

	}

	/**
	 * Runs the query only when CURRENT_PPR_CRITERIA_FOR_DOCS_HMAP is in the session. Otherwise, or
	 * if the query throws, the table is still built with zero rows, because AttachSearchRowResults
	 * turns a null result into an empty array. The AttachUtils under
	 * CURRENT_PPR_PARAMS_ATTACH_UTILS is needed either way, since the columns come from it.
	 */
	public void drawSearchResultsTbl(CATDialog dlg) {
		PortalUID[] puidQueryResults = null;
		if (dlg.getSession().getProperty("CURRENT_PPR_CRITERIA_FOR_DOCS_HMAP") != null) {
			HashMap pprParamsHMap = new HashMap();
			HashMap criteriaHMap = (HashMap) dlg.getSession().getProperty("CURRENT_PPR_CRITERIA_FOR_DOCS_HMAP");
			AttachUtils attachUtilObj = (AttachUtils) dlg.getSession().getProperty("CURRENT_PPR_PARAMS_ATTACH_UTILS");
			try {
				pprParamsHMap.put("CATSESSION_OBJ", iSession);
				pprParamsHMap.put("ActiveDialog", dlg);

				_plmQueryObj = attachUtilObj.getPLMQueryObject();

				trace.traceText("After getPLMDocumentImpl plmAbsObj:" + _plmQueryObj);

				// Criteria are joined with AND, the case flag comes from the same AttachUtils, and
				// the first argument is passed as null.
				puidQueryResults = _plmQueryObj.getQueryResults(null, attachUtilObj.getIsCaseSensitive(), "AND",
						criteriaHMap, pprParamsHMap);

				trace.traceText("After getQueryResults puidQueryResults:" + puidQueryResults);
				trace.traceText("puidQueryResults:" + puidQueryResults);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {

			trace.traceText("after porcess enovia query");
			_tblResults = new CATTable(_rootFrame, "tblResults");
			_rootFrame.setConstraints(_tblResults, new GC(0, 1, 1, 1, 4, 1));

			AttachUtils attachUtilObj = (AttachUtils) dlg.getSession().getProperty("CURRENT_PPR_PARAMS_ATTACH_UTILS");

			// Tells getDocumentAttributes to request the results-view attributes. That method
			// removes the property again, so it must be set right before each call.
			dlg.getSession().setProperty("xPLM_IS_RESULTS", "true");
			attdef = attachUtilObj.getDocumentAttributes(iSession);

			_model = new AttachSearchResultsTableModel(this, _tblResults);
			AttachSearchRowResults searchResults = new AttachSearchRowResults(puidQueryResults, _plmQueryObj);

			_model.init(attdef, searchResults);
			_tblResults.setKeyModel(_model);
			_tblResults.setHeight(10);

			_tblResults.setSelectionMode(1);
			_rootFrame.setRowResizable(1, 1);
			// Expects MULTI_PLM_PART in the session: "FALSE" in any letter case gives single
			// selection, and any other value gives multiple selection.
			if (((String) iSession.getProperty("MULTI_PLM_PART")).equalsIgnoreCase("FALSE"))
				_tblResults.setMultipleSelection(false);
			else
				_tblResults.setMultipleSelection(true);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks the return as coming from the results page, drops MULTI_PLM_PART and unstacks the
	 * dialog without sending any request.
	 */
	public void onCancel(CATDialog iDialog, CATNotification ev, Object info) {
		trace.traceText("in oncancel");
		iDialog.getSession().setVolatileProperty("FROM_DOC_RESULTS", "true");
		iSession.removeProperty("MULTI_PLM_PART");
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iDialog);
		if (docManager != null) {
			docManager.unstack();
		}
	}

	/**
	 * Builds one map per selected row, in selection order, from attribute name to that row's
	 * value; with nothing selected the list is empty. For example, two selected rows and an
	 * attribute map with one entry A give two maps {A=value of row 1} and {A=value of row 2}.
	 */
	public ArrayList getEnoviaDocId(String plmDomain, String plmDomainType) {
		trace.traceText("in getEnoviaDocId");
		// Maps each attribute name to the attribute id used to read it from the query adapter; the
		// names become the keys of every returned map.
		HashMap plmCesAtrributeNames = SDMUtil.getPlmCesAttributeNames(iSession, plmDomain, plmDomainType);
		String _selectedKeys[] = _tblResults.getSelectedKeys();
		ArrayList values = new ArrayList();
		if (_selectedKeys != null) {
			trace.traceText("in getEnoviaDocId _selectedKeys length is" + _selectedKeys.length);
			for (int i = 0; i < _selectedKeys.length; i++) {
				HashMap domainVsPlmId = new HashMap();
				String _key = _selectedKeys[i];
				trace.traceText("selected key::" + _key);
				// Selected keys are the PortalUID strings that getKeys put in the table, so they
				// convert straight back to PortalUIDs.
				PortalUID puidItem = PortalUID.getPortalUID(_key);
				trace.traceText("in getEnoviaDocId _key is" + _key);
				trace.traceText("in getEnoviaDocId puid is" + puidItem);
				try {
					Set plmCesAtrributeKeys = plmCesAtrributeNames.keySet();
					Iterator iterator = plmCesAtrributeKeys.iterator();
					while (iterator.hasNext()) {
						String attributeName = (String) iterator.next();
						String attributeId = (String) plmCesAtrributeNames.get(attributeName);

						String currDomainVal = (String) _plmQueryObj.getObjectAttributeValue(puidItem, attributeId,
								null);

						domainVsPlmId.put(attributeName, currDomainVal);

					}
				}

				catch (Exception e) {
					// A failing read stops the remaining reads for this row only. The partly
					// filled map is still added, so the list keeps one entry per selected row.
					trace.traceException("getEnoviaDocId ", e);
				}

				trace.traceText("getEnoviaDocId domainType:" + plmDomain + " " + plmDomainType + "   value::"
						+ domainVsPlmId);

				values.add(domainVsPlmId);
			}
		}
		return values;
	}

	/**
	 * Sends up to two requests: the PLM link when PLM_OBJID is set, then the binary attachment
	 * when Binary_OBJID is set. A service error or exception in either shows a status message and
	 * returns, leaving the dialog open and any later request unsent.
	 */
	public void onOK(CATDialog iDialog, CATNotification ev, Object info) {
		trace.traceText("in onOK");
		// Set first, so the flag is in place even when a later step returns early.
		iDialog.getSession().setVolatileProperty("FROM_DOC_RESULTS", "true");
		String plmDomain = null;
		String plmDomainType = "";

		// The domain joins server name and port, so server srv and port 9000 give "srv:9000". If
		// this lookup fails, plmDomain stays null and plmDomainType empty, and both are still sent
		// as parameters below.
		try {
			CESPLMAdapterIF obj = PLMAbstractionFactory.getPLMPartImpl(iDialog.getSession(), null);
			HashMap pprParamsHMap = new HashMap();
			pprParamsHMap.put("CATSESSION_OBJ", iDialog.getSession());
			String plmServName = obj.getPLMServerName(pprParamsHMap);
			plmDomain = plmServName + ":" + obj.getPLMServerPort(pprParamsHMap);
			plmDomainType = PLMAbstractionFactoryUtils.getIdFromSetting(iDialog.getSession());
			trace.traceText("PLM Domain Name" + plmDomain + " domainType:" + plmDomainType);
		} catch (Exception e2) {
			trace.traceException("getPLMServerName", e2);
		}

		// Link the selected items to the PLM item
		if (iDialog.getSession().getProperty("PLM_OBJID") != null) {
			trace.traceText("Create a Link for PLM item --> ");
			String objId = (String) iDialog.getSession().getProperty("PLM_OBJID");

			// The domain type id goes in as the first argument and "PART" as the second; both are
			// passed on to SDMUtil.getPlmCesAttributeNames to pick the attribute map.
			ArrayList plmIds = getEnoviaDocId(plmDomainType, "PART");

			try {
				ArrayList paramsList = new ArrayList();
				paramsList.add(new Parameter("page", "PLMProfieCompPage"));
				paramsList.add(new Parameter("EVENT", "linktoPLMItem"));
				paramsList.add(new Parameter("OBJ_ID", objId));
				// STATE must be in the session; if it is missing, toString throws, no service call
				// is made and the exception is shown like a service error.
				paramsList.add(new Parameter("STATE", iDialog.getSession().getProperty("STATE").toString()));
				paramsList.add(new Parameter("PLM_DOMAIN", plmDomain));
				paramsList.add(new Parameter("PLM_DOMAIN_TYPE", plmDomainType));
				paramsList.add(new Parameter("invokedComponent", "SDMPLMProfileComponent"));

				for (int j = 0; j < plmIds.size(); j++) {
					HashMap currItem = (HashMap) plmIds.get(j);
					if (currItem != null) {
						Set set = currItem.keySet();
						Iterator iterator = set.iterator();

						while (iterator.hasNext()) {
							String plmDomainType_curr = (String) iterator.next();
							String plmId = (String) currItem.get(plmDomainType_curr);

							// Each attribute becomes a parameter prefixed with s_. With two
							// selected rows and one attribute A, two parameters both named s_A are
							// added, one per row.
							paramsList.add(new Parameter("s_" + plmDomainType_curr, plmId));
						}

					}
				}

				String xmlFile1 = SDMWebServiceUtil.executeService(iSession, adapter, paramsList);
				trace.traceText("AttachController for PLM Link: After ExecQuery, Xml File = " + xmlFile1);
				Document doc1 = SDMWebServiceUtil.parseXml(xmlFile1);

				// Non-null text from the "error" check means the service reported a failure. The
				// message is also kept in the session as ERROR_MSG_FROM_ATTACH.
				String errorText = new EditCompanyUtils().checkError(doc1, "error");
				if (errorText != null) {
					Message err = new Message(errorText, 2);
					trace.traceText("Error Attaching file::" + err.toString());
					LCAJDialogUtils.showStatusMessage(iDialog, err);
					iDialog.getSession().setVolatileProperty("ERROR_MSG_FROM_ATTACH", err);
					return;
				}

			} catch (Exception e1) {
				trace.traceException("AttachSearchResults:" + "onOK executeService", e1);
				LCAJDialogUtils.showStatusMessage(iDialog, new Message(e1.toString(), 2));
				return;
			}

			// Removed only after a call with no error result, so a later OK does not link again.
			iDialog.getSession().removeProperty("PLM_OBJID");
			iSession.removeProperty("MULTI_PLM_PART");
		}

		if (iDialog.getSession().getProperty("Binary_OBJID") != null) {
			// Attach the selected documents as binary attachments
			String objId_1 = (String) iDialog.getSession().getProperty("Binary_OBJID");
			String type_1 = (String) iDialog.getSession().getProperty("Binary_TYPE");

			ArrayList plmIds_1 = getEnoviaDocId(plmDomainType, "DOCUMENT");

			// Both ids are needed. Without Binary_TYPE the request is skipped and the method goes
			// on to unstack the dialog.
			if (objId_1 != null && type_1 != null) {
				try {

					ArrayList paramsList = new ArrayList();
					paramsList.add(new Parameter("page", "BinaryAttachmentsPage"));
					paramsList.add(new Parameter("EVENT", "attachItemAttachments"));
					paramsList.add(new Parameter("STATE", iDialog.getSession().getProperty("STATE").toString()));
					paramsList.add(new Parameter("Type", type_1));
					paramsList.add(new Parameter("objId", objId_1));
					paramsList.add(new Parameter("PLM_DOMAIN", plmDomain));
					paramsList.add(new Parameter("PLM_DOMAIN_TYPE", plmDomainType));
					paramsList.add(new Parameter("invokerComponent", "SDMBinaryAttachComponent"));
					paramsList.add(new Parameter("invokerPage", ""));

					for (int j = 0; j < plmIds_1.size(); j++) {
						HashMap currItem = (HashMap) plmIds_1.get(j);
						if (currItem != null) {
							Set set = currItem.keySet();
							Iterator iterator = set.iterator();

							while (iterator.hasNext()) {
								String plmDomainType_curr = (String) iterator.next();
								String plmId = (String) currItem.get(plmDomainType_curr);

								paramsList.add(new Parameter("s_" + plmDomainType_curr, plmId));
							}

						}
					}

					String xmlFile1 = SDMWebServiceUtil.executeService(iSession, adapter, paramsList);
					trace.traceText("AttachController for Binary Attachments: After ExecQuery, Xml File = " + xmlFile1);
					Document doc1 = SDMWebServiceUtil.parseXml(xmlFile1);

					String errorText = new EditCompanyUtils().checkError(doc1, "error");
					if (errorText != null) {
						Message err = new Message(errorText, 2);
						LCAJDialogUtils.showStatusMessage(iDialog, err);
						return;
					} else
						iDialog.getSession().setVolatileProperty("ATTACHMENT_SUCCESS", "true");

					// The ids are cleared only after an error-free reply, so a failed attempt can
					// be retried with the same selection.
					iDialog.getSession().removeProperty("Binary_OBJID");
					iDialog.getSession().removeProperty("Binary_TYPE");
				} catch (Exception e1) {
					e1.printStackTrace();
					LCAJDialogUtils.showStatusMessage(iDialog, new Message(e1.toString(), 2));
					return;
				}
			}
		}

		// Reached after every path that has no service error or exception, including when neither
		// action ran; AttachmentsOK is then set anyway.
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iDialog);
		if (docManager != null) {
			iDialog.getSession().setVolatileProperty("AttachmentsOK", "true");
			docManager.unstack();
		}
	}

	/**
	 * Turns a PPRQueryObjectsIF into rows keyed by object id and a PPRAttributesDefinitionIF into
	 * columns. Until init is called, both are null and the table has no rows or columns.
	 */
	private static class AttachSearchResultsTableModel extends CATKeyTableModel {
		private CATTable _table;

		final private AttachSearchResults outer;

		protected PPRAttributesDefinitionIF _definition;

		protected PPRQueryObjectsIF _result;

		public AttachSearchResultsTableModel(AttachSearchResults iOuter, CATTable table, boolean masterContextSensitiv) {
			super();
			outer = iOuter;
			_definition = null;
			_result = null;
			_table = table;
		}

		public AttachSearchResultsTableModel(AttachSearchResults iOuter, CATTable table) {
			super();
			outer = iOuter;
			_definition = null;
			_result = null;
			_table = table;
		}

		public void init(PPRAttributesDefinitionIF definition, PPRQueryObjectsIF result) {
			_definition = definition;
			_result = result;
		}

		public boolean isColumnSortable(int col) {
			return false;
		}

		public PPRQueryObjectsIF getResultRow() {
			return _result;
		}

		/**
		 * Fills iKeys with object ids starting at the offset. For example, 30 results, 10 slots
		 * and offset 20 give ids 20 to 29. With 5 results and 10 slots, the offset is ignored and
		 * ids 0 to 4 fill the first five slots.
		 */
		public void getKeys(int offset, String[] iKeys) {
			if (_result != null) {
				int nbKeys = _result.getObjectsCount();

				// The offset is only applied when there are more results than requested keys
				int limit = 0;
				if (nbKeys > iKeys.length) {
					limit = offset;
				}

				// If the offset runs past the end, for example 30 results, 10 slots and offset 25,
				// only 5 ids are copied. A result below zero copies none.
				int cptKeys = Math.min(iKeys.length, nbKeys - limit);
				String id = null;
				for (int i = 0; i < cptKeys; i++) {
					id = _result.getObjectID(i + limit);
					// Slots past cptKeys, and slots whose id is null, keep whatever the caller put
					// there.
					if (id != null) {
						iKeys[i] = id;
					}
				}
			}
		}

		public void stop(CATSession session) {
			super.stop(session);
		}

		/**
		 * Returns 0 when no definition is set; getColumnAlignment turns the type into an
		 * alignment.
		 */
		protected int getValueType(int iCol) {
			int type = 0;
			if (_definition != null) {
				type = _definition.getAttributeType(iCol);
			}
			return type;
		}

		/**
		 * The internal name is the key getValue uses to read a cell, while getAttributeAlias gives
		 * the translated name used for the column title.
		 */
		private String getAttributeName(int iCol) {
			String name = null;
			if (_definition != null) {
				PPRNLSStringIF objectName = _definition.getAttributeName(iCol);
				name = objectName == null ? null : objectName.getInternalName();
			}
			trace.traceText("getAttributeName:: " + name);
			return name;
		}

		private String getAttributeAlias(int iCol) {
			String alias = null;
			if (_definition != null) {
				PPRNLSStringIF objectName = _definition.getAttributeName(iCol);
				alias = objectName == null ? null : objectName.getNLSName(_table.getSession());
			}
			return alias;
		}

		/**
		 * With AttachSearchRowResults as _result, each cell costs one query-adapter call every
		 * time the table asks for it, since this model stores no values.
		 */
		protected Object getValue(String objectID, int col) {
			Object value = null;
			if (_result != null) {
				value = _result.getObjectAttributeValue(objectID, getAttributeName(col));
			}

			trace.traceText("getValue:: " + value);
			return value;
		}

		/**
		 * A null value shows as an empty cell.
		 */
		public String getCell(String iRowKey, int iCol) {
			Object obj = getValue(iRowKey, iCol);
			return obj == null ? "" : obj.toString();
		}

		public int getColumnCount() {
			int count = 0;
			if (_definition != null) {
				count = _definition.getAttributesCount();
			}
			return count;
		}

		/**
		 * Falls back to "Undefined" when there is no definition or no name for the column.
		 */
		public String getColumnTitle(int iCol) {
			String title = getAttributeAlias(iCol);
			if (title == null) {
				title = "Undefined";
			}
			return title;
		}

		public int getKeyCount() {
			return _result == null ? 0 : _result.getObjectsCount();
		}

		public int getColumnAlignment(int iCol) {
			int flow = 0;

			int type = getValueType(iCol);
			// Attribute types 5 and 1 get alignment 2; every other type, including 0 for a missing
			// definition, gets 0.
			if (type == 5) {
				flow = 2;
			} else if (type == 1) {
				flow = 2;
			}

			return flow;
		}

		public boolean isColumnFilterable(int col) {
			return false;
		}

		public int getColumnWidth(int col) {
			return -1;
		}

		public int getCellTruncatePolicy(CATTable table) {
			return 0;
		}

		public String getTablePrefsRepository(CATTable table) {
			return "ItemselectorPref";
		}

	} // inner class AttachSearchResultsTableModel end
}
