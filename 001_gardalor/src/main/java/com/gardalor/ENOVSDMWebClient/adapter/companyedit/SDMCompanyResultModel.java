/*
 * Table model that fills a CATTable with company search results fetched page by page from an SDM
 * web service. init supplies the attribute definitions and an initial result, which getCell,
 * getColumnTitle and getColumnCount read. getKeys turns the table's column filters into search
 * pairs. When the requested offset moves away from the last recorded first line, it calls
 * execQueryForNextNPrev, which rebuilds the result from the service's XML. checkForLastPage reads
 * the item and page counts from the same XML and sets the total that getKeyCount reports.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMCompanyResultModel extends CATKeyTableModel
{
  protected CATTable		             _table				    = null;		//handle on the linked table
  protected PPRAttributesDefinitionIF	 _definition		= null;		//attribute definitions
  /**
   * Replaced by execQueryForNextNPrev on every successful fetch, so getKeys and getCell always
   * read the latest page.
   */
  protected PPRQueryObjectsIF		     _result			= null; //queryResult
  public static CATIMonitor			 _trace				= CATMonitorManager.get("SDMLog");
  /**
   * First visible table line recorded at the end of the last getKeys call; a different offset on
   * the next call triggers a fetch.
   */
  private  int            			 _minState			= 0;		//state which is the minimum being displayed
  /**
   * Stays -1 until checkForLastPage reads a NumberOfItems value other than -1; getKeyCount reports
   * it unchanged.
   */
  private int count =-1;
  public CompanyParameters params = null;
  protected ArrayList searchAttrs = null;
  /**
   * Returned both as the model's unique identifier and as the table preferences repository name.
   */
  public String _uniqueIdentificationStringForPref;
  
  public SDMCompanyResultModel(CATTable table) {
	    super();
	    _table =  table;
	  }
  
  public SDMCompanyResultModel(CATTable table, boolean automaticIdentifier) {
	    super();
	    _table =  table;
	  }
  public PPRQueryObjectsIF getResultRow()
  {
	return _result;  
  }
  
   public void init(PPRAttributesDefinitionIF definition, PPRQueryObjectsIF queries) {
	   _trace.traceText("SDMCompanyResultModel::init");
	    _definition	= definition; //attribute definitions
	    _result		= queries;//queryresult 
	    
  }
   public void getKeys(int iOffset, String[] keys) {
	_trace.traceText("SDMCompanyResultModel::getKeys");
	_trace.traceText("SDMCompanyResultModel::iOffset"+iOffset);
	_trace.traceText("SDMCompanyResultModel::_minState"+_minState);
	    boolean isLastPage = false;
	    // One pair per column: the attribute's internal name and the column's filter text, or an
	    // empty string when the column has no filter. execQueryForNextNPrev sends these and then
	    // clears them.
	    searchAttrs = new ArrayList();
	    for( int i=0; i<this.getColumnCount(); i++)
	    {
	    	if(_table.getFilter(i)== null)
	    	{
	    		String[] aPair = new String[2];
	    	    aPair[0] = this._definition.getAttributeName(i).getInternalName();
	    	    aPair[1] = "";
	    	    searchAttrs.add(aPair);
	    	   
	    	}else{
	    		String[] aPair = new String[2];
	    	    aPair[0] = this._definition.getAttributeName(i).getInternalName();
	    	    aPair[1] = _table.getFilter(i);
	    	    searchAttrs.add(aPair);
	    	    
	    	}
	    }
	    String result = null;

	    // A fetch happens only when the offset differs from the recorded first line, and the
	    // direction follows the comparison. For example, _minState 0 and iOffset 20 send "next";
	    // iOffset 0 after _minState 20 sends "previous".
	    if(iOffset != _minState) {   	
	    	String eventString;
	    	if(iOffset > _minState)
	    		eventString="next";
	    	else
	    		eventString="previous";
	    	    result= execQueryForNextNPrev(CATSession.getCurrentSession(),eventString);
	    	    // A null result means the service call failed; keys and _minState are left
	    	    // untouched.
	    	    if (result == null) {
	    	    	return;
	    	    }
	        // The last-page check runs only while the total is still unknown. Once count is set,
	        // isLastPage stays false.
	        if(count ==-1){
	        	isLastPage = checkForLastPage(result,params.getInvokerPage());
	        }
	       
	           
		    }
	    
	    
	    if (this._result != null)
	    {
	      int n = this._result.getObjectsCount();
	      int refPos = 0;
	      // If the result holds more objects than the key window, reading starts at iOffset;
	      // otherwise the fetched page is the window and reading starts at 0. Example: 15 objects,
	      // 10 keys, iOffset 5 reads positions 5 to 14.
	      if(n > keys.length) {
	    	  refPos = iOffset;
	      }
	      
	      n = Math.min(keys.length, n);
	      int pos;
	      
	      String ref = null;
	      // On the last page the keys are left unfilled and _minState is not updated.
	      if (isLastPage == true){
	    	    return;
	      }else{
	        	
	        	_trace.traceText("in not last page");
	         
	        for (int i = 0; i < n; i++)
	        {
	          pos = i + refPos;
	          ref = this._result.getObjectID(pos);
	          // A null object ID leaves that key slot as it was.
	          if ( ref != null)
	          {
	            keys[i] = ref;	
	           }
	        }
	      }  
	    }
	    
	    if(isLastPage == false)
	    {
	      
	      // Recording the first visible line here is what lets the next call detect scrolling and
	      // choose "next" or "previous".
	      _minState = _table.getFirstLine();
	    }
	  }//end getKeys
   
   public String execQueryForNextNPrev(CATSession sess, String event) 
   {	   
	   String strResult = null;
		 
		 
		 try {
			 
			  
			 // If the session has no COMPANY_PARAMS property, params from an earlier call are
			 // reused.
			 if(CATSession.getCurrentSession().getProperty("COMPANY_PARAMS")!=null)
			    params =(CompanyParameters)CATSession.getCurrentSession().getProperty("COMPANY_PARAMS");
			 _trace.traceText("execQueryForNextNPrev::params retrieved from session "+"CLS_NAME:"+
					 			 											params.getClsName()+
					 			 											"invokerPage::"+params.getInvokerPage()+
					 			 											"invokerComponent::"+params.getInvokerComponent()+
					 			 											"ORG_TYPE::"+params.getOrgType()+
					 			 											"event::"+params.getEvent());
			 // seven fixed parameters followed by one per search attribute
			 int nBSize = 7;
		      // Example: three search pairs give an array of 10, with pairs at indexes 7 to 9.
		      if ( searchAttrs != null  ) 
			            nBSize += searchAttrs.size(); 
			  
			 Parameter[] aPRMArray = new Parameter[nBSize];
		      aPRMArray[0] = new Parameter("page","CompanyEditPage");
			aPRMArray[1] = new Parameter( params.getInvokerPage()+"_EVENT", event);
			aPRMArray[2] = new Parameter("STATE","1");
			aPRMArray[3] = new Parameter( params.getInvokerPage()+"_CLS_DBNAME", params.getClsName());
			aPRMArray[4] = new Parameter( params.getInvokerPage()+"_CLS_NAME", params.getOrgType());
		 	aPRMArray[5] = new Parameter( params.getInvokerPage()+"_RETURN_URL", params.getInvokerPage());
			aPRMArray[6] = new Parameter("invokedComponent",params.getInvokerPage());	
			
			// Each filter is sent as "<invokerPage>_s_<internal name>" with its value, including
			// empty values for unfiltered columns.
			for(int i=7; i < nBSize; i++)
		        {
		          String[] aPair = (String[])searchAttrs.get(i-7);
		          String alias = aPair[0];
		          String filterValue = aPair[1];
		          _trace.traceText("alias " +alias+"filervalue"+filterValue );
		          aPRMArray[i] = new Parameter( params.getInvokerPage()+"_s_"+alias, filterValue );
		        } 
			  // Cleared after use, so each request sends only the filters gathered by the getKeys
			  // call that triggered it.
			  searchAttrs = null;
			
			strResult = SDMWebServiceUtil.executeService(
		            sess, SDMPropertyManager.getString("SDMAdapter"), aPRMArray);
		    _trace
		            .traceText("ItemSelector:: execQueryForFilter XMLresult:"
		                    + strResult);
		    
		    Document xmlDoc = SDMWebServiceUtil.parseXml(strResult);
		    _result =
		      new EditCompanyRowResult(xmlDoc, params.getInvokerPage());
		    
			
		 }catch (CATServiceException e) {
		    _trace.traceText("SDMCompanyResultModel::execQueryForNextNPrev service call failed: " + e);
		    // On failure, a status message is shown on the table, null is returned and _result
		    // keeps the previous page.
		    LCAJDialogUtils.showStatusMessage(_table, new Message(e.getMessage(), 2));
		    }
	return strResult;
    }
   
   public void stop(CATSession unCATSession)
   {
     super.stop(unCATSession);
   }
   
   public int getRenderType(String paramString, int paramInt) {
	    return 0;
	  }

   /**
    * A column counts as a live name only when its attribute type code is 11.
    */
   public boolean isALiveName(String paramString, int paramInt)
   {
     int i = getValueType(paramInt);

     return i == 11;
   }

   /**
    * Returns 0 when no definitions have been set through init.
    */
   protected int getValueType(int paramInt) {
     int i = 0;
     if (this._definition != null) {
       i = this._definition.getAttributeType(paramInt);
     }
     return i;
   }

   /**
    * The internal name is the key used to look up values in the result.
    */
   private String getAttributeName(int paramInt) {
     String str = null;
     if (this._definition != null) {
       PPRNLSStringIF localPPRNLSStringIF = this._definition.getAttributeName(paramInt);
       str = localPPRNLSStringIF == null ? null : localPPRNLSStringIF.getInternalName();
     }

     return str;
   }

   /**
    * The NLS name, resolved for the table's session, is used only for column titles.
    */
   private String getAttributeAlias(int paramInt)
   {
     String str = null;
     if (this._definition != null) {
       PPRNLSStringIF localPPRNLSStringIF = this._definition.getAttributeName(paramInt);
       str = localPPRNLSStringIF == null ? null : localPPRNLSStringIF.getNLSName(this._table.getSession());
     }

     return str;
   }

   protected Object getValue(String paramString, int paramInt)
   {
     Object localObject = null;
     if (this._result != null) {
       localObject = this._result.getObjectAttributeValue(paramString, getAttributeName(paramInt));
     }
     return localObject;
   }

   /**
    * Missing values display as an empty string rather than null.
    */
   public String getCell(String paramString, int paramInt)
   {
     Object localObject = getValue(paramString, paramInt);
     String str = localObject == null ? "" : localObject.toString();
     return str;
   }

   public int getColumnCount() {
     int i = 0;
     if (this._definition != null) {
       i = this._definition.getAttributesCount();
     }

     return i;
   }

   public String getColumnTitle(int paramInt)
   {
     String str = getAttributeAlias(paramInt);
     if (str == null) {
       str = "Undefined";
     }
     
     return str;
   }

   public int getKeyCount()
   {
     return this.count;
   }

   public boolean isColumnSortable(int paramInt)
   {
	 return false;
     
   }

   /**
    * Attribute type codes 5 and 1 give alignment 2; every other type, including the 0 returned
    * without definitions, gives 0.
    */
   public int getColumnAlignment(int paramInt)
   {
     int i = 0;
     int j = getValueType(paramInt);
     if ((j == 5) || (j == 1))
     {
       i = 2;
     }
     return i;
   }
   
   /**
    * Reads the first element named after the invoker page, then its first NumberOfItems text and
    * the currentpagenumber attribute of its first NumberOfPages element. It returns true only when
    * the item count is an exact multiple of the table height and the quotient equals the current
    * page. Example: 40 items, height 20, page 2 gives true; 45 items gives false.
    */
   public boolean checkForLastPage(String strResult, String invokePage)
   {
	   Document olelementDoc = SDMWebServiceUtil.parseXml(strResult);
		
		Element olelementRoot = olelementDoc.getDocumentElement();
		NodeList olNodeListinvokepage = olelementRoot.getElementsByTagName(invokePage);
		Element olElementPage = (Element) olNodeListinvokepage.item(0);
		
		
		NodeList olNodeNoOfItems = olElementPage.getElementsByTagName("NumberOfItems");
		Element olElementNoOfItems = (Element) olNodeNoOfItems.item(0);
		Node olNodeItem = olElementNoOfItems.getFirstChild(); 

		String sNumberOfItems = "";
		if(olNodeItem!=null)
		{
			sNumberOfItems =olNodeItem.getNodeValue();
		}
		_trace.traceText("SDMCompanyResultModel:: checkForLastPage:"+"No of Items :"+sNumberOfItems );
		
		NodeList olNodePageNo = olElementPage.getElementsByTagName("NumberOfPages");
		Element olElementPageNo = (Element) olNodePageNo.item(0);
		String currentpageno = olElementPageNo.getAttribute("currentpagenumber");
		
		_trace.traceText("SDMCompanyResultModel:: checkForLastPage:"+"currentpageNo:"+currentpageno );
		
		
		_trace.traceText("height:"+_table.getHeight());
		// An empty NumberOfItems element leaves the string empty, so parseInt throws
		// NumberFormatException.
		int nNoOfItems = Integer.parseInt(sNumberOfItems);
		if(nNoOfItems!=-1)
			count = nNoOfItems;
		if(((Integer.parseInt(sNumberOfItems)%_table.getHeight())) == 0)
		{
			if(Integer.parseInt(sNumberOfItems)/_table.getHeight() == Integer.parseInt(currentpageno))
			{
				return true;
			}
		}
	   return false;
   }
   
   public void  setUniqueIdentifier(String theUniqueID)
   {
	  _uniqueIdentificationStringForPref = theUniqueID;
   }
   public  String getUniqueIdentifier()
   {
     return _uniqueIdentificationStringForPref;
   }
   /**
    * The table argument is ignored; the stored unique identifier is returned.
    */
   public  String getTablePrefsRepository(CATTable theTable)
   {
     return _uniqueIdentificationStringForPref;
   }
   
} //end SDMCompanyResultModel
