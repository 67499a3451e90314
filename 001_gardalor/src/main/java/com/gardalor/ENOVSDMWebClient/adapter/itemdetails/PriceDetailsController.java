/*
 * Builds a price-details dialog from pricing XML fetched from the web service. onCreate reads the
 * PORTALUID parameters from the session and picks one of two queries. Without FROM_PRICE_RESULTS
 * it calls SDMItemDetails.execPricingQuery; otherwise it calls SDMCheckPrices.loadResultComponent.
 * parsePricingXML stores the overview, availability and pricing-method elements in three fields,
 * which onCreate then turns into labels and a table. PricingTableModel reads the pricing-method
 * element and serves it as a single-row table. OnReturn unstacks the current page from the
 * document manager.
 */
package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.GC;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PriceDetailsController extends com.dassault_systemes.catjdialog.CATUserDialog {
	/**
	 * Shown only when the dialog is opened from price results, and hidden after an item-details
	 * query.
	 */
	public com.dassault_systemes.catjdialog.CATFrame  Frame1;
	public com.dassault_systemes.catjdialog.CATButton  Return;

    public com.dassault_systemes.catjdialog.CATWebPartFrame _webpartoverviewframe;
    public com.dassault_systemes.catjdialog.CATWebPartFrame _webpartavailabilityframe;
    public com.dassault_systemes.catjdialog.CATWebPartFrame _webpartmethodframe;
    /**
     * The two overview frames receive the first and second halves of the overview Property list.
     */
    public com.dassault_systemes.catjdialog.CATFrame _overviewleftframe;
    public com.dassault_systemes.catjdialog.CATFrame _overviewrightframe;
    public com.dassault_systemes.catjdialog.CATFrame _availabilityframe;
    public com.dassault_systemes.catjdialog.CATFrame _pricingmethodframe;
    public com.dassault_systemes.catjdialog.CATFrame _rootframe;
    
    protected com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor _trace = com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager.get("SDMLog");
    
    /**
     * Set by parsePricingXML and read by onCreate right after it, so these stay null until a parse
     * has completed.
     */
    protected org.w3c.dom.Element _overViewElem;
    protected org.w3c.dom.Element _availabilityElem;
    protected org.w3c.dom.Element _pricingMethodElem;
	
    public PriceDetailsController(com.dassault_systemes.catjdialog.CATDialog parent,
            String name) {
        super(parent, name, "PriceDetails");
    }

    public PriceDetailsController() {

    }
    
    /**
     * Gets called when the dialog is created in the user interface.
     */
    public void onCreate(com.dassault_systemes.catjdialog.CATDialog source, com.dassault_systemes.catjdialog.CATNotification notifId,
            Object userData)throws Exception {
   	
   	
    	_trace.traceText("Pricing Details:In on create of Pricedetailscontroller");
    	
    	 // PORTALUID must be set on the session, because extractParameters is called on it
    	 // directly; a null params table is only traced and is still forwarded to either query.
    	 PortalUID portaluid = (PortalUID) source.getSession().getVolatileProperty("PORTALUID");
         _trace.traceText("Pricing Details: PORTALUID = " + portaluid);
         Hashtable params = portaluid.extractParameters();
         if (params == null) {
        	 _trace.traceText("Pricing Details: params is NULL" );
         }

   	// In the price-results branch every flag is false and params becomes priceDetHT. If params is
   	// non-null, loadResultComponent therefore replaces its default SDM_LOAD event with
   	// onpricingdetails.
   	if(source.getSession().getVolatileProperty("FROM_PRICE_RESULTS")==null){
        String xmlResultString=(new SDMItemDetails()).execPricingQuery (source.getSession(),"inSync", "inSync", null, "SDMPricingTabComponent", "tabClicked", "onpricingdetails", "ItemDetailsPage", "ItemDetailsPage", "SDMPricingTabComponent","PRICING",params);
        
        _trace.traceText("Pricing Details : xmlResult :"+xmlResultString);
      	
    	parsePricingXML(xmlResultString);
    	
    	this.Frame1.setVisibility(false);

   	}
        else
        {
        	String priceresultxml = (new SDMCheckPrices()).loadResultComponent(source.getSession(),null,null,false,false,false,false,null,false,params);
        	
        	parsePricingXML(priceresultxml);
        	this.Frame1.setVisibility(true);
        
        }

    	
    	// Overview properties are split across two frames by index.
    	NodeList nodes = _overViewElem.getElementsByTagName("Property");

  		for(int i=0;i<nodes.getLength();i++)
  		{
  			NamedNodeMap attribs = nodes.item(i).getAttributes();
  			
  			String label = attribs.getNamedItem("label").getNodeValue();
	  		String value = attribs.getNamedItem("value").getNodeValue();
	  		// Each Property must carry label, value and isPicture attributes; getNamedItem returns
	  		// null for a missing one, and getNodeValue then throws.
	  		String isPicture = attribs.getNamedItem("isPicture").getNodeValue();

  			// With 5 properties, 5/2 is 2, so indices 0 and 1 go left and 2 to 4 go right;
  			// right-side rows keep their index i as the row.
  			if (i < nodes.getLength()/2){
  				com.dassault_systemes.catjdialog.CATLabel labelLabel = new com.dassault_systemes.catjdialog.CATLabel(_overviewleftframe,"Label"+i,3);
  		  		labelLabel.setTitle(label + ":");
  		  		com.dassault_systemes.catjdialog.CATLabel valueLabel = new com.dassault_systemes.catjdialog.CATLabel(_overviewleftframe,"Value"+i);
  		  		
  		  		
  		  		// Boolean.valueOf yields true only for "true" in any case; any other text, or
  		  		// null, gives false.
  		  		boolean bisPicture=Boolean.valueOf(isPicture);
  		  		
  		  		_trace.traceText("Pricing Details : isPicture :"+bisPicture);

  		  		// For a picture property the value string is used as the image instead of the
  		  		// label text.
  		  		if(bisPicture)
  		  		valueLabel.setImage(value);
  		  		else
  		  		valueLabel.setTitle(value);
  		  			
  		  		_overviewleftframe.setConstraints(labelLabel, new GC(0,i,1,1,1,0));
  		  		_overviewleftframe.setConstraints(valueLabel, new GC(1,i,1,1,1,0));
  			}
  			else {
  				com.dassault_systemes.catjdialog.CATLabel labelLabel = new com.dassault_systemes.catjdialog.CATLabel(_overviewrightframe,"Label"+i,3);
  		  		labelLabel.setTitle(label + ":");
  		  		com.dassault_systemes.catjdialog.CATLabel valueLabel = new com.dassault_systemes.catjdialog.CATLabel(_overviewrightframe,"Value"+i);
  		  		valueLabel.setTitle(value);
  		  		_overviewrightframe.setConstraints(labelLabel, new GC(0,i,1,1,1,0));
  		  		_overviewrightframe.setConstraints(valueLabel, new GC(1,i,1,1,1,0));
  			}
  			
  		}
  		
  		// Availability properties fill one label/value pair per row in a single frame, and no
  		// picture check is made.
  		nodes = _availabilityElem.getElementsByTagName("Property");

  		for(int i=0;i<nodes.getLength();i++)
  		{
  			NamedNodeMap attribs = nodes.item(i).getAttributes();
  			
  			String label = attribs.getNamedItem("label").getNodeValue();
	  		String value = attribs.getNamedItem("value").getNodeValue();
  		
  			com.dassault_systemes.catjdialog.CATLabel labelLabel = new com.dassault_systemes.catjdialog.CATLabel(_availabilityframe,"Label"+i,3);
  	  		labelLabel.setTitle(label + ":");
  	  		com.dassault_systemes.catjdialog.CATLabel valueLabel = new com.dassault_systemes.catjdialog.CATLabel(_availabilityframe,"Value"+i);
  	  		valueLabel.setTitle(value);
	  		_availabilityframe.setConstraints(labelLabel, new GC(0,i,1,1,1,1));
	  		_availabilityframe.setConstraints(valueLabel, new GC(1,i,1,1,1,1));
  		}
  		
  		// getAttribute returns an empty string when the name attribute is missing, so the method
  		// label is then blank.
  		String pricingMethod = 	_pricingMethodElem.getAttribute("name");
  		
  		// The nested frame keeps the caption and method name side by side in row 0, and the table
  		// goes below it in row 1.
  		com.dassault_systemes.catjdialog.CATFrame methodFrame = new com.dassault_systemes.catjdialog.CATFrame(_pricingmethodframe, "MethodName");
  		com.dassault_systemes.catjdialog.CATLabel methodLabel= new  com.dassault_systemes.catjdialog.CATLabel(methodFrame, "MethodLabel");
		// getNLS falls back to "Pricing Method:" when no localized title is found.
		methodLabel.setTitle(methodLabel.getNLS ("PriceDetails.MethodLabel.Title", "Pricing Method:"));
		methodFrame.setConstraints(methodLabel, new GC(0,0,1,1,1,0));
		
		com.dassault_systemes.catjdialog.CATLabel methodLabel2= new  com.dassault_systemes.catjdialog.CATLabel(methodFrame, "MethodType");
		methodLabel2.setTitle(pricingMethod);
		methodFrame.setConstraints(methodLabel2, new GC(1,0,1,1,1,0));

		_pricingmethodframe.setConstraints(methodFrame, new GC(0, 0, 1, 1, 1, 0));
  		
		// init must run before the table receives the model, since every column getter reads the
		// vectors that init fills. The identifier also names the table's preference repository.
		com.dassault_systemes.catjdialog.CATKeyTableModel dmodel = new PricingTableModel(this);
		((PricingTableModel) dmodel).init(_pricingMethodElem);
		((PricingTableModel)dmodel).setUniqueIdentifier("PriceDetailsController");
		
  		com.dassault_systemes.catjdialog.CATTable _orderMainTable = new com.dassault_systemes.catjdialog.CATTable(_pricingmethodframe, "DetailsTable");
  		_orderMainTable.setKeyModel(dmodel);
  		_pricingmethodframe.setConstraints(_orderMainTable, new GC(0,1,1,1,1,1));
      }

    /**
     * Expects SDMPricingTabComponent, then PriceDetailsComponent, then OverviewData,
     * AvailabilityData and PricingMethod. getElementsByTagName searches all descendants and the
     * first match is taken. If a level is absent, item(0) is null and the next call on it throws.
     */
    protected void parsePricingXML(final String inXMLString)throws org.xml.sax.SAXException,
            javax.xml.parsers.ParserConfigurationException, java.io.IOException {
        
    	Document doc = SDMWebServiceUtil.parseXml(inXMLString);
    	
        Element pricingRootElem = doc.getDocumentElement();
        
        NodeList pricingComponent = pricingRootElem.getElementsByTagName("SDMPricingTabComponent");
        
        _trace.traceText("Pricing Details : pricingRootElem : "+pricingComponent.toString());

        Element pricingElem = (Element) pricingComponent.item(0);
        
        _trace.traceText("Pricing Details : pricingRootElem :"+pricingElem.toString());
        
        Element priceDtlElem = (Element) pricingElem.getElementsByTagName("PriceDetailsComponent").item(0);
        _overViewElem =(Element) priceDtlElem.getElementsByTagName("OverviewData").item(0);
        _availabilityElem = (Element)priceDtlElem.getElementsByTagName("AvailabilityData").item(0);
        _pricingMethodElem =  (Element) priceDtlElem.getElementsByTagName("PricingMethod").item(0);
    }
    
    /**
     * Gets called when the button in the user interface is pressed.
     */
    public void OnReturn(com.dassault_systemes.catjdialog.CATDialog source,com.dassault_systemes.catjdialog.CATNotification notifId,
            Object userData) {
    	
    	
    	 _trace.traceText("[NOTE] PriceDetailsController : Enter OnReturn");

		// The document manager is found from _rootframe, and unstack leaves this page.
		com.dassault_systemes.catjdialog.CATDocumentManager dm = com.dassault_systemes.catjdialog.CATDocumentManager
			.getDocumentManager (_rootframe);
    	
		dm.unstack();

    }
    
   
    /**
     * Serves one row of pricing cells. Data columns come from the first Row of PricingInfoData and
     * titles from PricingInfoHeader.
     */
    private static class PricingTableModel extends com.dassault_systemes.catjdialog.CATKeyTableModel
	    implements com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab {
	
	private com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor _trace;
	
	/**
	 * The data and header vectors are index-aligned: column n of the table reads element n of
	 * each, so a header list shorter than the data list makes Vector.get throw for the extra
	 * columns.
	 */
	private java.util.Vector _vctCols;
	private java.util.Vector _vctHeaderCols;
	public String _uniqueIdentificationStringForPref;
	private final PriceDetailsController outer;
	
	
	public PricingTableModel(PriceDetailsController this0){
	    outer = this0;

		_trace = com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager.get("SDMLog");
    }
	
 
	public void init(Element pricingElem){
	    _trace.traceText("Pricing Details : Enter init of PricingTableModel");
	    _vctCols = new java.util.Vector();
	    _vctHeaderCols = new java.util.Vector();
	    // Only the first Row under PricingInfoData is read; later rows are never shown.
	    Element infoDataElem = (Element) ((Element) pricingElem.getElementsByTagName("PricingInfoData").item(0)).getElementsByTagName("Row").item(0);
	    NodeList nodes = infoDataElem.getElementsByTagName("Column");
	    for(int i = 0; i< nodes.getLength(); i++) {
	        Element colElem = (Element) nodes.item(i);
			_vctCols.add(colElem);
	    }
	    _trace.traceText("Pricing Details : finished info data");
	    Element infoHeaderElem = (Element) pricingElem.getElementsByTagName("PricingInfoHeader").item(0);
	    NodeList headNodes = infoHeaderElem.getElementsByTagName("Column");
	    
	    for(int i=0;i<headNodes.getLength();i++){
	    	Element colElem =  (Element) headNodes.item(i);
	    	_vctHeaderCols.add(colElem);
	    }
	    _trace.traceText("Pricing Details : Exit init of PricingTableModel");

	}
	
	
	
	/**
	 * The keys array is left as the caller passed it.
	 */
	public void getKeys(int row, String[] keys) {
		return;
	}
	
	public void stop(com.dassault_systemes.catjsystem.CATSession session){
	    _trace.traceText("PricingTableModel::stop");
	    super.stop(session);
	}
	
	/**
	 * Every cell gets render type 0.
	 */
	public int getRenderType(String key, int column) {
		_trace.traceText("PricingTableModel::getRenderType");
	    return 0;
	}
	
	public boolean isALiveName(String key, int column) {
	    _trace.traceText("PricingTableModel::isALiveName");
	    int colType = getValueType(column);
	    return (colType == 11);  
	}
	
	/**
	 * DATE and TIMESTAMP both map to 10. Any unlisted type, including a missing attribute
	 * (getAttribute gives ""), maps to 0.
	 */
	protected int getValueType(int column) {
	    _trace.traceText("PricingTableModel::getValueType");
	    String slColumnType =((Element)_vctCols.get(column)).getAttribute("type");
	    if (slColumnType.equals("FLOAT")) {
	        return 5;
        } else if (slColumnType.equals("BOOLEAN")) {
            return 3;
        } else if (slColumnType.equals("DATE")) {
            return 10;
        } else if (slColumnType.equals("TIMESTAMP")) {
            return 10;
        } else if (slColumnType.equals("INTEGER")) {
            return 1;
        } else {
            return 0;
        }
	}
	
    /**
     * The header text is the first child node's value, or null when the header Column has no
     * children.
     */
    private String getAttributeAlias(int column) {
    	_trace.traceText("PricingTableModel::getAttributeAlias");
		String value=null;
		    
		Node colNode = ((Element) _vctHeaderCols.get(column)).getChildNodes().item(0);
    	if (colNode != null) {
    		value = colNode.getNodeValue();
    	}
		    
    	return value;
    }

    /**
     * The key is ignored, so every key gets the same row of values from the single data Row.
     */
    protected Object getValue(String key, int column) {
	    _trace.traceText("PricingTableModel::getValue");
		String value=null;
		    
		Node colNode = ((Element) _vctCols.get(column)).getChildNodes().item(0);
    	if (colNode != null) {
    		value = colNode.getNodeValue();
    	}
		    
    	return value;
    }
	
    public String getCell(String key, int column) {
    	_trace.traceText("PricingTableModel::getCell");
    	Object value = getValue(key, column);
		// A missing value becomes an empty cell rather than null.
		return ((value==null)?"":value.toString());
    }
	
    /**
     * Zero before init has filled the vectors.
     */
    public int getColumnCount() {
    	_trace.traceText("PricingTableModel::getColumnCount");
    	int count = 0;
    	if (_vctCols != null)
    		count =  _vctCols.size();
    	
    	return count;
    }
	
    /**
     * Falls back to "Undefined" when the header column has no text.
     */
    public String getColumnTitle(int column) {
    	_trace.traceText("PricingTableModel::getColumnTitle");
        String label = getAttributeAlias(column);
        if (label == null)
        {
            return "Undefined";
        }
        return label;
    }
	
    /**
     * A constant 1 gives the table exactly one row.
     */
    public int  getKeyCount() {
        _trace.traceText("PricingTableModel::getKeyCount");
        return 1;    
    }
	
	public boolean isColumnSortable(int column)
	{
		_trace.traceText("PricingTableModel::isColumnSortable");
		return false;
	}
	
	/**
	 * FLOAT (5) and INTEGER (1) columns get alignment 2; every other type keeps 0.
	 */
	public int getColumnAlignment(int column)
	{
		_trace.traceText("PricingTableModel::getColumnAlignment");
		int alignment = 0;
	    int colType = getValueType(column);
	    // numeric columns (float, integer) are aligned differently
	    if (colType == 5 ||
	    		colType == 1) {
	       alignment = 2;
	    }
		return alignment;
	}
	
	/**
	 * The same string is returned as the identifier and as the table preference repository.
	 */
	public void setUniqueIdentifier(String uniqueString) {
	    _uniqueIdentificationStringForPref = uniqueString;
	}
	
	public String getTablePrefsRepository(com.dassault_systemes.catjdialog.CATTable table) {
		return _uniqueIdentificationStringForPref;
    }
	
	public String getUniqueIdentifier() {
		return _uniqueIdentificationStringForPref;
	}
    }
}
