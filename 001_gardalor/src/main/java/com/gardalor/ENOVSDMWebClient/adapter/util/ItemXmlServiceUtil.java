/*
 * Reads XML documents returned by the web service as DOM trees and turns them into row lists,
 * attribute definitions, lookup strings and error messages. Most methods follow a chain of tag
 * names with getElementsByTagName, which searches all descendants in document order, and keep
 * either the first or the last match. Methods that take a string first parse it with
 * SDMWebServiceUtil.parseXml. Some state is static and shared by every caller:
 * readAttributeDefinition(Element, String) fills the class-info fields that getClassInfo returns,
 * the eight-argument getAttributePairs fills editableCols, and getAttributeValues fills
 * attrToValuesHM, so those getters return data only after the matching filler has run.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjsystem.CATSession;
import com.gardalor.ENOVSDMWebClient.adapter.search.SearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contains a XML utilities.
 */
public class ItemXmlServiceUtil {

    /**
     * Wraps the rows of one result set; each XDItemSet element is turned into its own list of Row
     * elements.
     */
    public static final String XDITEMSET = "XDItemSet";
    /**
     * Tag of one result row; rows are collected from anywhere below an XDItemSet, not only from
     * its direct children.
     */
    public static final String XDROW = "Row";
    /**
     * Tag of a form; its attributes originalclasslabel, isBottomClass and owingclassname feed the
     * static class-info fields.
     */
    public static final String XDFORM = "XDForm";
    /**
     * Tag of a form property; its alias, label, hasUOM and UOM attributes become one attribute
     * definition.
     */
    public static final String XDFORMPROPERTY = "XDFormProperty";
    public static final String OPTION = "Option";
    public static final String SEARCHFOR = "SearchFor";
    public static final String CONFIGLIST = "ConfigList";

    /**Database name Tag**/
    public static final String DBNAME    ="dbname";
    /**
     * Filled from the first XDForm that carries the attribute, and only while the field is still
     * empty, so the first value read stays for the life of the process; nothing in this class
     * resets it.
     */
    public static String isBottomClass= "";
    /**
     * Same first-value-wins rule as isBottomClass, fed from the owingclassname attribute of an
     * XDForm.
     */
    public static String owingclassname= "";
    /**
     * Same first-value-wins rule, fed from the originalclasslabel attribute of an XDForm.
     */
    public static String originalclasslabel= "";
    /**
     * Names of editable columns, appended by the eight-argument getAttributePairs; nothing here
     * clears it, so repeated calls keep adding to the same list, duplicates included.
     */
    public static ArrayList editableCols = new ArrayList();
    /**
     * Maps an attribute name to its sub value, written by getAttributeValues; a later attribute
     * with the same name replaces the earlier entry, and nothing here clears the map.
     */
    public static HashMap attrToValuesHM = new HashMap();

    /**
     * Set by getOwnerClass; unlike the fields above, this one belongs to an instance.
     */
    public String ownerClass = "";

    /**
     * Get rows for query result
     * @param doc the XML document
     * @return the element list
     */
    public static Vector getRowsOfXDItemSet(Document doc) {

        // Get XDItemSet
        Element root = doc.getDocumentElement();
        // Returns one inner Vector of Row elements per XDItemSet, in document order; since the
        // search covers all descendants, rows of a nested XDItemSet also appear in the list of its
        // ancestor. The root element itself is not counted even when it is an XDItemSet, and an
        // empty document part gives an empty outer Vector.
        NodeList nodeXDItemSetList = root.getElementsByTagName(XDITEMSET);
        int nbOfXDItemSets = nodeXDItemSetList.getLength();

        // Get rows for each XDItemSet
        Vector eltSetRows = new Vector();
        for (int i = 0; i < nbOfXDItemSets; i++) {
            Vector eltRows = new Vector();
            Element nodeXDItemSet = (Element)nodeXDItemSetList.item(i);
            NodeList nodeRowList = nodeXDItemSet.getElementsByTagName(XDROW);
            int nbOfRows = nodeRowList.getLength();
            for (int j = 0; j < nbOfRows; j++) {
                Element nodeRow = (Element)nodeRowList.item(j);
                eltRows.addElement(nodeRow);
            }
            eltSetRows.addElement(eltRows);
        }

        return eltSetRows;
    }

    /**
    * Get rows for query result
    * @param doc the XML document
    * @param index the index of the XDItemSet
    * @return the element list
    */
    public static Vector getRowOfXDItemSet(Document doc, int index) {

        // Get XDItemSet
        Element root = doc.getDocumentElement();
        NodeList nodeXDItemSetList = root.getElementsByTagName(XDITEMSET);
        int nbOfXDItemSets = nodeXDItemSetList.getLength();

        // Get rows for the XDItemSet at the given index
        Vector eltRows = new Vector();

        // index must lie between zero and the XDItemSet count minus one; NodeList.item returns
        // null outside that range and the next call then throws.
        Element nodeXDItemSet = (Element)nodeXDItemSetList.item(index);
        NodeList nodeRowList = nodeXDItemSet.getElementsByTagName(XDROW);
        int nbOfRows = nodeRowList.getLength();
        for (int j = 0; j < nbOfRows; j++) {
            Element nodeRow = (Element)nodeRowList.item(j);
            eltRows.addElement(nodeRow);
        }

        return eltRows;
    }

