/*
 * Loads an XML description of one database object from an adapter web service and builds an edit
 * form from it. The form has labels, text fields, combo boxes and links. It then sends insert,
 * modify or delete requests built from the form values back to the same service. drawProp and
 * drawInputFields fill _ht (alias to input component) and a PPRAttributesDefinition that becomes
 * _attrDef. onNavigate, performEditOperation and callItemSelector turn these two into a
 * PPRCriteria through EditCompanyUtils. _rowObjectID tracks the current object, with an empty
 * string meaning no object. Session properties carry data to and from the QueryBuilder and
 * item-selector windows. onCreate expects _rootFrame to be assigned already, because every drawing
 * method adds frames to it and nothing here sets it.
 */
package com.gardalor.ENOVSDMWebClient.adapter.cesadmin.edit;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.companyedit.EditCompanyUtils;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Controller class for the Edit CES Object dialog
 */
public class EditCESObjectController extends CATUserDialog {
    /**
     * Logger instance
     */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    /**
     * Parent of every frame drawn here: the web frame, the info frame, leftFrame and _buttonFrame.
     * Status messages are also shown against it, and removeAllKids on it empties the whole dialog.
     */
    public CATFrame _rootFrame;
    /**
     * Bordered frame created by drawHeader; drawProp later sets its title to the clslabel
     * attribute of the first XDItem element.
     */
    public CATWebPartFrame _webFrame;
    /**
     * Holds one label and its input components per displayed property. It is recreated on each
     * drawProp call, and onClear walks its direct children to blank them.
     */
    public CATFrame leftFrame;
    /**
     * Holds the five buttons; onClear, onDelete and onInsert locate Delete and Save among its
     * children by their internal names.
     */
    public CATFrame _buttonFrame;

    /**
     * name of the adapter (url-pattern) as known by the Adapter servlet
     */
    public String _adapter = null;

    /**
     * items attributes definition
     */
    protected PPRAttributesDefinition _attrDef = null;

    /**
     * Attribute-component hash table
     */
    protected Hashtable _ht = new Hashtable();

    public HashMap attributeSelectedUOM = new HashMap();

    /**
     * The ID of the current object to edit.
     */
    public String _rowObjectID = null;

    /**
     * Maps a top-level pointer property's alias to "pointedClassDBName|pointedClass", for example
     * "PARTS|Part". callItemSelector hands the map to the item selector as
     * ADMIN_EDIT_POINTER_INFO.
     */
    protected Hashtable _pointerInfoHT = new Hashtable();

    /**
     * The Class DBName Of the current object to edit.
     */
    public String _exploreClassDBName = null;

    /**
     * Hash Map to store the Validvalues alias name vs column name
     * 
     */
    public HashMap validValuesColumnName = new HashMap();

    /**
     * These internal names are also the keys by which onClear, onDelete and onInsert find the
     * Delete and Save buttons, so a renamed constant stays consistent in both places.
     */
    public static final String CANCEL_BUTTON_INAME = "CancelButton";
    public static final String CLEAR_BUTTON_INAME = "ClearButton";
    public static final String DELETE_BUTTON_INAME = "DeleteButton";
    public static final String INSERT_BUTTON_INAME = "InsertButton";
    public static final String SAVE_BUTTON_INAME = "SaveButton";

    /**
     * Constructor
     */
    public EditCESObjectController() {
        super();
    }

    /**
     * onCreate callback
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management (unused)
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iData) throws Exception {
        _trace.traceText("EditCESObjectController::onCreate");
        // The dialog's session supplies PORTALUID below, while the class name and the new-item
        // flag are read from CATSession.getCurrentSession().
        CATSession session = iDialog.getSession();

        // The adapter name is the service target for getEditObjectXML and getItemSelectedXML;
        // performEditOperation reads the same property again on its own.
        _adapter = SDMPropertyManager.getString("SDMAdapter");
        _trace.traceText("_adapter: " + _adapter);
        Object mProp = null;

        // When AdminClassDBName is absent, _exploreClassDBName keeps its earlier value (null on a
        // fresh controller), and that value is what goes out as CLS_DBNAME.
        String exploreClassDBName = (String) CATSession.getCurrentSession().getProperty("AdminClassDBName");
        if (null != exploreClassDBName)
            _exploreClassDBName = exploreClassDBName;

        // New CES creation in Administration perspective
        mProp = null;
        // NEW_CES_ITEM is compared case-insensitively with "TRUE"; a missing flag or any other
        // value means an existing row is being edited.
        String isNewCESObj = (String) CATSession.getCurrentSession().getVolatileProperty("NEW_CES_ITEM");
        if (null == isNewCESObj || !isNewCESObj.equalsIgnoreCase("TRUE")) {

            // Get id and class name from PUID Notification
            PortalUID pUID = (PortalUID) session.getVolatileProperty("PORTALUID");
            _trace.traceText("pUID: " + pUID);
            // The row id comes from the RowObjectId parameter of the PortalUID and is sent as
            // OBJ_ID by getEditObjectXML.
            _rowObjectID = (String) pUID.extractParameters().get("RowObjectId");
            _trace.traceText("_rowObjectID: " + _rowObjectID);
        }

        else {
            // The empty id marks "no object yet". onDelete refuses to delete while it stays empty,
            // and the adapter receives an empty OBJ_ID for the load.
            _rowObjectID = "";
            // The flag set below is read once by drawButtons, which disables Delete and Save and
            // then removes the flag, so a new item cannot be saved or deleted before it is
            // inserted.
            _trace.traceText("EditCESObjectController::onCreate:NEW_CES_ITEM value: " + isNewCESObj);

            // Make sure that delete and save buttons are disabled
            CATSession.getCurrentSession().setVolatileProperty("ADMIN_EDIT_DELETE_EXECUTED", "true");
        }

        // On a service failure getEditObjectXML returns null, and the page is not drawn.
        String xml = getEditObjectXML(session);
        if (null == xml)
            return;
        // The returned XML is parsed into a DOM document whose first XDItem element describes the
        // class and its properties.
        Document document = SDMWebServiceUtil.parseXml(xml);

        displayUI(iDialog, document);
    }

    /**
     * This method draws the Edit CES Object Dialog
     * 
     * @param iDialog
     *            The current dialog
     * @param iDocument
     *            The xml Document to parse
     */
    public void displayUI(CATDialog iDialog, Document iDocument) {
        _trace.traceText("EditCESObjectController::displayUI");

        // Order matters: drawHeader creates _webFrame, which drawProp titles, and drawProp must
        // fill _ht and _attrDef before any button callback reads them.
        drawHeader(iDialog);
        drawProp(iDialog, iDocument);
        drawButtons(iDialog);
    }

