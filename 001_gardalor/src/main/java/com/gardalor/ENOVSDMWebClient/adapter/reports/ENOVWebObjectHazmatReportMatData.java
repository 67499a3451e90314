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
 * This Class has method to get the material data rows of the hazmat report for
 * an item
 */
public class ENOVWebObjectHazmatReportMatData {

    private static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * This method executes the hazmat report page and returns one data object
     * per reported row.
     * 
     * @param toContext Object for which the report rows can be obtained.
     * @param toLogin
     * @return the report rows, or null if the command fails
     */
    public ENOVIDataObject[] getHazmatReportMatData(ENOVIDataObject toContext,
            ENOVILogonToken toLogin) {
        CATSession session = CATSession.getCurrentSession();
        trace.traceText("ENOVWebObjectInternalItem getHazmatReportMatData : Data Object"
                + toContext);
        trace
                .traceText("ENOVWebObjectInternalItem getHazmatReportMatData : Logon Token Object"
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

        // Only a CESENOVIDataObjectImpl context is accepted; any other implementation throws
        // ClassCastException.
        String itemObjectId = ((CESENOVIDataObjectImpl) toContext)
                .getItemObjectId();
        trace.traceText("objectID is::" + itemObjectId);
        String result = "";
        Document doc;
        try {

            Parameter[] p = new Parameter[3];
            p[0] = new Parameter("page", "CESHMMReportPage");
            p[1] = new Parameter("EVENT", "MaterialDataPopulation");
            p[2] = new Parameter("ITEMOBJID", itemObjectId);
            result = sw.executeCommand(st, p);
            trace
                    .traceText("after calling CESHMMReportPage  getHazmatReportMatData result::"
                            + result);
        } catch (Exception e) {
            trace.traceText("Exception in getting domain");
            e.printStackTrace();
            // Null is returned only when executeCommand throws; parse and structure errors below
            // propagate as runtime exceptions.
            return null;
        }

        // The response is parsed only after the try block, so XML errors are not caught by the
        // handler above.
        doc = SDMWebServiceUtil.parseXml(result);
        // to get the count of items
        int noOfItems = getCountOfItems(doc);
        // to get the column names to be displayed in tabbed table
        Vector columnNames = parseItemDetailDocument(doc);

        // Gets the Items
        Element emInfra1 = doc.getDocumentElement();
        Element emInfra = (Element) emInfra1.getElementsByTagName(
                "HMMReportsComponent").item(0);

        // Rows are read only from the first XDItemSet inside the first HMMReportsComponent; if
        // either element is missing, this line throws a NullPointerException.
        NodeList nlrow = ((Element) emInfra.getElementsByTagName("XDItemSet").item(0))
                .getElementsByTagName("Row");

        // creates a array represents the list of items
        CESENOVIDataObjectImpl[] returnItemValues = new CESENOVIDataObjectImpl[noOfItems];

        // The iteration count comes from NumberOfItems, not from the number of Row elements; a
        // count larger than the row list gives null rows to the constructors below.
        for (int i = 0; i < noOfItems; i++) {

            // Creates a dummy portaluid for the items
            PortalUID portalUID = com.dassault_systemes.PPRNBbase.uid.PortalUID
                    .getPortalUID("SDM", "", UUID.randomUUID()
                            .toString(), "HazmatReportMatData");

            CESENOVITypeImpl internalItemType = new CESENOVITypeImpl(
                    columnNames, "HazmatReportMatData", "ItemSet",
                    (Element) nlrow.item(i));

            returnItemValues[i] = new CESENOVIDataObjectImpl(doc,
                    "HazmatReportMatData", portalUID, (Element) nlrow.item(i),
                    "HMMReportsComponent", "ItemSet", null, toLogin,
                    internalItemType);
            trace
                    .traceText("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& end calling CESENOVIDataObjectImpl &&&&&&&&&&&&&&&&&&&&&&&&&");
        }

        return returnItemValues;

    }

    /**
     * returns the number of items in the tabbed table..
     */
    public int getCountOfItems(Document document) {

        // The default "0" covers a NumberOfItems element with no text child, which gives an empty
        // result array.
        String strNo = "0";
        // Get the HMM Component Element
        Element emInfra1 = document.getDocumentElement();
        Element emInfra = (Element) emInfra1.getElementsByTagName(
                "HMMReportsComponent").item(0);
        NodeList n = emInfra.getElementsByTagName("NumberOfItems");
        // This check never fails for a NodeList; an absent element makes n.item(0) null and
        // el.getFirstChild() throw.
        if (n != null) {
            Element el = (Element) n.item(0);

            Node child = el.getFirstChild();

            if (child != null) {
                strNo = child.getNodeValue();
            }

            trace.traceText("getTotalNoOfItems:: :No of Items :" + strNo);
        }

        // The text is not trimmed, so whitespace around the number makes parseInt throw
        // NumberFormatException.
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

                // Elements are kept whole so that alias, value and label remain available to
                // CESENOVITypeImpl; the document order of XDFormProperty decides the column order.
                pvTableName.add(el);

            }
        }

        return pvTableName;
    }

}
