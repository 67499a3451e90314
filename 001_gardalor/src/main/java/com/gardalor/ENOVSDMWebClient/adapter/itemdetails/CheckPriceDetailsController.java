package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import com.dassault_systemes.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCellChangedNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Dialog controller whose public widget fields must be bound before onCreate runs, because
 * onCreate calls methods on ComboBox1 and CheckBox1 directly.
 */
public class CheckPriceDetailsController extends CATUserDialog
{
    //  Class members
    //  -------------
    public CATWebPartFrame webpartmethodframe;
    public CATWebPartFrame webpartavailabilityframe;
    public CATFrame availabilityframe;
    public CATFrame pricingmethodframe;
    public CATFrame rootframe;
    public CATFrame Frame1;
    private CATTextField _queryText;
    private String _dataType;
    private int _rows = 2;
    private Hashtable _operatorsHash = new Hashtable();
    /**
     * Trace monitor named SDMLog; every trace line in this class goes through it.
     */
    private CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    protected Element _overViewElem;
    protected Element _availabilityElem;
    protected Element _pricingMethodElem;
    /**
     * populatePriceTypes reads the children of this element, so it must be set before that method
     * is called.
     */
    protected Element _priceTypesElem;
    private CATTable _pricingTable;
    /**
     * Groups the price type radio buttons built in populatePriceTypes so that one of them is
     * selected at a time.
     */
    private CATRadioButtonGroup _radioGroup = new CATRadioButtonGroup();
    /**
     * Replaced for every item table that drawItems builds, so after drawing it holds the model of
     * the last table drawn.
     */
    private CheckPricingDetailsTableModel myModel = null;
    public CATButton SubTotal;
    /**
     * First NormalizeCurrency element of the last SDMPricingTabComponent parsed; when it is null,
     * getNormalizeCurrencies returns an empty table.
     */
    protected Element _normalizeCurrencyElem;
    /**
     * Parsed from the itemCount attribute of PageInfo; drawItems receives it, but its loop runs
     * over priceInfoNodeList.
     */
    int itemCount = 0;
    Element root = null;
    /**
     * Holds at most one entry, because populatePriceTypes only puts a value while the map is
     * empty.
     */
    HashMap priceTypes = new HashMap();
    /**
     * PriceInformation elements of the last parsed component; drawItems reads its length directly,
     * so it must be non-null before drawing.
     */
    NodeList priceInfoNodeList = null;
    PortalUID[] myPortalID = null;
    /**
     * Maps keys of the form "qty_<item>_<row>" to quantity text; for example, the first row of
     * itemFrame2 is stored under "qty_2_0". It travels through the session as QUANTITY_HASH and is
     * restored at the start of onCreate.
     */
    Hashtable qntyChanged = new Hashtable();
    String qntyChangedStr = "";
    /**
     * Currency codes in the order they appear in the XML, used to order the combo box entries
     * because a Hashtable keeps no order.
     */
    ArrayList currOrder = new ArrayList();
    String errorMessage = null;
    /**
     * Last error label created by drawItems; handlers pass it to requestDestruction to clear the
     * message before acting.
     */
    CATLabel errorTitle;
    /**
     * Value of the last currency marked selected="true"; it is not cleared when a later result
     * marks none.
     */
    String selectedCurr = null;
    public CATLabel pageName; 
    /**
     * Taken from the session that is current when the controller is constructed, not from a
     * dialog's session.
     */
    private CATMessageCatalog _msgCatalog = CATSession.getCurrentSession().getMessageCatalog();
    /**
     * Substring searched for in the service error text to choose a more specific no-results
     * message; it only matches when the service text is identical, including its spelling.
     */
    public static final String PRICE_BREAK_NOT_FOUND_ERROR =  "The query failed to retreive any Quantity/Amount based price breaks associated with this price" ;
    /**
     * Second error substring, checked only when the first one is absent from the error text.
     */
    public static final String LOWEST_PRICE_NO_CURRENCY_ERROR = "The service was unable to get the lowest price. Please check the error log for more details.No currency specified for the price" ;
    public CATFrame Frame2;
    public CATCheckBox CheckBox1;
    public CATComboBox ComboBox1;
    public CATButton Return;

    public CheckPriceDetailsController(CATDialog iParent, String filename)
	{
		super(iParent, filename, "CheckPrices");
	}

    // Constructor
	public CheckPriceDetailsController()
	{
    }


