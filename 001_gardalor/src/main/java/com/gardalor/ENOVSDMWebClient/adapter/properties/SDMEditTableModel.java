/*
 * Supplies a CATTable with rows and cells fetched page by page from the SDM web service. After
 * init sets the column definition and a starting result, the table calls getKeys for each window
 * of rows. For the table named itemSelectorTbl, getKeys first gathers every column's filter text.
 * When the offset changes or filters are present, it posts a query through execQueryForNextNPrev
 * and replaces _result with the parsed JSON reply. getCell then reads values from _result by row
 * key and column internal name, unless setCell has stored an overriding value for that cell.
 */
package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionSortIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBregistry.action.model.ActionMenuModel;
import com.dassault_systemes.catjdialog.CATJDialogPrefs;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.odt.CATIRecordDriverSupport;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.result.SDMItemRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * An editable table model for the SDM data.
 */
public class SDMEditTableModel extends CATKeyTableModel
								implements CATKeyTableModelTypeExCollab,CATIRecordDriverSupport
{
	/**
	 * Table fed by this model; its name switches on item-selector behaviour, and its filters and
	 * preferences shape each query.
	 */
	protected CATTable				_table		= null;
	/**
	 * Column definition: index i gives the attribute name, type and title; while null the model
	 * reports zero columns.
	 */
	protected PPRAttributesDefinitionIF	_definition	= null;
	/**
	 * Current rows; getKeys replaces it with a new SDMItemRowResult after each query.
	 */
	protected PPRQueryObjectsIF			_result		= null;
	protected ActionMenuModel		_menu		= null;

	public static CATIMonitor			_trace		= CATMonitorManager.get("SDMLog");

	private int _tableHeight = 0;
	/**
	 * Offset of the previous getKeys call, starting at 0; a call with any other offset is sent as
	 * a page jump.
	 */
	private int  _minState  = 0;

    /**
     * Values written by setCell, keyed "column-key"; getCell looks here before _result.
     */
    protected Hashtable _overloadValues;
    /**
     * Per-column search triples [internal name, filter text or "", type number as text], rebuilt
     * by getKeys and read by execQueryForNextNPrev, which sets it to null once the request
     * parameters are built.
     */
    protected ArrayList searchAttrs=null;
    
	public SDMEditTableModel(CATTable table)
	{
		_table = table;
		// Only this constructor creates the action menu; the other two leave _menu null.
		_menu = new ActionMenuModel (_table);
	}

	public SDMEditTableModel(CATTable table,boolean inHorizontal)
	{
		_table = table;
	}

	public SDMEditTableModel(CATTable table,boolean inHorizontal,int  tableHeight)
	{
		_table = table;
		_tableHeight = tableHeight;
	}


	
	public PPRQueryObjectsIF getResultRow()
	{
		return _result;
	}

	/**
	 * Until this runs, getColumnCount returns 0 and every cell reads as an empty string.
	 */
	public void init( PPRAttributesDefinitionIF iDesign, PPRQueryObjectsIF iContent )
	{
		_trace.traceText("SDMEditTableModel::init");
		_definition	= iDesign;
		_result		= iContent;
	}

	/**
	 * Fills oKeys with up to oKeys.length row keys for the window starting at iOffset, querying
	 * the service first when needed.
	 */
	public void getKeys(int iOffset,String[] oKeys)
	{
		_trace.traceText("SDMEditTableModel::getKeys");
		_trace.traceText("SDMEditTableModel::getKeys   iOffset::"+iOffset+"  oKeys::"+oKeys.length+"_minState");
		_trace.traceText("List of  Columns::");
		int beginCounter = iOffset;
		
		searchAttrs = new ArrayList();
		
		// Every column contributes a triple here, with "" for an empty filter, so the request
		// always names all columns.
		if(_table.getName().equalsIgnoreCase("itemSelectorTbl")) {
		for(int i=0;i<this.getColumnCount();i++) {
			_trace.traceText("Col::"+_table.getFilter(i));
			if(_table.getFilter(i)!=null)
			{
				String[] searchAttrsValues = new String[3];
				searchAttrsValues[0]=_definition.getAttributeName(i).getInternalName();
				searchAttrsValues[1]=_table.getFilter(i);
				searchAttrsValues[2]=String.valueOf(_definition.getAttributeType(i));
				
				searchAttrs.add(searchAttrsValues);
			}
			else //to fetch all the items from the server when filter is empty
			{
				String[] searchAttrsValues = new String[3];
				searchAttrsValues[0]=_definition.getAttributeName(i).getInternalName();
				searchAttrsValues[1]="";
				searchAttrsValues[2]=String.valueOf(_definition.getAttributeType(i));
				
				searchAttrs.add(searchAttrsValues);
			}
		}
		}
		
		Object eventObj = null;
		String eventName  = "";
		
		// A changed offset sends the jump request with iOffset as the destination item number; for
		// the item selector the triples just built are sent with it.
		if(iOffset!=_minState) {

			eventName = "doJumpToNextItem";
			String jsonString = execQueryForNextNPrev(CATSession.getCurrentSession(),eventName,String.valueOf(beginCounter));
			_result = new SDMItemRowResult(jsonString);		     
			((SDMItemRowResult)_result).setEnv("ITEM");
		}
		else if(searchAttrs !=null && (searchAttrs.size()!=0) && _table.getName().equalsIgnoreCase("itemSelectorTbl")) {
			// With an unchanged offset, only the item selector with at least one column sends a
			// search; any other table keeps the existing _result.
			eventName = "search";
			String jsonString = execQueryForNextNPrev(CATSession.getCurrentSession(),eventName,String.valueOf(beginCounter));
			_result = new SDMItemRowResult(jsonString);		     
			((SDMItemRowResult)_result).setEnv("ITEM");
		}
		
		if (_result != null)
		{
			int vCount = _result.getObjectsCount();
			int vShift = 0;
			// A reply longer than the window is read from iOffset; otherwise it is the window
			// itself and is read from 0. E.g. 50 rows, 20 slots, offset 20 gives rows 20 to 39; 15
			// rows and 20 slots give rows 0 to 14, with the last 5 slots left unchanged.
			if (vCount > oKeys.length)
			{
				vShift=iOffset;
			}
			int vMax   = Math.min(oKeys.length, vCount - vShift);
			String vKey = null;
			for (int vIndex=0; vIndex<vMax; vIndex++)
			{
				vKey = _result.getObjectID(vIndex + vShift);
				// A null key leaves that slot as the caller passed it.
				if (vKey != null)
					oKeys[vIndex] = vKey;
			}
		}
		// Recorded last, so the next call compares against this window's offset.
		_minState = iOffset;
	}

	/**
     * Execute the search for items
     * @param session session
     * @param eventName event sent to the service
     * @param beginCounter destination item number
     * @return String resultString 
     */
    private String execQueryForNextNPrev(CATSession session,String eventName, String beginCounter)
    {


		// Stays empty for the "init" event or any failure; getKeys hands whatever is returned to
		// SDMItemRowResult.
		String resultString = "";

		try{
			if(eventName.equalsIgnoreCase("init")) {
				return resultString;
			}
			
			// Batch size comes from the table's stored minimum-height preference; when the table
			// has no settings, a new CATSetting for the session environment is read instead.
			CATSetting prefs = _table._internalGetPrefsRepo();
			if (prefs == null)
			{
				prefs = new CATSetting(_table.getSession().getEnv(), false);
			}	
			int bSize =  CATJDialogPrefs.getMinimumHeight (prefs, _table,this);
			_trace.traceText("in execute Query of item selector .The batchsize user has set is equal to:"+bSize);


			// Page and caller context come from the EditItemParameters stored on the session under
			// "PARAMS"; if it is absent, the request ends in the catch with an empty reply.
			EditItemParameters params = (EditItemParameters) session.getProperty("PARAMS");
			String state = params.getState();
			// An empty or missing state is sent as "1".
			if((state == null) || (state.equals(""))){
				state = "1";
			}
			_trace.traceText("execQueryForNextNPrev event:"+eventName);
			// Nine fixed parameters, then one per search triple; e.g. 4 columns give 13
			// parameters.
			int listLength = 9;
			if(searchAttrs !=null && (searchAttrs.size()!=0)) {
				listLength = searchAttrs.size()+9;
			}

			Parameter[] itemSelectParams = new Parameter [listLength];

			itemSelectParams[0] =   new Parameter("page", params.getPageName());
			itemSelectParams[1] =  new Parameter("EVENT", eventName);
			itemSelectParams[2] =   new Parameter("STATE", state);
			itemSelectParams[3] =   new Parameter("ORG_TYPE", params.getOrgType());
			itemSelectParams[4] =   new Parameter("CLS_NAME", params.getClsName());
			itemSelectParams[5] =   new Parameter("invokerPage", params.getInvokerPage());
			itemSelectParams[6] =   new Parameter("invokerComponent", params.getInvokerComponent());
			itemSelectParams[7] =   new Parameter("BATCH_SIZE", String.valueOf(bSize));
			itemSelectParams[8] =   new Parameter("DESTINATION_ITEM_NUMBER", beginCounter);

			//getting the list of attributes properties.
			
			for(int i=9;i<listLength;i++) {
				String[] attrsValues = (String[])(this.searchAttrs.get(i-9));
				String alias = attrsValues[0];
				String filervalue = attrsValues[1];
				String type = attrsValues[2];
				_trace.traceText("alias :: "+alias+"filervalue :: "+filervalue+"type :: "+type);
				
				// Type "3" attributes get the "_b_" name prefix; every other type gets "_s_".
				if(type.equals("3")) {
					itemSelectParams[i] = new Parameter("MultipleItemSelectorComponent_b_" + alias,filervalue);
				}
				else {
					itemSelectParams[i] = new Parameter("MultipleItemSelectorComponent_s_" + alias,filervalue);
				}
			}
			
			//Reset searchAttrs
			searchAttrs = null;
			
			// The service reply string is returned unchanged for the caller to parse.
			resultString=SDMWebServiceUtil.executeService(session,"SDM",itemSelectParams);
		}
		catch(Exception ex){
			// Failures are swallowed, and the caller then receives "".
			ex.getMessage();
			resultString="";
		}
		return resultString;
		
	}

	public void stop(CATSession session)
	{
		super.stop(session);
	}

	public int getRenderType(String iColumnName, int iColumnIndex)
	{
		return 0;
	}

	public boolean isALiveName(String iColumnName, int iColumnIndex)
	{
		// Columns of type 11 are reported as live names; with no definition the type is 0, so none
		// are.
		int vType = getValueType(iColumnIndex);
		return (vType == 11);
	}

	/**
	 * Get the type of a specified column.
	 */
	protected int getValueType(int iColumnIndex)
	{
		int vResult = 0;
		if (_definition != null)
			vResult = _definition.getAttributeType(iColumnIndex);
		return vResult;
	}

	private String getAttributeName(int iColumnIndex)
	{
		String vResult = null;
		if (_definition != null)
		{
			PPRNLSStringIF vAttName = _definition.getAttributeName(iColumnIndex);
			// A column with no name object yields null, which getColumnTitle turns into
			// "Undefined".
			vResult = (vAttName == null) ? null : vAttName.getInternalName();
		}
		return vResult;
	}

	private String getAttributeAlias(int iColumnIndex)
	{
		String vResult = null;
		if (_definition != null)
		{
			PPRNLSStringIF vAttName = _definition.getAttributeName(iColumnIndex);
			// The session-localized name is used as the column title, while getAttributeName's
			// internal name is used to look up values.
			vResult = (vAttName == null) ? null : vAttName.getNLSName(_table.getSession());
		}
		return vResult;
	}

	/**
	 * Get the raw value of the current cell.
	 */
	protected Object getValue(String iKey, int iColumnIndex)
	{
		Object vResult = null;
		// Values are looked up by row key and the column's internal name, not by its title.
		if (_result != null)
			vResult = _result.getObjectAttributeValue(iKey, getAttributeName(iColumnIndex));
		return vResult;
	}

	public String getCell(String iKey, int iColumnIndex)
	{
		String vResult = null;
		// Check first if overloaded value was previously set
		//
		if  (_overloadValues != null)
		{
			// Key format is column index, dash, row key; e.g. column 2, key K7 gives "2-K7".
			vResult = (String)_overloadValues.get(""+iColumnIndex+"-"+iKey);
			if  (vResult != null)
			{
				return vResult;
			}
		}


		// Otherwise get value from raw model
		//
		Object vValue = getValue(iKey, iColumnIndex);
		// Missing values display as an empty string rather than null.
		if (vValue == null)
			vValue = "";
		return vValue.toString();
	}

	public int getColumnCount()
	{
		int vResult = 0;
		if (_definition != null)
			vResult =  _definition.getAttributesCount();
		return vResult;
	}

	public String getColumnTitle(int iColumnIndex)
	{
		String vResult = getAttributeAlias(iColumnIndex);
		if (vResult == null)
			vResult = "Undefined";
		return vResult;
	}

	public int getKeyCount()
	{
		_trace.traceText("SDMEditTableModel::getKeyCount ");

		// Returns -1 rather than a real count.
		return -1;
	}

	public boolean isColumnFilterable(int iColumnIndex)
	{
		// Only the item selector table offers filters; those filters feed getKeys' search triples.
		if(_table.getName().equalsIgnoreCase("itemSelectorTbl")) {
			return true;
		}
		return false;
	}

	public boolean isColumnSortable(int iColumnIndex)
	{
		boolean vResult = true;
		if(_definition!=null)
			if (_definition instanceof PPRAttributesDefinitionSortIF)
			{
				boolean vSortable = ((PPRAttributesDefinitionSortIF)_definition).isAttributeValueSortable(iColumnIndex);
			}
		// The sortability read above is not used: every column reports false.
		vResult = false;
		return vResult;
	}

	public int getColumnAlignment(int iColumnIndex)
	{
		int vResult = 0;
		int vType = getValueType(iColumnIndex);
		// Types 5 and 1 get alignment 2; every other type, including no definition, gets 0.
		if ((vType == 5)||
				(vType == 1))
			vResult = 2;
		return vResult;
	}

	 /**
     *  return preferences base for this table to memorize its 
     * setting (position, width, ...)
     *  @return   the unique repository path.
     */
    public String getTablePrefsRepository (CATTable table){
		// A fixed key, so every table using this model shares one set of saved layout settings.
		return "SDMEditTableModel";
    }
	
	public String getRecordDriverName()
	{
		return null;
	}
	
	public void setCell(String iKey, int iColumnIndex, String vValue){

		// Created on the first write, so getCell must allow for a null map.
		if (_overloadValues == null)
			_overloadValues = new Hashtable();

		_overloadValues.put(""+iColumnIndex+"-"+iKey, vValue);
	}

}
