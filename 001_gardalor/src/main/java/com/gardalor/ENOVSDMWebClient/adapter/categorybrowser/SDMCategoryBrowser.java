/*
 * Builds the nodes of a class/category tree and of item cross-reference trees by sending parameter
 * lists to the SDM web service through SDMWebServiceUtil.execService and reading the DOM documents
 * it returns. getRoot chooses a branch by the root UID's type (DEFAULTTREEROOT, CATEGORY or
 * CATEGORY_FOLDER, any type containing ITEM, ADMINCLASSBROWSER) and returns a single SDMClassNode.
 * expand chooses a branch the same way and returns the child nodes. getCategoryChildren supplies
 * the class listings for both methods. The parameters written into each new PortalUID (ClassID,
 * clsdisplayLabel, className, classDisplayLabel, ItemID, ContentType) are the ones expand reads
 * back later, so their names must stay in step between the builders and the readers. The instance
 * field strAdapterName is shared by every request and UID built here.
 */
package com.gardalor.ENOVSDMWebClient.adapter.categorybrowser;

import com.dassault_systemes.PPRNBbase.interfaces.GraphNodeIF;
import com.dassault_systemes.PPRNBbase.interfaces.GraphWalkerIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides the implementation of the graph walker interface for
 * expanding the SDM Category structure and fetching relationships etc.
 *
 */

public class SDMCategoryBrowser implements GraphWalkerIF {
	/**
	 * Shared static monitor; every branch writes its trace text and caught exceptions to the
	 * "SDMLog" channel.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	/**
	 * starting/root class
	 */
	private static String START_CLASS = "Supplemental Information";
	/**
	 * Read once per instance from the properties. Each request path replaces a null value with
	 * "SDM" before use, and that replacement persists for later calls on the same instance.
	 */
	String strAdapterName = SDMPropertyManager.getString("SDMAdapter");

	/*
	 * Relationship types are not provided by this browser.
	 */
	public PPRNLSStringArrayIF getAllRelTypes(CATSession session,
			PortalUID rootUID) {
		// Not implemented
		return null;
	}
	
	/*
     * Relationship object count is not provided by this browser.
     */
    public int expandCount(CATSession session, PortalUID parentUID, int iRelationIndex) {
        // Not implemented
        return 0; 
    }
	
