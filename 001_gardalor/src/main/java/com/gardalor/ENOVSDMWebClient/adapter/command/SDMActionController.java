/*
 * Turns a contextual command on selected objects into a dialog action, or runs the command at
 * once. getActionController checks the adapter of the first selected PortalUID and then branches
 * on actionId. Most branches build one ActionCtrl that names the dialog to open, and hand that
 * dialog its data through session properties such as PORTALUID, PortalUIDs, row_selection and
 * invokerComponent. Other branches sync, send a notification, stack a document or rebuild the
 * admin log table, and return a null entry. Helper methods fetch a PLM profile XML from the SDM
 * web service and read PLM identifiers from its XDItemSet/Row/Col elements. The private and
 * protected helpers read _session, so they must run only after getActionController has stored it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.command;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.notification.PPR3DVOpenDocsNotification;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.dassault_systemes.PPRNBregistry.action.interfaces.PPRContextualActionControllerIF;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.admin.SDMAdminHelper;
import com.gardalor.ENOVSDMWebClient.adapter.admin.SDMAdminLogRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompareHelper;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemDetails;
import com.gardalor.ENOVSDMWebClient.adapter.nciservices.NCISync;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.reports.GenericReportController;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.gardalor.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the Action Controller for contextual commands iUids:are objects on
 * which the contents are selected
 */
public class SDMActionController implements PPRContextualActionControllerIF {

	PortalUID[] _portalUIDs = null;

	/**
	 * Set from the session argument at the start of every getActionController call.
	 * handleAdminCommands, updatePropertiesAction and getPropertiesCommand read the ActiveDialog
	 * volatile property from it, so they depend on that assignment having happened first.
	 */
	CATSession _session = null;

	/**
	 * Parallel to objectIds: index i holds the Row parameter of selection i. The branches that
	 * build row_selection reallocate both arrays to the current selection count before filling
	 * them.
	 */
	String[] rowIds = null;

	String[] objectIds = null;

	/**
	 * Row-selection text handed to dialogs through the row_selection session property. Each
	 * selected row is concatenated onto the current value as o_<Row>_<RowObjectId>|, and the value
	 * is trimmed only when it is stored in the session.
	 */
	String row_selection = "";

	/**
	 * Static monitor named SDMLog, shared by every instance and by the static helpers
	 * getPLMIDforCompare and parsePLMProfileXMLforCompare.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/*
	 * Method to handle the content commands actionId : data corresponding to
	 * the commands configurations iUids : objects selected
	 */