    /**
     * Get form properties, one alias/label pair per form (the last property of each form)
     * @param doc the XML document
     * @return the form properties as NSLString in a array format
     */
    public static PPRNLSStringArray getXDFormProperties(Document doc) {

        // Get form node
        Element root = doc.getDocumentElement();
        // Builds one alias/label pair per XDForm; with two forms the result always holds two
        // slots.
        NodeList nodeXDFormList = root.getElementsByTagName(XDFORM);

        String aliasValues[] = null;
        String labelValues[] = null;
        int nbOfXDForms = nodeXDFormList.getLength();

        aliasValues = new String[nbOfXDForms];
        labelValues = new String[nbOfXDForms];

        for (int i = 0; i < nbOfXDForms; i++) {

            // Get form properties
            Element nodeXDForm = (Element)nodeXDFormList.item(i);
            NodeList nodeFormPropertyList = nodeXDForm.getElementsByTagName(XDFORMPROPERTY);
            int nbOfFormProperties = nodeFormPropertyList.getLength();
            // Each pass overwrites slot i, so the last XDFormProperty of a form wins; a form
            // without properties leaves nulls at its index.
            for (int r = 0; r < nbOfFormProperties; r++) {
                Element nodeFormProperty = (Element)nodeFormPropertyList.item(r);
                String label = nodeFormProperty.getAttribute("label");
                String alias = nodeFormProperty.getAttribute("alias");
                aliasValues[i] = alias;
                labelValues[i] = label;
            }
        }
        PPRNLSStringArray selectSAs = null;
        selectSAs = new PPRNLSStringArray(aliasValues, labelValues);
        return selectSAs;
    }

    // field searchfor method for search options definition
    public static PPRNLSStringArray getSelectAttributes(Document doc, String topTag, String secondLevel, String thirdLevelone, String thirdLevelTwo) {

        // Get form node
        int i;
        int r;
        Element root = doc.getDocumentElement();
        String aliasValues[] = null;
        String labelValues[] = null;

        // Works like getXDFormProperties with tag and attribute names passed in: one slot per
        // topTag element, filled from its last secondLevel element.
        NodeList nodeXDTopTagList = root.getElementsByTagName(topTag);
        int topTagLength = nodeXDTopTagList.getLength();

        // finds length of values array
        aliasValues = new String[topTagLength];
        labelValues = new String[topTagLength];

        for (i = 0; i < topTagLength; i++) {

            Element nodeXDForm = (Element)nodeXDTopTagList.item(i);
            NodeList nodeSecondLevelList = nodeXDForm.getElementsByTagName(secondLevel);
            int secondLength = nodeSecondLevelList.getLength();

            for (r = 0; r < secondLength; r++) {

                Element secondLevelNode = (Element)nodeSecondLevelList.item(r);
                String alias = secondLevelNode.getAttribute(thirdLevelone);
                String label = secondLevelNode.getAttribute(thirdLevelTwo);
                // The attribute named by thirdLevelTwo goes into the first array and the one named
                // by thirdLevelone into the second; for thirdLevelone "name" and thirdLevelTwo
                // "title", a node with name="A" title="B" yields the pair ("B", "A").
                aliasValues[i] = label;
                labelValues[i] = alias;
            }
        }

        PPRNLSStringArray selectSAs = null;
        selectSAs = new PPRNLSStringArray(aliasValues, labelValues);
        return selectSAs;
    }

    // field searchfor method for search options definition
    public static String getAttributePairs(Document doc, String topTag, String secondLevel, String thirdLevelone, String thirdLevelTwo,String classHierarchy) {

        // Get form node
        int i;
        int r;
        Element root = doc.getDocumentElement();
        String txt = null;
        // Looks for a secondLevel element whose thirdLevelone attribute equals classHierarchy and
        // returns its thirdLevelTwo attribute, or null when nothing matches.
        NodeList nodeXDTopTagList = root.getElementsByTagName(topTag);
        int topTagLength = nodeXDTopTagList.getLength();

        for (i = 0; i < topTagLength; i++) {

            Element nodeXDForm = (Element)nodeXDTopTagList.item(i);
            NodeList nodeSecondLevelList = nodeXDForm.getElementsByTagName(secondLevel);
            int secondLength = nodeSecondLevelList.getLength();

            for (r = 0; r < secondLength; r++) {

                Element secondLevelNode = (Element)nodeSecondLevelList.item(r);
                if (secondLevelNode.getAttribute(thirdLevelone).equals(classHierarchy))
                {
                    txt = secondLevelNode.getAttribute(thirdLevelTwo);
                    // The break leaves only the inner loop; the outer loop goes on with the next
                    // topTag element, so a match in a later topTag element replaces an earlier
                    // one.
                    break;

                }

            }
        }
        return txt;
    }