	/*
	 * Builds the root node matching the type of the given portal UID.
	 */
	public GraphNodeIF getRoot(CATSession session, PortalUID rootUID) {
		// The local copy shadows the static default, so reassigning it below affects only this
		// call and leaves "Supplemental Information" intact for later calls.
		String START_CLASS = SDMCategoryBrowser.START_CLASS;

		// getType() is called here without a null check, so a root UID with a null type throws
		// before the null-guarded branches further down are reached.
		if (rootUID.getType().equalsIgnoreCase("DEFAULTTREEROOT")) {
			// The configured starting class replaces START_CLASS for this call.
			START_CLASS = SDMPropertyManager
					.getString("RelationShipNavigator.SDMCategoryBrowserStartingClass");
			try {
				// isRootExpand = true sends EVENT init. The document returned is the final
				// showcount response.
				Document oportDocument = getCategoryChildren(session, true,
						START_CLASS);

				Element rootElem = oportDocument.getDocumentElement();
				NodeList DBClassesNodeList = rootElem
						.getElementsByTagName("DBClasses");
				StringBuffer clsBuf = new StringBuffer("");
				SDMClassNode clsNode = null;

				// Every DBClasses entry whose parentlabel equals the starting class
				// (case-insensitively) builds a node, and only the last one is returned. clsBuf is
				// never reset, so a second match "Root" would give the ID "RootRoot". If nothing
				// matches, null is returned.
				for (int i = 0; i < DBClassesNodeList.getLength(); i++) {
					String parentClassName = ((Element) DBClassesNodeList.item(i))
							.getAttribute("parentlabel");
					if (parentClassName.equalsIgnoreCase(START_CLASS)) {
						clsBuf.append(parentClassName);

						if (strAdapterName == null) {
                            strAdapterName = "SDM";
                        }

						// The UID ID is the class name and its type is CATEGORY, so expanding it
						// goes to expand's category path. That path reads ClassID and
						// clsdisplayLabel, which are set next.
						PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
								.getPortalUID(strAdapterName, "", clsBuf.toString(),
										"CATEGORY");

						childNodeUID.addParameter("ClassID", parentClassName);
						childNodeUID.addParameter("clsdisplayLabel",
								parentClassName);
						childNodeUID.addParameter("Extension",
								"HASCHILDRENCLASS");
						_trace.traceText(" GETROOT:: Creating node with PortalUID = " + childNodeUID);

						// The node is bound to CATSession.getCurrentSession() rather than to the
						// session parameter.
						clsNode = new SDMClassNode(
								CATSession.getCurrentSession(), childNodeUID,
								parentClassName);
					}
				}
				return clsNode;
			} catch (Exception ex) {
				// Any failure, including a null document or a failed service call, is traced and
				// becomes a null root.
				_trace.traceException("exception in RelNav getRoot method ", ex);
				return null;
			}
		} else if (rootUID.getType() != null
				&& (rootUID.getType().equals("CATEGORY") || rootUID
						.getType().equals("CATEGORY_FOLDER"))) {
			// An empty or missing ClassID keeps the default START_CLASS.
			Hashtable ht = rootUID.extractParameters();
			// ClassID is the parameter that this method and expand write on CATEGORY and
			// CATEGORY_FOLDER UIDs.
			String classId = (String) ht.get("ClassID");
			if ((classId != null) && (!classId.equals(""))) {
				START_CLASS = classId;
			}

			try {
				Document oportDocument = getCategoryChildren(session, true,
						START_CLASS);

				Element rootElem = oportDocument.getDocumentElement();
				NodeList DBClassesNodeList = rootElem
						.getElementsByTagName("DBClasses");
				StringBuffer clsBuf;
				String hasChildren;
				String classPortalId;
				clsBuf = new StringBuffer("");
				SDMClassNode clsNode = null;
				String dispLabel = null;

				// An entry with a non-empty parentlabel is matched by that label, and an empty
				// hasChildren defaults to "true". An entry without one is described by its first
				// child element (escapedName, type, escapedlabel, hasChildren).
				for (int i = 0; i < DBClassesNodeList.getLength(); i++) {
					// clsType is reset on every pass, but dispLabel is declared outside the loop
					// and keeps the value set by an earlier entry.
					String clsType = null;
					Element elt = (Element) DBClassesNodeList.item(i);
					String parentClassName = elt
							.getAttribute("parentlabel");
					hasChildren = elt.getAttribute("hasChildren");
					if (parentClassName != null
							&& !parentClassName.equalsIgnoreCase("")) {
						if (hasChildren == null
								|| hasChildren.equalsIgnoreCase("")) {
							hasChildren = "true";
						}
					} else {

						NodeList rootChildren = elt.getChildNodes();
						// A DBClasses entry with no child nodes carries no class and is skipped.
						if (rootChildren.getLength() <= 0) {
							continue;
						}
						// The first child must be an element; otherwise the cast throws and the
						// catch below returns null.
						Element rootClsElem = (Element) rootChildren.item(0);
						parentClassName = rootClsElem
								.getAttribute("escapedName");
						clsType = rootClsElem.getAttribute("type");
						dispLabel = rootClsElem
								.getAttribute("escapedlabel");
						hasChildren = rootClsElem
								.getAttribute("hasChildren");

						if (parentClassName == null) {
							continue;
						}
					}

					// Comparison is case-insensitive. If no label was found, the class name is
					// used as the display label.
					if (parentClassName
							.equalsIgnoreCase(START_CLASS)) {

						if (dispLabel == null
								|| dispLabel.equalsIgnoreCase("")) {
							dispLabel = parentClassName;
						}
						clsBuf.append(parentClassName);

						if (strAdapterName == null) {
                            strAdapterName = "SDM";
                        }
						
						// The constant-first comparison tolerates a null clsType. In the
						// parentlabel case clsType stays null, so those entries always take the
						// CATEGORY path.
						if ("FOLDER"
								.equalsIgnoreCase(clsType)) {
							classPortalId = clsBuf.toString();
							
							// Folder classes become CATEGORY_FOLDER nodes marked FOLDERCLASS
							// whatever their hasChildren value. expand handles them on the same
							// category path as CATEGORY.
							PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
									.getPortalUID(strAdapterName, "", classPortalId,
											"CATEGORY_FOLDER");

							childNodeUID.addParameter("ClassID",
									parentClassName);
							childNodeUID.addParameter("clsType",
									clsType);
							childNodeUID.addParameter("clsdisplayLabel",
									dispLabel);
							childNodeUID.addParameter("Nickname", dispLabel);
							childNodeUID.addParameter("Extension",
									"FOLDERCLASS");
							_trace.traceText(" GETROOT:: Creating node with PortalUID = " + childNodeUID);

							clsNode = new SDMClassNode(
									CATSession.getCurrentSession(), childNodeUID,
									dispLabel);
						} else {
							classPortalId = clsBuf.toString();
							
							PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
									.getPortalUID(strAdapterName, "", classPortalId,
											"CATEGORY");

							childNodeUID.addParameter("ClassID",
									parentClassName);
							childNodeUID.addParameter("clsType",
									clsType);
							childNodeUID.addParameter("clsdisplayLabel",
									dispLabel);
							childNodeUID.addParameter("Nickname", dispLabel);

							// For a parentlabel entry, hasChildren was defaulted to "true" above.
							// For a child-element entry an empty value yields LEAFCLASS, e.g.
							// hasChildren="" gives LEAFCLASS.
							if (hasChildren
									.equalsIgnoreCase("true")) {
								childNodeUID.addParameter(
										"Extension",
										"HASCHILDRENCLASS");

							} else {
								childNodeUID.addParameter(
										"Extension",
										"LEAFCLASS");
							}

							_trace.traceText(" GETROOT:: Creating node with PortalUID = " + childNodeUID);

							clsNode = new SDMClassNode(
									CATSession.getCurrentSession(), childNodeUID,
									dispLabel);
						}

					}
				}
				return clsNode;
			} catch (Exception ex) {
				_trace.traceException("exception in RelNav getRoot method ", ex);
				return null;
			}
		} else if (rootUID.getType() != null && (rootUID.getType().indexOf("ITEM") != -1)) {
			// Matches any type containing "ITEM", such as SUPP_ITEM_WITH_SPEC, which expand
			// assigns to cross-reference children.
			_trace.traceText("\n\n GETROOT:: rootUID = " + rootUID);

			Hashtable ht = rootUID.extractParameters();
			// CONTENT_TYPE is preferred; ContentType (the key expand writes) is the fallback.
			String contentType = (String) ht.get("CONTENT_TYPE");
			if ((contentType == null) || (contentType.equals(""))) {
                contentType = (String) ht.get("ContentType");
            }
			// expand builds child IDs of the form SI=<ObjectID>, II=<ObjectID> or MI=<ObjectID>,
			// and the key read below is chosen to match the content type.
			HashMap htTypes = SDMUtil.parsePortalID(rootUID.getID());
			// For a content type outside these three, objectId stays null.
			String objectId = null;
			// contentType must be found under one of the two keys, because calling
			// equalsIgnoreCase on null throws outside the try block. Example: MANU_ITEM_WITH_SPEC
			// with ID "MI=42" gives objectId "42" and Extension "MI".
			if (contentType
					.equalsIgnoreCase("MANU_ITEM_WITH_SPEC")) {
				objectId = (String) htTypes.get("MI");
				// The caller's rootUID itself is modified here; no copy is made.
				rootUID.addParameter("Extension", "MI");
			} else if (contentType
					.equalsIgnoreCase("SUPP_ITEM_WITH_SPEC")) {
				objectId = (String) htTypes.get("SI");
				rootUID.addParameter("Extension", "SI");
			} else if (contentType
					.equalsIgnoreCase("INT_ITEM_WITH_SPEC")) {
				objectId = (String) htTypes.get("II");
				rootUID.addParameter("Extension", "II");
			}
			
			_trace.traceText(" GETROOT:: contentType = " + contentType);
			_trace.traceText(" GETROOT:: objectId = " + objectId);

			try {
				// Asks SDMCrossRefPage to load the item's cross references, always under the class
				// "Supplemental Information".
				ArrayList<Parameter> params = new ArrayList<Parameter>();

				params.add(new Parameter("STATE", "1"));
				params.add(new Parameter("page", "SDMCrossRefPage"));
				params.add(new Parameter("EVENT", "load"));
				params.add(new Parameter("objectId", objectId));
				params.add(new Parameter("ContentType", contentType));
				params.add(new Parameter("ClassName",
						"Supplemental Information"));
				if(strAdapterName == null)
					strAdapterName = "SDM";
				Document oportDocument = SDMWebServiceUtil.execService(
						session, strAdapterName, params);

				Element rootElem = oportDocument.getDocumentElement();

				StringBuffer clsBuf;

				clsBuf = new StringBuffer("");

				SDMClassNode clsNode = null;
				NodeList crossRefsNodeList = rootElem
						.getElementsByTagName("CrossReferences");

				String refItemType;

				// Each inner pass reads item(0), so every pass describes the same first child
				// element. The returned node wraps rootUID itself and is the one built on the last
				// pass. If there are no cross references, null is returned.
				for (int i = 0; i < crossRefsNodeList.getLength(); i++) {
					Node crossRefNode = crossRefsNodeList.item(i);

					for (int j = 0; j < crossRefNode.getChildNodes()
							.getLength(); j++) {
						Element clsElem = (Element) crossRefNode
								.getChildNodes().item(0);
						String dispLabel = clsElem
								.getAttribute("Value");
						refItemType = clsElem.getAttribute("itemType");

						String refItemId = clsElem
								.getAttribute("ObjectID");
						if (refItemId == null) {
							refItemId = "";
						}
						clsBuf.append(dispLabel);

						if (strAdapterName == null) {
                            strAdapterName = "SDM";
                        }


						// ItemID and ContentType are what expand's ITEM branch reads to send its
						// loadCrossReferences request.
						rootUID.addParameter("ItemID", dispLabel);
						rootUID.addParameter("ContentType", contentType);
						rootUID.addParameter("Context", "ItemInRelNav");

						clsNode = new SDMClassNode(CATSession.getCurrentSession(),
								rootUID, dispLabel);
						_trace.traceText("SDM Category browser  Cross References Method rootUID = " + rootUID.toString());
					}
				}
				return clsNode;
			} catch (Exception ex) {
				_trace.traceException(
						"exception in RelNav getRoot method ", ex);
				return null;
			}

		} else if (rootUID.getType() != null
				&& rootUID.getType().equalsIgnoreCase("ADMINCLASSBROWSER")) {

			try {
				_trace.traceText(" GETROOT:: user is a plm admin...");
				String clsDBName;
				String className;
				String classPortalId;
				StringBuffer clsBuf = null;

				// Empty or missing properties fall back to "Explore" and "S_ROT_CLASS". With the
				// UID type "Explore", expand sends this node to its Explore branch, which reads
				// className and classDisplayLabel.
				className = SDMPropertyManager
						.getString("RelationShipNavigator.SDMAdminBrowserStartingClass");
				clsDBName = SDMPropertyManager
						.getString("RelationShipNavigator.SDMAdminBrowserStartingClassDBName");

				if ((className == null) || (className.equals(""))) {
                    className = "Explore";
                }
				if ((clsDBName == null) || (clsDBName.equals(""))) {
                    clsDBName = "S_ROT_CLASS";
                }

				clsBuf = new StringBuffer("");
				if (strAdapterName == null) {
                    strAdapterName = "SDM";
                }

				clsBuf.append(className);
				classPortalId = clsBuf.toString();

				PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
						.getPortalUID(strAdapterName, "", classPortalId,
								"Explore");

				childNodeUID.addParameter("className", className);
				childNodeUID.addParameter("classDisplayLabel", className);
				childNodeUID.addParameter("classDBName", clsDBName);
				childNodeUID.addParameter("Extension", "FOLDERCLASS");
				_trace.traceText(" GETROOT:: Creating node with PortalUID = " + childNodeUID);
				return new SDMClassNode(CATSession.getCurrentSession(), childNodeUID,
						className);

			} catch (Exception ex) {
				_trace.traceException(
						"exception in RelNav getRoot method ", ex);
				return null;
			}
		}
		return null;
	}