    /**
     * This method for connecting with adapter servlet
     * 
     * @param iSession
     *            The current session
     */
    public String getEditObjectXML(CATSession iSession) {
        _trace.traceText("EditCESObjectController::getEditObjectXML");
        // The load request asks EditPage for its "load" event, invoked from ResultsPage with STATE
        // 1. CLS_DBNAME and OBJ_ID come from fields that onCreate sets just before this call.
        Parameter[] args = { new Parameter("page", "EditPage"), new Parameter("EVENT", "load"),
                new Parameter("invokerPage", "ResultsPage"), new Parameter("STATE", "1"),
                new Parameter("CLS_DBNAME", _exploreClassDBName), new Parameter("OBJ_ID", _rowObjectID) };
        String res = null;
        try {
            // On success the adapter's XML answer is returned as a string and logged in full.
            res = SDMWebServiceUtil.executeService(iSession, _adapter, args);
            _trace.traceText("EditCESObjectController::getEditObjectXML xmlResult:" + res);

        } catch (CATServiceException iSE) {
            // Service errors are shown in the status bar and reported as a null result; the caller
            // has to cope with null.
            res = null;
            // The exception text is shown in the status bar of _rootFrame; onCreate then sees null
            // and draws nothing.
            LCAJDialogUtils.showStatusMessage(_rootFrame, new Message(iSE.getMessage(), 2));

        } finally {
            Object mProp = null;
        }

        return res;
    }

    /**
     * This method draws the header part of the Edit CES Object Dialog
     * 
     * @param iDialog
     *            The current dialog
     */
    public void drawHeader(CATDialog iDialog) {
        _trace.traceText("EditCESObjectController::drawHeader");
        // Both legend parts come from the CESAdminUtil section of the session's message catalog.
        CATMessageCatalog msgCatalog = iDialog.getSession().getMessageCatalog();

        // Create the main frame
        _webFrame = new CATWebPartFrame(_rootFrame, "webframe");
        _trace.traceText("EditCESObjectController::after new CATWebPartFrame");
        _rootFrame.setConstraints(_webFrame, new GC(0, 0, 1, 1, 1, 1));
        _webFrame.setBorder(true);

        CATFrame infoframe = new CATFrame(_rootFrame, "infoFrame");
        _rootFrame.setConstraints(infoframe, new GC(0, 1, 1, 1, 1, 0));
        CATLabel infolabel = new CATLabel(infoframe, "infoLabel");
        infoframe.setConstraints(infolabel, new GC(0, 0, 1, 1, 1, 0));
        // The legend explains the markers drawProp appends to labels: "**" for primary-key
        // properties and "*" for required ones.
        String primaryKey = msgCatalog.get("CESAdminUtil", "infoKeyField.Message");
        String requiredMsg = msgCatalog.get("CESAdminUtil", "infoRequiredField.Message");
        // With catalog texts "Key field" and "Required field", the label reads "** Key field, *
        // Required field".
        infolabel.setTitle("** " + primaryKey + ", " + "* " + requiredMsg);
        _trace.traceText("EditCESObjectController::drawHeader:END");
    }

