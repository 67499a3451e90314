/*
 * Parses an XML query result into a list of DOM row elements and serves them through
 * PPRQueryObjectsIF, one object per position in that list. A string-or-document constructor reads
 * ordinary result rows, plus the content type, category names and a category path. The
 * two-argument string constructor instead reads category classes or category entries, and a flag
 * records which of the three modes applies. getObjectID encodes each row's index as the "Row"
 * parameter of a PortalUID string. The attribute getters parse that parameter back to find the
 * same row element. In row mode, setEnv must be called before getObjectID, otherwise it returns
 * null.
 */
package com.gardalor.ENOVSDMWebClient.adapter.result;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMRowResult implements PPRQueryObjectsIF {
    private Document _document  = null;
    /**
     * Row, DBClass or Category elements, depending on the constructor, in document order; an
     * object's index here is its "Row" parameter. Stays null if parsing fails before it is
     * created.
     */
    private Vector rows         = null;
    /**
     * One monitor shared by every instance, used only for trace output.
     */
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog.Results");
    /**
     * Mode flags, set only by the category constructor; when both are false the instance is in row
     * mode.
     */
    boolean isCat         = false;
    boolean isCatAttribute= false;
    private String  invokerComponentName = null;
        private String  _itemType   = null;
    /**
     * Sent as the "isWithSpec" parameter when the content type does not contain "COMPANY"; true
     * unless a four-argument constructor sets it.
     */
    boolean  _isWithSpec        = true;
  /**
   * Starts as the contentType attribute of the last CSMConfigData element; getObjectID may later
   * overwrite it with the item type, which changes what updateParameters sends.
   */
  public String contentType = null;
  public String _env        = null;
  public Vector categoryVector = null;
  /**
   * Display path built from the last CategoryPath element, with names joined by ">"; stays empty
   * if none is found.
   */
  public String catPath        = "";
    /**
     * Read once when the instance is created; getObjectID replaces a null value with "SDM" the
     * first time it is needed.
     */
    String strAdapterName = SDMPropertyManager.getString("SDMAdapter");

    /**
     * Parses the string with SDMWebServiceUtil.parseXml and then runs the same row extraction as
     * the Document constructor.
     */
    public SDMRowResult(String sStringXML) {
        _trace.traceText("To be Parsed XML in SDMrowresult"+sStringXML);
        initialize( SDMWebServiceUtil.parseXml(sStringXML) );
    }

    public SDMRowResult(Document document)
    {
        initialize(document);
    }

/**
 * Runs four independent scans over the root's descendants: result rows, content type, category
 * option names and category path. All four share one try block, so an exception in any scan skips
 * the later ones, while fields already filled keep their values.
 */
private void initialize(Document document)
{
        try {
            _document        = document;
            Element elm      = _document.getDocumentElement();
            // Element.getElementsByTagName searches descendants only, so a root element that is
            // itself an XDItemSet contributes no rows.
            NodeList nodeList = elm.getElementsByTagName("XDItemSet");
            int size         = nodeList.getLength();

            rows             = new Vector();
            for (int i=0; i<size; i++ ) {
                Element itemSetElm = (Element) nodeList.item(i);
                NodeList rowList = itemSetElm.getElementsByTagName("Row");
                int rowSize  = rowList.getLength();
                for (int j=0; j<rowSize; j++ ) {
                        Element row_elm = (Element) rowList.item(j);
                        // The row list holds every Row below this item set, including rows inside
                        // nested item sets. The ownership check keeps only rows whose nearest
                        // XDItemSet is this one, so each row is added once.
                        if ( row_elm!= null && isOwnRow(row_elm, itemSetElm) )
                                rows.addElement(row_elm);
                }
            }
            //Collect the content type.
            nodeList = elm.getElementsByTagName("CSMConfigData");
            _trace.traceText("The length CSMConfigData: " + nodeList.getLength());
            // Each CSMConfigData overwrites contentType, so the last one wins. If one of them
            // lacks the attribute, getNamedItem yields null and the resulting exception ends
            // initialization here.
            for (int i=0; i<nodeList.getLength(); i++ ) {
                            //try collecting the ContentType from the Node
                            Node  config = nodeList.item(i);
                            NamedNodeMap attrMap = config.getAttributes();
                            _trace.traceText("The attrMap=: " + attrMap.getLength());
                            //Collect the specific attributes in the attrMap
                            Node  contentTypeAttrn = attrMap.getNamedItem("contentType");
                            String cType = contentTypeAttrn.getNodeValue();
                            _trace.traceText("The contentType=: " + cType);
                            //set the contenttype variable
                            this.contentType = cType;
            }
        //categories
                    nodeList = elm.getElementsByTagName("CategoryList");
            _trace.traceText("The category list length: " + nodeList.getLength());
                    categoryVector = new Vector();
                    // Collects the displayName of every Option below every CategoryList, in
                    // document order, into one flat vector.
                    for (int i=0; i<nodeList.getLength(); i++ ) {
                            //try collecting the category display names from the Node
                            Element  categoryList = (Element) nodeList.item(i);
                            NodeList  catNodeList = categoryList.getElementsByTagName("Option");
            int length                  = catNodeList.getLength();
            for(int k =0;k<length;k++) {
            Element categoryNodeList = (Element) catNodeList.item(k);
            NamedNodeMap attrMap = categoryNodeList.getAttributes();
            //Collect the specific attributes in the attrMap
            Node  dispNameAttrn = attrMap.getNamedItem("displayName");
            String cType = dispNameAttrn.getNodeValue();
            _trace.traceText("The category name "+cType);
            //add the value to the category vector
            categoryVector.addElement(cType);
             }
                  }
        //category path.
        nodeList = elm.getElementsByTagName("CategoryPath");
            _trace.traceText("The category list length: " + nodeList.getLength());
                    for (int i=0; i<nodeList.getLength(); i++ ) {
                            //try collecting the category names of the path from the Node
                            Element  categoryList = (Element) nodeList.item(i);
                            NodeList  catNodeList = categoryList.getElementsByTagName("Category");
            int length                  = catNodeList.getLength();
            for(int k =0;k<length;k++) {
            Element categoryNodeList = (Element) catNodeList.item(k);
            NamedNodeMap attrMap = categoryNodeList.getAttributes();
            //Collect the specific attributes in the attrMap
            Node  catePathAttrn = attrMap.getNamedItem("categoryName");
            String cType = catePathAttrn.getNodeValue();
            _trace.traceText("The category name "+cType);
          // Index zero restarts the path, so each CategoryPath replaces the previous one. For
          // example, categories "A", "B" and "C" give "A>B>C".
          if(k==0){
        catPath = cType;
       }else {
        catPath = catPath+">"+cType;
        }
                }
        }
           _trace.traceText("The category path to display in the special area"+catPath);
        } catch (Exception ex) {
                _trace.traceException("SDMRowResult: exception in constructor",ex);
        }
}

/**
 * Walks up from the row to its nearest XDItemSet ancestor. For A containing B containing row r,
 * the walk from r stops at B, so r belongs to B and not to A. Returns false when no XDItemSet
 * ancestor exists.
 */
private static boolean isOwnRow(Element row, Element itemSet)
{
        Node p = row.getParentNode();
        while (p != null && !(p instanceof Element && "XDItemSet".equals(((Element) p).getTagName())))
                p = p.getParentNode();
        return p == itemSet;
}

    /**
     * Chains to the parsing constructor first, so initialize runs before these fields are set.
     * That is harmless because parsing does not read them.
     */
    public SDMRowResult(String sStringXML,String invokerComponentName,String _itemType,boolean _isWithSpec) {
                    this(sStringXML);
                    this.invokerComponentName = invokerComponentName;
                    this._itemType = _itemType;
                   _trace.traceText("SDMRowResult SDMRowResult Constructor itemType : "+_itemType);
                    this._isWithSpec = _isWithSpec;

    }

    public SDMRowResult(Document doc,String invokerComponentName,String _itemType,boolean _isWithSpec) {
                    this(doc);
                    this.invokerComponentName = invokerComponentName;
                    this._itemType = _itemType;
                   _trace.traceText("SDMRowResult SDMRowResult Constructor itemType : "+_itemType);
                    this._isWithSpec = _isWithSpec;

    }

    /**
     * Takes a separate parsing path. With isCategory true it gathers DBClass elements under
     * DBClasses under Categories; otherwise it gathers Category elements under Categories.
     * contentType and catPath stay at their defaults, and no ownership filter is applied.
     */
    public SDMRowResult(String sStringXML, boolean isCategory) {
        try {
            _document        = SDMWebServiceUtil.parseXml(sStringXML);
            Element elm      = _document.getDocumentElement();
            NodeList nodeList = elm.getElementsByTagName("Categories");
            int size         = nodeList.getLength();
            rows             = new Vector();

            if ( isCategory ) {
                isCat = true;
                for (int i=0; i<size; i++ ) {
                    elm          = (Element) nodeList.item(i);

                    NodeList catList = elm.getElementsByTagName("DBClasses");
                    int catSize  = catList.getLength();
                    for (int j=0; j<catSize; j++ ) {
                        Element catElm     = (Element) catList.item(j);

                        NodeList classList = catElm.getElementsByTagName("DBClass");
                        int classSize = classList.getLength();
                        for (int k=0; k<classSize; k++ ) {
                            Element class_elm = (Element) classList.item(k);
                            if ( class_elm!= null )
                                rows.addElement(class_elm);
                        }
                    }
                }
            } else {
                isCatAttribute = true;
                for (int i=0; i<size; i++ ) {
                    elm          = (Element) nodeList.item(i);

                    NodeList catList = elm.getElementsByTagName("Category");
                    int catSize  = catList.getLength();
                    for (int j=0; j<catSize; j++ ) {
                        Element catElm     = (Element) catList.item(j);

                        rows.addElement(catElm);
                    }
                }
            }
        } catch (Exception ex) {
                _trace.traceException("SDMRowResult: exception in constructor",ex);
            }
    }

  /**
   * Row-mode getObjectID builds a UID only when this value is non-null, so call this first.
   */
  public void setEnv(String adapterENV){
    this._env = adapterENV;
  }

    /**
     * The branch is chosen by the mode flags. Each branch embeds row_no as the "Row" parameter,
     * which the attribute getters parse back, so the index must stay valid for the rows vector. An
     * out-of-range index throws from Vector.get.
     */
    public String getObjectID( int row_no ) {
      if( isCatAttribute ) {
        Element row_elm     = (Element)rows.get(row_no);
        _trace.traceText("in getObjectID row_elm "+row_elm);
        String sClassID     = row_elm.getAttribute("name");
        // The buffer is new and empty, so the "&" separator is never added; the ID is always
        // "Category name=" followed by the name attribute.
        StringBuffer sObjectID = new StringBuffer("");
        if ( sObjectID.length() > 0 )
            sObjectID.append("&");
        sObjectID.append("Category name=" + sClassID);
        if(strAdapterName == null) {
          strAdapterName = "SDM";
        }
        PortalUID uid       = PortalUID.getPortalUID(strAdapterName,"",sObjectID.toString(),"CATEGORY");
        // The row index, stored as a decimal string, is the only link back to the row element.
        uid.addParameter("Row", ""+row_no );
        uid.addParameter("ClassID", sClassID);
        _trace.traceText("PORTAL UID for category attribute:: "+uid.toString());
        return uid.toString();
      }
      else if( isCat ) {
        Element row_elm     = (Element)rows.get(row_no);
        _trace.traceText("in getObjectID row_elm "+row_elm);
        String sDBName      = row_elm.getAttribute("dbname");
        String sClassID     = row_elm.getAttribute("escapedName");
        String sEscapedLabel = row_elm.getAttribute("escapedlabel");
        StringBuffer sObjectID = new StringBuffer("");
        if ( sObjectID.length() > 0 )
            sObjectID.append("&");
        // For example, dbname "DB1" and escapedName "Part" give the ID "DB1=Part"; escapedName is
        // also sent as ClassID.
        sObjectID.append(sDBName + "=" + sClassID);
        if(strAdapterName == null) {
                           strAdapterName = "SDM";
                        }
        PortalUID uid       = PortalUID.getPortalUID(strAdapterName,"",sObjectID.toString(),"CATEGORY");
                uid.addParameter("Row", ""+row_no );
        uid.addParameter("escapedName", sClassID);
        uid.addParameter("ClassID", sClassID);
        uid.addParameter("escapedLabel", sEscapedLabel);
        uid.addParameter("RowObjectId", sDBName);
        uid.addParameter("Nickname",sEscapedLabel);
        return uid.toString();
      }
      else {
            Element row_elm = (Element)rows.get(row_no);
                    _trace.traceText("\n\n ##### SDMROWRESULT, getObjectID.... \n\n");
                    _trace.traceText("_itemType = " + _itemType);
                    _trace.traceText("contentType = " + contentType);
                    _trace.traceText("strAdapterName = " + strAdapterName);
                    // Any item type other than COMPANY_M or COMPANY_S replaces the stored
                    // contentType field itself. The new value is what updateParameters sends and
                    // what later calls see.
                    if(_itemType!=null){
                      if(!(_itemType.equals("COMPANY_M") || _itemType.equals("COMPANY_S")))
                       contentType = _itemType;
                    }
                     if(strAdapterName == null) {
                      strAdapterName = "SDM";
                     }
                     _trace.traceText("After check, _itemType = " + _itemType);
                     _trace.traceText("After check, contentType = " + contentType);
            String sObjectID= getPortalID(row_elm, row_no);
            PortalUID uid = null;
            _trace.traceText("_env = " + _env);
            // Without an environment nothing is built and the method falls through to return null.
            if(_env != null){
        // A COMPANY environment, in any case, uses the environment string itself as both
        // environment and type.
        if(_env.equalsIgnoreCase("COMPANY")) {
              uid       = PortalUID.getPortalUID(strAdapterName,_env,sObjectID,_env);
          } else {

            // The company item types force the type "COMPANY"; every other case uses contentType,
            // which may be null when no CSMConfigData was found.
            if(_itemType != null && (_itemType.equals("COMPANY_M") || _itemType.equals("COMPANY_S")))
              uid       = PortalUID.getPortalUID(strAdapterName,_env,sObjectID,"COMPANY");
            else
              uid       = PortalUID.getPortalUID(strAdapterName,_env,sObjectID,contentType);
          }
                    updateParameters(uid, row_elm, row_no);
                    _trace.traceText("_env NOT NULL, PortalUID = " + uid);
                    return uid.toString();
                }
      }
        return null;
    }

        /**
         * Builds "SpecID=" plus obj_id, then appends optional segments in a fixed order: II, MI,
         * SI, MOrg, SOrg, COrg, PLM. For example, obj_id "42", internalItemObjID "7" and
         * supplierObjID "9" give "SpecID=42|II=7|SOrg=9".
         */
        protected String getPortalID(Element row_elm, int row_no) {
                _trace.traceText("\n\n\n\n\n ******************************************************** ");
                _trace.traceText("In getPortalID...");
                StringBuffer sObjectID = new StringBuffer();
                String sObjId           = row_elm.getAttribute("obj_id");
                String sConsumerObjID   = row_elm.getAttribute("consumerObjID");
                String sSupplierObjID   = row_elm.getAttribute("supplierObjID");
                String sManufacturerObjID   = row_elm.getAttribute("manufacturerObjID");
                String sManufacturerItemObjID   = row_elm.getAttribute("manufacturerItemObjID");
                String sSupplierItemObjID   = row_elm.getAttribute("supplierItemObjID");
                String sInternalItemObjID   = row_elm.getAttribute("internalItemObjID");
                String sPLMItemObjID        = row_elm.getAttribute("PLMItemObjID");

                if( row_no == 0 ) {
                        _trace.traceText("SDMRowResult: getObjectID Organization consumerObjID:"+sConsumerObjID+" supplierObjID:"+sSupplierObjID+" manufacturerObjID:"+sManufacturerObjID);
                        _trace.traceText("SDMRowResult: getObjectID Item manufacturerItemObjID:"+sManufacturerItemObjID+" supplierItemObjID:"+sSupplierItemObjID+" internalItemObjID:"+sInternalItemObjID);
                }

                _trace.traceText("objectId = " + sObjId);
                _trace.traceText("manufacturerObjID = " + sManufacturerObjID + ", supplierObjID = " + sSupplierObjID + ", consumerObjID = " + sConsumerObjID);
                _trace.traceText("manufacturerItemObjID = " + sManufacturerItemObjID + ", supplierItemObjID = " + sSupplierItemObjID + ", internalItemObjID = " + sInternalItemObjID);

                sObjectID.append("SpecID=") ;
                sObjectID.append(sObjId);

                     // DOM getAttribute returns an empty string for an absent attribute. The trim
                     // check therefore skips both absent and whitespace-only values.
                     if ( sInternalItemObjID != null && sInternalItemObjID.trim().length() > 0 ) {
                                     sObjectID.append("|II=");//Item
                                     sObjectID.append(sInternalItemObjID);
                             }

                             if ( sManufacturerItemObjID != null && sManufacturerItemObjID.trim().length() > 0 ) {
                                     sObjectID.append("|MI=");
                                     sObjectID.append(sManufacturerItemObjID);
                             }

                             if ( sSupplierItemObjID != null && sSupplierItemObjID.trim().length() > 0 ) {
                                     sObjectID.append("|SI=");
                                     sObjectID.append(sSupplierItemObjID);
                             }

                             if ( sManufacturerObjID != null && sManufacturerObjID.trim().length() > 0 ) {
                                     sObjectID.append("|MOrg=");
                                     sObjectID.append(sManufacturerObjID);
                             }

                             if ( sSupplierObjID != null && sSupplierObjID.trim().length() > 0 ) {
                                     sObjectID.append("|SOrg=");
                                     sObjectID.append(sSupplierObjID);
                             }

                             if ( sConsumerObjID != null && sConsumerObjID.trim().length() > 0 ) {
                                     sObjectID.append("|COrg=");
                                     sObjectID.append(sConsumerObjID);
                             }
                  if ( sPLMItemObjID != null && sPLMItemObjID.trim().length() > 0 ) {
                                     sObjectID.append("|PLM=");
                                     sObjectID.append(sPLMItemObjID);
                             }
                _trace.traceText("portalID = " + sObjectID.toString());
                _trace.traceText(" ******************************************************** \n\n\n\n\n");
                return sObjectID.toString();
    }

    /**
     * Adds the row index, the row's obj_id and the current contentType to the UID, along with
     * optional invoker, config name and item type parameters. Must run after getObjectID's
     * content-type override.
     */
    protected void updateParameters(PortalUID uid, Element row_elm, int row_no) {
        String sObjId           = null;
        String cDisplayName     = null;
        String cActualName      = null;
        sObjId = row_elm.getAttribute("obj_id");
        uid.addParameter("Row", String.valueOf(row_no));
        uid.addParameter("RowObjectId", sObjId);
        _trace.traceText("SDMRowResult updateParameters this.contentType : "+this.contentType);
        // Passes contentType even when it is null.
        uid.addParameter("CONTENT_TYPE", contentType);
        cActualName = row_elm.getAttribute("configActualName");
        cDisplayName = row_elm.getAttribute("configDispName");
                if ( invokerComponentName != null )
            uid.addParameter("invokerComponent", invokerComponentName);
        // getAttribute yields an empty string rather than null for a missing attribute, so both
        // config parameters are added in every case, possibly empty.
        if ( cActualName != null )
            uid.addParameter("configActualName", cActualName);
        if ( cDisplayName != null )
            uid.addParameter("configDispName", cDisplayName);

               _trace.traceText("SDMRowResult updateParameters this._itemType before: "+this._itemType);
            // COMPANY_M maps to MANU_ITEM_WITH_SPEC and COMPANY_S to SUPP_ITEM_WITH_SPEC; any
            // other item type is passed unchanged. The else branches bind to the inner if, so
            // nothing is added when _itemType is null.
            if ( _itemType != null )
                if(_itemType.equals("COMPANY_M")){
                  uid.addParameter("itemType","MANU_ITEM_WITH_SPEC");
                }else if(_itemType.equals("COMPANY_S")){
                  uid.addParameter("itemType","SUPP_ITEM_WITH_SPEC");
                }else{
                uid.addParameter("itemType",_itemType);
                }
            // For example, a content type of "COMPANY" or "COMPANY_X" omits isWithSpec, while a
            // null or unrelated type includes it.
            if ( contentType == null || contentType.indexOf("COMPANY") == -1 )
                uid.addParameter("isWithSpec",String.valueOf(_isWithSpec));
    }

    /**
     * Recovers the row from the UID's "Row" parameter. A non-numeric value throws
     * NumberFormatException, and an out-of-range one throws from Vector.get. Returns null when the
     * parameter is absent.
     */
    public Object getObjectAttributeValue(String sObjectID, String sAttributeName) {
      if ( isCatAttribute ) {
        String sRow = (String)PortalUID.getPortalUID(sObjectID).extractParameters().get("Row");
        if ( sRow != null ) {
            int row = Integer.parseInt(sRow);
            Element row_elm             = (Element)rows.get(row);
            // Category-attribute mode returns the name attribute whatever attribute was asked for.
            return row_elm.getAttribute("name");
        }
      } else if ( isCat ) {
        String sRow = (String)PortalUID.getPortalUID(sObjectID).extractParameters().get("Row");
        if ( sRow != null ) {
            int row = Integer.parseInt(sRow);
            Element row_elm             = (Element)rows.get(row);
                        String sDBName          = row_elm.getAttribute("dbname");
            // Category mode returns escapedlabel whatever attribute was asked for.
            return row_elm.getAttribute("escapedlabel");
        }
      } else {
        String sRow = (String)PortalUID.getPortalUID(sObjectID).extractParameters().get("Row");
        if ( sRow != null ) {
            int row = Integer.parseInt(sRow);
            Element row_elm             = (Element)rows.get(row);
            NodeList nodeList           = row_elm.getElementsByTagName("Col");
            int attrCount               = nodeList.getLength();
            // Finds Col descendants whose alias matches ignoring case and returns the value of the
            // first child node. A matching Col with no child is passed over, so a later Col with
            // the same alias can still supply the value. Null is returned when none matches.
            for (int j=0; j<attrCount; j++ ) {
                Element col_elm         = (Element) nodeList.item(j);
                String sAttribute       = col_elm.getAttribute("alias");
                if ( sAttribute != null && sAttribute.equalsIgnoreCase(sAttributeName) ) {
                    Node valueNode      = col_elm.getFirstChild();
                    String sValue       = "";
                    if ( valueNode != null )
                        return valueNode.getNodeValue();
                }
            }
        }
      }
        return null;
    }

    /**
     * Looks values up by dbname instead of alias; the row lookup and its failure cases match
     * getObjectAttributeValue.
     */
    public Object getObjectAttributeValueByDBName(String sObjectID, String sDBName) {
         // This branch serves row mode and category-attribute mode alike, searching Col
         // descendants of whichever element sits at the row index.
         if ( !isCat ) {
            String sRow = (String)PortalUID.getPortalUID(sObjectID).extractParameters().get("Row");
            if ( sRow != null ) {
                int row = Integer.parseInt(sRow);
                Element row_elm             = (Element)rows.get(row);
                NodeList nodeList           = row_elm.getElementsByTagName("Col");
                int attrCount               = nodeList.getLength();
                for (int j=0; j<attrCount; j++ ) {
                    Element col_elm         = (Element) nodeList.item(j);
                    String sColDBName       = col_elm.getAttribute("dbname");
                    if ( sColDBName != null && sColDBName.equalsIgnoreCase(sDBName) ) {
                        Node valueNode      = col_elm.getFirstChild();
                        String sValue       = "";
                        if ( valueNode != null )
                            return valueNode.getNodeValue();
                    }
                }
            }
      } else {
        String sRow = (String)PortalUID.getPortalUID(sObjectID).extractParameters().get("Row");
        if ( sRow != null ) {
            int row = Integer.parseInt(sRow);
            Element row_elm             = (Element)rows.get(row);
                        String sRowDBName       = row_elm.getAttribute("dbname");
            // Category mode returns escapedlabel regardless of the requested dbname.
            return row_elm.getAttribute("escapedlabel");
        }
      }
        return null;
    }

    public int getObjectsCount() {
        // Zero covers the case where parsing failed before the vector was created, for example a
        // null document.
        if ( rows == null )
            return 0;
        return rows.size();
    }

}