	/**
	 * Sends two or three requests in order: init or selectclassintreeview, then showsystemclasses
	 * for the admin root only, then showcount. The earlier responses are discarded; callers parse
	 * only the showcount document.
	 */
	private Document getCategoryChildren(CATSession session,
			boolean isRootExpand, String className) throws CATServiceException {
		ArrayList<Parameter> params = new ArrayList<Parameter>();
		// START_CLASS holds the requested class for this call only.
		String START_CLASS = className;
		if (isRootExpand) {
			params.add(new Parameter("EVENT", "init"));
		} else {
			params.add(new Parameter("EVENT",
					"selectclassintreeview"));
		}
		params.add(new Parameter("STATE", "3"));
		params.add(new Parameter("START_CLASS", START_CLASS));
		params.add(new Parameter("page",
				"CategoryBrowserPage"));
		params.add(new Parameter("invokerPagepage",
				"CategoryBrowserPage"));
		params.add(new Parameter("CategoryBrowserComponent_CLS_LABEL", className));
		if(strAdapterName == null)
			strAdapterName = "SDM";
		SDMWebServiceUtil.execService(session, strAdapterName, params);

		// showsystemclasses is sent only on a root expand of the configured admin starting class.
		// If that property is null, equalsIgnoreCase(null) is false and the request is skipped.
		if (isRootExpand
				&& className
						.equalsIgnoreCase(
								SDMPropertyManager
										.getString("RelationShipNavigator.SDMAdminBrowserStartingClass"))) {
			ArrayList<Parameter> expparams = new ArrayList<Parameter>();

			expparams.add(new Parameter("EVENT",
					"showsystemclasses"));
			expparams.add(new Parameter("page",
					"CategoryBrowserPage"));
			expparams.add(new Parameter("invokerPagepage",
					"CategoryBrowserPage"));
			expparams
					.add(new Parameter("STATE", "3"));
			if(strAdapterName == null)
				strAdapterName = "SDM";
			SDMWebServiceUtil.execService(session, strAdapterName,
					expparams);
		}

		ArrayList<Parameter> cparams = new ArrayList<Parameter>();

		cparams.add(new Parameter("EVENT",
				"showcount"));
		cparams.add(new Parameter("STATE", "3"));
		cparams.add(new Parameter("page",
				"CategoryBrowserPage"));
		// strAdapterName was defaulted earlier in this method, so it is non-null here.
		Document showCountDoc = SDMWebServiceUtil.execService(session, strAdapterName,
				cparams);

		return showCountDoc;
	}