    /**
     * This method draws the property part (i.e left side part) of the Edit CES Object Dialog
     * 
     * @param iDialog
     *            The current dialog
     * @param iMainDoc
     *            the xml main document
     */
    public void drawProp(CATDialog iDialog, Document iMainDoc) {

        _trace.traceText("EditCESObjectController::drawProp");
        Element ele = null;
        String prop_val = "";

        CATMessageCatalog msgCatalog = iDialog.getSession().getMessageCatalog();

        // Only the first XDItem element found anywhere under the root is used; its child nodes are
        // the properties shown in the form.
        ele = iMainDoc.getDocumentElement();

        NodeList nodeDocList = ele.getElementsByTagName("XDItem");
        Element nodeClass = (Element) nodeDocList.item(0);
        // Each child is later cast to Element, so the service XML is expected to hold only element
        // nodes directly under XDItem.
        NodeList nodeClassChildList = nodeClass.getChildNodes();
        if (nodeClass != null) {
            // The class label becomes the title of the bordered web frame created in drawHeader.
            String exloreClassLabel = nodeClass.getAttribute("clslabel");
            _trace.traceText("EditCESObjectController::drawProp exloreClassLabel: " + exloreClassLabel);
            _webFrame.setTitle(exloreClassLabel);
        }

        // The grid index of a property is i + ilabel, and ilabel grows by one for each nested row.
        // Example: if property 0 has two nested properties, they take indices 1 and 2, and
        // property 1 then takes 1 + 2 = 3. Skipped system properties still use up an i value and
        // leave a gap.
        int ilabel = 0;
        Element nodeClassChild;
        // A new leftFrame is made on every call; onPopUpDestroy empties _rootFrame before
        // redrawing so that the old frame does not stay.
        leftFrame = new CATFrame(_rootFrame, "leftFrame");
        _rootFrame.setConstraints(leftFrame, new GC(0, 2, 1, 1, 1, 0));
        // Definitions collect in a local object and reach _attrDef only at the end, so callbacks
        // always see the set that matches the components in _ht.
        PPRAttributesDefinition attrDef = new PPRAttributesDefinition();
        for (int i = 0; (i < nodeClassChildList.getLength()); i++) {
            nodeClassChild = (Element) nodeClassChildList.item(i);
            String propLabel = nodeClassChild.getAttribute("label");
            _trace.traceText("EditCESObjectController:: drawProp label:" + propLabel);
            // Under DOM rules a missing isSystem attribute reads as an empty string, so only the
            // exact value "true" hides a property. A hidden property gets no label, no input and
            // no _ht entry.
            String isSystem = nodeClassChild.getAttribute("isSystem");
            _trace.traceText("EditCESObjectController:: drawProp isSystem:" + isSystem);
            if (null == isSystem || (!isSystem.equals("true"))) {
                String label = "";
                String alias = nodeClassChild.getAttribute("alias");
                String displayType = nodeClassChild.getAttribute("displayType");
                String isPointer = nodeClassChild.getAttribute("isPointer");
                String propValue = nodeClassChild.getAttribute("value");

                String isPrimaryKey = nodeClassChild.getAttribute("isPrimaryKey");
                String isRequired = nodeClassChild.getAttribute("isRequired");

                // onNavigate uses this alias-to-label map to send the column label of the clicked
                // field to the query builder.
                validValuesColumnName.put(alias, propLabel);

                _trace.traceText("EditCESObjectController:: drawProp isPrimaryKey: " + isPrimaryKey + ", "
                        + "isRequired: " + isRequired);
                // A property that is both primary key and required gets only the "**" marker,
                // because the key check runs first.
                if (null != isPrimaryKey && isPrimaryKey.equals("true")) {
                    label = "**";
                }

                else if (null != isRequired && isRequired.equals("true")) {
                    label = "*";
                }

                // Added for UOM
                NodeList cmdsListNode = nodeClassChild.getElementsByTagName("XDUoms");
                String uomName = null;
                ArrayList arrList = new ArrayList();
                if (cmdsListNode.getLength() > 0) {
                    uomName = new String();
                    uomName = setUomHashMaps(cmdsListNode, arrList);
                    _trace.traceText("set uom" + uomName);

                }

                _trace.traceText("EditCESObjectController:: drawProp:: propValue:" + propValue);
                CATLabel prop_label = new CATLabel(leftFrame, "Label" + (i + ilabel), 3);
                // isPointer only changes the label suffix ("->" instead of ":") and records the
                // pointer target. The kind of input drawn is chosen by displayType in
                // drawInputFields.
                if (isPointer.equals("true")) {
                    prop_label.setTitle(propLabel + "->" + label);
                    // Retreive Pointer Info
                    String pointedClassDBName = nodeClassChild.getAttribute("pointedClassDBName");
                    String pointedClass = nodeClassChild.getAttribute("pointedClass");
                    _trace.traceText("EditCESObjectController:: drawProp alias: " + alias + ", "
                            + "pointedClassDBName: " + pointedClassDBName + ", " + "pointedClass: " + pointedClass);
                    // Stored as the pointed class database name and display name joined by a
                    // single '|'.
                    _pointerInfoHT.put(alias, pointedClassDBName + "|" + pointedClass);
                } else {
                    prop_label.setTitle(propLabel + ":" + label);
                }

                leftFrame.setConstraints(prop_label, new GC(0, (i + ilabel), 1, 1, 1, 4));

                // drawInputFields adds the input at the same grid index as the label and registers
                // it in _ht and attrDef under the alias.
                drawInputFields((i + ilabel), leftFrame, propLabel, alias, displayType, attrDef, propValue, arrList, uomName);

                // Nested rows are drawn only when the property has XDProperty descendants; every
                // direct child node is then treated as a nested property.
                NodeList operationNodes = nodeClassChild.getElementsByTagName("XDProperty");
                NodeList nodeClassChildList1 = nodeClassChild.getChildNodes();
                _trace.traceText("EditCESObjectController::nodeClassChildList:" + nodeClassChildList1.getLength());
                if (nodeClassChildList1.getLength() != 0 && operationNodes.getLength() > 0) {

                    for (int j = 0; (j < nodeClassChildList1.getLength()); j++) {

                        // ilabel grows before drawing, so the first nested row sits directly under
                        // its parent label.
                        ilabel++;
                        Element nodeClassChild1 = (Element) nodeClassChildList1.item(j);
                        String label1 = nodeClassChild1.getAttribute("label");
                        String alias1 = nodeClassChild1.getAttribute("alias");

                        validValuesColumnName.put(alias1, label1);

                        String displayType1 = nodeClassChild1.getAttribute("displayType");
                        _trace.traceText("EditCESObjectController::drawchildprop:: drawProp label:" + label1 + "alias:"
                                + alias1);
                        String propValue1 = nodeClassChild1.getAttribute("value");
                        _trace.traceText("EditCESObjectController::drawchildprop:: propValue:" + propValue1);
                        // Added for UOM
                        cmdsListNode = nodeClassChild1.getElementsByTagName("XDUoms");
                        uomName = null;
                        arrList = new ArrayList();

                        if (cmdsListNode.getLength() > 0) {
                            uomName = new String();
                            uomName = setUomHashMaps(cmdsListNode, arrList);

                        }

                        // A nested pointer that has its own XDProperty descendants gets no row of
                        // its own. The decrement below is undone by the first increment in the
                        // loop, so the first grandchild takes the index reserved at the top of
                        // this iteration.
                        if (displayType1.equals("POINTER")) {
                            NodeList operationNodes1 = nodeClassChild1.getElementsByTagName("XDProperty");

                            if (operationNodes1.getLength() > 0) {
                                // Example: with ilabel at 4 after the increment above, this makes
                                // it 3, and two grandchildren then take indices 4 and 5.
                                ilabel--;
                                _trace.traceText("EditCESObjectController::POINTER has child elements:");

                                for (int k = 0; k < operationNodes1.getLength(); k++) {
                                    ilabel++;
                                    Element nodeClassChild2 = (Element) operationNodes1.item(k);
                                    String label2 = nodeClassChild2.getAttribute("label");
                                    String alias2 = nodeClassChild2.getAttribute("alias");
                                    String displayType2 = nodeClassChild2.getAttribute("displayType");
                                    String propValue2 = nodeClassChild2.getAttribute("value");
                                    _trace.traceText("EditCESObjectController::POINTER:: propValue:" + propValue2);
                                    _trace.traceText("EditCESObjectController::POINTER:: has child elements label1:"
                                            + label2);
                                    CATLabel prop_label1 = new CATLabel(leftFrame, "Label" + (i + ilabel), 3);
                                    // The indented label "parent->child" shows the pointer path;
                                    // the grandchildren share the unit list computed for the
                                    // nested pointer.
                                    prop_label1.setTitle("      " + label1 + "->" + label2);
                                    leftFrame.setConstraints(prop_label1, new GC(0, (i + ilabel), 1, 1, 1, 0));
                                    drawInputFields((i + ilabel), leftFrame, label2, alias2, displayType2, attrDef,
                                            propValue2, arrList, uomName);
                                }
                            }

                            else {
                                // A nested pointer without descendants is drawn with its own
                                // POINTER display type, so it gets a hidden text field and an
                                // item-selector link.
                                CATLabel prop_label3 = new CATLabel(leftFrame, "Label" + (i + ilabel), 3);
                                prop_label3.setTitle("      " + label1 + "->");
                                leftFrame.setConstraints(prop_label3, new GC(0, (i + ilabel), 1, 1, 1, 0));
                                drawInputFields((i + ilabel), leftFrame, label1, alias1, displayType1, attrDef,
                                        propValue1, arrList, uomName);
                            }
                        }// end Pointer
                        else {
                            // Every other nested property gets an indented "label:" title and the
                            // standard input chosen by its display type.
                            CATLabel prop_label1 = new CATLabel(leftFrame, "Label" + (i + ilabel), 3);
                            prop_label1.setTitle("      " + label1 + ":");
                            leftFrame.setConstraints(prop_label1, new GC(0, (i + ilabel), 1, 1, 1, 0));
                            drawInputFields((i + ilabel), leftFrame, label1, alias1, displayType1, attrDef, propValue1,
                                    arrList, uomName);

                        }
                    }
                }

            }
        }
        _attrDef = attrDef;
    }

