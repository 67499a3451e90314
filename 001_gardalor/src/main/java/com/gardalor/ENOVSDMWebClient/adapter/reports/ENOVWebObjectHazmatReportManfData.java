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
 * This Class has method to get the manufacturer data rows of the hazmat report
 * for an item
 */
public class ENOVWebObjectHazmatReportManfData {

    private static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * This method executes the hazmat report page and returns one data object
     * per reported row.
     * 
     * @param toContext Object for which the report rows can be obtained.
     * @param toLogin
     * @return the report rows, or null if the command fails
     */
    public ENOVIDataObject[] getHazmatReportManfData(ENOVIDataObject toContext, ENOVILogonToken toLogin) {

        CATSession session = CATSession.getCurrentSession();
        // The result of this method is static, unlike the other two methods in this class.
        trace.traceText("ENOVWebObjectHazmatReportManfData getHazmatReportManufDataPopulation : Data Object"
                + toContext);
        trace.traceText("ENOVWebObjectHazmatReportManfData getHazmatReportManufDataPopulation : Logon Token Object"
                + toLogin);

        // Get the registered session token... this is used for invocation of
        // other webservices
        WSRegisterManager wsr = WSRegisterManager.getRegisterManager(session);
        SessionToken st = (SessionToken) (wsr.getSessionToken("SDM"));

        // Get the service object for the webservice to call
        String serviceName = "urn:com:dassault_systemes:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl";
        ISDMWebServices sw = (ISDMWebServices) (CATServiceManager.getInstance().findService(serviceName));

        // The context must be a CESENOVIDataObjectImpl; any other ENOVIDataObject fails here with
        // a ClassCastException.
        String itemObjectId = ((CESENOVIDataObjectImpl) toContext).getItemObjectId();
        trace.traceText("objectID is::" + itemObjectId);
        String result = "";
        Document doc;
        try {

            Parameter[] p = new Parameter[3];
            p[0] = new Parameter("page", "CESHMMReportPage");
            p[1] = new Parameter("EVENT", "ManufDataPopulation");
            p[2] = new Parameter("ITEMOBJID", itemObjectId);
            result = sw.executeCommand(st, p);
            trace.traceText("after calling CESHMMReportPage  ManufDataPopulation result::" + result);
        } catch (Exception e) {
            trace.traceText("Exception in getting domain");
            e.printStackTrace();
            // Only a failure of the remote command returns null; a malformed or incomplete
            // response fails later with an unchecked exception.
            return null;
        }

        doc = SDMWebServiceUtil.parseXml(result);
        // to get the count of items
        int noOfItems = getCountOfItems(doc);
        // to get the column names to be displayed in tabbed table
        Vector columnNames = parseItemDetailDocument(doc);

        // Gets the Items
        Element emInfra1 = doc.getDocumentElement();
        // Only the first HMMReportsComponent element is used; if the response has none, item(0) is
        // null and the next dereference throws a NullPointerException.
        Element emInfra = (Element) emInfra1.getElementsByTagName("HMMReportsComponent").item(0);

        // Rows are looked up under the first XDItemSet only; a response without an XDItemSet fails
        // here before any row is built.
        NodeList nlrow = ((Element) emInfra.getElementsByTagName("XDItemSet").item(0)).getElementsByTagName("Row");

        // creates a array represents the list of items
        CESENOVIDataObjectImpl[] returnItemValues = new CESENOVIDataObjectImpl[noOfItems];

        // The loop trusts the NumberOfItems count rather than nlrow.getLength(); if the count is
        // larger than the number of Row elements, item(i) returns null and that null row is passed
        // on to both constructors.
        for (int i = 0; i < noOfItems; i++) {

            trace
                    .traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
            // Creates a dummy portaluid for the items
            PortalUID portalUID = com.dassault_systemes.PPRNBbase.uid.PortalUID.getPortalUID(
            		"SDM", "", UUID.randomUUID().toString(), "HazmatReportManfData");

            CESENOVITypeImpl internalItemType = new CESENOVITypeImpl(columnNames, "HazmatReportManfData", "ItemSet",
                    (Element) nlrow.item(i));

            returnItemValues[i] = new CESENOVIDataObjectImpl(doc, "HazmatReportManfData", portalUID,
                    (Element) nlrow.item(i), "HMMReportsComponent", "ItemSet", null, toLogin, internalItemType);
            trace
                    .traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& end calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
        }

        return returnItemValues;

    }

    /**
     * returns the number of items in the tabbed table..
     */
    public static int getCountOfItems(Document document) {

        // Starts at "0" so that an empty NumberOfItems element yields zero rows.
        String strNo = "0";
        // Get the HMM Component Element
        Element emInfra1 = document.getDocumentElement();
        Element emInfra = (Element) emInfra1.getElementsByTagName("HMMReportsComponent").item(0);
        NodeList n = emInfra.getElementsByTagName("NumberOfItems");
        // getElementsByTagName returns a list that may be empty; when it is, n.item(0) is null and
        // getFirstChild throws a NullPointerException.
        if (n != null) {
            Element el = (Element) n.item(0);

            Node child = el.getFirstChild();

            if (child != null) {
                // The text is parsed as it stands, so surrounding whitespace or non-digits make
                // Integer.parseInt throw NumberFormatException.
                strNo = child.getNodeValue();
            }

            trace.traceText("getTotalNoOfItems:: :No of Items :" + strNo);
        }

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
        trace.traceText("Generic Tab Controller:: parseItemDetailDocument" + document);
        Element emInfra = (Element) emInfra1.getElementsByTagName("HMMReportsComponent").item(0);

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

                trace.traceText("alias " + key + "  value" + itemValue + " label " + labelValue);

                // The whole XDFormProperty element is stored, not just its alias, so the type
                // built from this Vector can read any of its attributes.
                pvTableName.add(el);

            }
        }

        return pvTableName;
    }

}
