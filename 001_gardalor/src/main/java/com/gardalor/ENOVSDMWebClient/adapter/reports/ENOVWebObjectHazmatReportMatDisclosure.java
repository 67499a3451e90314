package com.gardalor.ENOVSDMWebClient.adapter.reports;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceManager;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.sdmwebservices.ISDMWebServices;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Class has method to get the material disclosure rows of the hazmat
 * report for an item
 */
public class ENOVWebObjectHazmatReportMatDisclosure {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * This method executes the hazmat report page and returns one data object
	 * per reported row.
	 * 
	 * @param toContext
	 *            Object for which the report rows can be obtained.
	 * @param toLogin
	 * @return the report rows, or null if the command fails
	 */
	public ENOVIDataObject[] getHazmatReportMatDisclosure(
			ENOVIDataObject toContext, ENOVILogonToken toLogin) {
		CATSession session = CATSession.getCurrentSession();

		trace
				.traceText("ENOVWebObjectInternalItem getHazmatReportMatDisclosure : Data Object"
						+ toContext);
		trace
				.traceText("ENOVWebObjectInternalItem getHazmatReportMatDisclosure : Logon Token Object"
						+ toLogin);

		// Get the registered session token... this is used for invocation of
		// other webservices
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager(session);
		SessionToken st = (SessionToken) (wsr
				.getSessionToken("SDM"));

		// Get the service object for the webservice to call
		String serviceName = "urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl";
		ISDMWebServices sw = (ISDMWebServices) (CATServiceManager
				.getInstance().findService(serviceName));

		// The context must be a CESENOVIDataObjectImpl, or a ClassCastException is thrown.
		String itemObjectId = ((CESENOVIDataObjectImpl) toContext)
				.getItemObjectId();
		trace.traceText("objectID is::" + itemObjectId);
		String result = "";
		Document doc;
		try {

			Parameter[] p = new Parameter[3];
			p[0] = new Parameter("page", "CESHMMReportPage");
			p[1] = new Parameter("EVENT", "MaterialDisclosure");
			p[2] = new Parameter("ITEMOBJID", itemObjectId);
			result = sw.executeCommand(st, p);
			trace
					.traceText("after calling CESHMMReportPage  Material Disclosure  result::"
							+ result);
		} catch (Exception e) {
			trace.traceText("Exception in getting domain");
			e.printStackTrace();
			// Null is returned only for a failed command; a bad response throws later instead.
			return null;
		}

		doc = SDMWebServiceUtil.parseXml(result);
		// to get the count of items
		int noOfItems = getCountOfItems(doc);
		// to get the column names to be displayed in tabbed table
		Vector columnNames = parseItemDetailDocument(doc);

		// Gets the Items
		Element emInfra1 = doc.getDocumentElement();
		Element emInfra = (Element) emInfra1.getElementsByTagName(
				"HMMReportsComponent").item(0);

		// Rows are taken from the first XDItemSet only; a response without an XDItemSet throws a
		// NullPointerException here.
		NodeList nlrow = ((Element) emInfra.getElementsByTagName("XDItemSet").item(0))
				.getElementsByTagName("Row");

		// creates a array represents the list of items
		CESENOVIDataObjectImpl[] returnItemValues = new CESENOVIDataObjectImpl[noOfItems];
		// This trace lets the row count be compared with NumberOfItems, because the loop below is
		// driven only by that count.
		trace.traceText("rowList.getLength() " + nlrow.getLength());

		// If NumberOfItems exceeds the Row count, nlrow.item(i) returns null for the extra
		// indices, and that null is passed on.
		for (int i = 0; i < noOfItems; i++) {

			// Creates a dummy portaluid for the items
			PortalUID portalUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
					.getPortalUID("SDM", "", UUID.randomUUID()
							.toString(), "HazmatReportMatData");

			CESENOVITypeImpl internalItemType2 = new CESENOVITypeImpl(
					columnNames, "HazmatReportMatDisclosure", "ItemSet",
					(Element) nlrow.item(i));

			returnItemValues[i] = new CESENOVIDataObjectImpl(doc,
					"HazmatReportMatDisclosure", portalUID,
					(Element) nlrow.item(i), "HMMReportsComponent", "ItemSet",
					null, toLogin, internalItemType2);
			trace
					.traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& end calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
		}

		return returnItemValues;

	}

	/**
	 * returns the number of items in the tabbed table..
	 */
	public int getCountOfItems(Document document) {

		// "0" is used when NumberOfItems has no text child, which gives an empty array.
		String strNo = "0";
		// Get the HMM Component Element
		Element emInfra1 = document.getDocumentElement();
		Element emInfra = (Element) emInfra1.getElementsByTagName(
				"HMMReportsComponent").item(0);
		NodeList n = emInfra.getElementsByTagName("NumberOfItems");

		// The list is never null, so a missing NumberOfItems element still reaches getFirstChild
		// on null.
		if (n != null) {
			Element el = (Element) n.item(0);

			Node child = el.getFirstChild();

			if (child != null) {
				strNo = child.getNodeValue();
			}

			trace.traceText("getTotalNoOfItems:: :No of Items :" + strNo);
		}

		// Untrimmed or non-numeric text makes this throw NumberFormatException.
		return Integer.parseInt(strNo);

	}

	/**
	 * This method is to create a Vector of Elements for the ColumnNames of
	 * tabbed table
	 */
	public Vector parseItemDetailDocument(Document document) {
		String itemValue = null;

		// Get the HMM Component Element
		Element emInfra1 = document.getDocumentElement();
		trace.traceText("Generic Tab Controller:: parseItemDetailDocument"
				+ document);
		Element emInfra = (Element) emInfra1.getElementsByTagName(
				"HMMReportsComponent").item(0);

		// Get the List of properties
		Vector pvTableName = new Vector();
		NodeList listItems = emInfra.getElementsByTagName("XDFormProperty");
		if (listItems != null && listItems.getLength() > 0) {
			for (int k = 0; k < listItems.getLength(); k++) {

				// Search for the property name
				Element el = (Element) listItems.item(k);
				String key = el.getAttribute("alias");

				// Search for the item value
				itemValue = el.getAttribute("value");
				String labelValue = el.getAttribute("label");

				trace.traceText("alias " + key + "  value" + itemValue
						+ " label " + labelValue);

				// Each XDFormProperty element is added in document order and becomes one column;
				// the logged values serve only for tracing.
				pvTableName.add(el);

			}
		}

		return pvTableName;
	}

}