    // Added for UOM
    protected String setUomHashMaps(NodeList cmdsListNode, ArrayList arrList) {

        _trace.traceText("In EditCESObjectController ::setUOMHashMaps");
        String uomName = null;

        Element elementList = null;
        // Only the first XDUoms element is read, and all XDUom elements beneath it become choices.
        elementList = (Element) cmdsListNode.item(0);

        NodeList commandList = elementList.getElementsByTagName("XDUom");

        int len = commandList.getLength();

        for (int i = 0; i < len; i++) {

            Element element = (Element) commandList.item(i);
            String commandLabel = element.getAttribute("label");

            // Every unit label is added in document order, and duplicates are kept, so arrList
            // fixes the order of the combo entries.
            arrList.add(commandLabel);
            String isDefault = element.getAttribute("selected");

            // selected is compared case-insensitively with "yes". When several units are marked,
            // the last one wins; when none is, null is returned, and drawInputFields draws no unit
            // combo although arrList is filled.
            if (isDefault.equalsIgnoreCase("yes")) {

                _trace.traceText("in  AdminSearchController ::uomName" + commandLabel);
                uomName = commandLabel;

            }

        }

        return uomName;

    }

    /**
     * This method draws the Text field or the Combo box depending upon the property type
     * 
     * @param ilabel
     *            the property label number
     * @param frame
     *            the frame object to which attributes has to added
     * @param propLabel
     *            the property localized label
     * @param alias
     *            the property internal name
     * @param displayType
     *            the property type
     * @param attrDef
     *            the attributes definition
     * @param propValue
     *            the property value
     */
    public void drawInputFields(int ilabel, CATFrame frame, String propLabel, String alias, String displayType,
            PPRAttributesDefinition attrDef, String propValue, ArrayList arrList, String uomName) {
        _trace.traceText("EditCESObjectController::drawInputFields:: drawProp label:" + propLabel);
        CATMessageCatalog msgCatalog = frame.getSession().getMessageCatalog();

        // Pointer properties get a hidden text field holding the stored value plus a link that
        // opens the item selector, both at the same grid position.
        if (displayType.equalsIgnoreCase("POINTER")) {
            PPRAttributeDefinition myAttrDef = new PPRAttributeDefinition(new PPRNLSString(alias, propLabel), 0);
            attrDef.add(myAttrDef);
            // Underscores in the component name become '@', for example "e_part_no" becomes
            // "e@part@no". onNavigate reverses this to find the alias again.
            int index = alias.indexOf("_");
            String name = alias;
            if (index != -1)
                name = name.replace('_', '@');
            // The hidden field is still registered in _ht, so its value reaches the criteria built
            // by getCriteria and the edit request.
            CATTextField cmp = new CATTextField(frame, name);
            cmp.setText(propValue);
            cmp.setVisibility(false);
            frame.setConstraints(cmp, new GC(1, ilabel, 1, 1, 1, 0));
            _ht.put(alias, cmp);

            // The pointer link is named "link" plus the converted name, and it passes this
            // controller as callback data to callItemSelector.
            CATLink cLink = new CATLink(frame, "link" + name);
            frame.setConstraints(cLink, new GC(1, ilabel, 1, 1, 1, 0));
            cLink.addCallback(cLink.getNavigateNotification(), this, "callItemSelector", this);
            cLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
            cLink.setTooltip(msgCatalog.get("SDMLink", "Link.ToolTip.SelectItem"));

        }

        if (!displayType.equalsIgnoreCase("POINTER")) {
            if (displayType.equals("BOOLEAN")) {
                _trace.traceText("BOOLEAN:");
                // BOOLEAN properties become a three-entry combo with keys "YES", "NO" and "@"; the
                // entry texts come from the SDMAdminSearch catalog.
                PPRAttributeDefinition myAttrDef = new PPRAttributeDefinition(new PPRNLSString(alias, propLabel), 3);
                attrDef.add(myAttrDef);
                CATComboBox cmp = new CATComboBox(frame, alias);

                PPRNLSString[] ppr = new PPRNLSString[3];
                ppr[0] = new PPRNLSString("YES", msgCatalog.get("SDMAdminSearch", "genCatCombobox.Item1"));
                ppr[1] = new PPRNLSString("NO", msgCatalog.get("SDMAdminSearch", "genCatCombobox.Item2"));
                ppr[2] = new PPRNLSString("@", msgCatalog.get("SDMAdminSearch", "genCatCombobox.Item3"));

                PPRComboBoxUtils.fillComboBox(cmp, ppr);

                // An empty stored value selects the "@" entry; any other value is passed as given
                // to selectInComboBox.
                if (null != propValue && propValue.equals(""))
                    PPRComboBoxUtils.selectInComboBox(cmp, "@");
                else
                    PPRComboBoxUtils.selectInComboBox(cmp, propValue);
                _trace.traceText("drawcombobox::  -- coordinates:1," + ilabel);
                frame.setConstraints(cmp, new GC(1, ilabel, 1, 1, 1, 0));

                _ht.put(alias, cmp);
            } else if (!displayType.equals("POINTER") && !displayType.equals("BOOLEAN")) {
                _trace.traceText("in drawInputFields::alias:" + alias);
                PPRAttributeDefinition myAttrDef = new PPRAttributeDefinition(new PPRNLSString(alias, propLabel), 0);
                attrDef.add(myAttrDef);

                int index = alias.indexOf("_");
                String name = alias;
                if (index != -1)
                    name = name.replace('_', '@');
                CATTextField cmp = new CATTextField(frame, name);
                cmp.setWidth(50);
                cmp.setText(propValue);

                _ht.put(alias, cmp);
                frame.setConstraints(cmp, new GC(1, ilabel, 1, 1, 1, 0));

                // Insert Component:
                _trace.traceText("EditCESObjectController::drawInputFields:: drawProp ValidValues:");
                // This link name uses a capital "L" plus the grid index, unlike the pointer links,
                // which are named after the alias.
                CATLink cLink = new CATLink(frame, "Link" + ilabel);
                cLink.setImage("popup.gif");
                cLink.setTooltip(msgCatalog.get("SDMLink", "Link.ToolTip"));
                // The field's path is the callback data, so onNavigate can recover which field was
                // clicked from the last path segment.
                String path = cmp.getPath();
                cLink.addCallback(cLink.getNavigateNotification(), this, "onNavigate", path);
                frame.setConstraints(cLink, new GC(2, ilabel, 1, 1, 1, 0));
                // The unit combo is stored under "u_" plus the alias in both attrDef and _ht. Its
                // criteria names therefore start with "u_", which performEditOperation sends
                // without the "e_" marker.
                if (uomName != null) {
                    // Added for UOM
                    PPRAttributeDefinition myAttrDef1 = new PPRAttributeDefinition(new PPRNLSString("u_" + alias,
                            propLabel), 0);
                    attrDef.add(myAttrDef1);
                    CATComboBox defaultcomBo = new CATComboBox(frame, "UOM" + alias);
                    // Entries are added in the order setUomHashMaps collected them, and the combo
                    // selects the default unit by its label.
                    for (int uomItem = 0; uomItem < arrList.size(); uomItem++) {
                        defaultcomBo.addItem(arrList.get(uomItem).toString());
                    }

                    _trace.traceText("EditCESObjectController::drawInputFields:: UOM selected :: " + uomName);

                    defaultcomBo.setSelection(uomName);

                    frame.setConstraints(defaultcomBo, new GC(3, ilabel, 1, 1, 1, 0));
                    _ht.put("u_" + alias, defaultcomBo);
                }
            }
        }

    }