    /**
     * Reads the flags and quantities from the session, then fetches, parses and draws the page;
     * the handlers below call it again after they clear availabilityframe.
     */
    public void onCreate(CATDialog target, com.dassault_systemes.catjdialog.CATNotification info, Object o) throws Exception 
    {
        _trace.traceText("CheckPriceDetailsController:In on create of CheckPriceDetailsController");
        
        // make sure that there is at least one license
        CATJDialogServices.checkLicenses(target,  new String[] { "SLC.prd" }, new int[] { 1, 1 });
        CATSession target_session = target.getSession();
        // The row and price type come from volatile properties, while the flags are ordinary
        // properties set by this class's handlers.
        Object selection = target_session.getVolatileProperty("row_selection");
        Object selectedPriceType = target_session.getVolatileProperty("SELECTED_PRICE_TYPE");
        Object onCalculate = target_session.getProperty("IS_CALCULATE_SUBTOTAL");
        Object onChecked = target_session.getProperty("IS_CHECKED");
        Object onUnchecked = target_session.getProperty("IS_UNCHECKED");
        Object onCurrencyChange = target_session.getProperty("HAS_CURRENCY_CHANGED");
        Object returnObj = target_session.getProperty("ON_RETURN");
        _trace.traceText("CheckPriceDetailsController, onCreate, returnObj = "+returnObj);
        Object selectedPorId = target_session.getProperty("SELECTED_PORTAL_IDS");
        Object onChangeQnty = target_session.getProperty("QUANTITY_HASH");
        String sSelection = null; 
        String sPriceType = null;
        if ( selection != null ) sSelection = (String)selection;// Indicates, which row is selected in the results table, on the price results page.
        if ( selectedPriceType != null ) sPriceType = (String)selectedPriceType;
        if ( selectedPorId  != null ) { PortalUID[] portalIds = (PortalUID[])selectedPorId; }
        // The quantities saved by the previous handler replace the field, so edits survive the
        // rebuild.
        if ( onChangeQnty != null )
           qntyChanged = (Hashtable) onChangeQnty; // In case of any change in quantity it stored here. Need to store this in sesion data on Calculate event.
        
        SDMCheckPrices pricingService = new SDMCheckPrices();
        boolean calculate = false;
        boolean lOnChecked = false;
        boolean lOnUnchecked = false;
        boolean lOnCurrencyChange = false;
        boolean Onreturn = false;
        // The combo box starts hidden; the flags may show it, but the check box state below
        // decides its final visibility.
        ComboBox1.setVisibility(false);
        // Each flag is removed as soon as it is read so that it affects only this rebuild; a later
        // rebuild without a new flag behaves as a plain reload.
        if ( onCalculate  != null )
        {
            calculate = true;
            target_session.removeProperty("IS_CALCULATE_SUBTOTAL");
        }
        if ( onChecked != null)
        {
           lOnChecked = true;
           target_session.removeProperty("IS_CHECKED");
           ComboBox1.setVisibility(true);
        }    
        if ( onUnchecked != null)
        {
           lOnUnchecked = true;
           target_session.removeProperty("IS_UNCHECKED");
           ComboBox1.setVisibility(false);
        } 
        if ( onCurrencyChange != null)
        {
           lOnCurrencyChange = true;
           target_session.removeProperty("HAS_CURRENCY_CHANGED");
           ComboBox1.setVisibility(true);
        } 
        if ( returnObj != null)
        {
          _trace.traceText("Setting isReturn = true");
          Onreturn = true;
          target_session.removeProperty("ON_RETURN");
        } 
        
        // The current currency choice is written to the session before loadResultComponent runs,
        // so a selection made before this rebuild is in the session during the service call.
        if ( ComboBox1 != null )
        {
            String selCurrency = ComboBox1.getSelection();
            if ( selCurrency != null )
              target_session.setProperty("SELECTED_CURRENCY_OBJID", selCurrency);
        }
        // Overrides the visibility set by the flags: the combo box is shown exactly when the check
        // box is checked.
        if ( CheckBox1.getState())
          ComboBox1.setVisibility(true);
        else
          ComboBox1.setVisibility(false);
        // The service receives the selected row and price type, the four event flags, the saved
        // quantities and the return flag, and returns the result XML.
        String priceResXML = pricingService.loadResultComponent(target.getSession(), sSelection, sPriceType, calculate,lOnChecked,lOnUnchecked,lOnCurrencyChange,qntyChanged,Onreturn,null);
        // Must precede drawItems and getNormalizeCurrencies, since both read the fields that
        // parsing sets.
        parsePricingDetailsXML(priceResXML);
        
        Hashtable hashTemp = new Hashtable();
        // The currency list is refilled only when the check box was just checked or the currency
        // changed; other rebuilds leave the combo entries as they are.
        if ( lOnChecked || lOnCurrencyChange )
        {
            // This call also rebuilds currOrder and may update selectedCurr, both of which are
            // used below.
            hashTemp = getNormalizeCurrencies();
            String[] temp = new String[hashTemp.size()];
            String[] temp1 = new String[hashTemp.size()];
            Enumeration list = hashTemp.keys();
            // Builds parallel arrays in XML order; for example, currOrder [USD, EUR] with names
            // {USD: US Dollar, EUR: Euro} gives codes [USD, EUR] and titles [US Dollar, Euro].
            for ( int i= 0; i < currOrder.size(); i++)
            {
                String currCode = (String)currOrder.get(i);
                String currName = (String)hashTemp.get(currCode);
                temp[i] = currCode;
                temp1[i] = currName;
            }
            PPRNLSStringArray currencyList = new PPRNLSStringArray(temp,temp1);
            PPRComboBoxUtils.fillComboBox(ComboBox1, currencyList);
            // Reapplies the currency marked selected in the XML, or the earlier one when this
            // result marks none.
            if ( selectedCurr != null )
               ComboBox1.setSelection(selectedCurr);
        }
        drawItems(itemCount,priceResXML);
    }
    
