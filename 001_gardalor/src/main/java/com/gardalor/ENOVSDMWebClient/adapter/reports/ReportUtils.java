package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMResultModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ReportUtils extends SDMResultModel {
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	// this method retrieves the session info from the reports response
	public String getSession(Document sessionDoc) {
		NodeList nlist;
		Element sessionRoot = sessionDoc.getDocumentElement();
		// Defaults to "1" when there is no SessionInfo element; if the element exists but lacks
		// State, the result is "".
		String sesstionId = "1";

		if (sessionRoot != null) {
			nlist = sessionRoot.getElementsByTagName("SessionInfo");

			if (nlist != null) {
				// Only the first SessionInfo element in document order is read.
				Element sesstionInfo = (Element) nlist.item(0);
				if (sesstionInfo != null) {
					String state = sesstionInfo.getAttribute("State");
					sesstionId = state;
				}
			}
		}
		return sesstionId;
	}

	// this method returns the alias name of any label specified in the ADB file
	public String getAliasForADBLabel(Document xmlDoc, String name, String metaInfoTagName) {
		NodeList nlist;
		Element root = xmlDoc.getDocumentElement();
		String alias = "";

		if (root != null) {
			nlist = root.getElementsByTagName(metaInfoTagName);

			if (nlist != null) {
				for (int i = 0; i < nlist.getLength(); i++) {
					Element values = (Element) nlist.item(i);
					if (values != null) {
						String dbname = values.getAttribute("dbname");

						// Locate the specific node based on the value provided
						// in the function parameter

						if (dbname.equals(name)) {
							alias = values.getAttribute("alias");
							break;
						}
					}
				}
			}
		}

		return alias;
	}

	// this method returns the alias name of any label specified as 1st level
	// label in the ADB file
	public String getAliasForADBLabelInFirstLevel(Document xmlDoc, String name, String metaInfoTagName) {
		NodeList nlist;
		Element root = xmlDoc.getDocumentElement();
		String alias = "";
		String dbname = "";
		String pointerValue = "";

		if (root != null) {
			nlist = root.getElementsByTagName(metaInfoTagName);

			if (nlist != null) {
				for (int i = 0; i < nlist.getLength(); i++) {
					Element values = (Element) nlist.item(i);
					if (values != null) {
						dbname = values.getAttribute("dbname");
						pointerValue = values.getAttribute("topPointerAlias");

						// Locate the specific node based on the value provided
						// in the function parameter
						if (dbname.equals(name) && "".equals(pointerValue)) {
							alias = values.getAttribute("alias");
							break;
						}
					}
				}
			}
		}
		return alias;
	}

	// this method returns the alias name of any label specified as 2nd level
	// label in the ADB file
	public String getAliasForADBLabelInSecondLevel(Document xmlDoc, String name, String topdbname, String metaInfoTagName) {
		NodeList nlist;
		Element root = xmlDoc.getDocumentElement();
		String alias = "";
		String dbname = "";
		String pointerValue = "";

		if (root != null) {
			nlist = root.getElementsByTagName(metaInfoTagName);

			if (nlist != null) {
				for (int i = 0; i < nlist.getLength(); i++) {
					Element values = (Element) nlist.item(i);
					if (values != null) {
						dbname = values.getAttribute("dbname");
						pointerValue = values.getAttribute("topPointerAlias");

						// Locate the specific node based on the value provided
						// in the function parameter
						if (dbname.equals(topdbname) && "".equals(pointerValue)) {

							// Navigate through all the chid elements of this
							// node and look for the node for which the alias
							// needs to be computed
							NodeList childNodes = values.getChildNodes();

							for (int j = 0; j < childNodes.getLength(); j++) {
								Element childValues = childNodes.item(j) instanceof Element ? (Element) childNodes.item(j) : null;
								if (childValues != null) {
									dbname = childValues.getAttribute("dbname");

									if (dbname.equals(name)) {
										alias = childValues.getAttribute("alias");
										break;
									}
								}
							}
							// Only the first first-level match with an empty topPointerAlias is
							// searched, and its dbname is overwritten by the child loop.
							break;
						}
					}
				}
			}
		}
		return alias;
	}

	// this method returns the alias name of any label specified as child
	// of a given top level label in the ADB file
	public String getAliasForADBLabel(Document xmlDoc, String name, String topValueName, String metaInfoTagName) {
		NodeList nlist;
		Element root = xmlDoc.getDocumentElement();
		String alias = "";
		String dbname = "";

		if (root != null) {
			nlist = root.getElementsByTagName(metaInfoTagName);

			if (nlist != null) {
				for (int i = 0; i < nlist.getLength(); i++) {
					Element values = (Element) nlist.item(i);
					if (values != null) {
						dbname = values.getAttribute("dbname");

						// Locate the specific node based on the value provided
						// in the function parameter (for e.g. "Task" )
						if (dbname.equals(topValueName)) {
							NodeList childNodes = values.getChildNodes();

							for (int j = 0; j < childNodes.getLength(); j++) {
								Element childValues = childNodes.item(j) instanceof Element ? (Element) childNodes.item(j) : null;
								if (childValues != null) {
									dbname = childValues.getAttribute("dbname");

									// match the name parameter to find the
									// specific node, from all the child nodes of
									// the pointer value being processed
									// (for e.g. PERT_INICIO)
									if (dbname.equals(name)) {
										alias = childValues.getAttribute("alias");
										break;
									}
								}
							}
							// Stops at the first top-level match whether or not a child matched,
							// so duplicate top labels after the first are ignored.
							break;
						}
					}
				}
			}
		}
		return alias;
	}

	// this method returns the alias name of any label specified below two
	// nested pointer labels in the ADB file
	public String getAliasForADBLabelForDoublePointer(Document xmlDoc, String name, String topValueName, String parentTopValueName, String metaInfoTagName) {
		NodeList nlist;
		Element root = xmlDoc.getDocumentElement();
		String alias = "";
		String dbname = "";

		if (root != null) {
			nlist = root.getElementsByTagName(metaInfoTagName);

			if (nlist != null) {
				for (int i = 0; i < nlist.getLength(); i++) {
					Element values = (Element) nlist.item(i);
					if (values != null) {
						dbname = values.getAttribute("dbname");

						// Locate the specific node based on the value provided
						// in the function parameter (for e.g. "Task" )
						if (dbname.equals(topValueName)) {
							NodeList childNodes = values.getChildNodes();

							for (int j = 0; j < childNodes.getLength(); j++) {
								Element childValues = childNodes.item(j) instanceof Element ? (Element) childNodes.item(j) : null;
								if (childValues != null) {
									dbname = childValues.getAttribute("dbname");

									// match the parent pointer name to find the
									// specific node, from all the child nodes of
									// the pointer value being processed
									if (dbname.equals(parentTopValueName)) {
										NodeList childNodes1 = childValues.getChildNodes();
										for (int k = 0; k < childNodes1.getLength(); k++) {
											Element childValues1 = childNodes1.item(k) instanceof Element ? (Element) childNodes1.item(k) : null;
											if (childValues1 != null) {
												dbname = childValues1.getAttribute("dbname");

												if (dbname.equals(name)) {
													alias = childValues1.getAttribute("alias");
													break;
												}
											}
										}
										// Stops at the first child matching parentTopValueName
										// even when no grandchild matched, so a later sibling with
										// the same dbname is never searched.
										break;
									}
								}
							}
							break;
						}
					}
				}
			}
		}
		return alias;
	}

	/**
	 * Prefixes each listed special character with a backslash, and turns '<' and '>' into
	 * backslash-entity forms; for example "a(b)" becomes "a\(b\)" and "x>y" becomes "x\&gt;y".
	 * Characters not listed are copied unchanged, and a null input throws.
	 */
	public static String escapeString(String stringValue) {
		StringBuffer stringValueNew = new StringBuffer();
		for (int i = 0; i < stringValue.length(); i++) {
			if (stringValue.charAt(i) == '>') {
				stringValueNew.append("\\&gt;");
			} else if (stringValue.charAt(i) == '<') {
				stringValueNew.append("\\&lt;");
			} else if (stringValue.charAt(i) == '&') {
				// '&' gets only a backslash, so an existing entity such as "&gt;" becomes "\&gt;"
				// rather than being escaped twice.
				stringValueNew.append("\\&");
			} else if (stringValue.charAt(i) == '|') {
				stringValueNew.append("\\|");
			} else if (stringValue.charAt(i) == '(') {
				stringValueNew.append("\\(");
			} else if (stringValue.charAt(i) == ')') {
				stringValueNew.append("\\)");
			} else if (stringValue.charAt(i) == '$') {
				stringValueNew.append("\\$");
			} else if (stringValue.charAt(i) == '@') {
				stringValueNew.append("\\@");
			} else if (stringValue.charAt(i) == '*') {
				stringValueNew.append("\\*");
			} else if (stringValue.charAt(i) == '!') {
				stringValueNew.append("\\!");
			} else if (stringValue.charAt(i) == '"') {
				stringValueNew.append("\\\"");
			} else if (stringValue.charAt(i) == '[') {
				stringValueNew.append("\\[");
			} else if (stringValue.charAt(i) == ']') {
				stringValueNew.append("\\]");
			} else if (stringValue.charAt(i) == '{') {
				stringValueNew.append("\\{");
			} else if (stringValue.charAt(i) == '}') {
				stringValueNew.append("\\}");
			} else {
				stringValueNew.append(stringValue.charAt(i));
			}
		}

		return stringValueNew.toString();
	}
}