	public ActionCtrlIF[] getActionController(CATSession session,
			PPRWidgetDialogContextIF contextDialog, String actionId,
			PortalUID[] iUids) {
		// The method returns a one-element array, except on the LaunchGeometry, NCICommand and
		// SDMViewEnggPartInfo error paths, which show a status message and return null. The single
		// element stays null when no branch builds an action: an empty selection, an unhandled
		// adapter, an immediate command such as Sync, or an exception caught inside a branch.
		trace.traceText("SDMActionController::getActionController " + actionId
				+ " iUids:" + iUids);
		_session = session;
		ActionCtrlIF actionCtrl = null;
		ActionCtrlIF actionCtrl1 = null;
		
		PortalUID portUID = null;
		int index = 1;
		String widgetId = null;
		trace.traceText("In getActionController()");
		// The active dialog is read once, before any branch runs. Several branches use it as the
		// parent for status messages, or read its session or its name.
		CATDialog targetDialog = (CATDialog) session
				.getVolatileProperty("ActiveDialog");

		// An empty selection yields an array that holds one null controller, not an empty array.
		if (iUids.length < 1) {

			trace.traceText("In iUids.length <1");
			return new ActionCtrlIF[] { actionCtrl };
		}

		// Only the first selection decides the adapter check and the null check. The later
		// branches still read every entry of iUids where they need to.
		portUID = iUids[0];
		trace.traceText("portUID  " + portUID);
		if (portUID != null) {

			String adapter = portUID.getAdapter();

			// The adapter name is compared case-insensitively. Only "SDM", "SDMAdapter" and the
			// "Workspace" of the PO-sync node are handled; any other adapter gets the null entry.
			if (!adapter.equalsIgnoreCase("SDM")
					&& !adapter
							.equalsIgnoreCase("SDMAdapter") && !adapter.equalsIgnoreCase("Workspace")) {

				trace.traceText("NotSDM Adapter");

				return new ActionCtrlIF[] { actionCtrl };
			}
			trace.traceText("SDM Adapter");
			// Without a dialog context, widgetId stays null, and the edit-item and edit-company
			// branches store that null under WIDGET.
			if (contextDialog != null) {
				widgetId = contextDialog.getWidgetName();

			}
			trace.traceText("widgetID:" + widgetId);

			// The action ids are compared against actionId further down. A bulk update command
			// launches the BulkUpdateInit action, not a dialog with its own id.
			String bulkUpdateCmd = "CESBulkUpdateCommand";
			String bulkUpdateInit = "BulkUpdateInit";
			
			String cesEditObj = "CESEditObjectCommand";

			if (actionId.equals("LaunchGeometry")) {

				// fetch document portalUid attached to part.
				PortalUID portalUIDPart = iUids[0];
				trace.traceText("PortalUID = " + portalUIDPart.toString());
				// Read UUID
				String uuid = portalUIDPart.getID();
				trace.traceText("UUID == " + uuid);

				// LaunchGeometry builds criteria from the loadPLMCESCriteria profile of the part.
				// It asks the PLM adapter for the domain type for the part's geometry document and
				// opens that document by notification instead of returning an action.
				String plmProfileAttribMapInfo = SDMUtil.getPlmProfileAttribMapInfo(session, portalUIDPart,
						"loadPLMCESCriteria", "PART");
				trace.traceText("SDMActionController actionID:LaunchGeometry plmProfileXML+" + plmProfileAttribMapInfo);
				HashMap hMapCriteria = SDMUtil.parsePlmAttributeCriteria(plmProfileAttribMapInfo);
				// When the profile yields no criteria, the whole branch is skipped silently and
				// the caller gets a null entry without any message.
				if (hMapCriteria != null) {
					String plmDomainType = SDMUtil.parsePlmDomainType(plmProfileAttribMapInfo);
					// Read type
					String type = portalUIDPart.getType();
					trace.traceText("Type == " + type);

					String ext = portalUIDPart.getExtension();
					trace.traceText("Extention == " + ext);

					Object parms = portalUIDPart.getParamters();
					trace.traceText("Parameters == " + parms);

					trace.traceText("PLM_DOMAIN_TYPE==" + plmDomainType);

					HashMap contextMap = new HashMap();
					contextMap.put("CATSESSION_OBJ",session);
					try {							
						CESPLMAdapterIF plmcesadapter = PLMAbstractionFactory.getPLMPartImpl(session, plmDomainType);
						PortalUID portalUIDDoc = plmcesadapter.getPartGeometry(hMapCriteria,contextMap);
						trace.traceText("PortalUID of DOCUMENT = "
								+ portalUIDDoc);
						// A part with no geometry document produces a status message from the
						// SDMPromptMsg catalog and a null return.
						if (portalUIDDoc == null) {
							String strMessage = targetDialog.getSession()
									.getMessageCatalog().get(
											"SDMPromptMsg",
											"SDMPromptMsg.PLMObjectNotFound");
							LCAJDialogUtils.showStatusMessage(targetDialog,
									new Message(strMessage, 4));
							return null;
						}

						// The document UID is kept in the session under SDMENOVIA_UUID before the
						// open request is sent.
						session.setProperty("SDMENOVIA_UUID", portalUIDDoc);
						PortalUID[] iUids0 = { portalUIDDoc };

						if ((iUids0 == null) || (iUids0.length <= 0))
							iUids0 = null;
						else {
							trace.traceText("PortalUID2 of DOCUMENT = "
									+ iUids0[0]);
							// A failure to send the OPEN_DOC notification through the session
							// hookup is only traced. The branch still returns a null entry.
							try {
								PPR3DVOpenDocsNotification notify = new PPR3DVOpenDocsNotification(
										iUids0,
										PPR3DVOpenDocsNotification.OPEN_DOC);
								CATHookup.getHookup(session).sendNotification(
										notify);
							} catch (Exception e) {
								trace
										.traceException(
												"SDMActionController::getActionController LaunchGeometry",
												e);
							}

						}

					} catch (Exception e) {
						// Failures from the factory or the adapter are traced, not rethrown, so
						// the caller sees the same null entry as on success.
						trace
								.traceException(
										"SDMActionController::getActionController LaunchGeometry",
										e);
					}
				}

			} else if (actionId.equals("Sync")) {

				trace.traceText("actionId::" + actionId);
				// Sync collects the II parameter of every selected portal ID into one
				// pipe-separated list and passes it to NCISync.
				if (iUids != null && iUids.length > 0) {
					String collectedObjectIds = "";

					for (int i = 0; i < iUids.length; i++) {
						String collectedPortalId = iUids[i].getID();
						trace.traceText("portalID::" + collectedPortalId);

						HashMap parameters = SDMUtil
								.parsePortalID(collectedPortalId);
						String II_Id = (String) parameters
								.get("II");
						trace.traceText("II objectid::" + II_Id);
						collectedObjectIds += II_Id + "|";
					}

					// Removes the trailing separator. For example, II ids 10 and 20 give "10|20|",
					// which becomes "10|20".
					collectedObjectIds = collectedObjectIds.substring(0,
							collectedObjectIds.length() - 1);

					trace.traceText("selectedObjIds::" + collectedObjectIds);
					// The sync runs synchronously here, and actionCtrl stays null, so no dialog
					// opens.
					NCISync ncsyncObj = new NCISync(collectedObjectIds);
					ncsyncObj.sync();

				}

			} else if (actionId.equals("NCICommand")) {
				CATMessageCatalog msgCatalog = targetDialog.getSession()
						.getMessageCatalog();
				ENOVIDataObject ENO_ObjArr[] = null;
				PortalUID portalForPlmITem = null;
				PortalUID iUidsArr[] = new PortalUID[1];

				PortalUID portalUIDPart = iUids[0];
				trace.traceText("PortalUID = " + portalUIDPart.toString());

				// The PortalUID text is split into name=value pairs on '&'. Only the itemType pair
				// is checked, so "itemType=INT_ITEM_WITH_SPEC&II=42" passes. Any other itemType
				// value stops the command, and text with no itemType pair passes unchecked.
				StringTokenizer st = new StringTokenizer(
						portalUIDPart.toString(),
						"&");
				String itemType = null;
				String partIndex = null;
				while (st.hasMoreElements()) {
					String var = st.nextToken();
					trace.traceText("var  " + var);
					StringTokenizer pairTokenizer = new StringTokenizer(var, "=");
					if (pairTokenizer.hasMoreElements()) {
						String varname = pairTokenizer.nextToken();
						trace.traceText("varname  " + varname);
						if (varname
								.equals("itemType")) {
							itemType = pairTokenizer.nextToken();
							trace.traceText("varname  " + itemType);
							if (!itemType
									.equals("INT_ITEM_WITH_SPEC")) {
								String strMessage = msgCatalog.get(
										"SDMPromptMsg",
										"SDMPromptMsg.SDMItemIsNotII");
								LCAJDialogUtils.showStatusMessage(
										targetDialog, new Message(strMessage,
												4));
								return null;
							}
						}
					}
				}
				trace.traceText("pUID   " + portalUIDPart);

				// The PLM profile of the first selection comes from the web service.
				// parsePlmProfileXml returns slots 0, 1 and 2 as item id, revision and domain
				// type, and only the domain type is used to pick the adapter.
				String results_comp = getPlmExecQuery(session, iUids);
				trace.traceText("SDMActionController actionID: results_comp+"
						+ results_comp);
				String[] plmAttribs = parsePlmProfileXml(results_comp);
				trace.traceText("SDMActionController actionID: plmAttrs+"
						+ plmAttribs);
				String PLM_ID = plmAttribs[0];
				String PLM_REVISION_ID = plmAttribs[1];
				String PLM_DOMAIN_TYPE = plmAttribs[2];
				trace
						.traceText("SDMActionController actionID: PLM_ID+"
								+ PLM_ID + " PLM_REVISION_ID:"
								+ PLM_REVISION_ID + " PLM_DOMAIN_TYPE :"
								+ PLM_DOMAIN_TYPE);

				try {								
					HashMap contextMap = new HashMap();
					contextMap.put("CATSESSION_OBJ",session);
					CESPLMAdapterIF plmcesadapter = PLMAbstractionFactory.getPLMPartImpl(session, PLM_DOMAIN_TYPE);
					// The reference lookup uses the loadPLMCESCriteria profile criteria, not the
					// ids parsed above.
					HashMap hMapCriteria = SDMUtil.parsePlmAttributeCriteria(SDMUtil.getPlmProfileAttribMapInfo(session, portalUIDPart,
							"loadPLMCESCriteria", "PART"));
					portalForPlmITem = plmcesadapter.getPLMPartReference(hMapCriteria, contextMap);
					trace.traceText("PortalUID of DOCUMENT = "
							+ portalForPlmITem);
					iUidsArr[0] = portalForPlmITem;
					ENO_ObjArr = SDMActionUtil.buildENOVDataObject(iUidsArr,
							session);
				} catch (Exception e) {
					trace
							.traceException(
									"SDMActionController::getActionController NCI",
									e);
				}
				// This check also covers a caught exception, because portalForPlmITem is then
				// still null.
				if (portalForPlmITem == null) {
					String strMessage = msgCatalog
							.get(
									"SDMPromptMsg",
									"SDMPromptMsg.SDMItemToPLMItemMappingNotExist");
					LCAJDialogUtils.showStatusMessage(targetDialog, new Message(
							strMessage, 4));
					return null;
				}
				HashMap hmParameters = SDMUtil.parsePortalID(portalUIDPart
						.getID());
				
				trace.traceText("parameters  " + hmParameters);
				String iiID = (String) hmParameters
						.get("II");
				trace.traceText("II  " +iiID);

				// this parameter will be used for NCI Promotion
				session.setProperty("II", iiID);
				trace.traceText("before enovidataobj");
				// ENOOBJECT is set only when buildENOVDataObject returned at least one object, so
				// an earlier value is left in place otherwise.
				if (ENO_ObjArr != null && ENO_ObjArr.length >= 1) {
					session.setProperty("ENOOBJECT", ENO_ObjArr[0]);
				}
				trace.traceText("before catdocmgr");
				// The NCIPartPromote document is stacked on the active dialog's document manager,
				// and actionCtrl stays null, so the returned array holds a null entry.
				CATDocumentManager pprDocManager = CATDocumentManager
						.getDocumentManager(targetDialog);
				trace.traceText("before stacking");
				pprDocManager.stack("NCIPartPromote",
						targetDialog.getName());
				trace.traceText("after stacking");

			} else if ("FindSimilarCommand"
					.equals(actionId)) {

				_session = session;
				trace.traceText("The Portal UIDs:before " + iUids.length);
				// Row and RowObjectId are read from each selection's parameters to build
				// row_selection for the FindSimilar dialog.
				rowIds = new String[iUids.length];
				objectIds = new String[iUids.length];
				for (int i = 0; i < iUids.length; i++) {
					trace.traceText("Inside the iUids "
							+ iUids[i].extractParameters().toString());
					
					
					Hashtable portalParamsTable = iUids[i].extractParameters();
					rowIds[i] = (String) portalParamsTable.get("Row");
					objectIds[i] = (String) portalParamsTable.get("RowObjectId");

				}
				for (int i = 0; i < rowIds.length; i++) {
					trace.traceText("The object ids : " + objectIds[i]);
					// Example: rows 3 and 5 with object ids A and B append "o_3_A|o_5_B|".
					row_selection = row_selection + "o_" + rowIds[i]
							+ "_"
							+ objectIds[i] + "|";

				}

				trace.traceText("Inside the FindSimilarCommand command");
				PortalUID popup_portalUID = iUids[0];

				String SDM_UUID = popup_portalUID.getID();

				trace.traceText("Inside the FindSimilarCommand SDM_UUID: "
						+ SDM_UUID);

				trace.traceText("The poratal UID in FindSimilarCommand: "
						+ popup_portalUID.extractParameters());
				// The first selection is handed on as PORTALUID, and the dialog's only input is
				// the active dialog's name.
				_session.setVolatileProperty("PORTALUID", popup_portalUID);
				_session.setVolatileProperty("row_selection", row_selection
						.trim());
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");
				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();

				actionCtrl = new ActionCtrl("FindSimilar",
						2,
						2, "JDialog",
						cparams);

			} else if (actionId
					.equals("SDMCompareCommand")) {
				// Any exception in this branch is traced and drops the action, so the caller gets
				// a null entry.
				try {

					trace.traceText("Inside the compare command");
					trace.traceText("SDMCompareCommand::getActionController "
							+ actionId);

					_session = session;
					ArrayList thumbnailsArr = new ArrayList();
					ArrayList portalUIDlistforCompare = new ArrayList();
					ArrayList plmPortalUIDartItemArr = new ArrayList();
					trace.traceText("The Portal UIDs:before " + iUids.length);
					rowIds = new String[iUids.length];
					PortalUID portalIds[] = new PortalUID[iUids.length];
					objectIds = new String[iUids.length];
					for (int i = 0; i < iUids.length; i++) {
						trace.traceText("Inside the iUids "
								+ iUids[i].extractParameters().toString());
						
						
						Hashtable portalParamsTable = iUids[i]
								.extractParameters();
						rowIds[i] = (String) portalParamsTable.get("Row");
						objectIds[i] = (String) portalParamsTable
								.get("RowObjectId");
						// setContentType is called once per selection, in selection order, with
						// that selection's CONTENT_TYPE parameter.
						SDMCompareHelper.setContentType(iUids[i]
								.extractParameters().get("CONTENT_TYPE")
								.toString());

					}

					for (int i = 0; i < rowIds.length; i++) {
						trace.traceText("The object ids : " + objectIds[i]);
						row_selection = row_selection + "o_" + rowIds[i]
								+ "_"
								+ objectIds[i] + "|";

					}

					CATDialog contextualDialog = (CATDialog) _session
							.getVolatileProperty("ActiveDialog");

					for (int i = 0; i < iUids.length; i++) {

						trace.traceText("Inside the Portal for Thumbnails: "
								+ iUids.length + "iUids: " + iUids[i].getID());
						
						// Only selections whose itemType is INT_ITEM_WITH_SPEC and whose portal ID
						// has an II value get a preview, a SpecID and a geometry entry. The three
						// lists can therefore be shorter than the selection.
						if ((iUids[i].extractParameters().get("itemType")
								.equals("INT_ITEM_WITH_SPEC"))
								&& (SDMUtil.parsePortalID(iUids[i].getID())
										.get("II") != null)) {
							String plmProfileAttribMapInfo = SDMUtil.getPlmProfileAttribMapInfo(session, iUids[i],
									"loadPLMCESCriteria", "PART");
							trace.traceText("SDMActionController actionID:Compare plmProfileXML+" + plmProfileAttribMapInfo);
							HashMap hMapCriteria = SDMUtil.parsePlmAttributeCriteria(plmProfileAttribMapInfo);
							String plmDomainType = SDMUtil.parsePlmDomainType(plmProfileAttribMapInfo);
							HashMap parsePLMProfileHashMap = hMapCriteria;
							trace.traceText("Return frm parsePLMProfileXMLforCompare: "+ parsePLMProfileHashMap);
							if (parsePLMProfileHashMap != null) {
								HashMap contextMap = new HashMap();
								contextMap.put("CATSESSION_OBJ",session);
								try {
									CESPLMAdapterIF plmcesadapter = PLMAbstractionFactory.getPLMPartImpl(_session, plmDomainType);
								  	PortalUID portalUIDDoc = plmcesadapter.getPartGeometry(hMapCriteria,contextMap);
									trace.traceText("In ActionCtrl:partGeometryUID:"+ portalUIDDoc);
									contextMap.put("PART_GEOMETRY", portalUIDDoc);
									
									// The preview is requested with the geometry UID added to the
									// context map under PART_GEOMETRY.
									String url=plmcesadapter.getPreview(hMapCriteria,contextMap);
									trace.traceText("preview = "+url);
									if (url != null) {
										thumbnailsArr.add(url);
									} else {
										trace
												.traceText("Inside the url is null");
										// With no preview URL, a stock icon is used. Its URL is
										// the servlet URI followed by
										// file/resources/graphic/icons/small/CAT3DNav_BSMInstance.jpg.
										String thumbnialDefaultImg = "CAT3DNav_BSMInstance.jpg";
										String other_directory = "";
										String uri1 = CATServletManager.getURI(_session,
												other_directory);
										trace
												.traceText("The URI in ActionCtrl:"
														+ uri1);
										thumbnailsArr
												.add(uri1
														+ "file/resources/graphic/icons/small/"
														+ thumbnialDefaultImg);

									}
									HashMap hmParameters = SDMUtil
											.parsePortalID(iUids[i].getID());
									// The SpecID parameter of the portal ID identifies the item in
									// the compare list.
									portalUIDlistforCompare.add(hmParameters
											.get("SpecID"));

									// getting the plmId
									PortalUID pUIDNode = plmcesadapter.getPartGeometry(hMapCriteria, contextMap); 
									trace.traceText("The PLM ItemID PortalUID :"+ pUIDNode);
									PortalUID partItemArr[] = new PortalUID[1];
									partItemArr[0] = pUIDNode;
									// Each geometry entry is wrapped in its own one-element
									// PortalUID array, in the same selection order as the
									// thumbnails.
									plmPortalUIDartItemArr.add(partItemArr);
									
								} catch (Exception e) {
									trace
											.traceException(
													"SDMActionController::getActionController SDMCompare",
													e);
								}
							}
							trace
									.traceText("The imageList after adding url:outside loop "
											+ thumbnailsArr.toString()
											+ "Size: "
											+ thumbnailsArr.size());
							trace
									.traceText("The portalUID List after adding UId:outside loop "
											+ portalUIDlistforCompare.toString()
											+ "Size: "
											+ portalUIDlistforCompare.size());
						}
					}
					// The three lists are handed to SDMCompareHelper before the action is built,
					// for the SDMCompare dialog to read.
					SDMCompareHelper.setArrayListforCompare(thumbnailsArr,
							portalUIDlistforCompare, plmPortalUIDartItemArr);
					trace.traceText("Before calling SDMhelper: " + row_selection.trim());
					trace.traceText("The invoker Comp in Compare: "+ iUids[0].extractParameters().get("invokerComponent"));
					// invokerComponent is taken only from the first selection and passed on
					// through the session.
					String invokerComponent = (String) iUids[0].extractParameters().get("invokerComponent");
					_session.setVolatileProperty("row_selection", row_selection.trim());
					_session.setVolatileProperty("invokerComponent", invokerComponent);
					String cparams[] = new String[1];
					cparams[0] = contextualDialog.getName();

					actionCtrl = new ActionCtrl(
							"SDMCompare",
							2,
							2,
							"JDialog", cparams);

				} catch (Exception e) {
					trace.traceException("Exception in Compare Command: ", e);
				}

			} else if (actionId
					.equals("SDMSearchCategoryCommand")) {
				trace
						.traceText("SDMSearchCategoryCommand::getActionController "
								+ actionId);
				_session = session;
				PortalUID popup_portalUID = iUids[0];
				Hashtable portalParamsTable = popup_portalUID
						.extractParameters();
				String classId = (String) portalParamsTable
						.get("ClassID");
				trace.traceText("SDMSearchCategoryCommand::Searchable Node "
						+ classId);
				// The class id of the clicked node is kept under searchable_node for the search
				// that PPRAccess opens.
				_session.setProperty("searchable_node", classId);
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");
				String adapterName = SDMPropertyManager
						.getString("SDMAdapter");
				// If the SDMAdapter property is SDM, this yields
				// "Adapter=SDM/Environment=/Type=/SelectedWidget=ParametricSearch", which is
				// passed as the action's only input.
				String searchUrl = "Adapter=" + adapterName + "/Environment="
						+ "/Type=" + "/SelectedWidget=ParametricSearch";

				String cparams[] = new String[1];
				cparams[0] = searchUrl;

				actionCtrl = new ActionCtrl(
						"PPRAccess",
						2,
						1, "JDialog",
						cparams);

			} else if (actionId
					.equals("SDMSearchAdminCategoryCommand")) {

				trace
						.traceText("SDMSearchAdminCategoryCommand::getActionController "
								+ actionId);
				_session = session;
				PortalUID popup_portalUID = iUids[0];
				Hashtable portalParamsTable = popup_portalUID
						.extractParameters();

				String clsDBName = (String) portalParamsTable
						.get("classDBName");

				trace
						.traceText("SDMSearchAdminCategoryCommand:: clsDBName = "
								+ clsDBName);

				String clsLabel = (String) portalParamsTable
						.get("className");

				trace
						.traceText("SDMSearchAdminCategoryCommand:: clsLabel = "
								+ clsLabel);

				_session.setVolatileProperty("PORTALUID", popup_portalUID);
				// The class database name and its label are stored for the SDMAdminSearch dialog.
				_session.setProperty(
						"AdminClassDBName", clsDBName);
				_session.setProperty(
						"AdminClassLabel", clsLabel);

				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();

				actionCtrl = new ActionCtrl(
						"SDMAdminSearch",
						2,
						1, "JDialog",
						cparams);

				trace
						.traceText("SDMSearchAdminCategoryCommand, action = "
								+ actionCtrl);

			} else if (actionId
					.equals("SDMPriceDetailsCommand")) {

				trace.traceText("Inside the compare command");

				PortalUID popup_portalUID = iUids[0];

				_session.setVolatileProperty("PORTALUID", popup_portalUID);

				String cparams[] = new String[1];
				cparams[0] = targetDialog.getName();

				actionCtrl = new ActionCtrl("PriceDetails", 2, 1,
						"JDialog", cparams);
			}
			else if( "SDMCheckPricesCmd"
					.equals(actionId)) {

				trace
						.traceText("SDMCompareCommand::SDMCheckPricesCmd "
								+ actionId);
				_session = session;
				// Builds row_selection the same way as FindSimilarCommand, without tracing, and
				// passes it to the CheckPrices dialog.
				rowIds = new String[iUids.length];
				objectIds = new String[iUids.length];
				for (int i = 0; i < iUids.length; i++) {

					Hashtable portalParamsTable = iUids[i].extractParameters();
					rowIds[i] = (String) portalParamsTable.get("Row");
					objectIds[i] = (String) portalParamsTable.get("RowObjectId");

				}

				for (int i = 0; i < rowIds.length; i++) {
					
					row_selection = row_selection + "o_" + rowIds[i]
							+ "_"
							+ objectIds[i] + "|";

				}

				_session.setVolatileProperty("row_selection", row_selection
						.trim());
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();

				actionCtrl = new ActionCtrl("CheckPrices", 2, 1,
						"JDialog", cparams);

			} else if (actionId
					.equals("SDMEditItemCommand")) {
				trace.traceText("Inside the Edit Item  command");
				PortalUID popup_portalUID = iUids[0];

				_session.setVolatileProperty("PORTALUID", popup_portalUID);
				_session.setVolatileProperty("PortalUIDs", iUids);
				// IS_EDIT set to TRUE marks a single-item edit. The bulk update branch sets the
				// same key to BULKEDIT.
				_session.setProperty(
						"IS_EDIT",
						"TRUE");
				_session.setProperty("WIDGET", widgetId);
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();

				actionCtrl = new ActionCtrl("EditItemsInit", 2, 1,
						"JDialog", cparams);

			} else if (actionId
					.equals("ExportResultsCommand")) {
				trace.traceText("Inside the Export Results command");
				trace.traceText("ExportResultsCommand::getActionController "
						+ actionId);
				_session = session;
				ArrayList thumbnailsArr = new ArrayList();
				ArrayList portalUIDlistforCompare = new ArrayList();
				ArrayList parPortalUIDlistforCompare = new ArrayList();
				trace.traceText("The Portal UIDs:before " + iUids.length);
				// Export builds row_selection and stores the whole selection as PortalUIDs and the
				// first entry as PORTALUID for CESExportResults.
				rowIds = new String[iUids.length];
				PortalUID portalIds[] = new PortalUID[iUids.length];
				objectIds = new String[iUids.length];
				for (int i = 0; i < iUids.length; i++) {
					trace.traceText("Inside the iUids "
							+ iUids[i].extractParameters().toString());
					
					
					Hashtable portalParamsTable = iUids[i].extractParameters();
					rowIds[i] = (String) portalParamsTable.get("Row");
					objectIds[i] = (String) portalParamsTable.get("RowObjectId");

				}

				for (int i = 0; i < rowIds.length; i++) {
					trace.traceText("The object ids : " + objectIds[i]);
					row_selection = row_selection + "o_" + rowIds[i]
							+ "_"
							+ objectIds[i] + "|";

				}
				PortalUID popup_portalUID = iUids[0];

				_session.setVolatileProperty("PORTALUID", popup_portalUID);

				_session.setVolatileProperty("PortalUIDs", iUids);
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				trace.traceText("Before calling SDMhelper: "
						+ row_selection.trim());
				trace.traceText("The invoker Component in Export: "+ iUids[0].extractParameters().get("invokerComponent"));
				String invokerComp = (String) iUids[0].extractParameters().get("invokerComponent");
				_session.setVolatileProperty("row_selection", row_selection
						.trim());
				_session.setVolatileProperty("invokerComponent", invokerComp);
				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();

				actionCtrl = new ActionCtrl(
						"CESExportResults",
						2,
						1,
						"JDialog", cparams);

			}

			else if (actionId
					.equals("SDMEditCompanyCommand")) {
				trace.traceText("Inside the SDMEditCompanyCommand");
				PortalUID popup_portalUID = iUids[0];

				_session.setVolatileProperty("PORTALUID", popup_portalUID);
				_session.setProperty("WIDGET", widgetId);
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();

				actionCtrl = new ActionCtrl("EditCompanyDetails", 2, 1,
						"JDialog", cparams);

			}

			else if (actionId.equals("SDMPOSyncCommand")) {
				trace.traceText("Inside the SDMPOSyncCommand");
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");
				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();
				_session
						.removeProperty("POSYNC_PORTALUID");
				actionCtrl = new ActionCtrl("SDMPOSync", 2, 1, "JDialog",
						cparams);

			} else if (actionId.equals(bulkUpdateCmd)) {
				trace.traceText("Inside the Bulk Update command");
				PortalUID popup_portalUID = iUids[0];

				_session.setVolatileProperty("PORTALUID", popup_portalUID);
				_session.setVolatileProperty("PortalUIDs", iUids);
				_session.setProperty(
						"IS_EDIT",
						"BULKEDIT");
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();
				trace.traceText("Inside the Bulk Update command cparams[0]"+cparams[0]);
				actionCtrl = new ActionCtrl(bulkUpdateInit, 2, 1,
						"JDialog", cparams);
				
				trace.traceText("Inside the BulkUpdateInit command cparams[0]");

			}
			
			else if (actionId.equals(cesEditObj)) {
				
				trace.traceText("Inside the Edit CES Object command");
				PortalUID popup_portalUID = iUids[0];

				_session.setVolatileProperty("PORTALUID", popup_portalUID);
				
				
				CATDialog contextualDialog = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				String cparams[] = new String[1];
				cparams[0] = contextualDialog.getName();
				trace.traceText("Inside the Edit CES Object command cparams[0]"+cparams[0]);
				actionCtrl = new ActionCtrl("EditCESObject", 2, 1,
						"JDialog", cparams);
				
				trace.traceText("After EditCESObject action");

			} else if (actionId
					.equals("SDMViewEnggPartInfo")) {

				PortalUID portalUIDPart = iUids[0];
				String objectId = "";
				trace.traceText("SDMActionController actionID: SDMViewEnggPartInfo");
				// The loadPLMCESAttributes profile is only traced here. The part reference is
				// looked up with the loadPLMCESCriteria profile.
				String plmProfileAttribMapInfo = SDMUtil.getPlmProfileAttribMapInfo(session, portalUIDPart,
						"loadPLMCESAttributes", "PART");
				trace.traceText("SDMActionController actionID: plmCES loadPLMCESAttributes +" + plmProfileAttribMapInfo);
				String results_comp = SDMUtil.getPlmProfileAttribMapInfo(session, portalUIDPart,
						"loadPLMCESCriteria", "PART");
				trace.traceText("SDMActionController actionID: results_comp+" + results_comp);
				
				HashMap hMapCriteria = SDMUtil.parsePlmAttributeCriteria(results_comp);
				trace.traceText("SDMActionController actionID: hMapCriteria+" + hMapCriteria);
				String plmDomainType = SDMUtil.parsePlmDomainType(results_comp);
				trace.traceText("SDMActionController actionID: hMapCriteria+" + hMapCriteria + " PLM_DOMAIN_TYPE :"
					+ plmDomainType);				
				HashMap contextMap = new HashMap();
				contextMap.put("CATSESSION_OBJ",session);
				try {
					CESPLMAdapterIF plmcesadapter = PLMAbstractionFactory.getPLMPartImpl(session, plmDomainType);
					
					PortalUID portalUIDDoc = null;
					portalUIDDoc = plmcesadapter.getPLMPartReference(hMapCriteria,contextMap);
					trace.traceText("PortalUID of DOCUMENT = " + portalUIDDoc);
					// The reference is stored under PortalUID, the key that updatePropertiesAction
					// also uses for pprObjectProperties, not under PORTALUID. It is stored before
					// the null check, so a null reference is stored too.
					_session.setVolatileProperty("PortalUID", portalUIDDoc);
					trace.traceText("ENOVIA_PUID 1 ---> " + portalUIDDoc);
					if (portalUIDDoc == null) {
						CATMessageCatalog msgCatalog = targetDialog.getSession().getMessageCatalog();
						String strMessage = msgCatalog.get(
								"SDMPromptMsg",
								"SDMPromptMsg.PLMObjectNotFound");
						LCAJDialogUtils.showStatusMessage(targetDialog,
								new Message(strMessage, 4));
						return null;
					}

					// pprObjectProperties is launched with no inputs and reads its object from the
					// session property set above.
					actionCtrl = new ActionCtrl("pprObjectProperties", 2, 1,
							"JDialog", new String[0]);
				} catch (Exception e) {
					trace.traceException(
									"SDMActionController::getActionController ViewEnggPartInfo",
									e);
				}

			}

			else if (actionId
					.equals("SDMAdminLogOption")) {
				// The admin log toggle acts at once and rebuilds the log table, so actionCtrl
				// stays null for this id.
				handleAdminCommands(iUids, actionId);
			}

			else if (actionId
					.equals("CESReports")) {
				
				
				trace.traceText("About to launch Reports Dialog");
				
				PortalUID portUIDItem = iUids[0];
				
				trace.traceText("PortalUID = " + portUIDItem.toString());

				String portalIDType = portUIDItem.getType();

				trace.traceText("portalIDType =" + portalIDType);

				CATDialog dlgActive = (CATDialog) _session
						.getVolatileProperty("ActiveDialog");

				// The active dialog is kept under ReportDialog for the report code.
				_session.setProperty("ReportDialog", dlgActive);
				String cparams[] = new String[1];
				cparams[0] = dlgActive.getName();
				
				try{
				
				AdapterServices adapterService = new AdapterServices();
			
				String adapterArray[] = { "ENOVIA" };
				// Two adapter checks run in order, first the adapter named in adapterArray and
				// then SDM. The report runs only when both return true. The named callbacks are
				// methods of this class.
				boolean adapterOK = adapterService.checkAndInitAdapters(
						dlgActive,
						adapterArray,
						this,
						"onAfterEnoviaInitAdaptersOK",
						"onAfterEnoviaInitAdaptersKO");
				trace.traceText("Reports ENOVIA Login boolean value = " +adapterOK);
				
				if(adapterOK){

					trace.traceText("Reports ENOVIA Login OK for Reports ");
					
					String adapters[] = {"SDM"};
					boolean retValue = adapterService.checkAndInitAdapters(dlgActive,adapters,this,
							"onAfterCESInitAdaptersOK",
							"onAfterCESInitAdaptersKO");
					trace.traceText("Reports CES Login boolean value = " + retValue);
					
					
					
					if(retValue){
						trace.traceText("CES Login OK for Reports ");
					GenericReportController objReport = new GenericReportController();
					// ITEM is tested first, so a portal type containing both ITEM and COMPANY runs
					// the item report.
					if(portalIDType.indexOf("ITEM")!=-1){
						objReport.execute(_session, iUids);
					}
					else if(portalIDType.indexOf("COMPANY")!=-1){
						objReport.executeCompany(_session, iUids);
					}
					
					// The report action is built once both checks pass, even when the type
					// contains neither ITEM nor COMPANY.
					actionCtrl = new ActionCtrl("lcaGenerateReport",
							2,
							1,
							"JDialog", cparams);
					}
				}
				}
				catch (Exception e) {
					trace.traceException(
							"SDMActionController::getActionController CESReports",
							e);
				}
					
			}

			else {
				// Any other action id goes to updatePropertiesAction, which hands back its null
				// argument when the id matches none of its cases.
				actionCtrl = updatePropertiesAction(actionCtrl, actionId,
						iUids);
			}

			trace
					.traceText("SDMActionController::getActionController action returned action="
							+ actionCtrl);
			// The action's fields are traced only when an action was built.
			if (actionCtrl != null) {
				trace.traceText("SDMActionController::getActionController action id="
						+ actionCtrl.getID()
						+ " type="
						+ actionCtrl.getType()
						+ " version="
						+ actionCtrl.getVersion()
						+ " motor="
						+ actionCtrl.getMotor()
						+ " inputs=" + actionCtrl.getInputs());
			}

			// the returned list of commands is unique because it is in the
			// context of one selected node
			return new ActionCtrlIF[] { actionCtrl };
		} else {
			trace.traceText("portUID Null");
			return new ActionCtrlIF[] { actionCtrl };
		}
	}