      /**
       * Adds one frame per PriceInformation element to availabilityframe, placed at row i. Each
       * frame shows either a table built from its PriceTable data or a no-results label. Frame
       * names end with the item index, which the handlers read back.
       */
      protected void drawItems(int noOfItems, String priceResultsXML){
          CATFrame itemFrame = null;
          CATFrame detailFrame = null;
          CATTable pricingTable;
          CATLabel subLabel, mLabel, sLabel, iLabel ;
          String sLabelValue, mLabelValue, iLabelValue;
          boolean isErrorDisplayed = false;
          // Reads priceInfoNodeList directly, so parsing must have found an SDMPricingTabComponent
          // before this call.
          int mSize = priceInfoNodeList.getLength();
          for(int i = 0; i < mSize; i++)
          {
              // The name "itemFrame" plus the index is what setQuantityHashtable and
              // onCellSelected match on and strip, so the prefix must stay nine characters long.
              itemFrame = new CATFrame(availabilityframe, "itemFrame" + i);
              CATLabel priceItemLabel = new CATLabel(itemFrame, "ItemLabel" + i, 3);
              itemFrame.setConstraints(priceItemLabel, new GC(0,0,1,1,1,0));
              CATMessageCatalog msgCatalog = availabilityframe.getSession().getMessageCatalog();
              String dispTitle = msgCatalog.get("CheckPriceDetails", "Item");
              _trace.traceText("Pricing Details:dispTitle "+dispTitle);
              // Items are numbered from one; the first frame shows the catalog text for Item
              // followed by 1.
              priceItemLabel.setTitle(dispTitle+(i+1));
              
              Element pResultsElm = (Element) priceInfoNodeList.item(i);
              // DOM getAttribute returns an empty string for a missing attribute, so a missing
              // noresults attribute counts as results present.
              String noRes = pResultsElm.getAttribute("noresults");
              String isNull = pResultsElm.getAttribute("isnull");
              if (noRes == null)
                noRes = "";
              
              // Both attributes must be something other than true for the table path; noresults is
              // compared ignoring case and isnull exactly.
              if(!noRes.equalsIgnoreCase("true") && !"true".equals(isNull))
              {
                    NodeList priceTableList = pResultsElm.getElementsByTagName("PriceTable");
                    // Only the first PriceTable element is read; its SI, MI and II attributes fill
                    // the three item number labels.
                    Element subPResultsElm = (Element)priceTableList.item(0);
                    
                    sLabelValue = subPResultsElm.getAttribute("SI");
                    mLabelValue = subPResultsElm.getAttribute("MI");
                    iLabelValue = subPResultsElm.getAttribute("II");
                    
                    detailFrame = new CATFrame(itemFrame, "itemDetailFrame" + i);
                    itemFrame.setConstraints(detailFrame, new GC(0, 1, 1, 1, 1, 0));
                    
                    // getAttribute yields an empty string rather than null for a missing
                    // attribute, so each label pair is added whenever the PriceTable element
                    // exists.
                    if(mLabelValue != null) {
                        mLabel = new CATLabel(detailFrame, "mLabel" + i, 3);
                        detailFrame.setConstraints(mLabel, new GC(0, 1, 1, 1, 1, 0));
                        mLabel.setTitle((availabilityframe.getSession().getMessageCatalog().get("CheckPriceDetails", "ManufacturerItem")));
                        subLabel = new CATLabel(detailFrame, "mValue" + i);
                        detailFrame.setConstraints(subLabel, new GC(1, 1, 1, 1, 1, 0));
                        subLabel.setTitle(mLabelValue);
              
                    }
                    if(sLabelValue != null) {
                        sLabel = new CATLabel(detailFrame, "sLabel" + i, 3);
                        detailFrame.setConstraints(sLabel, new GC(4, 1, 1, 1, 1, 0));
                        sLabel.setTitle((availabilityframe.getSession().getMessageCatalog().get("CheckPriceDetails", "SupplierItem")));
                        subLabel = new CATLabel(detailFrame, "sValue" + i);
                        detailFrame.setConstraints(subLabel, new GC(5, 1, 1, 1, 1, 0));
                        subLabel.setTitle(sLabelValue);
                        
                    }
                    if(iLabelValue != null) {
                        iLabel = new CATLabel(detailFrame, "iLabel" + i, 3);
                        detailFrame.setConstraints(iLabel, new GC(7,1,1,1,1,0));
                        iLabel.setTitle((availabilityframe.getSession().getMessageCatalog().get("CheckPriceDetails", "InternalItem")));
                        subLabel = new CATLabel(detailFrame, "iValue" + i);
                        detailFrame.setConstraints(subLabel, new GC(8,1,1,1,1,0));
                        subLabel.setTitle(iLabelValue);
                    }
                    // The same component-wide error message is shown in every item frame that has
                    // results, each time under the name ErrorMsg.
                    if ( errorMessage != null ){
                        errorTitle = new CATLabel(itemFrame,"ErrorMsg", 3);
                        String Title = "converting prices from";
                        // For an error text "... converting prices from EUR. ...", the part after
                        // the phrase and one space is "EUR. ...", which is cut at the first dot to
                        // give "EUR". The label then reads the ErrorMsgMid text plus EUR. Without
                        // the phrase, the label shows the phrase itself.
                        int startIndex = errorMessage.indexOf(Title);
                        
                        if ( startIndex != -1 ){
                          String currL = errorMessage.substring(startIndex+Title.length()+1);
                          int endIndex = currL.indexOf(".");
                          String currency = currL.substring(0,endIndex);                          
                          Title = msgCatalog.get("CheckPriceDetails", "ErrorMsgMid")+ currency;
                        }                        
                        // errorTitle is reassigned for each item, so only the label of the last
                        // item drawn can be reached for destruction.
                        errorTitle.setTitle(Title);
                        itemFrame.setConstraints(errorTitle, new GC(0,2,1,1,1,0));                     
                    }
                    pricingTable = new CATTable(itemFrame, "PricingTable"+ i);
                    // The table itself is passed as user data, and both cell handlers find the
                    // edited table by comparing that object by identity.
                    pricingTable.addCallback(pricingTable.getCellChangedNotification(), this, "onCellTextChange", pricingTable);
                    pricingTable.addCallback(pricingTable.getCellSelectNotification(), this, "onCellSelected", pricingTable);
                    itemFrame.setConstraints(pricingTable, new GC(0,3,2,2,1,0));
                    myModel = new CheckPricingDetailsTableModel(this, pricingTable, true);
                    
                    // Process the element and construct the pricing details model
                    SDMPricingRowResult rowResult = new SDMPricingRowResult();

                    // The row result is built from the whole PriceInformation element; its
                    // attribute definitions and rows then initialise the new model, which is
                    // installed after init.
                    rowResult.init(pResultsElm);
                    PPRAttributesDefinitionIF ad = rowResult.getPricingAttributeDefinitions();


                    CheckPricingDetailsTableModel mod = (CheckPricingDetailsTableModel)pricingTable.getKeyModel();
                    myModel.init(ad, rowResult);
                    pricingTable.setKeyModel(myModel);
                
            } else {
              
                // No-results branch: the base message is extended with one more line when the
                // service error contains one of the two known substrings.
                String noResults = _msgCatalog.get("CheckPriceDetails", "NoResults");
                String pricingErrorMsg = ItemXmlServiceUtil.getErrorMessage(
                            priceResultsXML, "SDMPricingTabComponent");
                _trace.traceText("CheckPriceDetails :  errorMessage = " + pricingErrorMsg);
                if (pricingErrorMsg != null){
                    if ( pricingErrorMsg.indexOf(PRICE_BREAK_NOT_FOUND_ERROR) > -1)
                    {
                        _trace.traceText("PricingInfo: PRICE_BREAK_NOT_FOUND_ERROR");                        
                        String newNoResult = _msgCatalog.get("CheckPriceDetails", "NoPriceBreak");
                        if ( newNoResult != null ){
                            noResults += "\n"+ newNoResult;
                        }
                    }else if ( pricingErrorMsg.indexOf(LOWEST_PRICE_NO_CURRENCY_ERROR) > -1 ){
                        _trace.traceText("PricingInfo: LOWEST_PRICE_NO_CURRENCY_ERROR");
                        // The two lines come from different catalogs: CheckPriceDetails for the
                        // first and PricingAndAvailability for the second.
                        String newNoResult = _msgCatalog.get("CheckPriceDetails", "NoLowestPriceLine1") + "\n" +
                                             _msgCatalog.get("PricingAndAvailability", "NoLowestPriceLine2");
                        if ( newNoResult != null ){
                            noResults += "\n"+ newNoResult;
                        }
                    }
                } 
                 CATLabel noResLabel = new CATLabel(itemFrame, "noResLabel"+i, 3);
                 itemFrame.setConstraints(noResLabel, new GC(0,1,1,1,1,0));
                 noResLabel.setTitle(noResults);
                 // Records that at least one item was drawn without results.
                 if (isErrorDisplayed == false)
                       isErrorDisplayed = true;
              }
            // Hides the check box and subtotal button only when the single item has no results;
            // with several items they stay visible.
            if ( isErrorDisplayed == true && mSize == 1 ){
               CheckBox1.setVisibility(false);
               SubTotal.setVisibility(false);
            }
            availabilityframe.setConstraints(itemFrame, new GC(0, i, 1, 1, 1, 0));
    }
  }

