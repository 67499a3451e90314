/*
 * Holds the rows of a valid-values query result in one list that mixes DOM elements and strings,
 * and exposes them by index through the query-objects interface. Rows come from parseXml, which
 * reads VVDATA elements under EVV nodes (or minimum/maximum text under RVV nodes) from an XML
 * string, from setXmlRows, or from add and addObject, which skip elements whose label is already
 * present. Single-space strings pad the list to a batch size. During parsing that size is taken
 * from the session's BATCHSIZE property, and in add(Element) it is taken from _batchSize.
 * getObjectID encodes a row index into a PortalUID string, and getObjectAttributeValue(String,
 * String) decodes that index to read the row's label or description.
 */
package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ValidValuesRowResult implements PPRQueryObjectsIF {

    /**
     * Shared static monitor named SDMLog that every instance writes its trace text to.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    /**
     * Raw XML passed to the one-argument constructor; parseXml works on its argument, not on this
     * field.
     */
    private String _SDMXmlRows = null;
    /**
     * Snapshot of rows taken by clear(), created on its first call.
     */
    private ArrayList _selectedRows = null;
    private CATSession _session = null;
    /**
     * Row list mixing Element entries (VVDATA nodes with label and desc attributes) and String
     * entries (single-space padding or RVV minimum/maximum text); null until a row is added, and
     * methods that read it without a null check throw NullPointerException in that state.
     */
    private ArrayList rows = null;

    private int noOfBlankrows = 0;
    /**
     * Modulus for padding in add(Element); it must be non-zero there or the remainder operation
     * throws ArithmeticException.
     */
    private int _batchSize = 0;


    public ValidValuesRowResult() {
    }

    /**
     * Parses at once, so rows is filled as soon as the object is built, and the session batch size
     * at that moment decides the padding.
     */
    public ValidValuesRowResult(String xml) {
        _SDMXmlRows = xml;
        parseXml(xml);
    }

    /**
     * Also sets the batch size, so a later setBatchSize call overrides this value while an earlier
     * one is overwritten.
     */
    public void setNoOfBlankrows(int iBlankrows) {
        noOfBlankrows = iBlankrows;
        _batchSize = noOfBlankrows;
    }

    public void setBatchSize(int iBatchSize) {
        _batchSize = iBatchSize;
    }

    public void setXmlRows(ArrayList iXmlRows) {
        // Takes a shallow copy, so later changes to the caller's list do not affect rows.
        rows = new ArrayList(iXmlRows);
    }

    public ArrayList getXmlRows() {
        return rows;
    }

    /**
     * Reports true only for a list that exists and is empty, and then resets it to null; a null
     * list reports false, so a second call on the same object returns false.
     */
    public boolean isEmpty() {
        if ((rows != null) && (rows.isEmpty())) {
            rows = null;
            return true;
        } else {
            return false;
        }

    }

    public void removeObject(int iIndex) {
        if (rows != null) {
            rows.remove(iIndex);
            // A blank is appended after the removal so the row count stays the same and a padded
            // batch keeps its full length.
            add(" ");
            if (rows.isEmpty())
                rows = null;
        }
    }

    public Object getObject(int iIndex) {
        if (rows != null)
            return rows.get(iIndex);
        return null;
    }

    /**
     * Assumes iObject is an Element (other types throw ClassCastException) and adds it only if no
     * existing element has the same label; unlike add(Element), it leaves padding untouched.
     */
    public void addObject(Object iObject) {
        if (iObject != null) {
            if (rows == null)
                rows = new ArrayList();

            Object attrValue = getObjectAttributeValue((Element) iObject);
            if (!isExists((String) attrValue)) {
                rows.add(iObject);
            }
        }
    }


    public void parseXml(String iXml) {
        // Any parse or number-format error is caught and printed, leaving rows with whatever was
        // added before the failure.
        try {
            trace.traceText(" in ValidValuesRowResult _SDMXmlRows" + iXml);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External general and parameter entities are not resolved and the external DTD is not
            // loaded, so parsing works from the string alone.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource source = new InputSource(new StringReader(
                    iXml));
            source.setEncoding("UTF8");
            Document xmlDocument = db.parse(source);
            Element rootElement = xmlDocument.getDocumentElement();
            // getElementsByTagName matches descendants at any depth in document order; only the
            // first EVV supplies numberOfItems, which is stored as the session property
            // NO_OF_VVITEMS.
            NodeList noder = rootElement.getElementsByTagName("EVV");
            Element eleEVVVO = (Element) noder.item(0);
            if (eleEVVVO != null) {
                String noOfItems = eleEVVVO.getAttribute("numberOfItems");
                trace.traceText(" in ValidValuesRowResult noOfItems" + noOfItems);
                // getCurrentSession is static, so the never-set _session is not dereferenced.
                _session.getCurrentSession().setProperty("NO_OF_VVITEMS", noOfItems);
            }
            if (noder.getLength() != 0) {
                int ND_Len = noder.getLength();
                if (rows == null)
                    rows = new ArrayList();

                // VVDATA elements from every EVV are appended in document order after any rows
                // already present.
                for (int index = 0; index < ND_Len; index++) {
                    Element elem1 = (Element) noder.item(index);
                    NodeList listnoder = elem1.getElementsByTagName("VVDATA");
                    int ND1Len_r = listnoder.getLength();

                    for (int index1 = 0; index1 < ND1Len_r; index1++) {
                        Element eleDesign_r1 = (Element) listnoder.item(index1);
                        if (eleDesign_r1 != null) {
                            String label = eleDesign_r1.getAttribute("label");
                            trace.traceText("validvalues::" + label);
                            rows.add(eleDesign_r1);
                        }
                    }

                }
                // Pad the rows with blank entries up to the session batch size
                if (_session.getCurrentSession().getProperty("BATCHSIZE") != null) {
                    String batchSize = (String) _session.getCurrentSession().getProperty("BATCHSIZE");
                    trace.traceText("in ValidValuesRowResult parsexml: rows.size  " + rows.size());
                    trace.traceText("in ValidValuesRowResult parsexml: _batchSize  " + batchSize);
                    // Example: 3 VVDATA rows with BATCHSIZE "10" get 7 single-space entries, for
                    // 10 rows; with 12 rows nothing is added and the list is not trimmed. A
                    // non-numeric BATCHSIZE throws NumberFormatException, which the outer catch
                    // reports.
                    if (rows.size() < Integer.parseInt(batchSize)) {
                        // Rebuilds rows from a copy in the same order, so the content before
                        // padding is unchanged.
                        ArrayList tempArray = new ArrayList(rows);
                        rows.clear();
                        for (int index = 0; index < tempArray.size(); index++) {
                            rows.add(tempArray.get(index));
                        }
                        trace.traceText("in ValidValuesRowResult parsexml: tempArray.size() " + tempArray.size());

                        for (int index = tempArray.size(); index < Integer.parseInt(batchSize); index++) {
                            rows.add(" ");
                        }
                        trace.traceText("in ValidValuesRowResult parsexml after populating the rows : rows.size  " + rows.size());
                    }
                }

            }

            NodeList nodeListArr_R = rootElement.getElementsByTagName("RVV");
            if (nodeListArr_R.getLength() != 0) {
                int ND_Len1 = nodeListArr_R.getLength();
                // An RVV section replaces rows outright, discarding the EVV rows and padding
                // parsed above; each VVDATA yields two strings, such as "Minimum ::1" and "Maximum
                // ::9".
                rows = new ArrayList();
                for (int index = 0; index < ND_Len1; index++) {
                    Element elem1 = (Element) nodeListArr_R.item(index);
                    NodeList listnoder = elem1.getElementsByTagName("VVDATA");
                    int ND1Len_r = listnoder.getLength();
                    {
                        for (int index1 = 0; index1 < ND1Len_r; index1++) {

                            Element eleDesign_r1 = (Element) listnoder.item(index1);
                            if (eleDesign_r1 != null) {
                                String minVal = eleDesign_r1.getAttribute("minimum");
                                trace.traceText(minVal);
                                if (minVal != null) {
                                    minVal = ("Minimum ::" + minVal);
                                    rows.add(minVal);
                                }
                                String maxVal = eleDesign_r1.getAttribute("maximum");
                                trace.traceText(maxVal);
                                if (maxVal != null) {
                                    maxVal = ("Maximum ::" + maxVal);
                                    rows.add(maxVal);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ID for the row at iIndex. An Element gives "<index>=<label>", so index 2 with
     * label Steel gives "2=Steel", while a String entry is followed by its index, so a blank at
     * index 4 gives " 4". The ID goes into a PortalUID with the SDMAdapter property and
     * MANUFACTURER_CATALOG, and the Row parameter lets getObjectAttributeValue(String, String)
     * find the row again.
     */
    public String getObjectID(int iIndex) {
        trace.traceText("********getObjectID*******iIndex " + iIndex);
        String attrValue = "";
        String objID = "";
        boolean dummyVal = false;
        Object obj = rows.get(iIndex);
        if (obj instanceof Element) {
            Element row = (Element) rows.get(iIndex);
            if (row != null) {

                attrValue = "";

                if (row.getAttribute("label") != null) {
                    attrValue = row.getAttribute("label");
                    objID = iIndex + "=" + attrValue;
                } else {
                    objID = iIndex + "=" + " ";
                }
            }
        } else {
            String objStr = (String) obj;
            // dummyVal is set only for a null or empty string; the single-space padding entries
            // are not empty, so they do not get it.
            if (objStr == null || objStr.equals("")) {
                dummyVal = true;
            }
            trace.traceText("attrValue" + objStr);
            objID = objStr + iIndex;
        }
        PortalUID iPortalUID = PortalUID.getPortalUID(SDMPropertyManager.getString("SDMAdapter"), "", objID,
                "MANUFACTURER_CATALOG");

        iPortalUID.addParameter("Row", "" + iIndex);
        if (dummyVal) {
            iPortalUID.addParameter("dummyVal", String.valueOf(dummyVal));
        }

        return iPortalUID.toString();
    }


    /**
     * Compares only Element rows, by their label attribute, so String rows such as padding or
     * range text never match. A null attrValue throws NullPointerException once an Element row is
     * reached.
     */
    public boolean isExists(String attrValue) {
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {

                if (rows.get(i) instanceof Element) {
                    Element row = (Element) rows.get(i);
                    if (row != null) {
                        if (attrValue.equals(row.getAttribute("label"))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the label, or an empty string for a null element or a failed read, so callers such
     * as add and addObject hand a String to isExists.
     */
    public Object getObjectAttributeValue(Element element) {
        if (element != null) {
            try {
                return (Object) element.getAttribute("label");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reverses getObjectID: it returns "" when the UID carries dummyVal and otherwise reads the
     * Row parameter as an index. A String row is returned as it is; for an Element, "Description"
     * in any case selects the desc attribute and any other ID selects label. Returns null when
     * PortalUID.getPortalUID gives null or Row is missing or empty.
     */
    public Object getObjectAttributeValue(String iUID, String iAttributeID) {
        PortalUID iPortalUID = PortalUID.getPortalUID(iUID);
        if (iPortalUID != null) {
            Hashtable attrTable = iPortalUID.extractParameters();
            trace.traceText("*** iin getObjectAttributeValue*** and iAttributeID ::" + iAttributeID);
            if (attrTable.get("dummyVal") != null) {
                return (Object) "";
            }
            Object obj = null;
            String strRow = (String) attrTable.get("Row");
            if (strRow != null && !strRow.equals("")) {
                // The index refers to the current rows, so removing or re-padding rows between
                // getObjectID and this call can point it at a different row or past the end.
                int iIndex = Integer.parseInt(strRow);
                obj = rows.get(iIndex);

                if (obj instanceof String) {
                    String objStr = (String) obj;
                    return objStr;
                }
                Element row = (Element) obj;
                if (obj != null) {
                    try {
                        String attrValue = "";
                        if (iAttributeID.equalsIgnoreCase("Description")) {
                            attrValue = row.getAttribute("desc");
                        } else {
                            attrValue = row.getAttribute("label");
                        }
                        return (Object) attrValue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return (Object) "";
                    }
                }
            }
        }
        return null;
    }


    /**
     * Takes the row index as text; a non-numeric value throws NumberFormatException and an index
     * outside rows throws IndexOutOfBoundsException. Element rows give their label, String rows
     * give themselves, and a null argument gives null.
     */
    public Object getObjectAttributeValue(String iIndex) {
        if (iIndex != null) {
            int index = Integer.parseInt(iIndex);
            Object obj = rows.get(index);
            if (obj instanceof Element) {
                Element row = (Element) rows.get(index);
                if (row != null) {
                    try {
                        return (Object) row.getAttribute("label");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return (Object) "";
                    }
                }
            }
            if (obj instanceof String) {
                String objstr = obj.toString();
                return objstr;
            }
        }
        return null;
    }


    /**
     * Counts padding and range strings as well as elements; a null list counts as 0.
     */
    public int getObjectsCount() {
        if (rows == null)
            return 0;

        return rows.size();
    }

    public void add(String value) {
        if (value == null) {
            return;
        }
        if (rows == null) {
            rows = new ArrayList();
        }
        rows.add(value);
    }

    public void add(Element child) {
        if (child != null) {

            if (rows == null) {
                rows = new ArrayList();
            }
            // The copy is taken before the duplicate check so the rebuild below can still read the
            // old entries after rows is cleared; a duplicate label leaves rows unchanged, padding
            // included.
            ArrayList tempArray = new ArrayList(rows);
            Object attrValue = getObjectAttributeValue(child);
            if (!isExists((String) attrValue)) {

                // Drop existing blank padding, append the element, then re-pad to a full batch
                rows.clear();
                for (int index = 0; index < tempArray.size(); index++) {
                    // Only entries whose text equals a single space are dropped, so padding from
                    // parseXml, setBlankRows or removeObject is removed before re-padding.
                    if (!tempArray.get(index).toString().equalsIgnoreCase(" "))
                        rows.add(tempArray.get(index));
                }
                rows.add(child);
                // Example: with _batchSize 5 and 7 rows after appending, 5 - 2 = 3 blanks are
                // added, for 10 rows; at exactly 10 rows the remainder is 0 and the check below
                // adds none. The sign flip applies only when _batchSize is negative.
                int blankRows = _batchSize - (rows.size() % _batchSize);

                if (blankRows < 0) {
                    blankRows = - blankRows;
                }

                if (rows.size() % _batchSize != 0) {
                    for (int index = 0; index < blankRows; index++) {
                        rows.add(" ");
                    }
                }

            }
        }
    }

    /**
     * Leaves rows unchanged: it replaces the _selectedRows snapshot with the current rows, and
     * throws NullPointerException if rows is null.
     */
    public void clear() {
        if (_selectedRows == null) {
            _selectedRows = new ArrayList();
        } else {
            _selectedRows.clear();
        }

        _selectedRows.addAll(rows);
    }

    /**
     * Empties rows itself, not _selectedRows; a null rows throws NullPointerException.
     */
    public void clearSelectedRows() {
        rows.clear();
    }

    /**
     * Appends noOfBlankrows single-space entries through add(String), creating the list if needed;
     * with noOfBlankrows 0 nothing changes.
     */
    public void setBlankRows() {
        for (int i = 0; i < noOfBlankrows; i++) {
            add(" ");

        }
    }
}