    /**
     * Like the six-argument version, but compares thirdLevel elements under each topTag element.
     * That scan is run once per secondLevel element and gives the same result each time, so
     * secondLevel only acts as a gate: a topTag element with no secondLevel descendants is never
     * searched.
     */
    public static String getAttributePairs(Document doc, String topTag, String secondLevel,String thirdLevel, String thirdLevelone, String thirdLevelTwo,String classHierarchy) {

        // Get form node
        int i;
        int r;
        Element root = doc.getDocumentElement();
        String txt = null;
        NodeList nodeXDTopTagList = root.getElementsByTagName(topTag);
        int topTagLength = nodeXDTopTagList.getLength();

        for (i = 0; i < topTagLength; i++) {

            Element nodeXDForm = (Element)nodeXDTopTagList.item(i);
            NodeList nodeSecondLevelList = nodeXDForm.getElementsByTagName(secondLevel);
            int secondLength = nodeSecondLevelList.getLength();

            for (r = 0; r < secondLength; r++) {

                // The search starts from the topTag element, not from the secondLevel element of
                // this pass.
                NodeList nodeThirdLevelList = nodeXDForm.getElementsByTagName(thirdLevel);
                int thirdLength = nodeThirdLevelList.getLength();
                for(int j=0;j<thirdLength;j++)
                {
                    Element thirdLevelnode = (Element) nodeThirdLevelList.item(j);
                    if (thirdLevelnode.getAttribute(thirdLevelone).equals(classHierarchy))
                    {
                        txt = thirdLevelnode.getAttribute(thirdLevelTwo);
                        break;

                    }
                }

            }
        }
        return txt;
    }

    /**
     * Returns the shared static list itself, so changes made by the caller are seen by every later
     * caller.
     */
    public static ArrayList getEditableCols(){
        return editableCols;
    }

    /**
     * Inside each topTag element, takes the first thirdLevel element and walks its forthLevel
     * columns. On the first secondLevel pass it adds each editable column to editableCols, and
     * when a column's thirdLevelone attribute equals classHierarchy it returns that column's first
     * text child. If the topTag element has no thirdLevel element, item(0) is null and the call
     * throws.
     */
    public static String getAttributePairs(Document doc, String topTag, String secondLevel,String thirdLevel,String forthLevel, String thirdLevelone, String thirdLevelTwo,String classHierarchy) {

        // Get form node
        int i;
        int r;
        Element root = doc.getDocumentElement();
        String txt = null;
        NodeList nodeXDTopTagList = root.getElementsByTagName(topTag);
        int topTagLength = nodeXDTopTagList.getLength();

        for (i = 0; i < topTagLength; i++) {

            Element nodeXDForm = (Element)nodeXDTopTagList.item(i);
            NodeList nodeSecondLevelList = nodeXDForm.getElementsByTagName(secondLevel);
            int secondLength = nodeSecondLevelList.getLength();

            for (r = 0; r < secondLength; r++) {

                //Added to determine editable columns for the current class
                Element forthCol = (Element)nodeXDForm.getElementsByTagName(thirdLevel).item(0);

                NodeList nodeCol = forthCol.getElementsByTagName(forthLevel);
                for (int j = 0; j < nodeCol.getLength(); j++) {
                    Element subCol = (Element)nodeCol.item(j);
                    String colAttr = subCol.getAttribute(thirdLevelone);
                    String isEditable = subCol.getAttribute("isEditable");
                    String isSystem = subCol.getAttribute("isSystem");
                    String isUnderPointer = subCol.getAttribute("isUnderPointer");
                    // r == 0 keeps each column from being added once per secondLevel element; the
                    // three flags are compared ignoring case, for example isEditable="YES",
                    // isSystem="No" and isUnderPointer="no" qualify.
                    if(r == 0 && isEditable.equalsIgnoreCase("yes") && isSystem.equalsIgnoreCase("no") && isUnderPointer.equalsIgnoreCase("no")){
                        editableCols.add(colAttr);
                    }
                    if (colAttr.equals(classHierarchy)) {
                        NodeList subCols = subCol.getChildNodes();
                        for (int k = 0; k < subCols.getLength(); k++) {

                            Node nodCol = subCols.item(k);

                            if (nodCol.getNodeType() == Node.TEXT_NODE) {

                                //return value for the current column
                                txt = nodCol.getNodeValue();
                                break;
                            }
                        }
                        // This break ends the column scan at the matching column, so columns after
                        // it are not checked for editability in that pass.
                        break;
                    }
                }
            }
        }
        return txt;
    }

    /**
     * Returns "text->class" for the last value element, under any strChildNode element, that has a
     * text child. The class comes from that element's currentClass attribute. When nothing
     * matches, both parts stay empty and the result is "->".
     */
    public static String getValue(Element element, String strChildNode, String value){
        String retValue ="";
        String nodeType ="";
        NodeList nodeChildNodeList = element.getElementsByTagName(strChildNode);
        int size = nodeChildNodeList.getLength();
        for (int i = 0; i < size; i++) {
            Element nodechild = (Element)nodeChildNodeList.item(i);

            NodeList subChildList = nodechild.getElementsByTagName(value);
            for (int q = 0; q < subChildList.getLength(); q++) {
                Node subChild = subChildList.item(q);
                //Extract the currentClass value from the attribute's string form
                NamedNodeMap childAtt = subChild.getAttributes();
                Node currentClass = childAtt.getNamedItem("currentClass");
                // The class is cut out of the attribute node's string form: for a form such as
                // currentClass="Part", taking the text after the first quote gives Part" and
                // dropping the last character leaves Part. Each value element needs a currentClass
                // attribute, because a missing one makes getNamedItem return null.
                String currClass = currentClass.toString();
                int posn = currClass.indexOf("\"");
                if(posn != -1){
                    currClass = currClass.substring(posn+1);
                }
                currClass = currClass.substring(0,currClass.length()-1);
                NodeList subChildVals = subChild.getChildNodes();
                for (int k = 0; k < subChildVals.getLength(); k++) {
                    Node child = subChildVals.item(k);
                    if (child.getNodeType() == Node.TEXT_NODE) {


                        retValue = child.getNodeValue();
                        nodeType = currClass;
                        // The break leaves only the child loop, so later value elements can still
                        // replace both parts of the result.
                        break;
                    }
                }
            }
        }
        if(retValue == null){
            retValue = "";
        }

        return (retValue+"->"+nodeType);
    }