    /**
     * Copies the current quantity of every row of every item table into qntyChanged, so it must
     * run before availabilityframe's children are removed.
     */
    private void setQuantityHashtable(){
        CATDialog row;
        int cnt = 0;
        int i = 0;
        if ( availabilityframe != null )
        {
            Enumeration children = availabilityframe.getChildren();
            if ( children != null )
            {
                
                while ( children.hasMoreElements() )
                {
                    row = (CATDialog) children.nextElement();
                    int j =0, k = 0,rowCount=0;
                    if ( row instanceof CATFrame ) 
                    {
                        String name = ((CATFrame)row).getName();
                        if (name.startsWith("itemFrame"))
                        {
                            cnt++;
                            // Strips the nine-character "itemFrame" prefix; for example,
                            // "itemFrame2" gives item 2. A non-numeric suffix would make the
                            // Integer parse throw.
                            String relCompNum = name.substring(9);
                            int rCNum = new Integer(relCompNum).intValue();
                            
                            Enumeration childEnum = row.getChildren();
                            int newCountTable = 0;
                            while ( childEnum.hasMoreElements() )
                            {
                                CATDialog child = (CATDialog) childEnum.nextElement();
                                if ( child instanceof CATTable )
                                { 
                                    int resultCount =0;
                                    CATTable pricingTable = (CATTable)child;
                                    CheckPricingDetailsTableModel model= (CheckPricingDetailsTableModel)pricingTable.getKeyModel();
                                    SDMPricingRowResult objSDMResults = (SDMPricingRowResult)model.getResultRow();
                                    // With no row result the count stays zero and the table adds
                                    // nothing.
                                    if ( objSDMResults != null )
                                         resultCount = objSDMResults.getObjectsCount();
                                    for ( int z = 0 ; z < resultCount; z++) {
                                       String partIDVal = objSDMResults.getObjectID(z);
                                       if ( partIDVal!= null )
                                       {
                                         String objID = partIDVal;
                                         // Column 0 is read first; when its text does not parse as
                                         // a double, the value from column 1 is stored instead.
                                         // For example, "abc" in column 0 leads to column 1 being
                                         // used, whatever it contains.
                                         String val = model.getCell(objID.toString(),0);
                                         try
                                         {
                                           double  d = new Double(val).doubleValue();
                                         }
                                         catch(Exception e)
                                         {
                                           //Old Pricing Free Format
                                          val = model.getCell(objID.toString(),1);
                                         }
                                         // z is the row position within the result, not the object
                                         // ID; for example, the third row of item 1 becomes
                                         // "qty_1_2". Existing keys are overwritten, and keys for
                                         // rows no longer present remain.
                                         qntyChangedStr = "qty_"+rCNum+"_"+z;
                                         qntyChanged.put(qntyChangedStr,val);
                                       }
                                   }
                                   newCountTable++;
                               }
                          }
                      }
                  }
              }
            }
         }
    }

