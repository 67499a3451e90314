package com.gardalor.ENOVSDMWebClient.adapter.properties;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.action.model.ActionMenuModel;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATKeyTableModelCtxMenuEx;
import com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab;
import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.odt.CATIRecordDriverSupport;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;

/**
 * Table model over a query result. Row keys are object IDs, columns come from the attribute
 * definition, and cell text can be overridden per key and column.
 */
public class SDMResultsTableModel extends CATKeyTableModel implements CATKeyTableModelTypeExCollab, CATIRecordDriverSupport,  CATKeyTableModelCtxMenuEx {

	protected CATTable						_table		= null;		// A ref on the table's dialog
	protected PPRAttributesDefinitionIF	_definition	= null;
	protected PPRQueryObjectsIF			_result		= null;
	protected ActionMenuModel				_menu		= null;

	public static CATIMonitor			_trace 		= CATMonitorManager.get("SDMLog");
	protected Hashtable					_overloadValues;

	/**
	 * Constructor of the class.
	 *
	 */
	public SDMResultsTableModel (CATTable myTable) {
		_table = myTable;
		_menu = new ActionMenuModel(_table);
	}

	/**
	 * Constructor of the class.
	 *
	 */
	public SDMResultsTableModel (CATTable myTable, boolean b) {
		// No action menu is built here, so getContextualMenu returns null from this constructor.
		_table = myTable;
	}

	public PPRQueryObjectsIF getResultRow() {
		return _result;
	}

	/**
	 * Method to initialize the model with resulting attributes and data.
	 *
	 */
	public void init (PPRAttributesDefinitionIF definition, PPRQueryObjectsIF result) {
		_trace.traceText("SDMResultsTableModel::init");
		_definition = definition;
		_result = result;
	}

	/**
	 * Getting the keys identifying the object to be displayed
	 *
	 */
	public void getKeys (int offset, String[] keys) {
		if (_result != null)
		{
			int iTotal = _result.getObjectsCount();
			int o = 0;
			// The offset is applied only when the result holds more objects than the key buffer.
			// For example, 50 objects with 20 keys at offset 20 fill IDs 20 to 39. When everything
			// fits, keys start at 0 whatever the offset. The count is bounded so that offset plus
			// count never exceeds the total.
			if (iTotal > keys.length) {
				o = offset;
			}
			int iCount = Math.min(keys.length, iTotal - o);
			for (int i=0; i < iCount; i++) {
				String sID = _result.getObjectID(i+o);
				// Null IDs leave the caller's previous key entry untouched.
				if (sID != null) keys[i] = sID;
			}
		}
	}

	/**
	 * Releases resources.
	 *
	 */
	public void stop(CATSession session)
	{
		super.stop(session);
	}

	/**
	 * Returning the type of the Table when doing the request with a key and
	 * a column to know the rendering type.
	 *
	 * @see getCell
	 */
	public int getRenderType (String iKey, int iColumn) {
		return 0;
	}

	/**
	 * Interface that allows to tell whether the object attribute can be navigated by
	 * the user.
	 *
	 */
	public boolean isALiveName (String iKey,int iColumn)
	{
		// Only attribute type 11 is reported as navigable.
		return getValueType(iColumn) == 11;
	}

	protected int getValueType (int iColumn) {
		int valueType=0;
		if (_definition != null) valueType =  _definition.getAttributeType(iColumn);
		return valueType;
	}

	private String getAttributeName (int iColumn) {
		PPRNLSStringIF name = null;
		String sAttrName = null;
		if (_definition != null)  
		{
			name = _definition.getAttributeName(iColumn); 
                        if(name==null) 
			sAttrName = null; 
                        else 
			sAttrName = name.getInternalName();
		}
		return sAttrName;
	}

	private String getAttributeAlias (int iColumn) {
		PPRNLSStringIF name = null;
		String sAttrAlias = null;
		if (_definition != null) 
		{
			name = _definition.getAttributeName(iColumn); 
                        if(name==null) 
			sAttrAlias = null; 
                        else 
			sAttrAlias = name.getNLSName(_table.getSession());
		}
		return sAttrAlias;
	}

	/**
	 * Returns the attribute value of the object for a key and column.
	 *
	 */
	protected Object getValue (String iKey, int iColumn) {
		Object value = null;
		if (_result != null)
			value =  _result.getObjectAttributeValue(iKey, getAttributeName(iColumn));
		return value;
	}

	/**
	 * Request to collect the object icon from the object model to pass it to the cell.
         *
	 */
	public String getImage (String iKey, int iColumn) {
		String image = null;
		if (_result != null) {
			image = (String)_result.getObjectAttributeValue(iKey, getAttributeName(iColumn));
		}
		return image;
	}