    /**
     * Reads subClassName and StartingClassName from the first subChildNode element inside the
     * first nodeCategory element and stores them as properties of the current CATSession. Only
     * whether subClass and startingClass are null matters here; the stored values always come from
     * the XML. If either element is missing, item(0) is null and the call throws.
     */
    public static void setFindSimilarCategoryInfo(Document doc, String nodeCategory, String subChildNode,  String subClass, String startingClass ){
        String subClassName = "";
        String startingClassName = "";
        Element root = doc.getDocumentElement();
        NodeList nodeCategoryList  = root.getElementsByTagName(nodeCategory);
        Element category = (Element)nodeCategoryList.item(0);
        NodeList subChildList = category.getElementsByTagName(subChildNode);
        Element node = (Element)subChildList.item(0);
        subClassName = node.getAttribute("subClassName");
        startingClassName = node.getAttribute("StartingClassName");
        if(subClass != null){
            CATSession.getCurrentSession().setProperty("FS_subClassName",subClassName);
        }
        if(startingClass != null){
            CATSession.getCurrentSession().setProperty("FS_StartingClassName",startingClassName);
        }

    }

    /**
     * Each strChildNode element overwrites the result, so only the last one counts. Its first
     * value element supplies the text of its first child and its currentClass attribute; with text
     * Steel and class Material the result is "Steel->Material".
     */
    public static String getCategoryVal(Element element, String strChildNode, String value){
        String retValue ="";
        NodeList nodeChildNodeList = element.getElementsByTagName(strChildNode);
        int size = nodeChildNodeList.getLength();
        String currClass = "";
        for (int i = 0; i < size; i++) {
            Element nodechild = (Element)nodeChildNodeList.item(i);

            NodeList subChildList = nodechild.getElementsByTagName(value);
            Element subChild = (Element)subChildList.item(0);
            //Find class of the value
            currClass = subChild.getAttribute("currentClass");
            Node child = subChild.getFirstChild();
            // A value element with no child, or whose first child is an element with a null node
            // value, leaves retValue null, and the result is then just the class name.
            if(child == null){
                retValue = null;
            }else{
                retValue = child.getNodeValue();

            }
        }
        if(retValue == null){
            // With no strChildNode elements, retValue stays "" and currClass stays "", so the
            // result is "->" rather than an empty string.
            retValue = ""+currClass;
        }else{
            retValue = retValue+"->"+currClass;
        }
        return retValue;
    }
    /**
     * Returns the first text child of the last secondLevel element that has one, searching all
     * topTag elements; null when none has text.
     */
    public static String getAttributePairs(Document doc, String topTag, String secondLevel, String thirdLevelone) {

        // Get form node
        int i;

        String txt = null;
        NodeList nodeXDTopTagList = doc.getDocumentElement().getElementsByTagName(topTag);
        int topTagLength = nodeXDTopTagList.getLength();

        for (i = 0; i < topTagLength; i++) {

            Element nodeXDForm = (Element)nodeXDTopTagList.item(i);
            NodeList nodeSecondLevelList = nodeXDForm.getElementsByTagName(secondLevel);
            int secondLength = nodeSecondLevelList.getLength();
            for(int r =0; r< secondLength; r++){
                Element node = (Element)nodeSecondLevelList.item(r);
                NodeList subChildList = node.getChildNodes();
                for (int k = 0; k < subChildList.getLength(); k++) {
                    Node child = subChildList.item(k);

                    if (child.getNodeType() == Node.TEXT_NODE) {


                        txt = child.getNodeValue();

                        break;
                    }
                }
            }

        }
        return txt;

    }


    /**
     * Builds one slot per topTag element. Inside it, a secondLevel element whose thirdLevelone
     * attribute equals thirdLevelTwo supplies its classHierarchy attribute.
     */
    public static PPRNLSStringArray retrieveUrl(Document doc, String topTag, String secondLevel, String thirdLevelone, String thirdLevelTwo,String classHierarchy) {

        // Get form node
        int i;
        int r;
        Element root = doc.getDocumentElement();
        String aliasValues[] = null;
        // txt is not reset between elements, so once a match is found its value is copied into
        // every later slot until another match replaces it; slots before the first match hold
        // null.
        String txt = null;
        NodeList nodeXDTopTagList = root.getElementsByTagName(topTag);
        int topTagLength = nodeXDTopTagList.getLength();

        // finds length of values array
        aliasValues = new String[topTagLength];


        for (i = 0; i < topTagLength; i++) {

            Element nodeXDForm = (Element)nodeXDTopTagList.item(i);
            NodeList nodeSecondLevelList = nodeXDForm.getElementsByTagName(secondLevel);
            int secondLength = nodeSecondLevelList.getLength();

            for (r = 0; r < secondLength; r++) {

                Element secondLevelNode = (Element)nodeSecondLevelList.item(r);
                String alias = secondLevelNode.getAttribute(thirdLevelone);
                if (alias.equals(thirdLevelTwo))
                {
                    txt = secondLevelNode.getAttribute(classHierarchy);

                }
                // A topTag element without secondLevel descendants is never assigned and keeps
                // null in its slot.
                aliasValues[i] = txt;
            }
        }

        PPRNLSStringArray selectSAs = null;
        selectSAs = new PPRNLSStringArray(aliasValues);
        return selectSAs;
    }