    /**
     * This method move to the Query builder when icon is clicked for the field
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management
     */
    public void onNavigate(CATDialog iDialog, CATNotification iNotif, Object iData) {
        _trace.traceText("EditCESObjectController::onNavigate!");

        // The component name is the text after the last '/' of the path, for example "e@part" for
        // a path ending in "/e@part".
        String iPath = (String) iData;
        String alias1 = iPath.substring(iPath.lastIndexOf('/') + 1);
        _trace.traceText("alias:" + alias1);

        _trace.traceText("iData:" + iData);
        EditCompanyUtils obj = new EditCompanyUtils();
        // The current form values become a criteria object that the query builder receives as
        // CURRENT_PPR_CRITERIA.
        PPRCriteria iSearchCriteria = obj.getCriteria(_attrDef, _ht);

        // Turning '@' back into '_' gives the alias under which drawProp stored the column label.
        int isep = alias1.indexOf("@");
        if (isep != -1)
            alias1 = alias1.replace('@', '_');
        _trace.traceText("alias after replacing @:" + alias1);

        // queryXDClass and owningXDClass both name the edited class, and FROM_EDIT tells the query
        // builder it was opened from this form.
        iDialog.getSession().setProperty("CURRENT_PPR_CRITERIA", iSearchCriteria);
        iDialog.getSession().setProperty("queryXDClass", this._exploreClassDBName);
        iDialog.getSession().setProperty("owningXDClass", this._exploreClassDBName);
        iDialog.getSession().setProperty("FROM_EDIT", "true");
        iDialog.getSession().setVolatileProperty("DATA_TYPE", "String");

        // The label lookup gives null when the alias was never recorded by drawProp.
        String propName1 = (String) validValuesColumnName.get(alias1);
        _trace.traceText("EditCESObjectController: onNavigate: alias columnName is :" + propName1);
        iDialog.getSession().setVolatileProperty("COLUMN_LABEL", propName1);
        iDialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", alias1);
        iDialog.getSession().setVolatileProperty("ROWS", "2");

        // An open QueryBuilder command window is reused and brought forward by unstack; otherwise
        // a new one is created.
        CATSessionManager sessMgr = CATSessionManager.getSessionManager(iDialog.getSession());
        CATDocumentManager docManager = sessMgr.getCommandWindow("QueryBuilder");
        if (docManager == null) {
            docManager = sessMgr.newCommandWindow("QueryBuilder", true);
        } else {
            docManager.unstack();
        }

        // The query builder is activated with the clicked field's path as its data.
        docManager.activate("QueryBuilder", (String) iData);

    }

    /**
     * This method draw Cancel, Clear, Delete, Insert, Save buttons
     * 
     * @param iDialog
     *            The current dialog
     */
    public void drawButtons(CATDialog iDialog) {

        _trace.traceText("In on drawButtons of EditCESObjectController");

        // The button frame is placed on _rootFrame, and setRowResizable is applied to index 4, the
        // same number passed to the frame's GC.
        _buttonFrame = new CATFrame(_rootFrame, "buttonFrame");
        _rootFrame.setConstraints(_buttonFrame, new GC(4, 4, 1, 1, 2, 0));
        _rootFrame.setRowResizable(4, 1);

        CATMessageCatalog msgCatalog = iDialog.getSession().getMessageCatalog();

        CATButton cancelButton = new CATButton(_buttonFrame, CANCEL_BUTTON_INAME);
        cancelButton.setTitle(msgCatalog.get("CESAdminUtil", "cancelButton.Title"));
        // Cancel is the default button of the root frame.
        _rootFrame.setDefaultButton(cancelButton);
        // Callbacks are bound by method-name strings, so renaming onCancel, onClear, onDelete,
        // onInsert or onSave requires changing these strings too.
        cancelButton.addCallback(cancelButton.getButtonActivatedNotification(), this, "onCancel", null);
        _buttonFrame.setConstraints(cancelButton, new GC(0, 0, 1, 1, 2, 0));

        CATButton clearButton = new CATButton(_buttonFrame, CLEAR_BUTTON_INAME);
        clearButton.setTitle(msgCatalog.get("CESAdminUtil", "clearButton.Title"));
        clearButton.addCallback(clearButton.getButtonActivatedNotification(), this, "onClear", null);
        _buttonFrame.setConstraints(clearButton, new GC(1, 0, 1, 1, 2, 0));

        CATButton deleteButton = new CATButton(_buttonFrame, DELETE_BUTTON_INAME);
        deleteButton.setTitle(msgCatalog.get("CESAdminUtil", "deleteButton.Title"));
        deleteButton.addCallback(deleteButton.getButtonActivatedNotification(), this, "onDelete", null);
        _buttonFrame.setConstraints(deleteButton, new GC(2, 0, 1, 1, 2, 0));

        CATButton insertButton = new CATButton(_buttonFrame, INSERT_BUTTON_INAME);
        insertButton.setTitle(msgCatalog.get("CESAdminUtil", "insertButton.Title"));
        insertButton.addCallback(insertButton.getButtonActivatedNotification(), this, "onInsert", null);
        _buttonFrame.setConstraints(insertButton, new GC(3, 0, 1, 1, 2, 0));

        CATButton saveButton = new CATButton(_buttonFrame, SAVE_BUTTON_INAME);
        saveButton.setTitle(msgCatalog.get("CESAdminUtil", "saveButton.Title"));
        saveButton.addCallback(saveButton.getButtonActivatedNotification(), this, "onSave", null);
        _buttonFrame.setConstraints(saveButton, new GC(4, 0, 1, 1, 2, 0));

        // The flag is set by onCreate for a new item and by onDelete after a delete. It is removed
        // once used, so the next drawButtons call leaves Delete and Save enabled.
        String bEditDeleteExecuted = (String) iDialog.getSession().getVolatileProperty("ADMIN_EDIT_DELETE_EXECUTED");
        if (null != bEditDeleteExecuted && bEditDeleteExecuted.equals("true")) {
            deleteButton.setEnable(false);
            saveButton.setEnable(false);
            _trace.traceText("EditCESObjectController::drawButtons ADMIN_EDIT_DELETE_EXECUTED is true");

            // Reset the property
            iDialog.getSession().removeVolatileProperty("ADMIN_EDIT_DELETE_EXECUTED");
        }
    }