	/**
	 * The method returning what will be printed in the cell for a given key.
	 * Values set through setCell take precedence.
	 *
	 * @see getRenderType
	 * @see setCell
	 */
	public String getCell (String iKey, int iColumn) {
		if (_overloadValues != null) {
			// Overrides are keyed "column-key", for example "3-abc" for column 3 and key "abc";
			// they must match the format used in setCell.
			String cell = (String)_overloadValues.get(""+iColumn+"-"+iKey);
			if (cell != null) return cell;
		}
		Object value = null;
		// Type 1 cells show no model value; they are blank unless overridden.
		if (getType(iKey,iColumn) != 1) {
			value = getValue(iKey,iColumn);
		}
		return (value==null)? "" : value.toString();
	}

	/**
	 * Returning the total number of columns to be displayed.
	 *
	 */
	public int getColumnCount () {
		int count = 0;
		if (_definition != null)
			count = _definition.getAttributesCount();
		return count;
	}

	/**
	 * For a given column, returns the column title as being displayed
	 * in the CATTable.
	 *
	 * @param column
	 * 			column index number
	 */
	public String getColumnTitle (int column) {
		String title = getAttributeAlias(column);
		return (title==null)?"Undefined":title;
	}

	// When enabled, the key count is reported as unknown (-1).
	private boolean _isServerPaginationEnabled = true;

	public int getKeyCount() {
		if(_isServerPaginationEnabled) {
			// -1 leaves the total unknown to the table. Disable this to report the actual result
			// count.
			return -1;
		}
		return (_result == null) ? 0 : _result.getObjectsCount();   
	}

	public void setServerPaginationEnabled(boolean isEnabled){
		_isServerPaginationEnabled = isEnabled;
	}

	protected boolean isColumnSortable = false;

	public boolean isColumnSortable(int iColumn){
		return isColumnSortable;
	}

	public void setIsColumnSortable(boolean isColumnSortable) {
		this.isColumnSortable = isColumnSortable;
	}

	/**
	 * set Cell alignment.
         * Set default alignment according to column type,
	 * limiting call to getValueType.
	 */
	public int getColumnAlignment(int column){
		int alignValue = 0;
		int type = getValueType(column);
		// Types 5 and 1 get alignment 2, others 0.
		if ((type == 5)||(type == 1))
			alignValue = 2;
		return alignValue;
	}

	public CATMenuModel getContextualMenu(String key, int row ) {
		String [] keys = null;
		keys = _table.getSelectedKeys();
		CATCellSelection sel		= null;
		sel = _table.getSelection();
		_trace.traceText("SDMResultTableModel:inside getContextualMenu" + sel);
		
		PortalUID uid = null;
	    if ( sel != null ) {
	        _trace.traceText("SDMResultTableModel: sel._column :" + sel._column + " sel._key:" + sel._key + " sel._row:" + sel._row);
		PortalUID expuid[] = new  PortalUID[1];
	        expuid[0] = PortalUIDServices.convertToUID(sel._key);
	        if(_menu != null) {
	            _menu.setObjectUID(_table.getSession(), expuid);
	        }
	        uid = expuid[0];
	    }
	    // Selected keys take precedence over the single cell selection for both the menu UIDs and
	    // the type check.
	    if ( keys == null || keys.length == 0) {
	    } else {
	        PortalUID expuid[] = new  PortalUID[keys.length];
	        for(int iCpt=0;iCpt<keys.length;iCpt++)
            	    expuid[iCpt] = PortalUIDServices.convertToUID(keys[iCpt]);
	        if(_menu != null)
	            _menu.setObjectUID(_table.getSession(), expuid);
	        uid = expuid[0];
	    }

	    // If there is neither a selection nor selected keys, uid is null and no menu is returned.
	    if (uid == null) {
		return null;
	    }
	    String sType = uid.getType();
	    _trace.traceText("SDMResultsTableModel getContextualMenu uid iURIs.getType " + sType);
	    // Objects of type "NOTES" get no contextual menu.
	    if (sType.equals("NOTES"))
	    {
		return null;
	    }
		return _menu;
	}
	public String getRecordDriverName() {
		return null;
	}

	public void setCell(String iKey, int iColumn, String value) 
	{
		if(_overloadValues == null) 
				_overloadValues = new Hashtable();
		_overloadValues.put(""+iColumn+"-"+iKey, value);
	}

	public boolean isColumnFilterable(int column){
		return false;
	}

	public String getAdvancedFilterEditor(int column){
		return null;
	}

	public String getColumnAlias (int column) {
		PPRNLSStringIF name = null;
		String sAttrAlias = null;
		if (_definition != null) {
			name = _definition.getAttributeName(column); 
                        if(name==null) 
			sAttrAlias = null; 
                        else 
			sAttrAlias = name.getInternalName();
		}
		return sAttrAlias;
	} 

	public void setUniqueIdentifier(String id) {
		_uniqueIdentificationStringForPref = id;
	}

	public String getUniqueIdentifier()
	{
		return _uniqueIdentificationStringForPref;
	}

	public String getTablePrefsRepository(CATTable table){
		return _uniqueIdentificationStringForPref;
	}

	public String _uniqueIdentificationStringForPref;
}