    /**
     * Asks a widget to destroy itself only when it is non-null and has a parent whose child list
     * is non-null; calling it before any error label exists does nothing.
     */
    private void requestDestruction(CATDialog target){

        if ( target != null ){
            CATDialog parent = target.getParent();
            if ( parent != null ){
                if ( parent.getChildren() != null )
                    target.requestDestruction();
            }
        }
    
    }
    /**
     * Finds the table that raised the event, reads the selected cell and, for a non-empty pricing
     * method or company cell, stacks a details page with parameters taken from the row key.
     */
    public void onCellSelected(CATDialog target, CATNotification nf, Object userData){
       requestDestruction(errorTitle);
       _trace.traceText("\n\n %%%%%%%%%% In CheckPricesDetailsController, onCellSelected...");
       CATCellSelection cellSelection;
       CATDialog row;
       int cnt = 0;
       int i = 0;
       if ( availabilityframe != null )
       {
          Enumeration children = availabilityframe.getChildren();
          while ( children.hasMoreElements() ){
              row = (CATDialog) children.nextElement();
              int j =0, k = 0,rowCount=0;
              if ( row instanceof CATFrame )
              {
                  String name = ((CATFrame)row).getName();
                  if (name.startsWith("itemFrame"))
                  {
                     // Item index taken from the frame name; it is passed on as SELECTED_MODEL_ID.
                     String relCompNum = name.substring(9);
                     cnt++;
                     Enumeration childEnum = row.getChildren();
                     int newCountTable = 0;
                     while ( childEnum.hasMoreElements() )
                     {
                         CATDialog child = (CATDialog) childEnum.nextElement();
                         if ( child instanceof CATTable )
                         {
                             CATTable table = (CATTable)child;
                             if (userData == table) 
                             {
                                 cellSelection = table.getSelection();
                                 _trace.traceText("%%%%%%%%%% cellSelection = " +cellSelection);
                                 CheckPricingDetailsTableModel model= (CheckPricingDetailsTableModel)table.getKeyModel();
                                 SDMPricingRowResult objResults = (SDMPricingRowResult)model.getResultRow();
                                 if (cellSelection!= null)
                                 {
                                     String colName = model.getColumnTitle( cellSelection._column);
                                     String colVal = model.getCell(cellSelection._key,cellSelection._column);
                                     _trace.traceText("%%%%%%%%%% colName = " +colName+ " colVal = " +colVal); 
                                     // Columns are recognised by their exact title text as
                                     // returned by getColumnTitle.
                                     if (colName.equals("Pricing Method") && colVal != null && !colVal.equals(""))
                                     {
                                         // Adds the item index to the row's PortalUID, stores it
                                         // as the volatile PORTALUID, and stacks PriceDetails with
                                         // its parameters written as key=value pairs joined by
                                         // '/'.
                                         PortalUID portalUID = PortalUID.getPortalUID(cellSelection._key);
                                         portalUID.addParameter("SELECTED_MODEL_ID", relCompNum);
                                         Hashtable table1 = portalUID.extractParameters();
                                         _trace.traceText("%%%%%%%%%% Pricing Method, PortalUID = " +portalUID);
                                         target.getSession().setVolatileProperty("PORTALUID",portalUID);
                                         target.getSession().setVolatileProperty("FROM_PRICE_RESULTS","TRUE");
                                         CATDocumentManager catDocumentManager = CATDocumentManager.getDocumentManager(rootframe);
                                         _trace.traceText("%%%%%%%%%% Pricing Method, ParametersServices.convertToString = "+ParametersServices.convertToString(table1, '/', '='));
                                         catDocumentManager.stack("PriceDetails" ,ParametersServices.convertToString(table1, '/', '='));
                                         // Leaves only the loop over this frame's children; the
                                         // remaining frames are still visited, but none of their
                                         // tables is the user data table.
                                         break;
                                     }
                                     else if ((colName.equals("Ship-From") || colName.equals("Ship-To") || colName.equals("Manufacturer") || colName.equals("Supplier")) && colVal != null && !colVal.equals(""))
                                     {
                                         // Parameters are extracted before the additions below, so
                                         // SELECTED_ROW_ID is read from the original key.
                                         PortalUID uid = PortalUID.getPortalUID(cellSelection._key);
                                         _trace.traceText("%%%%%%%%%% PortalUID = " +uid);
                                         Hashtable tableUid = uid.extractParameters();
                                         uid.addParameter("SELECTED_MODEL_ID", relCompNum);
                                         // Object ID of the company shown in the selected column,
                                         // looked up in the row result by column title.
                                         String objId= objResults.getObjectIdStr(colName);
                                         String selectedRowID = (String)tableUid.get("SELECTED_ROW_ID");
                                         if ( selectedRowID != null )
                                            uid.addParameter("Row",selectedRowID);
                                         uid.addParameter("RowObjectId",objId);
                                         uid.addParameter("itemType", "COMPANY");
                                         // This branch uses the session key PortalUID and sets
                                         // FROM_PRICE_RESULTS as an ordinary property, whereas the
                                         // pricing method branch uses PORTALUID and a volatile
                                         // property.
                                         target.getSession().setVolatileProperty("PortalUID",uid);
                                         target.getSession().setProperty("FROM_PRICE_RESULTS","TRUE");                                               
                                         // Extracted again so the stacked page receives the added
                                         // Row, RowObjectId and itemType parameters.
                                         tableUid = uid.extractParameters();
                                         _trace.traceText("%%%%%%%%%% after modif, PortalUID = " +uid);
                                         CATDocumentManager.getDocumentManager(rootframe).stack("pprObjectProperties", ParametersServices.convertToString(tableUid, '/', '='));
                                         break;
                                     }
                                 }    
                             }
                             newCountTable++;
                         }
                     }
                  }
              }
          }
       } 
    }
  /*
 *********************************************************************************
 ***Name          : onCellTextChange
 ***Exception     : none
 **********************************************************************************
*/    
      public void onCellTextChange(CATDialog target, CATNotification nf, Object userData){
       // Validates and normalises the edited text, then writes it into the selected cell of the
       // table that raised the event.
       requestDestruction(errorTitle);
       String newText = ((CATCellChangedNotification)nf).getValue();
       CATCellSelection cellSelection;
       try {
           // A zero quantity is turned into one: "0" and "0.0" become "1.0", while other spellings
           // such as "0.00" are kept.
           if ( newText.equals("0") ){
             newText = "1.0";
           }else if ( newText.equals("0.0") ){
             newText = "1.0"; 
           }
           // Parsing is only a check; on failure an error box is shown, but the text is still
           // written to the cell below.
           double  d = new Double(newText).doubleValue();
       } catch (Exception e) {
           CATMessageCatalog msgCatalog = target.getSession().getMessageCatalog(); // Get the message catalog from the session
           CATPPRWidgetError widget_error = new CATPPRWidgetError("Pricing", msgCatalog.get("PricingAndAvailability", "PricingAndAvailability.InvalidQty") );
           _trace.traceText("\n ##### catch exception... msgCatalog.get(PricingAndAvailability, PricingAndAvailability.InvalidQty) = " +msgCatalog.get("PricingAndAvailability", "PricingAndAvailability.InvalidQty"));
           _trace.traceText("widget_error = " +widget_error.toString());
           CATDocumentManager.getDocumentManager(target).errorBox(widget_error, "PricingTabFrame", 2);
       }
          
       // Keeps at most ten characters; for example, "123456.78901" becomes "123456.789".
       if ( newText.length() > 10 ) {
         newText = newText.substring(0,10);
       }
        
       CATDialog row;
       int cnt = 0;
       int i = 0;
       if (availabilityframe != null ){
          Enumeration children = availabilityframe.getChildren();
          while ( children.hasMoreElements() ){
              row = (CATDialog) children.nextElement();
              int j =0, k = 0,rowCount=0;
              if ( row instanceof CATFrame ){
                  String name = ((CATFrame)row).getName();
                  if (name.startsWith("itemFrame"))
                  {
                     cnt++;
                     Enumeration childEnum = row.getChildren();
                     int newCountTable = 0;
                     while ( childEnum.hasMoreElements() )
                     {
                         CATDialog child = (CATDialog) childEnum.nextElement();
                         if ( child instanceof CATTable )
                         {
                             CATTable table = (CATTable)child;
                             if (userData == table) 
                             {
                                 cellSelection = table.getSelection();
                                 CheckPricingDetailsTableModel model= (CheckPricingDetailsTableModel)table.getKeyModel();
                                 if (cellSelection!= null){
                                     // The model is updated using the key and column of the
                                     // current selection, so the edit lands on the selected cell.
                                     model.setCell(cellSelection._key, cellSelection._column, newText);
                                     break;
                                 }
                             }newCountTable++;
                         }
                     }
                 }
              }
           }
        }
  
   }

    
    