	/**
	 * Fetches the raw PLM profile XML for the II object of one selection, for
	 * parsePLMProfileXMLforCompare to read. It returns null when the web service call throws.
	 */
	public static String getPLMIDforCompare(CATSession session, PortalUID iUid) {
		String plmProfilexml = null;
		PortalUID pUIDNode = null;
		HashMap hmParameters = SDMUtil.parsePortalID(iUid.getID());
		trace.traceText("getPLMIDforCompare::iUid " + iUid.getID());
		trace.traceText("getPLMIDforCompare:: "
				+ hmParameters.get("II")
						.toString());
		String objectId = (String) hmParameters
				.get("II");
		trace.traceText("getPLMIDforCompare::II_ObjId " + objectId);
		// The web service is found by its URN. The session token is looked up by the adapter name
		// from the SDMAdapter property, and the call passes the session's STATE property.
		ISDMWebServices pISDMWebServices = (ISDMWebServices) CATServiceManager
				.getInstance().findService(
						"urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
		String adapterName = SDMPropertyManager.getString("SDMAdapter");
		SessionToken pToken = WSRegisterManager
				.getRegisterManager(session).getSessionToken(adapterName);
		try {
			plmProfilexml = pISDMWebServices
					.executeCommand(
							pToken,
							new Parameter[] {
									new Parameter("page", "PLMProfieCompPage"),
									new Parameter("EVENT", "PlmProfileInfo"),
									new Parameter("OBJ_ID", objectId),
									new Parameter("STATE", (String) session
											.getProperty("STATE")) });
			trace.traceText("plmProfilexml::in compare" + plmProfilexml);
		} catch (Exception e) {
			trace.traceException("Exception in getPlmExecQuery ", e);
		}
		return plmProfilexml;
	}

	/**
	 * Reads NumberOfItems from the profile XML and, when it is not zero, returns the
	 * SDM_PLM_ITEM_ID column value. It returns null when the count is zero or no such column has
	 * text.
	 */
	public static String parsePLMProfileXMLforCompare(String plmProfilexml) {
		String PLM_ID = null;
		String FamilyvalueStr = null;
		trace.traceText("Inside the parsePLMProfileXMLforCompare:");
		Document doc = SDMWebServiceUtil.parseXml(plmProfilexml);
		Element root = doc.getDocumentElement();
		Element numNodes = (Element) root.getElementsByTagName("NumberOfItems")
				.item(0);
		NodeList nl = numNodes.getChildNodes();
		int nodesLenNumOfItems = nl.getLength();
		trace.traceText("The node list length: " + nodesLenNumOfItems);
		for (int i = 0; i < nodesLenNumOfItems; i++) {
			Node node = nl.item(i);
			trace.traceText("The number of items node: " + node.getNodeName()
					+ ":Node Value" + node.getNodeValue() + "Node Type: "
					+ node.getNodeType());
			// Node type 3 is the DOM TEXT_NODE. When NumberOfItems has several text children, the
			// last one wins.
			if (node.getNodeType() == 3) {
				trace.traceText("The values:of NOItems: " + node.getNodeValue());
				FamilyvalueStr = node.getNodeValue();

			}

		}

		// If NumberOfItems has no text child, FamilyvalueStr is still null here and
		// Integer.parseInt throws NumberFormatException.
		int ivalue = Integer.parseInt(FamilyvalueStr);
		if (ivalue != 0) {
			trace.traceText("The noofItems is not 0:II has PLM ID");
			NodeList xdItemSetNodes = root.getElementsByTagName("XDItemSet");
			int xdItemSetLen = xdItemSetNodes.getLength();
			for (int i = 0; i < xdItemSetLen; i++) {
				Element rowElements = (Element) xdItemSetNodes.item(i);
				NodeList rowNodes = rowElements.getElementsByTagName("Row");
				int rownodesLen = rowNodes.getLength();
				for (int j = 0; j < rownodesLen; j++) {
					Element colElements = (Element) rowNodes.item(j);
					NodeList colNodes = colElements.getElementsByTagName("Col");
					int colnodesLen = colNodes.getLength();
					for (int k = 0; k < colnodesLen; k++) {
						Element col = (Element) colNodes.item(k);
						String dbname_ci = col
								.getAttribute("dbname");
						// The dbname match ignores case, every XDItemSet/Row/Col is scanned, and
						// the last matching column overwrites earlier ones.
						if (dbname_ci
								.equalsIgnoreCase("SDM_PLM_ITEM_ID")) {
							Node cElement = col.getFirstChild();
							if (cElement != null)
								PLM_ID = cElement.getNodeValue();
							trace.traceText("dbname:in Cmp" + dbname_ci
									+ "Value:PLM ID" + PLM_ID);
						}

					}

				}
			}

		}
		return PLM_ID;
	}

	/**
	 * Asks the SDM web service for the PLM profile of the first selection's II object. The PLM
	 * domain is sent along as server:port, and the method returns "" if the call throws.
	 */
	public String getPlmExecQuery(CATSession session,PortalUID[] iUids) {
		String results = "";
		trace.traceText("SDMSearchCategoryCommand::getPlmExecQuery");
		ISDMWebServices pISDMWebServices = null;
		pISDMWebServices = (ISDMWebServices) CATServiceManager.getInstance()
				.findService("urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");

		String adapter = SDMPropertyManager
				.getString("SDMAdapter");
		trace
				.traceText("SDMSearchCategoryCommand::getPlmExecQuery adapter"
						+ adapter);
		SessionToken pToken = WSRegisterManager
				.getRegisterManager(session).getSessionToken(adapter);

		String strPLMId = null;

		PortalUID pUIDNode = iUids[0];
		trace.traceText("SDMSearchCategoryCommand::getPlmExecQuery pUIDNode"+pUIDNode);
		HashMap hmParameters = SDMUtil.parsePortalID(pUIDNode.getID());
		trace.traceText("SDMSearchCategoryCommand::getPlmExecQuery pUIDNode"+pUIDNode);
		trace.traceText("SDMViewEnggPartInfo:: "
				+ hmParameters.get("II")
						.toString());
		String objectId = (String) hmParameters
				.get("II");
		trace.traceText("SDMSearchCategoryCommand::OBJID " + objectId);
		try {
			// The adapter is requested with a null domain type and is used only to read the server
			// name and port.
			CESPLMAdapterIF plmcesadapter = PLMAbstractionFactory.getPLMPartImpl(session,(String)null);
			HashMap contextMap = new HashMap();
			contextMap.put("CATSESSION_OBJ",session);
			// Example: server plmhost and port 8080 give the domain "plmhost:8080".
			String PLMDomain=plmcesadapter.getPLMServerName(contextMap)+":"+plmcesadapter.getPLMServerPort(contextMap);
			trace.traceText("PLM Domain" +PLMDomain);
			results = pISDMWebServices
					.executeCommand(
							pToken,
							new Parameter[] {
									new Parameter("page", "PLMProfieCompPage"),
									new Parameter("EVENT", "PlmProfileInfo"),
									new Parameter("SDM_PLM_DOMAIN", PLMDomain),
									new Parameter("OBJ_ID", objectId),
									new Parameter("STATE", (String) session
											.getProperty("STATE")) });
			trace.traceText("results_comp::" + results);
		} catch (Exception e) {
			trace.traceException("Exception in getPlmExecQuery ", e);
		}
		return results;
	}

	/**
	 * Returns a three-slot array: SDM_PLM_ITEM_ID, SDM_PLM_REV and SDM_PLM_DOM_TYPE. Slots with no
	 * matching column stay null, and a later matching column overwrites an earlier one.
	 */
	public String[] parsePlmProfileXml(String xmlStr) {
		trace.traceText("in PLMProfileTab::parsePlmProfileXml");
		Document doc = null;
		String[] plmValues = new String[3];
		int i = 0;
		doc = SDMWebServiceUtil.parseXml(xmlStr);
		Element root = doc.getDocumentElement();
		NodeList xdItemSetNodes = root.getElementsByTagName("XDItemSet");
		int xdItemSetLen = xdItemSetNodes.getLength();
		for (int index = 0; index < xdItemSetLen; index++) {
			Element rowElements = (Element) xdItemSetNodes.item(index);
			NodeList rowNodes = rowElements.getElementsByTagName("Row");
			int rownodesLen = rowNodes.getLength();
			for (int j = 0; j < rownodesLen; j++) {
				Element colElements = (Element) rowNodes.item(j);
				NodeList colNodes = colElements.getElementsByTagName("Col");
				int colnodesLen = colNodes.getLength();
				trace.traceText("length of attribute Col" + colnodesLen);
				for (int k = 0; k < colnodesLen; k++) {
					Element colElement = (Element) colNodes.item(k);
					String dbNameCop = colElement
							.getAttribute("dbname");

					// Column names are compared ignoring case, so "sdm_plm_item_id" also matches
					// slot 0.
					if (dbNameCop
							.equalsIgnoreCase("SDM_PLM_ITEM_ID")) {
						trace.traceText("in if block");
						plmValues[0] = SDMActionUtil
								.getElementValue(colElement);

						trace.traceText("dbname" + dbNameCop + "Value"
								+ plmValues[0]);
					} else if (dbNameCop.equalsIgnoreCase("SDM_PLM_REV")) {

						plmValues[1] = SDMActionUtil
								.getElementValue(colElement);

						trace.traceText("dbname" + dbNameCop + "Value"
								+ plmValues[1]);
					} else if (dbNameCop
							.equalsIgnoreCase("SDM_PLM_DOM_TYPE")) {
						trace.traceText("in if block");
						plmValues[2] = SDMActionUtil
								.getElementValue(colElement);

						trace.traceText("dbname" + dbNameCop + "Value"
								+ plmValues[2]);
					}

				}
			}
		}
		return plmValues;
	}

	/**
	 * Toggles one server log flag, saves it, and rebuilds the admin log table inside the ServerLog
	 * frame of the enclosing tab page.
	 */
	private void handleAdminCommands(PortalUID iUids[], String actionId) {

		if (actionId
				.equals("SDMAdminLogOption")) {

			PortalUID popup_portalUID = iUids[0];
			trace.traceText("Inside the SDM ADMIN hash:name"
					+ popup_portalUID.extractParameters().get("FLAGNAME"));
			trace
					.traceText("Inside the SDM ADMIN hash:value "
							+ popup_portalUID.extractParameters().get(
									"FLAGVALUE"));
			String sKey = (String) popup_portalUID.extractParameters().get(
					"FLAGNAME");
			String sValue = (String) popup_portalUID.extractParameters().get(
					"FLAGVALUE");
			// toggle the current flag value
			if (sValue.equals("true"))
				sValue = "false";
			else
				sValue = "true";

			// Only the toggled flag is sent. A FLAGNAME of X with FLAGVALUE true becomes the
			// single entry {X=false}, and any value other than "true" becomes "true".
			Hashtable inputHash = new Hashtable();

			inputHash.put(sKey, sValue);
			trace
					.traceText("The final hash values in ctrtl: "
							+ inputHash);
			SDMAdminHelper.setSelectLogOption(inputHash);

			CATDialog targetDialog = (CATDialog) _session
					.getVolatileProperty("ActiveDialog");
			org.w3c.dom.Document resultsPageXML = null;
			// The log options are loaded again after saving, so the rebuilt table shows the new
			// flag value.
			resultsPageXML = SDMAdminHelper.loadAdminChangeLogOptions(targetDialog
							.getSession());

			trace.traceText("The dlg nbame in ctrl: " + targetDialog.getName());
			trace.traceText("The dlg nbame in ctrl:P1 "
					+ targetDialog.getParent());
			trace.traceText("The dlg nbame in ctrl:P "
					+ targetDialog.getParent().getParent());
			// The tab page is expected two parent levels above the active dialog. The casts to
			// CATTabPage and CATFrame fail if the dialog sits anywhere else.
			CATTabPage pTabPage = (CATTabPage) targetDialog.getParent()
					.getParent();
			trace.traceText("The tab name in ctrl: " + pTabPage.getName());

			CATFrame tabParentFrame = (CATFrame) pTabPage
					.getChild("ServerLog");
			Element root = resultsPageXML.getDocumentElement();
			SDMAdminLogRowResult resultObject = new SDMAdminLogRowResult();
			resultObject.init(root);
			PPRAttributesDefinitionIF attributesDef = resultObject
					.getAdminAttributeDefinitions();

			// A new single-selection table named LogTable1 is created in the ServerLog frame and
			// filled from the reloaded options through SDMResultsTableModel.
			CATTable resultsTableForAdmin = new CATTable(tabParentFrame,
					"LogTable1");

			resultsTableForAdmin.setSelectionMode(1);
			resultsTableForAdmin.setMultipleSelection(false);

			SDMResultsTableModel tModel = new SDMResultsTableModel(resultsTableForAdmin);

			tModel.init(attributesDef, resultObject);

			resultsTableForAdmin.setKeyModel(tModel);
			tabParentFrame.setConstraints(resultsTableForAdmin, new GC(1, 2, 2,
					2, 0, 1));

			// Selecting ServerInfo and then ServerLog leaves the log tab selected after the table
			// is rebuilt.
			pTabPage.setSelection("ServerInfo");
			pTabPage.setSelection("ServerLog");

		}

	}

	/**
	 * Handles the property commands. Item ids get a newType code from getPropertiesCommand, and
	 * company ids get itemType, newType and RowObjectId set to that company. For any of these ids
	 * it returns a pprObjectProperties action on the first selection; for other ids it returns
	 * actionCtrl unchanged.
	 */
	protected ActionCtrlIF updatePropertiesAction(ActionCtrlIF actionCtrl,
			String actionId, PortalUID iUids[]) {
		boolean retVal = false;
		CATDialog targetDialog = (CATDialog) _session
				.getVolatileProperty("ActiveDialog");
		if (actionId.equals("SDMManufacturerItemProperty")) {
			getPropertiesCommand(iUids, 0);
			retVal = true;
		} else if (actionId.equals("SDMSupplierItemProperty")) {
			getPropertiesCommand(iUids, 1);
			retVal = true;
		} else if (actionId.equals("SDMInternalItemProperty")) {
			getPropertiesCommand(iUids, 2);
			retVal = true;
		} else if (actionId.equals("SDMManufacturer")) {
			// The company id comes from the MOrg parameter of the portal ID. SDMSupplier reads
			// SOrg and SDMConsumer reads COrg.
			HashMap hm = SDMUtil.parsePortalID(iUids[0].getID());
			iUids[0].addParameter(
					"itemType",
					"COMPANY");

			iUids[0].addParameter("newType",
					"COMPANY");
			iUids[0].addParameter("RowObjectId", hm.get(
					"MOrg").toString());
			retVal = true;
			// IS_COMPANY_PROPERTIES is set to TRUE only for the three company cases.
			_session.setVolatileProperty(
					"IS_COMPANY_PROPERTIES",
					"TRUE");
		} else if (actionId.equals("SDMSupplier")) {

			HashMap hm = SDMUtil.parsePortalID(iUids[0].getID());
			iUids[0].addParameter(
					"itemType",
					"COMPANY");
			iUids[0].addParameter("RowObjectId", hm.get(
					"SOrg").toString());

			iUids[0].addParameter("newType",
					"COMPANY");
			retVal = true;
			_session.setVolatileProperty(
					"IS_COMPANY_PROPERTIES",
					"TRUE");
		}

		else if (actionId.equals("SDMConsumer")) {

			HashMap hm = SDMUtil.parsePortalID(iUids[0].getID());
			iUids[0].addParameter(
					"itemType",
					"COMPANY");
			iUids[0].addParameter("RowObjectId", hm.get(
					"COrg").toString());
			iUids[0].addParameter("newType",
					"COMPANY");
			retVal = true;
			_session.setVolatileProperty(
					"IS_COMPANY_PROPERTIES",
					"TRUE");

		}

		if (retVal) {
			trace.traceText("iUids[0]---> " + iUids[0]);
			// The first selection, with the parameters added above, is what the properties dialog
			// reads under PortalUID.
			_session.setVolatileProperty("PortalUID", iUids[0]);
			String cparams[] = new String[1];
			cparams[0] = targetDialog.getName();

			actionCtrl = new ActionCtrl("pprObjectProperties", 2, 1,
					"JDialog", cparams);
		}
		return actionCtrl;
	}

	/**
	 * Sets the newType parameter of the first selection from the index: 0 gives M, 1 gives S and 2
	 * gives I. Any other index leaves the parameter untouched.
	 */
	private void getPropertiesCommand(PortalUID iUids[], int index) {
		final String[] typeStr = new String[] { "M", "S", "I" };
		final String TYPE_MANUFACTURER = typeStr[0];
		final String TYPE_SUPPLIER = typeStr[1];
		final String TYPE_INTERNAL = typeStr[2];
		String type = null;
		PortalUID portalID = iUids[0];

		CATDialog targetDialog = (CATDialog) _session
				.getVolatileProperty("ActiveDialog");

		switch (index) {
		case 0:
			type = TYPE_MANUFACTURER;
			break;
		case 1:
			type = TYPE_SUPPLIER;
			break;
		case 2:
			type = TYPE_INTERNAL;
			break;
		default:
			break;
		}
		if (type != null)
			portalID.addParameter("newType", type);

	}

	private String getPLMId(String key, String col, String row_selection) {
		trace.traceText("in get PLM id******");
		String detailsPageId = "";
		String payloadXML = "";
		int rowno = 0;
		if (row_selection != null && !row_selection.equals("")) {
			String selectedRow = row_selection;
			rowno = Integer.parseInt(selectedRow);
			trace.traceText("in get plmid:: rowno::" + rowno);

			org.w3c.dom.Document docXDATA = null;

			String tableXML =SDMItemDetails.execQuery(_session,0, key, col, "SDMPLMProfileComponent", "tabClicked", "load", "ItemDetailsPage", "", "",payloadXML,detailsPageId);
			trace.traceText("xmlResult::" + tableXML);

			return null;
		}
		return null;
	}

	/**
	 * This and the next three methods are named as strings in the CESReports branch, so renaming
	 * any of them must be matched in that call.
	 */
	public void onAfterEnoviaInitAdaptersOK(String[] adapterArray) {

	}

	public void onAfterEnoviaInitAdaptersKO(String[] adapterArray,
			CATPPRCtrlError error) {

	}

	public void onAfterCESInitAdaptersOK(String[] adapterArray) {

	}

	public void onAfterCESInitAdaptersKO(String[] adapterArray,
			CATPPRCtrlError error) {

	}
}