    /**
     * Returns the value of the first query parameter whose name matches param ignoring case, or
     * null. For "page?a=1&STATE=x" and param "state" the result is "x". The value is not
     * URL-decoded.
     */
    public static String parseUrl(String url, String param) {
        String requestString = null;
        int posPar = url.indexOf('?');

        // With no '?', indexOf gives -1 and substring(0) takes the whole string as the query.
        // Tokens without '=' are skipped, and "a=" yields an empty string.
        requestString = url.substring(posPar + 1);
        StringTokenizer st = new StringTokenizer(requestString, "&");
        int pos;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            pos = token.indexOf('=');
            if (pos != -1 && param.equalsIgnoreCase(token.substring(0, pos))) {
                return token.substring(pos + 1);
            }
        }
        return null;
    }

    /**
     * Get attribute definitions for an editable column in the list
     * @param xml the XML Document as a string
     * @return the attribute definitions
     */
    public static PPRAttributesDefinitionIF getAttributeDefinitions(String xml) {
        PPRAttributesDefinitionIF attributes = null;
        try {
            // Any failure in parsing or reading is printed and turned into a null result, so
            // callers must check for null.
            Document doc = SDMWebServiceUtil.parseXml(xml);
            Element root = doc.getDocumentElement();

            attributes = readAttributeDefinition(root);
            return attributes;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
    * Get attribute definitions for an editable column in the list under a specific tag
    * @param xml the XML Document as a string
    * @param tag the tag to filter
    * @return the attribute definitions
    */
    public static PPRAttributesDefinitionIF getAttributeDefinitions(String xml, String tag) {
        PPRAttributesDefinitionIF attributes = null;
        try {
            Document doc = SDMWebServiceUtil.parseXml(xml);
            Element root = doc.getDocumentElement();

            // Unlike the one-argument overload, this path also fills the static class-info fields
            // and handles notes components.
            attributes = readAttributeDefinition(root, tag);
            return attributes;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

   /**
    * Returns everything after "STATE=" in the ReturnURL attribute of the first DefaultPageInfo
    * element, later parameters included: "x?STATE=3&y=2" gives "3&y=2".
    */
   public static String getState(Element root) {
       String ret = "";
       NodeList nodelist = root.getElementsByTagName("DefaultPageInfo");
       Element elt = (Element)nodelist.item(0);
       String retURL = elt.getAttribute("ReturnURL");
       // DOM getAttribute yields an empty string for a missing attribute, and that case ends with
       // an empty result because no STATE= is found. A missing DefaultPageInfo element makes elt
       // null and the call throws.
       if(retURL != null) {
           int stateIndex = retURL.indexOf("STATE=");
           if(stateIndex != -1)
              ret = retURL.substring(stateIndex+6);
       }
       return ret;
   }

    public static String[] getClassInfo(){
        // The order here is label, owner name, bottom-class flag, which differs from the field
        // declaration order; the values are empty strings until readAttributeDefinition(Element,
        // String) has run.
        String[] temp = {originalclasslabel,owingclassname,isBottomClass};

        return temp;
    }
    /**
     * Read the XML tree and create the corresponding attribute definitions
     * @param root an XML Element
     * @param tag the tag to filter
     * @return the attribute definitions
     */
    public static PPRAttributesDefinitionIF readAttributeDefinition(Element root,String tag) {

        // Get form node
        Element root1 = (Element)root.getElementsByTagName(tag).item(0);
        // Works only inside the first tag element. A tag name containing NotesComponent takes the
        // notes branch, which builds definitions from the attributes of the first Note under the
        // first Item; every other tag reads XDForm properties.
        if (tag.indexOf("NotesComponent") != -1){
            PPRAttributesDefinition attributes = new PPRAttributesDefinition();
            Element form = (Element)root1.getElementsByTagName("Item").item(0);
            Element property = (Element)form.getElementsByTagName("Note").item(0);
            NamedNodeMap atts = property.getAttributes();
            // NamedNodeMap keeps no set order, so the order of the note definitions follows the
            // parser, not the order of the attributes in the XML text.
            for(int k=0;k<atts.getLength();k++){
                Node mod = atts.item(k);
                String label = mod.getNodeName();
                // Id and selected are left out of the definitions; every other attribute name is
                // kept as the key.
                if(label.equals("Id") || label.equals("selected")) {
                }
                else{
                    String displayLabel = label;
                    if(label.equals("CreationTime"))
                        displayLabel = "Create Date";
                    else if(label.equals("Text"))
                        displayLabel = "Message";

                    PPRNLSString property1 = new PPRNLSString(label, displayLabel);
                    attributes.add(new PPRAttributeDefinition(property1, 0));
                }
            }
            return attributes;
        }

        NodeList nodeXDFormList = root1.getElementsByTagName(XDFORM);
        int nbOfXDForms = nodeXDFormList.getLength();
        // Only the first XDForm is used, because the loop returns after building it; with no
        // XDForm the method returns null.
        for (int i = 0; i < nbOfXDForms; i++) {
            // Get form properties
            Element nodeXDForm = (Element)nodeXDFormList.item(i);

            // Each field is set only while still empty, so the first form ever read decides the
            // value for all later callers.
            if(originalclasslabel == null || originalclasslabel.equals(""))
                originalclasslabel = nodeXDForm.getAttribute("originalclasslabel");
            if(isBottomClass == null || isBottomClass.equals(""))
                isBottomClass = nodeXDForm.getAttribute("isBottomClass");
            if(owingclassname == null || owingclassname.equals(""))
                owingclassname = nodeXDForm.getAttribute("owingclassname");

            NodeList nodeFormPropertyList = nodeXDForm.getElementsByTagName(XDFORMPROPERTY);
            int nbOfFormProperties = nodeFormPropertyList.getLength();

            // Create attributes definitions
            PPRAttributesDefinition attributes = new PPRAttributesDefinition();
            for (int j = 0; j < nbOfFormProperties; j++) {

                // UOM variables
                String uom = "";
                String hasUOM = "";

                Element nodeFormProperty = (Element)nodeFormPropertyList.item(j);
                String label = nodeFormProperty.getAttribute("label");
                String alias = nodeFormProperty.getAttribute("alias");
                hasUOM = nodeFormProperty.getAttribute("hasUOM");
                if(hasUOM == null)
                    hasUOM = "";
                uom = nodeFormProperty.getAttribute("UOM");
                if(uom == null)
                    uom = "";
                // The unit is added to the label only when hasUOM is exactly "true" (case matters)
                // and UOM is not empty: label Length with UOM mm becomes "Length(mm)". The alias
                // stays the key, and every definition gets type 0.
                if (hasUOM.equals("true") && (uom!= null) && !(uom.equals("")))
                    label = label +"(" + uom + ")";
                PPRNLSString property = new PPRNLSString(alias, label);
                attributes.add(new PPRAttributeDefinition(property, 0));
            }

            return attributes;
        }
        return null;
    }

     /**
      * Uses the same notes mapping as readAttributeDefinition, but looks for Note anywhere under
      * root1 instead of under an Item. A tag without NotesComponent gives an empty definition set
      * rather than null.
      */
     public static PPRAttributesDefinitionIF getNotesAttributeDefinitions(Element root1, String tag){
         PPRAttributesDefinition attributes = new PPRAttributesDefinition();
         if (tag.indexOf("NotesComponent") != -1){
                         Element property = (Element)root1.getElementsByTagName("Note").item(0);
                         NamedNodeMap atts = property.getAttributes();
                         for(int k=0;k<atts.getLength();k++){
                           Node mod = atts.item(k);
                           String label = mod.getNodeName();
                           if(label.equals("Id") || label.equals("selected")) {
                           }
                           else{
                               String displayLabel = label;
                               if(label.equals("CreationTime"))
                                   displayLabel = "Create Date";
                               else if(label.equals("Text"))
                                   displayLabel = "Message";

                               PPRNLSString property1 = new PPRNLSString(label, displayLabel);
                               attributes.add(new PPRAttributeDefinition(property1, 0));
                           }
                         }
         }
         return attributes;
     }

    /**
     * Read the XML tree and create the corresponding attribute definitions
     * @param root an XML Element
     * @return the attribute definitions
     */
    public static PPRAttributesDefinitionIF readAttributeDefinition(Element root) {

        // Get form node
        NodeList nodeXDFormList = root.getElementsByTagName(XDFORM);
        // Same form reading as the tagged overload, over the whole root, without the notes branch
        // and without touching the static class-info fields; null when there is no XDForm.
        int nbOfXDForms = nodeXDFormList.getLength();

        for (int i = 0; i < nbOfXDForms; i++) {

            // Get form properties
            Element nodeXDForm = (Element)nodeXDFormList.item(i);
            NodeList nodeFormPropertyList = nodeXDForm.getElementsByTagName(XDFORMPROPERTY);
            int nbOfFormProperties = nodeFormPropertyList.getLength();

            // Create attributes definitions
            PPRAttributesDefinition attributes = new PPRAttributesDefinition();
            for (int j = 0; j < nbOfFormProperties; j++) {

                // UOM variables
                String uom = "";
                String hasUOM = "";

                Element nodeFormProperty = (Element)nodeFormPropertyList.item(j);
                String label = nodeFormProperty.getAttribute("label");
                String alias = nodeFormProperty.getAttribute("alias");
                hasUOM = nodeFormProperty.getAttribute("hasUOM");
                if(hasUOM == null)
                    hasUOM = "";
                uom = nodeFormProperty.getAttribute("UOM");
                if(uom == null)
                    uom = "";
                if (hasUOM.equals("true") && (uom!= null) && !(uom.equals("")))
                    label = label +"(" + uom + ")";
                PPRNLSString property = new PPRNLSString(alias, label);
                attributes.add(new PPRAttributeDefinition(property, 0));
            }

            return attributes;
        }
        return null;
    }

    /**
     * Get the value of node element
     * @param node the XML node as a element
     * @return the first child node value
     */
    public static String getTagValue(Node node) {
        // Returns the node value of the first child of any type; when that child is an element,
        // DOM reports its value as null, and a node with no children gives an empty string.
        // getValue(Element) differs: it skips to the first text child and gives null when there is
        // none.
        Node child = node.getFirstChild();
        String value = "";
        if (child != null) {
            value = child.getNodeValue();
        }
        return value;
    }

    /**
     * Get note types from note types component XML Document
     * @param xml the XML Document as a string
     * @return the note types
     */
    public static PPRNLSStringArray getNoteTypes(String xml) {
        // Reads EditNotesComponent, then NoteTypes, then each NoteType and uses each type's first
        // text as both key and display string. This path has no try block, so a parse failure or a
        // missing element goes back to the caller as an exception.
        Document doc = SDMWebServiceUtil.parseXml(xml);
        Element root = doc.getDocumentElement();

        // Get attribute values
        root = (Element)root.getElementsByTagName("EditNotesComponent").item(0);
        Element notes = (Element)root.getElementsByTagName("NoteTypes").item(0);
        NodeList notesList = notes.getElementsByTagName("NoteType");
        int nbOfNotes = notesList.getLength();
        String values[] = new String[nbOfNotes];

        for (int j = 0; j < nbOfNotes; j++) {
            // Get the value of each element
            Element oneNote = (Element)notesList.item(j);
            NodeList valuesList = oneNote.getChildNodes();
            String value = null;
            for (int k = 0; k < valuesList.getLength(); k++) {
                Node valueNode = valuesList.item(k);
                if (valueNode.getNodeType() == Node.TEXT_NODE) {
                    value = valueNode.getNodeValue();
                    break;
                }
            }
            // A NoteType without a text child leaves null in its slot.
            values[j] = value;
        }
        PPRNLSStringArray selectSAs = new PPRNLSStringArray(values, values);
        return selectSAs;
    }

    /**
     * Returns the text of the first Message in the first Alert under the first tag element, but
     * only when that Alert has iserror set to true, ignoring case. Any exception, including a
     * missing tag element, ends in null.
     */
    public static String getErrorMessage(String xml, String tag) {
        try {
            Document doc = SDMWebServiceUtil.parseXml(xml);
            Element root = doc.getDocumentElement();

            // Get attribute values
            root = (Element)root.getElementsByTagName(tag).item(0);
            NodeList alertList = root.getElementsByTagName("Alert");

            if(alertList!=null && alertList.getLength()>0) {
                Element alert = (Element)alertList.item(0);
                String iserror=alert.getAttribute("iserror");
                if(!iserror.equalsIgnoreCase("true"))
                    return null;
                //return node message
                NodeList message = alert.getElementsByTagName("Message");
                if(message!=null && message.getLength()>0) {
                    Element oneMessage = (Element)message.item(0);
                    NodeList valuesList = oneMessage.getChildNodes();
                    String value = null;
                    for (int k = 0; k < valuesList.getLength(); k++) {
                        Node valueNode = valuesList.item(k);
                        if (valueNode.getNodeType() == Node.TEXT_NODE) {
                            value = valueNode.getNodeValue();
                            // Only the first text child is returned; text split by other child
                            // nodes is not joined.
                            return value;
                        }
                    }
                    return value;
                }
                else {
                    return null;
                }
            }
        }
        catch(Exception ex){
            return null;
        }
        return null;
    }
    /**
     * Returns the first text child of the first message element under the first error element, or
     * null when there is none or the string fails to parse.
     */
    public static String getErrorMessage(String xml) {
        String value = null;
        try {
            Document doc = SDMWebServiceUtil.parseXml(xml);
            Element root = doc.getDocumentElement();
            NodeList error = root.getElementsByTagName("error");
            if (error != null && error.getLength() > 0) {
                Element errorNodes = (Element)error.item(0);
                NodeList message = errorNodes.getElementsByTagName("message");
                if (message != null && message.getLength() > 0) {
                    Element oneMessage = (Element)message.item(0);
                    NodeList valuesList = oneMessage.getChildNodes();

                    for (int k = 0; k < valuesList.getLength(); k++) {
                        Node valueNode = valuesList.item(k);
                        if (valueNode.getNodeType() == Node.TEXT_NODE) {
                            value = valueNode.getNodeValue();
                            return value;
                        }
                    }
                    return value;

                } else {
                    return null;
                }

            }
        }
        catch(Exception ex){
            return null;
        }
        return null;
    }

    /**
     * Same lookup as getErrorMessage(String), applied to a document that has already been parsed.
     */
    public static String getErrorMessage(Document doc) {
        String value = null;
        try {
            Element root = doc.getDocumentElement();
            NodeList error = root.getElementsByTagName("error");
            if (error != null && error.getLength() > 0) {
                Element errorNodes = (Element)error.item(0);
                NodeList message = errorNodes.getElementsByTagName("message");
                if (message != null && message.getLength() > 0) {
                    Element oneMessage = (Element)message.item(0);
                    NodeList valuesList = oneMessage.getChildNodes();

                    for (int k = 0; k < valuesList.getLength(); k++) {
                        Node valueNode = valuesList.item(k);
                        if (valueNode.getNodeType() == Node.TEXT_NODE) {
                            value = valueNode.getNodeValue();
                            return value;
                        }
                    }
                    return value;

                } else {
                    return null;
                }

            }
        }
        catch(Exception ex){
            return null;
        }
        return null;
    }
    /**
     * Get the first text value of an element
     * @param valueNode the values Node
     * @return the value
     */
    public static String getValue(Element valueNode) {
        // Returns the first text child, or null when there is none; valueNode must not be null.
        String value =null;
        NodeList valuesList = valueNode.getChildNodes();
        for (int k = 0; k < valuesList.getLength(); k++) {
            Node valueSubNode = valuesList.item(k);
            if (valueSubNode.getNodeType() == Node.TEXT_NODE) {
                value = valueSubNode.getNodeValue();
                break;
            }
        }
        return value;
    }


    /**
     * Returns the shared static map itself, filled by getAttributeValues.
     */
    public static HashMap getAttrToValuesHM(){
        return attrToValuesHM;
    }

    /**
     * Reads every thirdLevel element under the first secondLevel element of the first topTag
     * element. The name comes from the thirdLevelone attribute, the type text from the
     * thirdLevelTwo attribute, and the value from the first val element. Each thirdLevel element
     * needs a val child, since getValue is called on it without a null check.
     */
    public static PPRAttributesDefinitionIF getAttributeValues(Document doc, String topTag, String secondLevel, String thirdLevel, String thirdLevelone,  String thirdLevelTwo, String val, String subVal) {

        // Get form node

        int i;

        Element root = doc.getDocumentElement();
        String value=null;
        String subValue=null;

        NodeList nodeXDTopTagList = root.getElementsByTagName(topTag);
        Element nodeValuesForms = (Element)nodeXDTopTagList.item(0);
        // get the next node for Attribute Values
        NodeList subnode = nodeValuesForms.getElementsByTagName(secondLevel);
        Element valuesNode =(Element) subnode.item(0);

        NodeList valuesNodeList = valuesNode.getElementsByTagName(thirdLevel);
        int nbOfAttributes = valuesNodeList.getLength();

        PPRAttributesDefinition attributes = new PPRAttributesDefinition();

        for (i = 0; i < nbOfAttributes; i++) {
            Element attribute = (Element)valuesNodeList.item(i);
            final String libelleAttr = attribute.getAttribute(thirdLevelone);
            String typeAttr = attribute.getAttribute(thirdLevelTwo);
            Element attrValNode = (Element)attribute.getElementsByTagName(val).item(0);
            value = getValue(attrValNode);
            Element subAttrValNode  = (Element)attribute.getElementsByTagName(subVal).item(0);
            // A subVal element is optional; when present its text is stored under the attribute
            // name in attrToValuesHM, replacing any earlier entry with that name.
            if(subAttrValNode != null ){
               subValue =  getValue(subAttrValNode);
               attrToValuesHM.put(libelleAttr,subValue);
            }
            SearchHelper seaHelper = new SearchHelper();
            // The type text is turned into the numeric type of the definition by
            // SearchHelper.getDataType.
            int type = seaHelper.getDataType(typeAttr);
            attributes.add(new PPRAttributeDefinition(new PPRNLSString(libelleAttr, value), type));
        }

        return attributes;

    }

    /**
     * Returns the Message attribute of the last thirdLevel element, or null when there is none.
     */
    public static String getErrorMessage(Document doc, String topTag, String secondLevel, String thirdLevel) {

        String szMsgText = null;

        NodeList nodeXDTopTagList = doc.getDocumentElement().getElementsByTagName(topTag);
        Element nodeValuesForms = (Element)nodeXDTopTagList.item(0);
        // get the next node for Attribute Values
        NodeList subnode = nodeValuesForms.getElementsByTagName(secondLevel);
        Element valuesNode =(Element) subnode.item(0);
        NodeList valuesNodeList = valuesNode.getElementsByTagName(thirdLevel);
        int nbOfAttributes = valuesNodeList.getLength();
        for (int i = 0; i < nbOfAttributes; i++) {
            Element attribute = (Element)valuesNodeList.item(i);
            // getAttribute gives an empty string rather than null for a missing attribute, so the
            // last element always decides the result, and one without Message yields an empty
            // string.
            if(attribute.getAttribute("Message") != null){
                szMsgText  = attribute.getAttribute("Message");
            }
        }
        return szMsgText;
    }

    /**
     * Returns the owingclassname attribute of the first XDForm under the first tag element and
     * also keeps it in this instance's ownerClass. A missing tag element or form makes the call
     * throw.
     */
    public String getOwnerClass(String xml, String tag) {
        Document doc = SDMWebServiceUtil.parseXml(xml);
        Element root = doc.getDocumentElement();
        root = (Element) root.getElementsByTagName(tag).item(0);
        NodeList form = root.getElementsByTagName("XDForm");
        Element formNodeItem = (Element)form.item(0);
        ownerClass = formNodeItem.getAttribute("owingclassname");
        return ownerClass;
    }
}