    /**
     * Creates a radio button named RB plus the child index for each price type entry, titled from
     * the catalog using the entry's value, and selects RB0 when nothing is selected yet. Each
     * child of _priceTypesElem is cast to Element.
     */
    protected void populatePriceTypes()
    {
        _trace.traceText("CheckPriceDetailsController: populatePriceTypes ");
        String name = null;
        String value = null;
        
        NodeList nl = _priceTypesElem.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
        {
            Element prices = (Element) nl.item(i);
            NamedNodeMap nnm = prices.getAttributes();
            name = null;
            value = null;
            for (int j = 0; j < nnm.getLength(); j++)
            {
                Node n = nnm.item(j);
                // Only the first name and first value attribute of each entry are kept.
                if( name == null  &&  n.getNodeName().equals("name") )
                    name = n.getNodeValue();

                if (value == null  &&  n.getNodeName().equals("value"))
                    value = n.getNodeValue();

                if (value != null  &&  name != null)
                {
                    String title = "";
                    CATRadioButton rb = new CATRadioButton(pricingmethodframe, "RB"+i);
                    
                    if (_msgCatalog != null)
                        title = _msgCatalog.get("CheckPriceDetails", value);

                    rb.setTitle(title);

                    // Put the item in the priceTypes hash map.  The hash map is used to 
                    // determine the width of the panel.
                    if (priceTypes.isEmpty())
                        priceTypes.put(value, title);
                    pricingmethodframe.setConstraints(rb, new GC(0, i, 1, 1, 1, 0));
                    rb.setGroup(_radioGroup);

                }
            }
        }
        
        // Set the initial selection if one has not already been made.
        Object obj = _radioGroup.getSelection();
        // The default selection is the button for child 0, looked up by name.
        if (obj == null)
        {
            CATRadioButton rb = (CATRadioButton)pricingmethodframe.getChild("RB0");
            _radioGroup.setSelection(rb);
        }
    }
      /**
       * Parses the result XML and keeps the values from each SDMPricingTabComponent; with several
       * components, the last one wins.
       */
      public void parsePricingDetailsXML(String str)throws SAXException,
      ParserConfigurationException, IOException{
          String iCount = null;
          Document doc = SDMWebServiceUtil.parseXml(str);
          Element root = doc.getDocumentElement();

          if(root != null)
          {
          NodeList childList = root.getElementsByTagName("SDMPricingTabComponent");
          for(int i=0;i<childList.getLength();i++)
          {
              Element itemList = (Element)childList.item(i);
              NodeList pageInfoList = itemList.getElementsByTagName("PageInfo");
              // Only the first PageInfo element is used
              int j = 0;
              // j is always 0 here, so this reads only the first PageInfo of the component, when
              // one exists.
              if (j < pageInfoList.getLength()) {
                  Element pageinfo = (Element)pageInfoList.item(j); 
                  iCount = pageinfo.getAttribute("itemCount"); 
              }
              
              // The error message is taken from the whole XML string, not from this component
              // alone.
              errorMessage = ItemXmlServiceUtil.getErrorMessage(str, "SDMPricingTabComponent");
              NodeList nl = itemList.getElementsByTagName("NormalizeCurrency");
              // Null when the component has no NormalizeCurrency element.
              _normalizeCurrencyElem = (Element)nl.item(0);
              priceInfoNodeList = itemList.getElementsByTagName("PriceInformation");
          }
          }
         // A PageInfo without a numeric itemCount attribute makes the Integer parse throw, because
         // DOM returns an empty string for a missing attribute.
         if ( iCount != null ) {
            itemCount = new Integer(iCount).intValue();
         }
       
      }
     /**
      * Pricing table model that inherits its cell handling from SDMResultsTableModel and changes
      * the cell type per column and the row count.
      */
     private static class CheckPricingDetailsTableModel extends SDMResultsTableModel{
     