	/**
	 * Provide support to expand and navigation actions performed on the
	 * DMU_Expand tab. Item nodes expand to their cross references, admin
	 * browser and category nodes expand to their child classes.
	 */
	public GraphNodeIF[] expand(CATSession session, PortalUID parentNodeUID,
			int plmAdapterid) {

		// DEFAULTTREEROOT, CATEGORY and CATEGORY_FOLDER skip this block and use the ClassID path
		// at the end. Other types go to the ITEM or Explore branch, and any remaining type returns
		// null.
		if (!(parentNodeUID.getType().equalsIgnoreCase("DEFAULTTREEROOT") || parentNodeUID
				.getType().equalsIgnoreCase("CATEGORY") || parentNodeUID
				.getType().equalsIgnoreCase(
						"CATEGORY_FOLDER"))) {
			if ((parentNodeUID.getType() != null)
					&& (parentNodeUID.getType().indexOf("ITEM") != -1)) {

				try {
					Hashtable ht = parentNodeUID.extractParameters();
					// These parameters are set on item UIDs by getRoot's ITEM branch or by the
					// children built below.
					String itemId = (String) ht.get("ItemID");
					String contentType = (String) ht
							.get("ContentType");

					ArrayList<Parameter> params = new ArrayList<Parameter>();

					params.add(new Parameter("STATE", "1"));
					params.add(new Parameter("page", "SDMCrossRefPage"));
					params.add(new Parameter("EVENT",
							"loadCrossReferences"));
					params.add(new Parameter("itemID", itemId));
					params.add(new Parameter("ContentType",
							contentType));
					params.add(new Parameter("ClassName",
							"Supplemental Information"));
					if(strAdapterName == null)
						strAdapterName = "SDM";
					Document oportDocument = SDMWebServiceUtil.execService(
							session, strAdapterName, params);
					Element rootElem = oportDocument.getDocumentElement();

					StringBuffer clsBuf;
					String refItemType;
					String refItemId;

					clsBuf = new StringBuffer("");

					SDMClassNode[] clsNodes = null;
					ArrayList<SDMClassNode> allNodes = new ArrayList<SDMClassNode>();
					NodeList crossRefsNodeList = rootElem
							.getElementsByTagName("CrossReferences");

					for (int i = 0; i < crossRefsNodeList.getLength(); i++) {
						Node crossRefNode = crossRefsNodeList.item(i);

						for (int j = 0; j < crossRefNode.getChildNodes()
								.getLength(); j++) {
							// The array is sized from the children of each child, and each pass
							// is collected into allNodes.
							Node clsNode = crossRefNode.getChildNodes().item(j);

							// A new array is sized for each child of a CrossReferences node, and
							// each array is added to allNodes, so children from all groups are
							// collected.
							clsNodes = new SDMClassNode[clsNode
									.getChildNodes().getLength()];

							for (int k = 0; k < clsNode.getChildNodes()
									.getLength(); k++) {
								Element clsElem = (Element) clsNode
										.getChildNodes().item(k);
								String dispLabel = clsElem
										.getAttribute("Value");
								refItemId = clsElem
										.getAttribute("ObjectID");
								if (refItemId == null) {
									refItemId = "";
								}
								clsBuf = new StringBuffer("");
								refItemType = clsElem.getAttribute("itemType");
								if (refItemType.equals("S")) {
									contentType = "SUPP_ITEM_WITH_SPEC";
									clsBuf.append("SI=" + refItemId);
								} else if (refItemType.equals("I")) {
									contentType = "INT_ITEM_WITH_SPEC";
									clsBuf.append("II=" + refItemId);
								} else if (refItemType.equals("M")) {
									contentType = "MANU_ITEM_WITH_SPEC";
									clsBuf.append("MI=" + refItemId);
								}


								if (strAdapterName == null) {
                                    strAdapterName = "SDM";
                                }
								PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
										.getPortalUID(strAdapterName, "",
												clsBuf.toString(), contentType);

								childNodeUID.addParameter("ItemID",
										dispLabel);
								childNodeUID.addParameter("itemType",
										refItemType);
								childNodeUID.addParameter(
										"ContentType", contentType);
								childNodeUID.addParameter("RowObjectId",
										refItemId);
								// Adding parameter Nickname
								childNodeUID.addParameter("Nickname",
										dispLabel);
								childNodeUID.addParameter("Context",
										"ItemInRelNav");

								_trace.traceText(" EXPAND:: PortalID = " + clsBuf.toString());
								_trace.traceText(" EXPAND:: PortalUID = " + childNodeUID);

								clsNodes[k] = new SDMClassNode(
										CATSession.getCurrentSession(), childNodeUID,
										dispLabel);
							}
							allNodes.addAll(Arrays.asList(clsNodes));

						}
					}

					// clsNodes is non-null only if at least one child group was visited. In that
					// case it is replaced by the flattened list; otherwise null is returned.
					if (clsNodes != null) {
						clsNodes = allNodes.toArray(new SDMClassNode[allNodes.size()]);
					}
					return clsNodes;

				} catch (Exception ex) {
					// Failures here return null without being traced.
					return null;
				}

			} else if ((parentNodeUID.getType() != null)
					&& parentNodeUID.getType().equalsIgnoreCase(
							"Explore")) {

				Hashtable ht = parentNodeUID.extractParameters();
				// className and classDisplayLabel come from getRoot's admin branch or from Explore
				// children built below. A missing className throws outside the try block.
				String className = (String) ht.get("className");
				String classLabel = (String) ht.get("classDisplayLabel");
				try {
					Document oportDocument = null;

					// Only the top "Explore" node sends init, which may also trigger
					// showsystemclasses. Deeper classes send selectclassintreeview.
					if (className.equalsIgnoreCase("Explore")) {
						oportDocument = getCategoryChildren(session, true,
								className);

					} else {
						oportDocument = getCategoryChildren(session, false,
								className);
					}

					Element rootElem1 = oportDocument.getDocumentElement();
					NodeList DBClassesNodeList1 = rootElem1
							.getElementsByTagName("DBClasses");
					String dBClassName1;
					String dBClassDisplayLabel = null;
					String dBClassHasChildren;
					String dBClassClsDBName;
					String dBClassId = null;
					String dBClassCount = null;
					String nickName;
					SDMClassNode[] clsNodes = null;
					for (int i = 0; i < DBClassesNodeList1.getLength(); i++) {
						Element elemNc = (Element) DBClassesNodeList1.item(i);

						String parentClassName = elemNc
								.getAttribute("parentlabel");

						// An entry is kept if it has a non-empty parentlabel, or if it holds
						// DBClass children while at the Explore root.
						if (!((parentClassName != null
								&& parentClassName.length() >= 1) || (elemNc
								.getElementsByTagName("DBClass")
								.getLength() > 0 && className.equalsIgnoreCase("Explore")))) {
							continue;
						}


						// A label of at most one character (for example an empty root listing) or
						// one equal to this node's display label selects the group.
						if ((parentClassName.length() <= 1)
								|| (parentClassName.equalsIgnoreCase(classLabel))) {

							NodeList DBClassNodeList1 = elemNc
									.getElementsByTagName("DBClass");

							// The array is reassigned for each selected group, so only the last
							// selected group's nodes are returned.
							clsNodes = new SDMClassNode[DBClassNodeList1
									.getLength()];

							for (int j = 0; j < DBClassNodeList1.getLength(); j++) {
								Element clsElem = (Element) DBClassNodeList1
										.item(j);

								dBClassName1 = clsElem
										.getAttribute("escapedName");
								dBClassDisplayLabel = clsElem
										.getAttribute("escapedlabel");
								dBClassClsDBName = clsElem
										.getAttribute("dbname");
								dBClassHasChildren = clsElem
										.getAttribute("hasChildren");
								dBClassCount = clsElem
										.getAttribute("count");

								if (dBClassCount == null) {
									dBClassCount = "";
								}

								dBClassId = clsElem
										.getAttribute("escapedName");

								String clsType = clsElem
										.getAttribute("type");
								// The node label shows the name and count, e.g. "Parts (12)". An
								// empty count gives "Parts ()".
								nickName = dBClassName1 + " (" + dBClassCount
										+ ")";
								if (strAdapterName == null) {
                                    strAdapterName = "SDM";
                                }
								if (clsType
										.equalsIgnoreCase("FOLDER")) {
									// Folder and non-folder children both get the type Explore and
									// the ID "Class" + escapedName, so both expand through this
									// same branch. They differ only in the Extension value.
									PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
											.getPortalUID(strAdapterName, "",
													"Class" + dBClassId,
													"Explore");

									childNodeUID.addParameter(
											"className", dBClassName1);
									childNodeUID.addParameter(
											"classDisplayLabel", dBClassDisplayLabel);
									childNodeUID.addParameter(
											"classDBName",
											dBClassClsDBName);
									childNodeUID.addParameter(
											"hasChildren",
											dBClassHasChildren);
									childNodeUID.addParameter("clsType",
											clsType);
									childNodeUID.addParameter("Nickname",
											nickName);
									childNodeUID.addParameter(
											"Extension",
											"FOLDERCLASS");

									_trace.traceText(" EXPAND:: Creating node with PortalUID = " + childNodeUID);

									clsNodes[j] = new com.gardalor.ENOVSDMWebClient.adapter.categorybrowser.SDMClassNode(
											session, childNodeUID, nickName);
								} 
								else {
									PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
											.getPortalUID(strAdapterName, "",
													"Class" + dBClassId,
													"Explore");

									childNodeUID.addParameter(
											"className", dBClassName1);
									childNodeUID.addParameter(
											"classDisplayLabel", dBClassDisplayLabel);
									childNodeUID.addParameter(
											"classDBName",
											dBClassClsDBName);
									childNodeUID.addParameter(
											"hasChildren",
											dBClassHasChildren);
									childNodeUID.addParameter("clsType",
											clsType);
									childNodeUID.addParameter("Nickname",
											nickName);

									if (dBClassHasChildren
											.equalsIgnoreCase("true")) {
										childNodeUID.addParameter(
												"Extension",
												"HASCHILDRENCLASS");
									} else {
										childNodeUID.addParameter(
												"Extension",
												"LEAFCLASS");
									}

									_trace.traceText(" EXPAND:: Creating node with PortalUID = " + childNodeUID);

									clsNodes[j] = new com.gardalor.ENOVSDMWebClient.adapter.categorybrowser.SDMClassNode(
											session, childNodeUID, nickName);

								}

							}

						}

					}

					return clsNodes;

				} catch (Exception ex) {
					return null;
				}

			}

			return null;

		}

		// On this path the parent's ClassID selects the class to list, and its clsdisplayLabel
		// picks out the matching DBClasses group.
		Hashtable ht = parentNodeUID.extractParameters();
		String classID = (String) ht.get("ClassID");
		String classLabel = (String) ht.get("clsdisplayLabel");

		try {


			Document oportDocument = getCategoryChildren(session, false,
					classID);
			Element rootElem1 = oportDocument.getDocumentElement();
			NodeList DBClassesNodeList1 = rootElem1
					.getElementsByTagName("DBClasses");

			StringBuffer clsBuf = new StringBuffer("");
			String dBClassName1;
			String dBClassDisplayLabel = null;
			String dBClassHasChildren;
			String dBClassId;
			String dBClassCount = null;
			String nickName;
			SDMClassNode[] clsNodes = null;

			for (int i = 0; i < DBClassesNodeList1.getLength(); i++) {
				Element elemNc = (Element) DBClassesNodeList1.item(i);
				String parentClassName = elemNc
						.getAttribute("parentlabel");

				// Groups are matched case-insensitively. If classLabel is null, no group matches
				// and null is returned.
				if (!parentClassName.equalsIgnoreCase(classLabel)) {
					continue;
				}

				NodeList DBClassNodeList1 = elemNc
						.getElementsByTagName("DBClass");
				clsNodes = new SDMClassNode[DBClassNodeList1.getLength()];

				for (int j = 0; j < DBClassNodeList1.getLength(); j++) {
					Element clsElem = (Element) DBClassNodeList1.item(j);

					dBClassDisplayLabel = clsElem
							.getAttribute("escapedlabel");
					dBClassName1 = clsElem
							.getAttribute("escapedName");
					dBClassHasChildren = clsElem
							.getAttribute("hasChildren");
					dBClassCount = clsElem.getAttribute("count");

					clsBuf.append("clsName1");
					if (dBClassCount == null) {
						dBClassCount = "";
					}
					String clsType = clsElem.getAttribute("type");

					dBClassId = clsElem.getAttribute("escapedName");
					nickName = dBClassName1 + " (" + dBClassCount + ")";

					if (strAdapterName == null) {
                        strAdapterName = "SDM";
                    }

					// Folder children become CATEGORY_FOLDER and the others CATEGORY, so both come
					// back to this path, and getRoot's category branch, with their own ClassID.
					if (clsType.equalsIgnoreCase("FOLDER")) {
						PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
								.getPortalUID(
										strAdapterName,
										"",
										"Class" + dBClassId,
										"CATEGORY_FOLDER");

						childNodeUID.addParameter("ClassID", dBClassId);
						childNodeUID.addParameter("clsdisplayLabel",
								dBClassDisplayLabel);
						childNodeUID.addParameter("hasChildren",
								dBClassHasChildren);
						childNodeUID.addParameter("clsType", clsType);
						childNodeUID.addParameter("Nickname", nickName);
						childNodeUID.addParameter("Extension",
								"FOLDERCLASS");

						_trace.traceText(" EXPAND:: Creating node with PortalUID = " + childNodeUID);

						clsNodes[j] = new SDMClassNode(session, childNodeUID,
								nickName);
					} else {
						PortalUID childNodeUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
								.getPortalUID(strAdapterName, "",
										"Class" + dBClassId,
										"CATEGORY");

						childNodeUID.addParameter("ClassID", dBClassId);
						childNodeUID.addParameter("clsdisplayLabel",
								dBClassDisplayLabel);
						childNodeUID.addParameter("hasChildren",
								dBClassHasChildren);
						childNodeUID.addParameter("clsType", clsType);
						childNodeUID.addParameter("Nickname", nickName);

						// hasChildren must be present as an attribute. "true" in any case marks
						// the child expandable; any other value marks a leaf.
						if (dBClassHasChildren
								.equalsIgnoreCase("true")) {
							childNodeUID.addParameter("Extension",
									"HASCHILDRENCLASS");
						} else {
							childNodeUID.addParameter("Extension",
									"LEAFCLASS");
						}

						_trace.traceText(" EXPAND:: Creating node with PortalUID = " + childNodeUID);

						clsNodes[j] = new SDMClassNode(session, childNodeUID,
								nickName);
					}
				}
			}
			// Returns the nodes of the last matching group, or null if no group matched.
			return clsNodes;
		} catch (Exception ex) {
			// error case
			return null;
		}
	}

}