    /**
     * This method calls removeallkids method on cancel
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management (unused)
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotif, Object iData) {
        _trace.traceText("In EditCESObjectController::onCancel");
        // The dialog is emptied and then unstacked from its document manager, returning to the
        // window underneath without any service call.
        LCAJDialogUtils.removeAllKids(_rootFrame);

        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_rootFrame);
        docManager.unstack();
    }

    /**
     * This method on clicking of button clears the contents present in the Edit tab
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management (unused)
     */
    public void onClear(CATDialog iDialog, CATNotification iNotif, Object iData) {

        _trace.traceText("EditCESObjectController::onClear!");
        // Only the direct children of leftFrame are visited, which covers every label, input and
        // link drawProp created.
        Enumeration componentlist = leftFrame.getChildren();
        _trace.traceText("The enums in : " + componentlist);
        while (componentlist.hasMoreElements()) {
            CATDialog _componentInstance = (CATDialog) componentlist.nextElement();

            // Every text field, including hidden pointer fields, is set to a single space.
            if (_componentInstance instanceof CATTextField) {
                ((CATTextField) _componentInstance).setText(" ");
            }
            // Every combo box, including BOOLEAN and unit combos, is asked to select "@".
            if (_componentInstance instanceof CATComboBox) {
                ((CATComboBox) _componentInstance).setSelection("@");
            }

        }

        // With the id emptied, onDelete refuses to delete, and onInsert sends an empty OBJ_ID.
        _rowObjectID = "";

        // Delete and Save are disabled because the form no longer refers to a stored object.
        if (null != _buttonFrame) {
            String buttonName = null;
            Object button = null;
            Enumeration btnFrameEnum = _buttonFrame.getChildren();

            if (null != btnFrameEnum) {
                while (btnFrameEnum.hasMoreElements()) {
                    button = btnFrameEnum.nextElement();

                    // Children that are not CATButton instances are skipped, so only buttons are
                    // checked by name.
                    if (null == button ||  !(button instanceof CATButton))
                        continue;

                    buttonName = ((CATButton) button).getName();
                    _trace.traceText("EditCESObjectController::onClear:buttonName " + buttonName);

                    if (buttonName.equals(DELETE_BUTTON_INAME) || buttonName.equals(SAVE_BUTTON_INAME)) {
                        ((CATButton) button).setEnable(false);

                        _trace.traceText("EditCESObjectController::onClear: button " + buttonName + " disabled");
                    }
                }
            }
        }
    }

    /**
     * This method on clicking of button deletes the current object
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management (unused)
     */
    public void onDelete(CATDialog iDialog, CATNotification iNotif, Object iData) {
        String operation = "delete";

        // With an empty id, a status message is shown and no service call is made.
        if (null != _rowObjectID && _rowObjectID.equals("")) {
            CATMessageCatalog msgCatalog = iDialog.getSession().getMessageCatalog();
            String errMsg = msgCatalog.get("CESAdminUtil", "NoItem.Delete.Message");
            Message msg = new Message(errMsg, 0);
            LCAJDialogUtils.showStatusMessage(_rootFrame, msg);
        } else {

            // The delete request carries _rowObjectID together with the current form values.
            int iRet = performEditOperation(iDialog.getSession(), operation);
            if (0 == iRet) {
                _rowObjectID = "";

                // Disabling the save & delete btns
                iDialog.getSession().setVolatileProperty("ADMIN_EDIT_DELETE_EXECUTED", "true");

                // onClear blanks the form and disables Delete and Save. The flag set above stays
                // until a later drawButtons call reads it, so a redraw after the delete keeps both
                // buttons disabled.
                onClear(iDialog, iNotif, iData);

                String buttonName = null;
                Object button = null;
                // _buttonFrame is used without a null check here, so drawButtons must have run
                // before a delete can succeed.
                Enumeration btnFrameEnum = _buttonFrame.getChildren();

                if (null != btnFrameEnum) {
                    while (btnFrameEnum.hasMoreElements()) {
                        button = btnFrameEnum.nextElement();
                        if (null == button ||  !(button instanceof CATButton))
                            continue;
                        buttonName = ((CATButton) button).getName();
                        _trace.traceText("EditCESObjectController::onDelete:buttonName " + buttonName);

                        if (buttonName.equals(DELETE_BUTTON_INAME) || buttonName.equals(SAVE_BUTTON_INAME)) {
                            ((CATButton) button).setEnable(false);
                            _trace.traceText("EditCESObjectController::onDelete: button " + buttonName
                                    + " disabled");
                        }
                    }
                }
            }

        }
    }

    /**
     * This method on clicking of button copies the contents to database that is present in the Edit tab when there is no ID for the object
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management (unused)
     */
    public void onInsert(CATDialog iDialog, CATNotification iNotif, Object iData) {

        String operation = "insert";

        // The insert request sends the current _rowObjectID as OBJ_ID; on success
        // performEditOperation replaces it with the id found in the response.
        int iRet = performEditOperation(iDialog.getSession(), operation);
        // After a successful insert an object exists, so Delete and Save are enabled again.
        if (0 == iRet) {
            // Enable delete & Save btns
            String buttonName = null;
            Object button = null;
            Enumeration btnFrameEnum = _buttonFrame.getChildren();

            if (null != btnFrameEnum) {
                while (btnFrameEnum.hasMoreElements()) {
                    button = btnFrameEnum.nextElement();

                    if (null ==  button || !(button instanceof CATButton))
                        continue;

                    buttonName = ((CATButton) button).getName();
                    _trace.traceText("EditCESObjectController::onInsert:buttonName " + buttonName);

                    if (buttonName.equals(DELETE_BUTTON_INAME) || buttonName.equals(SAVE_BUTTON_INAME)) {
                        ((CATButton) button).setEnable(true);

                        _trace.traceText("EditCESObjectController::onInsert: button " + buttonName + " enabled");
                    }
                }
            }
        }
    }