        private CATIMonitor _trace;
        private Vector _vctCols;
        private Vector _vctHeaderCols;
        private final CheckPriceDetailsController this_CheckPriceDetailsController;
        public CheckPricingDetailsTableModel( CheckPriceDetailsController checkpriceDetailsCntr,CATTable tab,boolean multiselect)
        {
            super( tab,multiselect);            
            this_CheckPriceDetailsController = checkpriceDetailsCntr;
            _trace = CATMonitorManager.get("SDMLog");
        }
        
        /**
         * Chooses the cell type from the internal column name: orderQty gives 16, CHECKBOX gives
         * 2, promotionBanner (ignoring case) gives 1, and every other column gives 0.
         */
        public int getType( String sResultObjectId, int iCol )
        {
            int iRet = 0;
            
             //  To modify type(CHECKBOX OR ICON)
            PPRNLSStringIF colNameNLS = _definition.getAttributeName(iCol);    // Get the name of the column
            if (colNameNLS != null){
              if (colNameNLS.getInternalName().equals("orderQty")) {
                iRet = 16;
              }else if (colNameNLS.getInternalName().equals("CHECKBOX")) {
                iRet = 2;
              }else if (colNameNLS.getInternalName().equalsIgnoreCase("promotionBanner") ){
                iRet = 1;
              } 
            }      
            
            return iRet;
        }
     
