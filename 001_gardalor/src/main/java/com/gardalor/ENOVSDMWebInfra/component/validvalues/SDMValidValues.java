/*
 * Drives a value-picker dialog for one query column. On creation it reads the current search
 * criteria, configuration and column id from the session. It then runs a valid-values query
 * through SDMValidValuesUtil and parses the returned XML. The XML decides whether the
 * enumerated-values frame (EVV) or the range-values frame (RVV) is shown, and sets the batch size,
 * query type and sort flags. Framework callbacks fill the tables through the nested
 * VVResultsTableModel, which re-queries tblSource on sorting and scrolling. Select and deselect
 * move result elements between _validValues and _selectedValues. The OK handlers join the chosen
 * values into one string, write it into the calling document's field and unstack the dialog.
 */
package com.gardalor.ENOVSDMWebInfra.component.validvalues;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SDMValidValues extends CATUserDialog
{

	/**
	 * Static, so every instance and the nested table model write to the same trace monitor.
	 */
	public static CATIMonitor	trace = CATMonitorManager.get("SDMLog");

	public CATFrame	validValues;

	public CATTable		tblSource;
	public CATTable		tblDestination;
	public CATTable		tblRvv;
	public CATButton	btnSelectAll;
	public CATButton	btnSelect;
	public CATButton	btnDeselect;
	public CATButton	btnDeselectAll;
	public CATButton	btnOK;
	public CATButton	btnCancel;
	public CATButton	btnRvvOK;
	public CATButton	btnRvvCancel;

	public CATRadioButton		rdbValid;
	public CATRadioButton		rdbExisting;
	public CATRadioButton		rdbQualified;
	public CATRadioButtonGroup  grp;

	public CATRadioButton		rdbRvvValid;
	public CATRadioButton		rdbRvvExisting;
	public CATRadioButton		rdbRvvQualified;
	public CATRadioButtonGroup  grpRvv;

	public CATFrame			frmButton1;
	public CATFrame			frmQualifiers;
	public CATFrame			frmSearch;
	public CATFrame			frmRvv;
	public CATFrame			frmRvvQualifiers;
	public CATFrame			frmRvvButton;


	public CATWebPartFrame WebPartFrmRvv;
	public CATWebPartFrame WebPartFrmEvv;
	public CATFrame	frmEvv;

	public CATLink lnkClear;
	public CATLink lnkSearch;
	public CATLabel totalCountLbl;
	public CATCheckBox chkSortUnique;
	public CATTextField	txtSearch;

	/**
	 * Rows of the latest valid-values query, replaced on every redraw or paging fetch; the Row
	 * parameter of a tblSource key indexes into it.
	 */
	public ValidValuesRowResult  _validValues;
	/**
	 * Values moved to the destination table; null means nothing is chosen, and the next draw then
	 * builds a placeholder of blank rows.
	 */
	public ValidValuesRowResult 	_selectedValues;
	/**
	 * Range values parsed from the same XML as _validValues; selectRvvOK reads every entry.
	 */
	public ValidValuesRowResult 	rvv_results;

	public SDMValidValuesUtil _resUtil;
	public PPRCriteria _searchCriteria;


	public String	_selectedConfig;
	public String	_selectedClassName;
	public String	_selectedProp;
	public String   _rvvPropetyLabel;
	public String   _iEnvironment;


	/**
	 * Also used as the height of both tables and stored in the session as BATCHSIZE; it falls back
	 * to 20 when the XML has no ConfigInfo element.
	 */
	public int	_batchsize=0; // set from ConfigInfo in the query xml
	public int    _rowOffset=0;
	/**
	 * Returned by the table model as the key count of every table except tblDestination; it stays
	 * -1 until an EVV element supplies numberOfItems, and an empty attribute also gives -1.
	 */
	public int    _showCount=-1;

	private CATSession				_session;
	private String						catNlsFileName = "QueryBuilder";
	private CATMessageCatalog 			_msgCatalog;
	private SDMValidValueToolBar 		toolbar;
	public SDMValidValueParameter 		_params = null;


	/**
	 * Controls whether the rdbValid radio button is visible; read from querytypeisvalid in the EVV
	 * element.
	 */
	private boolean _isValid;
	private boolean _isEVV;
	/**
	 * Initial state of the sort-unique check box, true until the EVV element says otherwise.
	 */
	private boolean _isSortUnique;

	/**
	 * One-letter query type: "E" and "Q" pick the existing and qualified buttons, and any other
	 * value picks the valid button; a QUERYTYPE element marked selected overwrites it.
	 */
	private String _qType ;
	private String _rvvQType;
	private String _xmlString="";	
	/**
	 * Holds "EVV" or "RVV" once the XML is parsed; nearly every callback branches on it, and while
	 * it is empty both frames are hidden and no handler re-runs the query.
	 */
	private String _isFrameEvvOrRvv="";
	private String _propertyLabel="";

	/**
	 * Filled lazily by initFile the first time selectOK needs the short-selection flag.
	 */
	private Properties	_fileProperty = new Properties();


	/**
	 * Checks licenses against the target dialog before any session state is read.
	 */
	public SDMValidValues (CATDialog target, String name) 
	{
		super(target, name, "SDMValidValues");
		CATJDialogServices.checkLicenses(target, new String[] { "SLC.prd" }, new int[] { 1, 1 });
		onCreate();
	}

	/**
	 * Skips the license check and goes straight to the session setup.
	 */
	public SDMValidValues ()
	{
		onCreate();
	}

	/**
	 * The order matters: the session fields must be read before executeQuery, and the query must
	 * run before parseQueryPropFromXml, which reads _xmlString. Widget callbacks such as
	 * createValid and createQualified later read the flags set here.
	 */
	public void onCreate ()
	{

		_session = CATSession.getCurrentSession();
		_msgCatalog 		= _session.getMessageCatalog();
		_params = new SDMValidValueParameter();

		_resUtil = new SDMValidValuesUtil();
		trace.traceText("+_params::" + _params);


		grp = new CATRadioButtonGroup();
		grp.setName("QueryType");
		// A selection change in either radio group re-runs the query through querySelected or
		// rvvQuerySelected.
		grp.addCallback(grp.getSelectionNotification(), this,"querySelected",  null);


		grpRvv = new CATRadioButtonGroup();
		grpRvv.setName("rvvQueryType");
		grpRvv.addCallback(grpRvv.getSelectionNotification(), this,"rvvQuerySelected",  null);

		

		// The criteria must already be stored under CURRENT_PPR_CRITERIA, because getNumConditions
		// is called on it without a null check.
		_searchCriteria = (PPRCriteria) _session.getProperty("CURRENT_PPR_CRITERIA");
        int noConditions = _searchCriteria.getNumConditions();		

		_iEnvironment = _searchCriteria.getEnvironment();
		trace.traceText("_iEnvironment "+_iEnvironment);
		_selectedConfig = null;

        trace.traceText("noConditions "+noConditions);

		// With more than one condition, the operand of the first condition on "selectedConfig"
		// wins when it is non-null; in every other case the plain session property is used.
		if (noConditions > 1)
		{
			Vector criter = _searchCriteria.getConditionsOn( "selectedConfig");
			if (criter == null || criter.isEmpty())
			{
				_selectedConfig       = (String )_session.getProperty("selectedConfig");
			}
			else
			{
				String operand = ((PPRCriteriaCondition ) criter.get(0)).getOperand();
				if (operand != null)
				{
					_selectedConfig = operand;
				}
				else
				{
					
					_selectedConfig       = (String )_session.getProperty("selectedConfig");
				}
			}
		}
		else
		{ 
			 _selectedConfig       = (String )_session.getProperty("selectedConfig");
		}

		trace.traceText("_selectedConfig  in vv "+_selectedConfig);
		
		_selectedClassName    =(String ) _session.getProperty("subClassName");
		_selectedProp         =(String ) _session.getVolatileProperty("COLUMN_OBJ_ID");
		trace.traceText("_selectedProp  in vv "+_selectedProp);

		// Keeps only the text after the last underscore, so "col_12_attr" becomes "attr"; an id
		// with no underscore is kept whole.
		if (_selectedProp != null)
		{
			int pos = _selectedProp.lastIndexOf("_");
			if ( pos != -1)
			{
				_selectedProp = _selectedProp.substring(pos +1 );
			}
		}

		// Defaults that apply when the XML does not override them: valid type hidden, sort unique
		// on, "existing" query type.
		_isValid = false;
		_isEVV = false;
		_isSortUnique = true;
		_qType = "E";

		// With no column id, executeQuery leaves _xmlString empty; parsing "" throws inside the
		// caught block, so the defaults above stay in force.
		executeQuery();

		trace.traceText("in oncreate xml ::" + _xmlString);

		parseQueryPropFromXml(_xmlString);

	}


	/**
	 * Shows the range-values frame only in RVV mode and titles it with its localized "Title" text
	 * followed by the range property label from the XML.
	 */
	public void onCreateWebPartFrmRvv(CATDialog dialog, CATNotification unNotif,
			Object unUserData) 
	{

		trace.traceText("in onCreateWebPartFrmRvv and _isFrameEvvOrRvv::"+_isFrameEvvOrRvv);
		CATWebPartFrame _dlg = (CATWebPartFrame) dialog;

		if(_isFrameEvvOrRvv.equalsIgnoreCase("RVV"))
		{
			_dlg.setVisibility(true); 

		}
		else
		{
			_dlg.setVisibility(false) ;
		}
		String _str9 = WebPartFrmRvv.getNLS("Title","");
		String _str10 = _str9 +  _rvvPropetyLabel;
		WebPartFrmRvv.setTitle(_str10);		

	}

	/**
	 * Shows the enumerated-values frame only in EVV mode.
	 */
	public void onCreatefrmEvv(CATDialog dialog, CATNotification unNotif,
			Object unUserData) 
	{

		trace.traceText("in onCreatefrmEvv  and _isFrameEvvOrRvv::"+_isFrameEvvOrRvv); 
		CATFrame _dlg = (CATFrame) dialog;


		if(_isFrameEvvOrRvv.equalsIgnoreCase("EVV"))
		{
			_dlg.setVisibility(true); 

		}
		else
		{
			_dlg.setVisibility(false) ;
		}

	}

	/**
	 * Runs only when a column id is known; otherwise _xmlString keeps its previous content, so
	 * later parses and table draws reuse the old result.
	 */
	public void executeQuery()

	{
		trace.traceText("in SDMVAlidValues:: executeQuery" );
		if (_selectedProp != null)
		{
			// The returned XML feeds both the flag parsing and the result rows of all tables.
			_xmlString = _resUtil.executeQueryValidValues(_session, _params, _searchCriteria, _selectedProp, _selectedConfig,_iEnvironment);	
		}
	}
	/**
	 * In RVV mode it resets the event to "noop", rebuilds the range table from the current XML and
	 * syncs the RVV radio buttons with _qType; otherwise it only hides the table.
	 */
	public void populateRvvTable(CATDialog dialog, CATNotification unNotif,Object unUserData) 
	{
		CATTable _table = (CATTable) dialog;

		trace.traceText("in populate rvv ");

		if (_isFrameEvvOrRvv.equalsIgnoreCase("RVV"))
		{
			_table.setVisibility(true);	
			if ( _params == null )
			{
				_params = new SDMValidValueParameter();
			}
			_params.setEvent("noop");
			drawRvvTable();	
			setRvvQueryType();	
		}
		else
		{
			_table.setVisibility(false); 
		}	    


	}


	/**
	 * Unlike the RVV variant, this draws the source table even when it is hidden, so _validValues
	 * is filled for the destination table and the select handlers in either mode.
	 */
	public void populateSource(CATDialog dialog, CATNotification unNotif,Object unUserData) 
	{
		CATTable _table = (CATTable) dialog;

		trace.traceText("in populate source ");
		if ( _params == null )
		{
			_params = new SDMValidValueParameter();
		}
		_params.setEvent("noop");			
		if (_isFrameEvvOrRvv.equalsIgnoreCase("EVV"))
		{
			_table.setVisibility(true);
		}
		else
		{
			_table.setVisibility(false); 

		}
		drawValidValuesTab();

		setQueryType();

	}


	/**
	 * Builds a fresh model around range values parsed from the current XML; if fetching the
	 * attribute definition or parsing throws, the model is still attached, possibly without data.
	 */
	public void drawRvvTable()
	{
		trace.traceText("in drawRvvTable ");

		VVResultsTableModel _keyModel;
		PPRAttributesDefinitionIF _attributesDef = null;

		_keyModel = new VVResultsTableModel (this,tblRvv);
		PPRQueryObjectsIF _queryResults = null;
		try
		{
			
			_attributesDef = _resUtil.getAttributeDefRvvValues( _session);
			rvv_results = new ValidValuesRowResult(this._xmlString);
			_keyModel.init ( _attributesDef, rvv_results);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		tblRvv.setKeyModel(_keyModel);
	}


	/**
	 * The attribute definition is fetched first with the valid flag off, then fetched again with
	 * _isValid once a column id is known. Without a column id the model gets a null result and an
	 * empty table.
	 */
	public void drawValidValuesTab ()
	{  

		try
		{
			trace.traceText("in drawValidValuesTab ");

			VVResultsTableModel _keyModel;
			PPRAttributesDefinitionIF _attributesDef = null;
			_keyModel = new VVResultsTableModel (this,tblSource);

			PPRQueryObjectsIF _queryResults = null;
			ValidValuesRowResult vvResults = null;
			_attributesDef = _resUtil.getAttributesDefValidValues( _session, true, false);
			if (_selectedProp != null )
			{
				// Stored before parsing so that other code reading BATCHSIZE sees this dialog's
				// size, for example "20" when ConfigInfo is absent.
				_session.setProperty("BATCHSIZE",String.valueOf(_batchsize));

				_queryResults = new ValidValuesRowResult(this._xmlString);
				vvResults = (ValidValuesRowResult)_queryResults;
				_validValues = (ValidValuesRowResult)_queryResults;

				_attributesDef = _resUtil.getAttributesDefValidValues(_session, true,_isValid);
			}

			_keyModel.init ( _attributesDef, _queryResults);
			tblSource.setKeyModel(_keyModel);

			// FROM_EDIT equal to "true" forces single selection; an absent property turns multiple
			// selection back on; any other value leaves the mode unchanged.
			if (_session.getProperty("FROM_EDIT") != null )
			{
				trace.traceText("in drawValidValuesTab :: FROM_EDIT ::"+_session.getProperty("FROM_EDIT").toString());

				if (_session.getProperty("FROM_EDIT").toString().equalsIgnoreCase("true") )
				{
					tblSource.setMultipleSelection(false);
				}
			}
			else if (!tblSource.getMultipleSelection())
			{
				tblSource.setMultipleSelection(true);
			}

			// The table shows one batch of rows, so its height equals the batch size.
			tblSource.setHeight(_batchsize); 

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Returns early while any of the four widgets is still unset, since the create callbacks may
	 * not have run yet.
	 */
	public void setQueryType()
	{      
		trace.traceText("in setQueryType _qType is" + _qType);

		if ((chkSortUnique == null) 
				|| (rdbExisting  == null )
				|| (rdbQualified == null )
				|| (rdbValid     == null )
		)
		{
			return;
		}

		chkSortUnique.setState(_isSortUnique);	    
		rdbValid.setVisibility(_isValid);

		// "E" selects existing and "Q" selects qualified; any other value, including "V", selects
		// the valid button.
		if (_qType.equalsIgnoreCase("E"))
		{
			grp.setSelection(rdbExisting);
		}
		else if (_qType.equalsIgnoreCase("Q"))
		{
			grp.setSelection(rdbQualified);
		}
		else
		{
			grp.setSelection(rdbValid);	
		}
	}

	/**
	 * Mirrors setQueryType for the range frame but leaves the sort check box alone, since the
	 * range frame has none.
	 */
	public void setRvvQueryType()
	{      
		trace.traceText("in setRvvQueryType _qType is" + _qType);

		if ((rdbRvvExisting  == null )
				|| (rdbRvvQualified == null )
				|| (rdbRvvValid     == null ) )
		{
			return;
		}

		if (_qType.equalsIgnoreCase("E"))
		{
			grpRvv.setSelection(rdbRvvExisting);
		}
		else if (_qType.equalsIgnoreCase("Q"))
		{
			grpRvv.setSelection(rdbRvvQualified);
		}
		else
		{
			grpRvv.setSelection(rdbRvvValid);	
		}
	}


	public void populateDestination(CATDialog dialog, CATNotification unNotif,Object unUserData) 
	{
		// Height is set before drawing so the destination table shows the same number of rows as
		// the source.
		tblDestination.setHeight(_batchsize);
		drawSelectedValuesTab ();
	}

	/**
	 * Needs _validValues to be set already, normally by drawValidValuesTab. Clearing both
	 * selections afterwards stops stale keys from pointing at rows that have moved.
	 */
	public void drawSelectedValuesTab ()
	{  

		try
		{
			trace.traceText("in drawSelectedValuesTab");
			VVResultsTableModel _keyModel2 ;
			PPRAttributesDefinitionIF _attributesDef = null;


			_keyModel2 = new VVResultsTableModel (this,tblDestination);

			_attributesDef = _resUtil.getAttributesDefValidValues( _session, false, false);

			trace.traceText("_selectedValues ::" + _selectedValues);

			// A null selection is replaced by blank placeholder rows, one per current result, so
			// 20 results give a 20-row empty destination.
			if (_selectedValues == null )
			{

				_selectedValues = new ValidValuesRowResult();

				int numOfRows = _validValues.getObjectsCount();

				trace.traceText("drawSelectedValuesTab  numOfRows::" + numOfRows);

				_selectedValues.setNoOfBlankrows(numOfRows);
				_selectedValues.setBlankRows();

			}

			_keyModel2.init ( _attributesDef, _selectedValues);
			tblDestination.setKeyModel(_keyModel2);  
			tblDestination.setMultipleSelection(true);
			tblDestination.setSelection(null);
			tblSource.setSelection(null);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps the menu command to a sort event; an unrecognized command keeps the previous event but
	 * still re-sends the current sort-unique choice.
	 */
	public void onToolBarClick(CATDialog dialog, CATNotification unNotif, Object data)
	{
		CATMenuNotification nof = (CATMenuNotification)unNotif;
		String s = nof.getCommand();

		if (chkSortUnique.getState())
		{
			_params.setSortUnique("ON");
		}
		else
		{
			_params.setSortUnique(null);            
		}
		if(s.equals("Sort Ascending"))
		{
			_params.setEvent("ascsort");
		}  
		else if (s.equals("Sort Descending"))
		{
			_params.setEvent("dscsort");
		}
		else if (s.equals("No Sorting"))
		{
			_params.setEvent("nosort");
		}	

		// Only the EVV frame re-runs the query; in RVV mode the redraw below reuses the existing
		// XML.
		if (_isFrameEvvOrRvv.equalsIgnoreCase("EVV"))
		{
			this.executeQuery();
			this.parseQueryPropFromXml(_xmlString);	
		}

		drawValidValuesTab ();
		// Restores the search box from the parameters, since the redraw does not touch it.
		txtSearch.setText(_params.getSearchValue());

	}

	/**
	 * Appends every row of the current result when a selection list exists; when it is null, only
	 * the redraw runs, which builds the blank placeholder. Nothing here skips rows already chosen.
	 */
	public void selectAll(CATDialog dialog, CATNotification unNotif, Object data)
	{

		if (_selectedValues != null)
		{

			int numOfrows = _validValues.getObjectsCount();
			trace.traceText("in select all ::numOfrows::" + numOfrows );
			trace.traceText("in select all ::_rowOffset::" + _rowOffset );
			for ( int i = 0 ; i < numOfrows ; ++i)
			{
				Element retElem = (Element)_validValues.getObject(i);
				_selectedValues.add(retElem);
			}
		}

		drawSelectedValuesTab ();

	}

	/**
	 * Each selected key is a portal UID whose Row parameter indexes _validValues; for example
	 * Row=3 picks the fourth element. Rows with an empty value are skipped. A failing row is
	 * printed and the loop moves to the next key, and the table is redrawn once at the end.
	 */
	public void select(CATDialog  dialog, CATNotification unNotif, Object unUserData)
	{
		tblSource.getSelection();
		String [] _selectedKeys      = tblSource.getSelectedKeys();
		String val = "";

		if(_selectedKeys!=null)
		{
			for (int i =0 ; i<_selectedKeys.length;++i)
			{
				String  portalUIDStr  = _selectedKeys[i];
				Hashtable _portalUID = com.dassault_systemes.PPRNBbase.uid.PortalUID.getPortalUID(portalUIDStr).extractParameters();
				trace.traceText("in select method row selected params"+_portalUID);
				String rowNo     = (String)_portalUID.get("Row"); 
				if (rowNo != null && !rowNo.equals(""))
				{
					try 
					{
						Element retElem = (Element)_validValues.getObject(Integer.parseInt(rowNo));

						if (retElem != null)
						{

							if (_selectedValues == null )
							{
								_selectedValues = new ValidValuesRowResult();
							}

							trace.traceText("val:" +(String)_validValues.getObjectAttributeValue(retElem));

							String sAttrVal = (String)_validValues.getObjectAttributeValue(retElem);
							trace.traceText("val:" +sAttrVal.length());

							if ( sAttrVal.length() >0)
							{
								// In edit mode, with a value already chosen, the list is cleared
								// first, so edit mode ends with one value instead of a growing
								// list.
								if (_session.getProperty("FROM_EDIT") != null
										&& _selectedValues.getObject(0) != null
										&& sAttrVal.length() >0)
								{
									_selectedValues.clearSelectedRows();
									_selectedValues.add(retElem);
								}
								else 
								{
									trace.traceText("val:" +(String)_validValues.getObjectAttributeValue(retElem));
									_selectedValues.add(retElem);    
								}
							}
						}

					} 
					catch (Exception e)
					{ 
						e. printStackTrace(); 
					}
				}
			}

			drawSelectedValuesTab ();
		}

	}

	/**
	 * Removes each selected destination row by its Row index and redraws after each key. In edit
	 * mode it re-enables Select, so a replacement value can be picked, and it finally clears the
	 * destination selection.
	 */
	public void deselect(CATDialog dialog, CATNotification unNotif, Object data)
	{

		tblDestination.getSelection();
		String [] _selectedKeys      = tblDestination.getSelectedKeys();

		if(_selectedKeys!=null)
		{
			for (int i =0 ; i<_selectedKeys.length;++i)
			{
				String  portalUIDStr  = _selectedKeys[i];
				Hashtable _portalUID = com.dassault_systemes.PPRNBbase.uid.PortalUID.getPortalUID(portalUIDStr).extractParameters();
				String rowNo     = (String)_portalUID.get("Row"); 
				if (rowNo != null && !rowNo.equals(""))
				{
					if (_selectedValues != null )
					{

						// the Row parameter is the index of the entry to remove
						_selectedValues.removeObject(Integer.parseInt(rowNo) );
						// An emptied list is set to null so the next draw shows blank placeholder
						// rows again.
						if (_selectedValues != null && _selectedValues.isEmpty())
						{
							_selectedValues = null; 
						}

					}

				}


				drawSelectedValuesTab ();
			}
			Object focusRow = null;
			if (_session.getProperty("FROM_EDIT") != null)
			{
				if (!btnSelect.getEnable())
				{
					btnSelect.setEnable(true);
				}
			}
			tblDestination.setSelectedKeys(null);     

		}
	}

	/**
	 * Dropping the list makes drawSelectedValuesTab rebuild the blank placeholder from the current
	 * result count.
	 */
	public void deselectAll(CATDialog dialog, CATNotification unNotif, Object data)
	{
		_selectedValues = null;
		drawSelectedValuesTab ();
		tblDestination.setSelectedKeys(null);    	
	}



	/*
	 * Returns the dialog of the document the search field belongs to;
	 * the chosen values are written into it.
	 */
	private CATDialog getTarget()
	{
		trace.traceText(" in getTarget");

		// The target is found through the search field: first its document name, then the dialog
		// registered under that name in the session manager.
		String documentName = CATDocumentManager.getDocument(txtSearch);
		CATDialog dialog = CATSessionManager.getSessionManager(txtSearch.getSession()).getDialog(documentName);
		if (dialog == null) { return null; }
		return dialog;

	}

	/**
	 * Joins every range value, quoted and separated by colons, writes the string into the calling
	 * field and unstacks the dialog. For values "Minimum ::5" and "Maximum ::9" the result is
	 * "5":"9".
	 */
	public void selectRvvOK(CATDialog dialog, CATNotification unNotif, Object dat)
	{

		String rvvStr     = "";
		String resultString     = "";

		CATDialog target = getTarget();
		if (target == null) { trace.traceText("Error: target ACLField not found!"); }
		else
		{

			for (int i=0 ; i < rvv_results.getObjectsCount(); ++i)
			{

				String rowNumber          = new Integer(i).toString();
				String rvvValue = (String)rvv_results.getObjectAttributeValue(rowNumber);
				trace.traceText("in selectRvvOK"+rvvValue);
				if (rvvValue.startsWith("Minimum ::"))
				{
                    // Ten is the length of the "Minimum ::" prefix; the "Maximum ::" prefix below
                    // has the same length.
                    rvvValue = rvvValue.substring(10);
				}
				if (rvvValue.startsWith("Maximum ::"))
				{
                    rvvValue = rvvValue.substring(10);
				}
				trace.traceText("in selectRvvOK"+rvvValue);
				rvvStr = "\""+rvvValue+"\"";
				rvvStr = rvvStr +":";
				resultString = resultString + rvvStr ; 
				trace.traceText("in selectRvvOK"+resultString);
			}

			// Drops the trailing colon left by the last value; an empty result is left as is.
			if (!resultString.equalsIgnoreCase(""))
			{
				resultString = resultString.substring(0, resultString.length()-1);
			}

			// A date editor gets the string parsed with the session's date format; on a parse
			// error or a null date the editor keeps its old value.
			if (target instanceof CATDateEditor)
			{
				CATDateEditor dialogTarget = (CATDateEditor)target;
				try
				{
					CATDate date = PPRInfoFormatPrefs.toCATDate(dialog.getSession(),resultString);
					if (date != null)
					{
						dialogTarget.setDate(date);
					}
				}
				catch (Exception e)
				{
					trace.traceText("attrType in getEditedAttributeValue date insiede error ");
				}
			}

			if (target instanceof CATTextField)
			{
		// The FROM_EDIT property is removed so the next opening of the dialog does not start in
		// edit mode; the text is written in both branches.
		if (dialog.getSession().getProperty("FROM_EDIT") == null )
		{
		 ((CATTextField) target).setText(resultString);  
		}
		else
		{
		 dialog.getSession().removeProperty("FROM_EDIT");
		 ((CATTextField) target).setText(resultString);  
		}              
			}         


		}
		// Runs even when no target was found, so the dialog always closes.
		CATDocumentManager documentMgr = CATDocumentManager.getDocumentManager(dialog);
		if (documentMgr != null) { documentMgr.unstack(); }		

	}

	/**
	 * The short-selection flag comes from the session and, if unset, from the CESProperties file,
	 * defaulting to "FALSE"; it is then cached in the session. When it is "TRUE", rows highlighted
	 * in tblSource are added to the selection here, with the same rules as select, so OK works
	 * without pressing Select first.
	 */
	public void selectOK(CATDialog dialog, CATNotification unNotif, Object dat)
	{

		String evvStr     = "";
		String resultString     = "";

		CATDialog target = getTarget();
		tblSource.getSelection();
		String []  _selectedKeys  	= tblSource.getSelectedKeys();
		String userSelected = "";
	      
		String shortlistflag = (String)dialog.getSession().getProperty("VALID_VALUES_SHORT_SELECTION");
		
		if ((shortlistflag == null 
				|| shortlistflag.equals(""))
				&& initFile())
		{
			shortlistflag = _fileProperty.getProperty("ENABLE_VALID_VALUES_SHORT_SELECTION");
			if (shortlistflag == null 
				|| shortlistflag.equals(""))
			{
				shortlistflag = "FALSE";
			}
			dialog.getSession().setProperty("VALID_VALUES_SHORT_SELECTION", shortlistflag);
		}
		if ( shortlistflag.equalsIgnoreCase("TRUE")
				 		 && _selectedKeys != null)
				 {
					 for (int i = 0 ; i < _selectedKeys.length ; ++i)
					 {
						 String  portalUIDStr  = _selectedKeys[i];
						 Hashtable _portalUID = com.dassault_systemes.PPRNBbase.uid.PortalUID.getPortalUID(portalUIDStr).extractParameters();
						 trace.traceText("in select method row selected params"+_portalUID);
						 String rowNo     = (String)_portalUID.get("Row"); 
						 if (rowNo != null && !rowNo.equals(""))
						 {
							try
							{
								Element retElem = (Element)_validValues.getObject(Integer.parseInt(rowNo));

								if (retElem != null)
								{

									if (_selectedValues == null )
									{
										_selectedValues = new ValidValuesRowResult();
									}

									trace.traceText("val:" +(String)_validValues.getObjectAttributeValue(retElem));

									String sAttrVal = (String)_validValues.getObjectAttributeValue(retElem);

									if ( sAttrVal.length() >0)
									{
										if (_session.getProperty("FROM_EDIT") != null
												&& _selectedValues.getObject(0) != null
												&& sAttrVal.length() >0)
										{
											_selectedValues.clearSelectedRows();
											_selectedValues.add(retElem);
										}
										else 
										{
											trace.traceText("val:" +(String)_validValues.getObjectAttributeValue(retElem));
											_selectedValues.add(retElem);    
										}
									}
								}

							} 
							catch (Exception e)
							{ 
								e. printStackTrace(); 
							}
						}
					  }
					}
					
					

					
		// A missing target only traces an error; no value is written, but the dialog still
		// unstacks below.
		if (target == null) { trace.traceText("Error: target ACLField not found!"); }
		else
		{

			// Expects _selectedValues to exist, normally as the blank placeholder from
			// drawSelectedValuesTab or after a select.
			trace.traceText("in SelectOK: _selectedKeys length::" + _selectedValues.getObjectsCount());

			if (dialog.getSession().getProperty("FROM_EDIT") != null )
			{
				dialog.getSession().removeProperty("FROM_EDIT");	
			}	
			// With selectedConfig_edit set, only the last non-blank value is kept, unquoted.
			// Otherwise values are quoted and joined by '|', so a and b(x) give "a"|"b\(x\)".
			Object TRO_WITH_CONFIG = dialog.getSession().getProperty("selectedConfig_edit");
			for (int i=0 ; i < _selectedValues.getObjectsCount(); ++i)
			{

				String rowNumber          = new Integer(i).toString();
				String val = (String)_selectedValues.getObjectAttributeValue(rowNumber);
					
				// Escaping keeps characters such as '|' and '"' inside a value from being read as
				// separators or quote marks.
				String templabel = escapeString(val);

				trace.traceText("in SelectOK:templabel::" + templabel);
				trace.traceText("in SelectOK:templabel.length::" + templabel.length());

								// Values that are empty or a single space are left out.
								if (!(templabel.equalsIgnoreCase(" ")) 
												&& templabel.length() >0
								)
								{	
												if (TRO_WITH_CONFIG == null)
												{
													evvStr = "\""+templabel+"\"";
													evvStr = evvStr +"|";
													resultString = resultString + evvStr ; 
												}
												else{
													resultString = templabel;
												}
								}
			}
			// The trailing '|' exists only in the joined form, so only that form is trimmed.
			if (TRO_WITH_CONFIG == null )
			{
					if ( !resultString.equalsIgnoreCase(""))
					{
						resultString = resultString.substring(0, resultString.length()-1);
					}	
			}
			

				trace.traceText("in SelectOK:label::"+ resultString);
				trace.traceText("in SelectOK:label::"+ resultString);

			// As in selectRvvOK, an unparseable date leaves the editor unchanged.
			if (target instanceof CATDateEditor)
			{
				CATDateEditor dialogTarget = (CATDateEditor)target;
				try
				{
					CATDate date = PPRInfoFormatPrefs.toCATDate(dialog.getSession(),resultString);
					if (date != null)
					{
						dialogTarget.setDate(date);
					}
				}
				catch (Exception e)
				{
					trace.traceText("attrType in getEditedAttributeValue date insiede error ");
				}
			}

			if (target instanceof CATTextField)
			{
				((CATTextField) target).setText(resultString);  
			}         


		}
		CATDocumentManager documentMgr = CATDocumentManager.getDocumentManager(dialog);
		if (documentMgr != null) { documentMgr.unstack(); }	

	}

	/**
	 * Looks for resources/sdm/CESProperties.properties starting from the CATInstallPath variable
	 * (default "/") and loads it into _fileProperty. Returns false on any read error or exception.
	 * A file that is not found still returns true with no properties loaded, so selectOK then
	 * falls back to "FALSE".
	 */
	private boolean initFile() {

		try
		{
		   File _fileCESProps = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath", "/"),                                                              "/resources/sdm/CESProperties.properties");
           trace.traceText("CESProperties found="+_fileCESProps);

           if (_fileCESProps != null) 
           {             // load the properties from the file
		               try {
						   InputStream is = new FileInputStream(_fileCESProps);
						   _fileProperty.load(is);
						   is.close();
		               } catch (IOException eof) {
						   eof.printStackTrace();
		      			return false;
		               }
           }

	   }
       catch(Exception e) {
			 e.printStackTrace();
       			return false;
       }

	   trace.traceText("_fileProperty :" + _fileProperty);
                        			return true;


    }


	/**
	 * Puts a backslash before each query-special character and turns angle brackets into
	 * backslashed entities; for example a|b:c becomes a\|b\:c and x<y becomes x\&lt;y. Used both
	 * for chosen values and for the search text.
	 */
	public String escapeString(String labelString)
	{
			StringBuffer escapeStr = new StringBuffer();

			

			for (int i=0; i<labelString.length(); ++i)
			{
				if (labelString.charAt(i) == '>') {
					escapeStr.append("\\&gt;");
				}
				else if (labelString.charAt(i) == '<') {
					escapeStr.append("\\&lt;");
				}
				else if (labelString.charAt(i) == '&') {
					escapeStr.append("\\&");
				}
				else if (labelString.charAt(i) == '|') {
					escapeStr.append("\\|");
				}
				else if (labelString.charAt(i) == '(') {
					escapeStr.append("\\(");
				}
				else if (labelString.charAt(i) == ')') {
					escapeStr.append("\\)");
				}
				else if (labelString.charAt(i) == '$') {
					escapeStr.append("\\$");
				}
				else if (labelString.charAt(i) == '@') {
					escapeStr.append("\\@");
				}
				else if (labelString.charAt(i) == '!') {
					escapeStr.append("\\!");
				}
				else if (labelString.charAt(i) == ':') {
					escapeStr.append("\\:");
				}
				else if (labelString.charAt(i) == '\"') {
					escapeStr.append("\\\"");
				}
				else
				{
					escapeStr.append(labelString.charAt(i));
				}

			}

		return escapeStr.toString();
	}
    
	/**
	 * Same escaping as escapeString, except that '*' is also escaped and the double quote is left
	 * unchanged.
	 */
	public String escapeStringForSearch(String labelString)
	{
			StringBuffer escapeStr = new StringBuffer();

			for (int i=0; i<labelString.length(); ++i)
			{
				if (labelString.charAt(i) == '>') {
					escapeStr.append("\\&gt;");
				}
				else if (labelString.charAt(i) == '<') {
					escapeStr.append("\\&lt;");
				}
				else if (labelString.charAt(i) == '&') {
					escapeStr.append("\\&");
				}
				else if (labelString.charAt(i) == '|') {
					escapeStr.append("\\|");
				}
				else if (labelString.charAt(i) == '(') {
					escapeStr.append("\\(");
				}
				else if (labelString.charAt(i) == ')') {
					escapeStr.append("\\)");
				}
				else if (labelString.charAt(i) == '$') {
					escapeStr.append("\\$");
				}
				else if (labelString.charAt(i) == '@') {
					escapeStr.append("\\@");
				}
				else if (labelString.charAt(i) == '*') {
					escapeStr.append("\\*");
				}
				else if (labelString.charAt(i) == '!') {
					escapeStr.append("\\!");
				}
				else if (labelString.charAt(i) == ':') {
					escapeStr.append("\\:");
				}
				else
				{
					escapeStr.append(labelString.charAt(i));
				}

			}

		return escapeStr.toString();
	}

	

	

	/**
	 * Removes FROM_EDIT so that a later opening starts outside edit mode, then unstacks without
	 * writing anything to the target.
	 */
	public void selectCancel(CATDialog dialog, CATNotification unNotif, Object data)
	{
		trace.traceText("in select cancel");
	if (dialog.getSession().getProperty("FROM_EDIT") != null )
		{
		dialog.getSession().removeProperty("FROM_EDIT");
		}
		CATDocumentManager documentMgr = CATDocumentManager.getDocumentManager(dialog);
		if (documentMgr != null) { documentMgr.unstack(); }		



	}

	/**
	 * Parses the query XML and copies its settings into the dialog's fields. A parse failure is
	 * printed and leaves every field unchanged. The first SDMValidValuesComponent element below
	 * the root supplies the batch size and the EVV and RVV blocks.
	 */
	private void parseQueryPropFromXml(String iXmlString)
	{

		if ((iXmlString!= null))
		{

			org.w3c.dom.Document xmlDoc = null;
			try
			{


				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try
				{
					// A parser that rejects these features throws ParserConfigurationException; it
					// is ignored and parsing goes on with the parser's defaults.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (javax.xml.parsers.ParserConfigurationException e)
				{
					// parser does not support these features
				}

				DocumentBuilder parser = factory.newDocumentBuilder();                 

				// Read from the string
				java.io.StringReader inXml = new java.io.StringReader(iXmlString);

				org.xml.sax.InputSource source = new org.xml.sax.InputSource(inXml);

				// The encoding setting has no effect here, because a character stream is supplied
				// and the reader already provides decoded characters.
				source.setEncoding("UTF8");

				// Parse it
				xmlDoc = parser.parse(source);  

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (xmlDoc != null)
			{
				Element rootElement = null;
				rootElement = xmlDoc.getDocumentElement(); 

				// getElementsByTagName searches descendants only, so the component element cannot
				// be the root itself.
				NodeList top_nodes = rootElement.getElementsByTagName("SDMValidValuesComponent");



				if(top_nodes != null && top_nodes.getLength() != 0)  
				{
					Element validValue = (Element)top_nodes.item(0);

					// configuration specific data 
					NodeList nl =  validValue.getElementsByTagName("ConfigInfo");
					if(nl.getLength() != 0)
					{
						Element   evvNode = null;
						Object objItem = null;
						objItem  = nl.item(0);
						if(objItem !=null)
						{
							evvNode = (Element)objItem;
							_batchsize     = Integer.parseInt(evvNode.getAttribute("batchSize"));
						}
					}
					else
					{
						// Default batch size when the component has no ConfigInfo element.
						_batchsize     = 20;
					}

					//EVV
					NodeList nl1 =  validValue.getElementsByTagName("EVV");
					if(nl1.getLength() != 0)
					{
						_isFrameEvvOrRvv ="EVV";
						Element   evvNode = null;
						Object objItem = null;
						objItem  = nl1.item(0);
						if(objItem !=null)
						{
							evvNode = (Element)objItem;
							boolean iIsValid = evvNode.getAttribute("querytypeisvalid").equalsIgnoreCase("true");
							if (iIsValid)
								_isValid = true;


							else
								_isValid = false;

							_propertyLabel = evvNode.getAttribute("propertyLabel");

							boolean iIsEnum  = evvNode.getAttribute("validvaluetypeisenum").equalsIgnoreCase("true");

							if (iIsEnum)
								_isEVV = true;
							else
								_isEVV = false;


							iIsEnum  = evvNode.getAttribute("sortunique").equalsIgnoreCase("true");

							if (iIsEnum)
								_isSortUnique = true;
							else
								_isSortUnique = false;

							// DOM getAttribute returns an empty string for a missing attribute, so
							// an absent or empty numberOfItems gives -1, while "150" gives 150.
							if ( evvNode.getAttribute("numberOfItems")!= null )
							{
								String numberOfItemsStr = evvNode.getAttribute("numberOfItems");
								if ("".equals(numberOfItemsStr))
								{
									numberOfItemsStr = "-1";
								}
								_showCount	= Integer.parseInt(numberOfItemsStr);
							}
							else
							{
								String numberOfItemsStr = "-1";
								_showCount	= Integer.parseInt(numberOfItemsStr);
							}


							// The first QUERYTYPE whose selected attribute is "true" sets _qType;
							// if none is marked, the previous value stays.
							NodeList nl2 =  evvNode.getElementsByTagName("QUERYTYPE");

							// List of user selected  query type 

							if(nl2 !=null)
							{

								int leng = nl2.getLength();
								for(int i = 0 ; i<leng ; ++i)
								{
									Element node = (Element)nl2.item(i);
									if(node!=null)
									{
										String strsel = node.getAttribute("selected");
										if(strsel!=null && strsel.equalsIgnoreCase("true"))
										{
											_qType = node.getAttribute("value");
											break;
										}
									}
								}
							}
						}

					}

					// Checked after EVV, so when both blocks exist RVV wins the frame choice and
					// its QUERYTYPE overrides the one from EVV.
					NodeList nl3 =  validValue.getElementsByTagName("RVV");
					if(nl3.getLength() != 0)
					{
						_isFrameEvvOrRvv ="RVV";
						Element   rvvNode = null;
						Object objItem = null;
						objItem  = nl3.item(0);
						if(objItem !=null)
						{
							rvvNode = (Element)objItem;
							_rvvPropetyLabel = rvvNode.getAttribute("propertyLabel");

							NodeList nl2 =  rvvNode.getElementsByTagName("QUERYTYPE");

							// List of user selected  query type 

							if(nl2 !=null)
							{

								int leng = nl2.getLength();
								for(int i = 0 ; i<leng ; ++i)
								{
									Element node = (Element)nl2.item(i);
									if(node!=null)
									{
										String strsel = node.getAttribute("selected");
										if(strsel!=null && strsel.equalsIgnoreCase("true"))
										{
											_qType = node.getAttribute("value");
											break;
										}
									}
								}
							}
						}

					}

				}
			}
		}
	}

	/**
	 * Turns the chosen radio button into the one-letter query type, applies sort unique and stores
	 * the escaped, trimmed search text. Only the EVV frame re-queries, and it scrolls back to the
	 * first line. The count label is then refreshed from the session.
	 */
	public void getSearchValidValues(CATDialog dialog, CATNotification unNotif, Object data)
	{
		String newSearch = txtSearch.getText().trim();
		boolean sortUnique = chkSortUnique.getState();

		String selName  = this.grp.getSelection().getName();

		if (selName.equalsIgnoreCase("rdbValid"))
		{
			_params.setValidValueQueryType("V"); 
		}
		else if (selName.equalsIgnoreCase("rdbExisting"))
		{
			_params.setValidValueQueryType("E");
		}
		else if (selName.equalsIgnoreCase("rdbQualified"))
		{
			_params.setValidValueQueryType("Q");
		}
		if (sortUnique)
		{
			_params.setSortUnique("ON");
		}
		else
		{
			_params.setSortUnique(null);
		}
		_params.setEvent("search");
		_params.setSearchValue( escapeString(newSearch));

		if (_isFrameEvvOrRvv.equalsIgnoreCase("EVV"))
		{
			this.executeQuery();
			this.parseQueryPropFromXml(_xmlString);
		tblSource.setFirstLine(0);
		}

		drawValidValuesTab();
		setCountLabel ();

	}

	/**
	 * Returns early when the clicked button already matches the stored query type, for example
	 * rdbRvvExisting while the type is "E", so the query does not run twice.
	 */
	public void rvvQuerySelected(CATDialog dialog, CATNotification unNotif, Object data)
	{

		
		String queryTypeAlreadySet = _params.getValidValueQueryType(); 
		trace.traceText("in rvvQuerySelected and queryTypeAlreadySet is "+queryTypeAlreadySet);

		String selName  = this.grpRvv.getSelection().getName();
		trace.traceText("in rvvQuerySelected and query selectd is "+selName);

		if((selName.equalsIgnoreCase("rdbRvvValid")&&queryTypeAlreadySet.equalsIgnoreCase("V"))||(selName.equalsIgnoreCase("rdbRvvExisting")&&queryTypeAlreadySet.equalsIgnoreCase("E"))||(selName.equalsIgnoreCase("rdbRvvQualified")&&queryTypeAlreadySet.equalsIgnoreCase("Q")))
		{
			return;
		}

		if (selName.equalsIgnoreCase("rdbRvvValid"))
		{
			_params.setValidValueQueryType("V"); 
		}
		else if (selName.equalsIgnoreCase("rdbRvvExisting"))
		{
			_params.setValidValueQueryType("E");
		}
		else if (selName.equalsIgnoreCase("rdbRvvQualified"))
		{
			_params.setValidValueQueryType("Q");
		}

		_params.setEvent("search");

		// Only the RVV frame re-runs the query here, but the range table is rebuilt in every case.
		if (_isFrameEvvOrRvv.equalsIgnoreCase("RVV"))
		{
			this.executeQuery();
			this.parseQueryPropFromXml(_xmlString);
		}

		drawRvvTable();
	}

	/**
	 * Also fires when the sort-unique box changes state, registered in createSortUnique. It always
	 * re-applies the type and the sort flag and never returns early. The search text in _params
	 * stays as it was.
	 */
	public void querySelected(CATDialog dialog, CATNotification unNotif, Object data)
	{
		
		String queryTypeAlreadySet = _params.getValidValueQueryType();
		 
            
		trace.traceText("###########    in querySelected and  queryType AlreadySet is ::"+queryTypeAlreadySet);
		
		boolean sortUnique = chkSortUnique.getState();
		trace.traceText("###########    in querySelected and  _isSortUnique is :>:"+sortUnique);

		String selName  = this.grp.getSelection().getName();
		
		trace.traceText("###########    in querySelected and query now selected is  :>:"+selName);

		if (selName.equalsIgnoreCase("rdbValid"))
		{
			_params.setValidValueQueryType("V");
			
		}
		else if (selName.equalsIgnoreCase("rdbExisting"))
		{
			_params.setValidValueQueryType("E");
		}
		else if (selName.equalsIgnoreCase("rdbQualified"))
		{
			_params.setValidValueQueryType("Q");
		}
	
		if (sortUnique)
		{
			_params.setSortUnique("ON");
		}
		else
		{
			_params.setSortUnique(null);
		}
		_params.setEvent("search");

		if (_isFrameEvvOrRvv.equalsIgnoreCase("EVV"))
		{
			trace.traceText("###########   frame is for EVV and before executin hte query :>:"+selName);

			this.executeQuery();
			this.parseQueryPropFromXml(_xmlString);
		}

		trace.traceText("###########   before draiweng the table ");
		drawValidValuesTab();
		setCountLabel ();

	}

	/**
	 * Empties the search both in the parameters and on screen before re-querying, so the next
	 * result is unfiltered.
	 */
	public void clearSearch(CATDialog dialog, CATNotification unNotif, Object data)
	{
		_params.setEvent("noop");
		_params.setSearchValue("");
		txtSearch.setText("");
		if (_isFrameEvvOrRvv.equalsIgnoreCase("EVV"))
		{
			this.executeQuery();
			this.parseQueryPropFromXml(_xmlString);
		}
		drawValidValuesTab();
		setCountLabel ();

	}



	/**
	 * Builds the frame title from the catalog text followed by the column label when one is
	 * present. The label is then written back to the session unchanged.
	 */
	public void onCreateWebPartFrmEvv(CATDialog dialog, CATNotification unNotif,Object unUserData) 
	{

		String sLabel = _msgCatalog.get(catNlsFileName,"ValidValues.WebPartFrmRvv.Title");
		String sColumnLabel = (String)dialog.getSession().getVolatileProperty("COLUMN_LABEL");
		if(sColumnLabel!=null){
			sLabel = sLabel+sColumnLabel;   
		}
		dialog.getSession().setVolatileProperty("COLUMN_LABEL",sColumnLabel);
		((CATWebPartFrame) dialog).setTitle(sLabel);  

	}


	/**
	 * Joins the button to the RVV group, which allows grpRvv.setSelection to pick it.
	 */
	public void createRvvValid(CATDialog dialog, CATNotification unNotif,Object unUserData)
	{
		trace.traceText("in createRvvValid");
		rdbRvvValid.setGroup(grpRvv);
		rdbRvvValid.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.WebPartFrmRvv.frmRvv.frmRvvQualifiers.rdbRvvValid.Title"));

	}

	/**
	 * Visibility follows _isValid from the EVV element, so the valid type is offered only when the
	 * XML allows it.
	 */
	public void createValid(CATDialog dialog, CATNotification unNotif,Object unUserData)
	{
		rdbValid.setGroup(grp);
		rdbValid.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmQualifiers.rdbValid.Title"));
		if (_isValid )
		{
			rdbValid.setVisibility(true);
		}
		else
		{
			rdbValid.setVisibility(false);
		}
	}

	public void createRvvExisting(CATDialog dialog, CATNotification unNotif,Object unUserData)
	{
		rdbRvvExisting.setGroup(grpRvv);
		trace.traceText("in createRvvExisting");
		rdbRvvExisting.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.WebPartFrmRvv.frmRvv.frmRvvQualifiers.rdbRvvExisting.Title"));
	}

	public void createExisting(CATDialog dialog, CATNotification unNotif,Object unUserData) 
	{
		rdbExisting.setGroup(grp);
		rdbExisting.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmQualifiers.rdbExisting.Title"));
	}

	/**
	 * Besides its title, it applies _qType to the RVV group, as setRvvQueryType does.
	 */
	public void createRvvQualified(CATDialog dialog, CATNotification unNotif,Object unUserData) 
	{
		trace.traceText("in createRvvQualified");
		rdbRvvQualified.setGroup(grpRvv);
		rdbRvvQualified.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.WebPartFrmRvv.frmRvv.frmRvvQualifiers.rdbRvvQualified.Title"));
		if (_qType.equalsIgnoreCase("E"))
		{
			grpRvv.setSelection(rdbRvvExisting);
		}
		else if (_qType.equalsIgnoreCase("Q"))
		{
			grpRvv.setSelection(rdbRvvQualified);
		}
		else
		{
			grpRvv.setSelection(rdbRvvValid);	
		}	
	}

	/**
	 * Applies _qType to the EVV group in the same way as setQueryType.
	 */
	public void createQualified(CATDialog dialog,  CATNotification unNotif,Object data)
	{
		rdbQualified.setGroup(grp);
		rdbQualified.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmQualifiers.rdbQualified.Title"));
		if (_qType.equalsIgnoreCase("E"))
		{
			grp.setSelection(rdbExisting);
		}
		else if (_qType.equalsIgnoreCase("Q"))
		{
			grp.setSelection(rdbQualified);
		}
		else
		{
			grp.setSelection(rdbValid);	
		}	
	}
	/**
	 * Registering querySelected here means any toggle of the box re-runs the query with the new
	 * sort-unique setting.
	 */
	public void createSortUnique(CATDialog dialog, CATNotification unNotif,Object unUserData)
	{
		trace.traceText("in createSortUnique ::" + chkSortUnique.getState());
		if (_isSortUnique)
		{
			chkSortUnique.setState(true);
			chkSortUnique.setEnable(true);
		}else
		{
			chkSortUnique.setState(false);
		}
		chkSortUnique.addCallback(chkSortUnique.getStateChangedNotification(), this,"querySelected",  null);
		chkSortUnique.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmQualifiers.chkSortUnique.Title"));	
	}


	public void createTotalCount(CATDialog dialog, CATNotification unNotif,Object data) 
	{
		setCountLabel ();
	}

	/**
	 * The count comes from the NO_OF_VVITEMS session property; when it is absent, only the
	 * localized prefix is shown.
	 */
	public void setCountLabel()
	{		

		String tCount = "";
		if(_session.getCurrentSession().getProperty("NO_OF_VVITEMS")!= null)
		{
			tCount = (String)_session.getCurrentSession().getProperty("NO_OF_VVITEMS");
		}
		String tempStr= _msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.totalCountLbl.Title");
		String finalStr = tempStr+tCount;

		if (totalCountLbl != null)
		{
			totalCountLbl.setTitle(finalStr);
		}
	}

	public void createSearch(CATDialog dialog, CATNotification unNotif,Object data)
	{
		lnkSearch.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmSearch.lnkSearch.Title"));	    
	}

	public void createClear(CATDialog dialog, CATNotification unNotif,Object data)
	{
		lnkClear.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmSearch.lnkClear.Title"));
	}

	/**
	 * Select All is enabled only while tblSource allows multiple selection, which edit mode turns
	 * off.
	 */
	public void createSelectAll(CATDialog dialog, CATNotification unNotif,Object data)
	{
		if (tblSource.getMultipleSelection())
		{
			btnSelectAll.setEnable(true);
		}
		else
		{
			btnSelectAll.setEnable(false);
		}
		btnSelectAll.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnSelectAll.Title"));
		btnSelectAll.setTooltip(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnSelectAll.ToolTipTitle"));
	}

	public void createSelect(CATDialog dialog, CATNotification unNotif,Object data)
	{

		btnSelect.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnSelect.Title"));
		btnSelect.setTooltip(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnSelect.ToolTipTitle"));
	}


	/**
	 * Handles the Deselect All button passed in as the dialog and enables it under the same
	 * multiple-selection rule as Select All.
	 */
	public void clearDeselectAll(CATDialog dialog, CATNotification unNotif,Object data)
	{
		CATButton currentButton = (CATButton)dialog;
		if (tblSource.getMultipleSelection())
		{
			currentButton.setEnable(true);
		}
		else
		{
			currentButton.setEnable(false);
		}
		currentButton.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnDeselectAll.Title"));
		currentButton.setTooltip(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnDeselectAll.ToolTipTitle"));
	}

	public void createDeselect(CATDialog dialog, CATNotification unNotif,Object data)
	{
		btnDeselect.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnDeselect.Title"));
		btnDeselect.setTooltip(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.btnDeselect.ToolTipTitle"));

	}


	public void createRvvCancel(CATDialog dialog, CATNotification unNotif,Object data) 
	{
		trace.traceText("in createRvvCancel");
		btnRvvCancel.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.WebPartFrmRvv.frmRvv.frmRvvButton.btnRvvCancel.Title"));

	}
	public void createCancel(CATDialog dialog, CATNotification unNotif,Object data) 
	{
		btnCancel.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmButton1.btnCancel.Title"));

	} 
	public void createRvvOK(CATDialog dialog, CATNotification unNotif,Object data) 
	{
		trace.traceText("in createRvvOK");
		btnRvvOK.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.WebPartFrmRvv.frmRvv.frmRvvButton.btnRvvOK.Title"));

	}
	public void createOK(CATDialog dialog, CATNotification unNotif,Object data) 
	{
		btnOK.setTitle(_msgCatalog.get(catNlsFileName,"ValidValues.frmEvv.frmButton1.btnOK.Title"));

	}


	/**
	 * Key-table model that serves rows from one PPRQueryObjectsIF to tblSource, tblDestination or
	 * tblRvv, choosing its behavior by the table's name. For tblSource it also re-queries when the
	 * sort or the scroll position changes, replacing both its own result and the owner's
	 * _validValues.
	 */
	static private class VVResultsTableModel extends CATKeyTableModel
	{
		public VVResultsTableModel (SDMValidValues ioSearchValidValues
				, CATTable iTable )
		{
			owner = ioSearchValidValues;
			_table = iTable;
		}

		public VVResultsTableModel (SDMValidValues ioSearchValidValues, CATTable iTable
				, boolean empty)
		{
			owner = ioSearchValidValues;
			_table = iTable;
		}

		/**
		 * Must be called before the table asks for keys or cells; until then the definition and
		 * result are null and the table shows no columns.
		 */
		public void init (PPRAttributesDefinitionIF iDefinition, PPRQueryObjectsIF iResult)
		{
			trace.traceText("VVResultsTableModel::init");
			_definition = iDefinition;
			_result = iResult;
		}

		/**
		 * Only the first column of tblSource can be sorted; every column of the other tables is
		 * fixed.
		 */
		public boolean isColumnSortable(int iCol) 
		{
			if((_table.getName().equalsIgnoreCase("tblSource") ) )
			{
				if( iCol ==0)
					return true;
			}

			return false;
		}


		public PPRQueryObjectsIF getResultRow() 
		{
			trace.traceText("VVResultsTableModel::getResultRow");
			return _result;
		}

		/**
		 * For tblSource, a sort direction that differs from the last one re-runs the sorted query
		 * and scrolls to the top. An offset that differs from the previous first line fetches the
		 * rows at that offset. oKeys is then filled from the result; the other tables only read
		 * what they already hold.
		 */
		public void getKeys(int iOffset, String[] oKeys)
		{
			trace.traceText("VVResultsTableModel::getKeys");
			trace.traceText("VVResultsTableModel::iOffset"+ iOffset);
			trace.traceText("VVResultsTableModel::oKeys"+ oKeys);

			// Always asks tblSource for its last sort, whichever table this model serves; the
			// value is used only inside the tblSource branch.
			CATColumnSort lastSort = owner.tblSource.getLastSort();	

			trace.traceText("VVResultsTableModel::iOffset"+iOffset);
			trace.traceText("VVResultsTableModel::_prevState"+_prevState);


			// Stays "ascsort" when no sort was requested; it only matters once lastSort is set.
			String sortState = "ascsort" ;

			if(_table.getName().equalsIgnoreCase("tblSource") ) 
			{

				if ( (lastSort != null) && _table.getName().equalsIgnoreCase("tblSource") )
				{
					trace.traceText("VVResultsTableModel:: ascending"+ lastSort._ascending );

					String _colAttributeName = getAttributeName(lastSort._col);         
					trace.traceText("PPRSearchResultsTableModelRaw.getCriteria sort following :"+ _colAttributeName );
					// A non-null last sort always yields "ascsort" or "dscsort".
					sortState = "";
					if (lastSort._ascending)
					{
						sortState = "ascsort";				        
					}
					else
					{
						sortState = "dscsort";
					}

					trace.traceText("VVResultsTableModel:: _sortState" + _sortState);
					if (!_sortState.equalsIgnoreCase(sortState))// sorting requested through clicking on column header
					{

						String resultsXML = owner._resUtil.executeQueryValidValuesForSorting (   _table.getSession()
								, sortState, owner._selectedProp , owner._params );
						PPRQueryObjectsIF _queryResults = new ValidValuesRowResult(resultsXML);

						_result = _queryResults;
						owner._validValues    = (ValidValuesRowResult)_queryResults;
						_sortState = sortState;
						_table.setFirstLine(0);	

					} 

				}					
				// offset changed: fetch the items for the new position
				if (iOffset != _prevState )  
				{
					// The offset is sent as the page number string, so offset 40 asks for the
					// items from position 40 on.
					int newPageNum = iOffset ;
					trace.traceText("VVResultsTableModel::   pageNumber to be displayed ::" + String.valueOf(newPageNum) );
					String resultsXML = owner._resUtil.executeQueryJumpTo (   _table.getSession()
							, "jumpToNextItem" , owner._selectedProp , owner._params, String.valueOf(newPageNum) );
					_result = new ValidValuesRowResult(resultsXML);
					owner._validValues = (ValidValuesRowResult)_result;
				}

			}

			// The source result holds only the fetched window, so its keys start at index 0. Other
			// tables hold all rows and start at the offset only when there are more rows than
			// slots.
			if (_result != null)
			{
				int resultsCount = _result.getObjectsCount();
				trace.traceText("VVResultsTableModel:: results Count ::"+ resultsCount );
				trace.traceText("VVResultsTableModel:: iOffset ::"+ iOffset );


				int firstItem = 0;
				if (resultsCount > oKeys.length)
					firstItem = iOffset ;
				// Example for the destination table: 30 rows, 10 slots and offset 20 give
				// firstItem 20 and max 10, so keys 20 to 29 are returned. For tblSource, max is
				// simply the smaller of the slot count and the result size.
				int max = Math.min(oKeys.length, _table.getName().equalsIgnoreCase("tblSource") ? resultsCount : resultsCount - firstItem);

				trace.traceText("VVResultsTableModel:: results Count ::"+ oKeys.length );
				trace.traceText("VVResultsTableModel:: results Count ::"+ firstItem );


				String sID = null;

				for (int i=0; i<max; i++)
				{
					if(_table.getName().equalsIgnoreCase("tblSource") )
					{
						sID = _result.getObjectID(i);
					}
					else
					{
						sID = _result.getObjectID(i+firstItem);
					}
					// A null id leaves that slot of oKeys as it was.
					if (sID != null)
					{
						oKeys[i] = sID;
					}
				}
			}

			trace.traceText("VVResultsTableModel::_table.getFirstLine();"+_table.getFirstLine());
			// Storing the table's current first line lets the next call detect a scroll by
			// comparing it with the new offset.
			_prevState = _table.getFirstLine();
		}

		/**
		 * Returns 0 when no definition is set, which gives the default alignment below.
		 */
		protected int getValueType (int iCol)
		{
			trace.traceText("VVResultsTableModel::getValueType");
			int type = 0;  
			if (_definition != null)
				type = _definition.getAttributeType(iCol);
			return type;	
		}

		/**
		 * Internal attribute name, used both for cell lookups and for naming the sorted column.
		 */
		private String  getAttributeName (int iCol)
		{
			trace.traceText("VVResultsTableModel::getAttributeName");
			String name = null;
			if (_definition != null)
			{
				PPRNLSStringIF nlsName = _definition.getAttributeName(iCol);
				name = (nlsName == null ? null : nlsName.getInternalName());
			}
			return name;
		}


		/**
		 * Localized attribute name for the session, used as the column title.
		 */
		private String  getAttributeAlias(int iCol)
		{
			trace.traceText("VVResultsTableModel::getAttributeAlias");
			String name = null;
			if (_definition != null)
			{
				PPRNLSStringIF nlsName = _definition.getAttributeName(iCol);
				name = ((nlsName == null )
						? null
								: nlsName.getNLSName(_table.getSession()));
			}
			return name;
		}

		/**
		 * Returns the value of the column's attribute for the object with the given key.
		 */
		protected Object getValue(String sKey, int iCol)
		{
			trace.traceText("VVResultsTableModel::getValue");
			Object value = null;
			if (_result != null)
				value = _result.getObjectAttributeValue(sKey, getAttributeName(iCol));
			return value;
		}


		public String getCell(String sKey, int iCol)
		{
			trace.traceText("VVResultsTableModel::getCell");
			Object value = getValue(sKey, iCol);
			return (value == null ? "" : value.toString());
		}


		/**
		 * Zero columns until init supplies a definition.
		 */
		public int getColumnCount()
		{
			trace.traceText("VVResultsTableModel::getColumnCount");
			int columnCount = 0;
			if (_definition != null)
				columnCount = _definition.getAttributesCount();
			return columnCount;
		}


		/**
		 * Columns with no localized name are titled "Undefined".
		 */
		public String getColumnTitle(int iCol)
		{
			trace.traceText("VVResultsTableModel::getColumnTitle");
			String title = getAttributeAlias(iCol);
			if (title == null)
				title = "Undefined";
			return title;
		}


		/**
		 * The destination table reports the rows it holds. Every other table reports _showCount
		 * from numberOfItems, so tblSource can show the full count while getKeys fetches one batch
		 * at a time.
		 */
		public int getKeyCount()
		{
			if (_table.getName().equalsIgnoreCase("tblDestination"))
			{

				int keyCount = ( (_result == null) ? 0 : _result.getObjectsCount() );
				return keyCount;
			}
			else
			{

				return owner._showCount;  
			}

		}

		public int getColumnAlignment(int iCol)
		{
			trace.traceText("VVResultsTableModel::getColumnAlignment");
			int alignment = 0;
			// value types 1 and 5 get alignment 2, all others 0
			switch (getValueType(iCol))
			{
			case 1:
			case 5:
			{
				alignment = 2;
				break;
			}
			}
			return alignment;
		}

		/**
		 * Adds a trace line and leaves the stopping to the base class.
		 */
		public void stop(CATSession iSession)
		{
			trace.traceText("VVResultsTableModel::stop");
			super.stop(iSession);
		}

		protected PPRAttributesDefinitionIF _definition ;
		protected PPRQueryObjectsIF _result;
		private CATTable _table;

		/**
		 * Direction of the last sorted query; it starts empty, so the first call that sees a
		 * column sort always re-queries.
		 */
		private  String _sortState="";
		/**
		 * First line recorded at the end of the previous getKeys call; 0 at the start, so the
		 * first fetch happens only once the offset moves away from the top.
		 */
		private int _prevState = 0;
		private final SDMValidValues owner;

	}


}