    /**
     * This method on clicking of button modifies the contents to database that is present in the Edit tab when there is ID for the object
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management (unused)
     */
    public void onSave(CATDialog iDialog, CATNotification iNotif, Object iData) {
        String operation = "modify";

        // Save sends a "modify" request with the current id and form values.
        int iRet = performEditOperation(iDialog.getSession(), operation);

        // Only a successful save closes the form, in the same way as Cancel; on failure the form
        // stays open with the error already shown by performEditOperation.
        if (0 == iRet) {
            LCAJDialogUtils.removeAllKids(_rootFrame);

            CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_rootFrame);

            docManager.unstack();
        }

    }

    /**
     * This method sends the given edit operation with the contents of the Edit tab to the adapter
     * 
     * @param iSession
     *            The current session
     * @param iOperation
     *            , the operation to perform(modify, delete, insert)
     * @return 0 on success, -1 otherwise
     */
    public int performEditOperation(CATSession iSession, String iOperation) {
        // The adapter name is read again here rather than taken from _adapter.
        String adapter = SDMPropertyManager.getString("SDMAdapter");
        EditCompanyUtils obj = new EditCompanyUtils();
        // Conditions come from _attrDef and _ht, one per registered component that getCriteria
        // turns into a condition.
        PPRCriteria iSearchCriteria = obj.getCriteria(_attrDef, _ht);
        String propValue = "";
        String propName = "";

        _trace.traceText("EditCESObjectController::performEditOperation : event: " + iOperation);
        // Seven fixed parameters come first, followed by one per condition. Example: three
        // conditions give an array of 10, with conditions at indices 7 to 9.
        Parameter[] args = new Parameter[iSearchCriteria.getNumConditions() + 7];
        args[0] = new Parameter("page", "EditPage");
        args[1] = new Parameter("EditComponent_EVENT", iOperation);
        args[2] = new Parameter("invokedComponent", "EditComponent");
        args[3] = new Parameter("EditComponent_TARGET_PAGE", "EditPage");
        args[4] = new Parameter("EditComponent_OBJ_ID", _rowObjectID);
        args[5] = new Parameter("EditComponent_CLS_NAME", _exploreClassDBName);
        args[6] = new Parameter("STATE", "1");

        _trace.traceText("iSearchCriteria::" + iSearchCriteria);
        PPRCriteria criteria = iSearchCriteria;
        if (criteria != null) {
            for (int i = 0; i < criteria.getNumConditions(); i++) {
                // Each condition's attribute name is the alias or "u_" key under which the
                // component was registered, and its operand is the field's value.
                propName = criteria.getConditionAttributeAt(i);

                propValue = criteria.getConditionOperandAt(i);

                _trace.traceText("propValue::" + propValue);
                _trace.traceText("propName new ::" + propName);

                // UOM attributes are sent without the "e_" prefix
                if (propName.startsWith("u_")){
                    // Any property name starting with "u_" is sent
                    // without the "e_" marker; the UOM combo boxes are registered under "u_" plus
                    // the alias, so their criteria names reach this branch.
                    args[i + 7] = new Parameter("EditComponent_" + propName, propValue);
                }
                else{
                
                    // A regular attribute "part" is sent as "EditComponent_e_part", while a unit
                    // key "u_weight" is sent as "EditComponent_u_weight".
                    args[i + 7] = new Parameter("EditComponent_e_" + propName, propValue);
                }
                
            }

        }
        String newObjectID;
        String res = null;
        // A service exception returns -1 without showing any status message, unlike an error
        // reported inside the response.
        try {
            res = SDMWebServiceUtil.executeService(iSession, adapter, args);
            _trace.traceText("EditCESObjectController:: performEditOperation xmlResult:" + res);

            // A non-null error message extracted from the EditComponent part of the response marks
            // the operation as failed.
            String errMsg = ItemXmlServiceUtil.getErrorMessage(res, "EditComponent");
            _trace.traceText("EditCESObjectController:: performEditOperation errorMessage:" + errMsg);
            if (errMsg != null) {
                Message msg = new Message(errMsg, 2);
                LCAJDialogUtils.showStatusMessage(_rootFrame, msg);

                // iRet -1 unsuccessful operation
                return -1;

            } else {
                // Success message

                CATMessageCatalog msgCatalog = _rootFrame.getSession().getMessageCatalog();
                String successMsg = null;

                // The success text is chosen by operation name; an operation other than modify,
                // insert or delete leaves successMsg null.
                if (iOperation.equals("modify"))
                    successMsg = msgCatalog.get("CESAdminUtil", "Save.Success.Message");
                else if (iOperation.equals("insert")) {
                    successMsg = msgCatalog.get("CESAdminUtil", "Insert.Success.Message");
                    // For an insert the new id is the obj_id of the first XDItem under
                    // EditComponent; if none is found, getObjectID returns null and _rowObjectID
                    // becomes null.
                    newObjectID = getObjectID(res, "EditComponent");
                    _rowObjectID = newObjectID;
                } else if (iOperation.equals("delete"))
                    successMsg = msgCatalog.get("CESAdminUtil", "Delete.Success.Message");

                Message msg = new Message(successMsg, 3);
                LCAJDialogUtils.showStatusMessage(_rootFrame, msg);

                // iRet 0 successful operation
                Object mProp = null;
                return 0;
            }

        } catch (CATServiceException iSE) {
            // iRet -1 unsuccessful operation
            return -1;
        }
    }

    /**
     * This method calls the ItemSelector when <click> is evoked
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management
     * @param iData
     *            The data from the callback management ( unused)
     */
    public void callItemSelector(CATDialog iDialog, CATNotification iNotif, Object iData) {
        _trace.traceText("in EditCESObjectcontroller::callItemSelector::");

        EditCompanyUtils obj = new EditCompanyUtils();
        // The selector receives a criteria snapshot of the current form, the pointer-target map
        // and the current object id, all set before it is stacked.
        PPRCriteria iSearchCriteria = obj.getCriteria(_attrDef, _ht);
        iDialog.getSession().setProperty("ADMIN_EDIT_PPR_CRITERIA", iSearchCriteria);

        iDialog.getSession().setProperty("ADMIN_EDIT_POINTER_INFO", _pointerInfoHT);
        iDialog.getSession().setProperty("ADMIN_EDIT_OBJ_ID", _rowObjectID);

        // Launching the CES Item Selector command:
        Object mProp = null;
        CATDocumentManager docManager;
        CATDialog itemSelectorDialog;
        docManager = CATDocumentManager.getDocumentManager(iDialog);
        // The CESEditItemSelector command is stacked on this dialog's document manager under this
        // dialog's name.
        itemSelectorDialog = docManager.stack("CESEditItemSelector", iDialog.getName());
        // When the selector is destroyed, onPopUpDestroy runs and reloads the form if an object
        // was picked.
        itemSelectorDialog.addCallback(itemSelectorDialog.getDestroyNotification(), this, "onPopUpDestroy", this);

        return;
    }

    /**
     * This method is the call back method which gets the Pointed objectID on clicking of POK when the ItemSelector pops up for the field
     * 
     * @param iDialog
     *            The current dialog
     * @param iNotif
     *            The notification from the callback management (unused)
     * @param iData
     *            The data from the callback management (unused)
     */
    public void onPopUpDestroy(CATDialog iDialog, CATNotification iNotif, Object iData) {
        Object mProp = null;
        // ADMIN_EDIT_POINTED_OBJID is read from the current session; null means the selector
        // closed without a choice, and the form is left as it is.
        String pointedObjID = (String) iDialog.getSession().getCurrentSession().getProperty("ADMIN_EDIT_POINTED_OBJID");

        mProp = null;
        _trace.traceText("In EditCESObjectcontroller::onPopUpDestroy");

        if (null != pointedObjID) {
            _trace.traceText("In EditCESObjectcontroller::onPopUpDestroy objID: " + pointedObjID);
            // Get the updated _PointedObjectMode
            String xml = getItemSelectedXML(iDialog.getSession(), pointedObjID);
            if (null != xml) {
                Document document = SDMWebServiceUtil.parseXml(xml);

                // Cleaning the root frame content in order to make it like the activate()
                // method (it's mandatory in order to refresh UI).
                LCAJDialogUtils.removeAllKids(_rootFrame);

                // displayUI rebuilds the whole form. _ht and _pointerInfoHT are not cleared, so
                // each alias entry is replaced by put, and aliases missing from the new XML keep
                // their old entries.
                displayUI(iDialog, document);
            }
        }

        // Reset the properties
        iDialog.getSession().getCurrentSession().removeProperty("ADMIN_EDIT_POINTED_OBJID");

    }

    /**
     * This method returns the new Updated XML of the main page from the Adpater after clicking the POK on ItemSelector dialog
     * 
     * @param iSession
     *            The current session
     * @param iObjId
     *            The Pointed ObjectId
     */
    public String getItemSelectedXML(CATSession iSession, String iObjId) {
        _trace.traceText("In EditCESObjectcontroller::getItemSelectedXML");
        String res = null;
        // The state value comes from ADMIN_EDIT_ITEMSEL_STATE, which the finally block removes, so
        // each state is used for only one request, even when the request fails.
        String state = (String) iSession.getProperty("ADMIN_EDIT_ITEMSEL_STATE");
        _trace.traceText("In EditCESObjectcontroller::getItemSelectedXML ADMIN_EDIT_ITEMSEL_STATE " + state);

        // The "applyitemselector" event sends the pointed object id together with that state to
        // EditPage.
        Parameter[] args = { new Parameter("page", "EditPage"), new Parameter("EVENT", "applyitemselector"),
                new Parameter("OBJ_ID", iObjId), new Parameter("STATE", state) };

        try {
            res = SDMWebServiceUtil.executeService(iSession, _adapter, args);
            _trace.traceText("EditCESObjectController:: getItemSelectedXML xmlResult:" + res);
        } catch (CATServiceException iSE) {
            res = null;
            // On a service failure the exception text goes to the status bar, and null tells
            // onPopUpDestroy not to redraw.
            LCAJDialogUtils.showStatusMessage(_rootFrame, new Message(iSE.getMessage(), 2));
        } finally {
            iSession.removeProperty("ADMIN_EDIT_ITEMSEL_STATE");
        }
        return res;

    }

    /**
     * Request the destruction of all kids of a frame and then of the frame itself.
     * 
     * @param iFrame
     *            Root frame
     */
    protected void requestDestruction(CATFrame iFrame) {
        Object mProp = null;
        if (iFrame != null) {
            // Each direct child is cast to CATDialog and asked to destroy itself; grandchildren
            // are not visited here.
            Enumeration kidEnumeration = iFrame.getChildren();
            if (kidEnumeration != null) {
                Object mKid = null;
                while (kidEnumeration.hasMoreElements()) {
                    mKid = kidEnumeration.nextElement();
                    CATDialog dialog = (CATDialog) mKid;
                    dialog.requestDestruction();
                }
            }

            // The frame itself is destroyed only when it has a parent whose child enumeration is
            // not null.
            CATDialog parentDialog = iFrame.getParent();
            if (parentDialog != null) {
                Enumeration parentKid = parentDialog.getChildren();
                if (parentKid != null) {
                    iFrame.requestDestruction();
                }
            }
        }
    }

    /**
     * Parses a service response and returns the obj_id of the first XDItem under the first element
     * named xmlfilter. Example: for an EditComponent element containing an XDItem with obj_id
     * "42", the result is "42". Any exception, including a missing xmlfilter element that makes
     * allElements null, yields null.
     */
    public String getObjectID(String xml, String xmlfilter) {
        String nodeElementName = "XDItem";
        String objectId = null;

        try {
            Document document = SDMWebServiceUtil.parseXml(xml);
            Element ele = document.getDocumentElement();

            if (null != ele) {
                NodeList nodeDocList = ele.getElementsByTagName(xmlfilter);
                Element allElements = (Element) nodeDocList.item(0);
                nodeDocList = allElements.getElementsByTagName(nodeElementName);

                // When the filter element has no XDItem descendant, objectId stays null.
                if (nodeDocList != null && nodeDocList.getLength() > 0) {
                    Element nodeClass = (Element) nodeDocList.item(0);
                    objectId = nodeClass.getAttribute("obj_id");

                }

            }
        } catch (Exception iae) {

            objectId = null;
        }
        return objectId;

    }

}