        public int getKeyCount()
        {
            _trace.traceText("SDMResultsTableModel::getKeyCount "+_result);
            if(_result!=null)
            _trace.traceText("SDMResultsTableModel::getKeyCount no "+ _result.getObjectsCount());
            // One table row per object in the result; zero when no result is set.
            return _result==null?0:_result.getObjectsCount();
        }
      }  
    /**
   * Called when the check box is clicked. Stores the check state and the changed
   * quantities in the session and rebuilds the page.
   * @param target - Dialog object (the check box)
   * @param nf - Notification object
   * @param userData - User defined object
   */
    public void OnClicked(CATDialog target, CATNotification nf, Object userData) {
        try{
            CATCheckBox chBx = (CATCheckBox)target;
            // The flag set here is read and removed by onCreate, which then shows or hides the
            // currency combo box.
            if ( chBx.getState() ){
              target.getSession().setProperty("IS_CHECKED","TRUE");
            }else{
              target.getSession().setProperty("IS_UNCHECKED","TRUE");
            }
            // Quantities are saved before removeAllKids, since they are read from the tables that
            // call removes.
            setQuantityHashtable();
            target.getSession().setProperty("QUANTITY_HASH",qntyChanged);
            LCAJDialogUtils.removeAllKids(availabilityframe);
            // Rebuilds the page; any exception is printed to standard error and the page may be
            // left partly built.
            onCreate(target , nf, userData);
       }catch(Exception e){
        e.printStackTrace();
       }
    }

    public void OnSubTotal(CATDialog target, CATNotification nf, Object userData) {
        try{
            // Clears the shown conversion error before the subtotal rebuild.
            requestDestruction(errorTitle);
            setQuantityHashtable();
            // IS_CALCULATE_SUBTOTAL makes onCreate pass calculate=true to the pricing service.
            target.getSession().setProperty("IS_CALCULATE_SUBTOTAL","TRUE");
            target.getSession().setProperty("QUANTITY_HASH",qntyChanged);
            LCAJDialogUtils.removeAllKids(availabilityframe);
            onCreate(target , nf, userData);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void onCurrencyChange(CATDialog target, CATNotification nf, Object userData){
         _trace.traceText("CheckPriceDetailsController : Enter onCurrencyChanged");
         try{
            // This flag makes onCreate refill the currency list and keep the combo box visible;
            // the new selection reaches the session in onCreate before the service call.
            target.getSession().setProperty("HAS_CURRENCY_CHANGED","TRUE");
            setQuantityHashtable();
            target.getSession().setProperty("QUANTITY_HASH",qntyChanged);
            LCAJDialogUtils.removeAllKids(availabilityframe);
            onCreate(target , nf, userData);
            
        }catch(Exception e){
            e.printStackTrace();
        }
  }
  /**
   * Returns a map from currency code to display name for the NormalizeCurrency element, rebuilds
   * currOrder in XML order, and records the currency marked selected. Each Currency element needs
   * name and value attributes, since their nodes are read without a null check.
   */
  public Hashtable getNormalizeCurrencies(){
       _trace.traceText("CheckPriceDetailsController : Enter getNormalizeCurrencies");
        Hashtable hashCurrs = new Hashtable();

        if(_normalizeCurrencyElem == null){
           _trace.traceText("Null Normalize Currencies");
           currOrder = new ArrayList();
           return hashCurrs;
        }
        NodeList currencyNL = _normalizeCurrencyElem.getElementsByTagName("Currency");
        int max = currencyNL.getLength();
        currOrder = new ArrayList();
        for ( int z = 0; z < max; z++ ) {
            String selectedFlagVal = null; 
            Node currency = currencyNL.item(z);
            NamedNodeMap nnm = currency.getAttributes();
            Node currDesc = nnm.getNamedItem("name");
            String currDescVal = currDesc.getNodeValue();
            Node currVal = nnm.getNamedItem("value");
            String currValVal = currVal.getNodeValue();
            if(nnm.getNamedItem("selected") != null){
                Node selectedFlagAttNode = nnm.getNamedItem("selected");
                selectedFlagVal = selectedFlagAttNode.getNodeValue();
            }
            // The selected flag is compared ignoring case, so "TRUE" also marks a currency.
            if ( selectedFlagVal != null && selectedFlagVal.equalsIgnoreCase("true") ){
              selectedCurr = currValVal;
            }            
            currOrder.add(currValVal);
            hashCurrs.put(currValVal,currDescVal);
        }
        return hashCurrs;
  } 
  
  /**
   * Leaves this page by unstacking the document manager that belongs to rootframe.
   */
  public void OnReturn(CATDialog target, CATNotification nf, Object userData) {
            _trace.traceText("CheckPriceDetailsController : Enter OnReturn");
            CATSessionManager catSessionManager = CATSessionManager.getSessionManager(target.getSession());
            CATDocumentManager catDocumentManager = CATDocumentManager.getDocumentManager(rootframe);
            catDocumentManager.unstack();
        
  }
  
}	// End of class
