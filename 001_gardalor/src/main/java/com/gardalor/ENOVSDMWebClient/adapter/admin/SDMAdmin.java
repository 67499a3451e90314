/*
 * Builds and drives a tabbed administration dialog. Each tab (server info, server log, server
 * configuration, database configurations, server caches) is redrawn from scratch by an onCreate
 * method. That method empties its frame, fetches an XML DOM through SDMAdminHelper and lays out
 * links, labels, text fields, combo boxes, tables and buttons from the document's elements.
 * Button, link and popup callbacks gather widget values into Parameter lists and send them with
 * SDMWebServiceUtil.execService. They store the reply with SDMAdminHelper.setNewDBConfigXML and
 * then call the matching onCreate method again, which reuses that stored reply. CATSession
 * properties such as FromNewDB, FromDBChange, FROM_LINK_CLICK, CLICKED_DBNAME and ShowSaveBtn
 * carry state between these rounds: one handler sets them and the next rebuild reads and removes
 * them, so the order of set, rebuild and remove matters.
 */
package com.gardalor.ENOVSDMWebClient.adapter.admin;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.controler.PPRProcessStepNotification;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATJDialogServices;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Dialog controller whose handlers are bound by passing their method names as strings to
 * addCallback, so renaming any handler needs the matching string changed too. Instance fields
 * carry state between successive callbacks on the same dialog.
 */
public class SDMAdmin extends CATUserDialog
{
	public CATFrame  databaseConfigFrame;
	/**
	 * Reassigned by the log handlers to the parent frame of whichever log link or button fired.
	 * The log helpers then use it as the frame that receives constraints for the labels, text
	 * fields and buttons they add.
	 */
	public CATFrame  serverLogFrame;
	public CATFrame  serverCacheFrame;
	public CATFrame  serverInfoFrame;
	public CATFrame  serverConfigFrame;
	/**
	 * One static monitor shared by every instance. All methods write their progress and caught
	 * exceptions to it.
	 */
	public static CATIMonitor _trace	= CATMonitorManager.get( "SDMLog" );
	public CATTabPage tabPage;
	/**
	 * Both frames are looked up by child name on every database rebuild and emptied before new
	 * widgets are added, so they always hold only the latest reply's widgets.
	 */
	public CATFrame databaseDisplayFrame ;
	public CATFrame databaseLinkFrame   ;
	
	/**
	 * Read once per instance from the "SDMAdapter" property and passed as the service name to
	 * every execService call in this class.
	 */
	private String sdmAdapterName = SDMPropertyManager.getString("SDMAdapter");
	
	public CATFrame logOptionsFrame;
	public CATFrame navigationFrame;
	/**
	 * Refreshed from the session by the onCreate methods and by onCreateLogoutLink. The log and
	 * button helpers read it without fetching it, so an onCreate method must have run first.
	 */
	public  CATMessageCatalog 	messageCatalog	= null;
	/**
	 * Maps each configuration text field name (the property name with underscores removed) back to
	 * the property name. Both onCreateServerConfig and onCreateServerCache replace it with a new
	 * map, but only onCreateServerConfig fills it; loadNewSeverConfig reads it.
	 */
	private HashMap appServerCongVarList		= null;
	/**
	 * Labels of every AvailableDatabase in the last database rebuild. The list is cleared and
	 * refilled on each rebuild, and onSaveButton checks a typed label against it.
	 */
	private ArrayList _dbConfigList				= null;
	/**
	 * Holds the label of the AvailableDatabase marked selected, or the label just sent for
	 * deletion. The database rebuild inserts it into the deleted-configuration message.
	 */
	private String tempLabelforNls				= null;
	private String clickedLink					= null;
	/**
	 * Text field showing the current log page. The debug, access and error handlers create it;
	 * refresh, clear and page navigation only update it, so one of those three must have run
	 * first.
	 */
	private CATTextField displayLogContentTF	= null;
	/**
	 * Kept as fields so each log handler can disable its own link and re-enable the other two;
	 * onCreateServerLog must have created them before any log handler runs.
	 */
	CATLink debugLogLink						= null;
	CATLink accessLogLink						= null;
	CATLink errorLogLink						= null;
	/**
	 * One check box per entry is created for each database, named entry plus the database index.
	 * loadSeverCache cuts one trailing character and uppercases the rest to build the parameter
	 * name, e.g. "FormCache0" becomes "FORMCACHE"; one character is the whole index only for
	 * indices 0 to 9.
	 */
	private static String[] cacheVarList		={
			"MetaDataCache","FormCache","UOMCache",
			"EditCache","ExpressionCache","ClassCache","LocaleGroupCache",
			"ExcludeClassCache","UserGroupToClassPermssionCache","ReadPermissionCache",
			"UserGroupManagedInfoCache","CustomFunctionCache","OrganizerCache",
			"LoginInfoCache"
	};
	public CATLink LogoutLink;
	/**
	 * Passes "SDMAdmin" as the third superclass argument, then runs the license check on the given
	 * dialog.
	 */
	public  SDMAdmin ( CATDialog iDialog, String iName )
	{

		super( iDialog, iName, "SDMAdmin" );
		CATJDialogServices.checkLicenses( iDialog, new String[] { "SCA.prd"  }, new int[] {1,1} );	
	}
	 /**
	  * Relies on the superclass no-argument constructor and performs the same license check as the
	  * named constructor.
	  */
	 public SDMAdmin ( CATDialog iDialog) 
	 {
			CATJDialogServices.checkLicenses( iDialog, new String[] { "SCA.prd"  }, new int[] {1,1} );			
	
	}

	/**
	 * Builds the four log links across the top of the log frame. Each link's navigate notification
	 * calls the handler named in its addCallback, and three of the links are kept in fields for
	 * later enabling and disabling.
	 */
	public void onCreateServerLog(CATDialog iDialog)
	{
		_trace.traceText("Inside the server Log: "+iDialog.getChild("ServerLog"));
		messageCatalog = iDialog.getSession().getMessageCatalog();
		// Empties the ServerLog child first so repeated tab activations do not stack duplicate
		// links.
		LCAJDialogUtils.removeAllKids(iDialog.getChild("ServerLog"));
		//log option link
		CATLink linkLogOption = new CATLink( serverLogFrame, "logOptionLink" );
		String CATLogOptionString	= "SDMAdmin.LogOptionsLink";
        linkLogOption.setTitle( messageCatalog.get("SDMAdmin",CATLogOptionString ));
        linkLogOption.addCallback( linkLogOption.getNavigateNotification(),this,"onLogOptionsClick",null );
        // The first two GC arguments act as column and row throughout this file; the four links
        // sit side by side in row 0, columns 0 to 3.
        serverLogFrame.setConstraints( linkLogOption, new GC( 0, 0, 1, 1, 1, 2 ) );

        //log debug link
        debugLogLink = new CATLink( serverLogFrame, "debugLogLink" );
		String CATLogDebugString	= "SDMAdmin.DebugLogLink";
		debugLogLink.setTitle( messageCatalog.get("SDMAdmin",CATLogDebugString ) );
		debugLogLink.addCallback( debugLogLink.getNavigateNotification(),this,"onDebugLogClick",null );
        serverLogFrame.setConstraints( debugLogLink, new GC( 1, 0, 1, 1, 1, 2 ) );

        //log access link
        accessLogLink = new CATLink( serverLogFrame, "accessLogLink" );
		String CATLogAccessString	= "SDMAdmin.AccessLogLink";
        accessLogLink.setTitle( messageCatalog.get("SDMAdmin",CATLogAccessString ));
        accessLogLink.addCallback( accessLogLink.getNavigateNotification(),this,"onAccessLogClick",null );
        serverLogFrame.setConstraints( accessLogLink, new GC( 2, 0, 1, 1, 1, 2 ) );

        //log error link
        errorLogLink = new CATLink( serverLogFrame, "errorLogLink" );
		String CATLogErrorString	= "SDMAdmin.ErrorLogLink";
        errorLogLink.setTitle( messageCatalog.get("SDMAdmin",CATLogErrorString ));
        errorLogLink.addCallback( errorLogLink.getNavigateNotification(),this,"onErrorLogClick",null );
        serverLogFrame.setConstraints( errorLogLink, new GC( 3, 0, 1, 1, 1, 2 ) );

	}
	/**
	 * Redraws the database configuration tab. iDialog must be the tab page, because the frames are
	 * found through its DatabaseConfigurations child. The document source depends on the session
	 * flags. Links come from AvailableDatabase elements, status labels from Message elements, the
	 * label or editable name from SelectedDatabase and one row per ConfigEntry, and the button set
	 * depends on ShowSaveBtn.
	 */
	public void onCreateDatabaseConfig(CATDialog iDialog)
	{
		Document anXmlDocument	= null;
		_trace.traceText("Inside the onCreateDatabaseConfig: "+iDialog.getName());
		messageCatalog		= iDialog.getSession().getMessageCatalog();
		iDialog.getChildren();
		// Callers starting from a widget inside DbDisplay or DatabaseLinkFrame reach this tab page
		// with three getParent calls, mirroring this child path.
		databaseDisplayFrame = (CATFrame) iDialog.getChild("DatabaseConfigurations").getChild("DbDisplay");
		databaseLinkFrame = (CATFrame) iDialog.getChild("DatabaseConfigurations").getChild("DatabaseLinkFrame");
		// Clearing both frames before rebuilding is what lets every handler simply call this
		// method again after a service call.
		LCAJDialogUtils.removeAllKids(databaseLinkFrame);
		LCAJDialogUtils.removeAllKids(databaseDisplayFrame);
		
		_trace.traceText("The From DB pro values: "+ iDialog.getSession().getProperty("FromNewDB"));
		_trace.traceText("The From DB pro values: "+ iDialog.getSession().getProperty("FromDBChange"));
		_trace.traceText("The From DB pro values: "+ iDialog.getSession().getProperty("FROM_LINK_CLICK"));
		// With none of FromNewDB, FromDBChange or FROM_DELTE_BTN set, a fresh document is loaded:
		// the display of CLICKED_DBNAME after a link click, otherwise the default component. With
		// any of them set, the reply stored by the last setNewDBConfigXML is reused. The key
		// FROM_DELTE_BTN must stay spelled exactly as onPopUpDestroy sets it.
		if((iDialog.getSession().getProperty("FromNewDB") == null) && (iDialog.getSession().getProperty("FromDBChange") == null )&& (iDialog.getSession().getProperty("FROM_DELTE_BTN")==null))
		{
			if(iDialog.getSession().getProperty("FROM_LINK_CLICK")!=null)
			{
				// FROM_LINK_CLICK is only ever set alongside CLICKED_DBNAME by onLinkClick. The
				// flag is removed at once so the next rebuild falls back to the default component.
				anXmlDocument = SDMAdminHelper.loadDatabaseConfigsDisplay(iDialog.getSession(),iDialog.getSession().getProperty("CLICKED_DBNAME").toString());
				iDialog.getSession().removeProperty("FROM_LINK_CLICK");
			}
			else
				anXmlDocument = SDMAdminHelper.loadDatabaseConfigsComponent(iDialog.getSession());
		}
		else
		{
			// FromDBChange and FROM_DELTE_BTN are removed here, while FromNewDB is removed later
			// when the buttons are drawn, so each flag affects a single rebuild.
			anXmlDocument =SDMAdminHelper.getNewDBConfigXML();
			iDialog.getSession().removeProperty("FromDBChange");
			iDialog.getSession().removeProperty("FROM_DELTE_BTN");
		}
		
		
		_trace.traceText("Return frm webservice call: "+anXmlDocument.toString());
		// getElementsByTagName searches the whole document, so these elements are found at any
		// depth.
		NodeList dbList = anXmlDocument.getElementsByTagName("AvailableDatabase");
		NodeList messagedNode = anXmlDocument.getElementsByTagName("Message");
		_trace.traceText("The AvailableDatabase length: "+dbList.getLength());
		 // The list object is kept across rebuilds and cleared, so it reflects only the current
		 // reply.
		 if(_dbConfigList==null)
		 {
			 _dbConfigList = new ArrayList();
		 }
		 _dbConfigList.clear();
		for ( int index = 0; index < dbList.getLength(); ++index ) 
		{
            Node node = dbList.item(index);
            NamedNodeMap attr= node.getAttributes();
            // Each link is named "test" plus its position and calls onLinkClick, which identifies
            // the configuration by the link title. Every AvailableDatabase needs a label
            // attribute, since getNamedItem returns null when it is absent.
            CATLink dbWebLink = new CATLink(databaseLinkFrame,"test"+index);
            dbWebLink.setTitle(attr.getNamedItem("label").getNodeValue());
            dbWebLink.addCallback(dbWebLink.getNavigateNotification(),this,"onLinkClick",null);
        	_dbConfigList.add(attr.getNamedItem("label").getNodeValue());
            // The entry marked selected is disabled so it cannot be clicked again, and its label
            // is remembered for the deletion message.
            if(attr.getNamedItem("selected")!=null)
            {
            	dbWebLink.setEnable(false);
            	tempLabelforNls = attr.getNamedItem("label").getNodeValue();
            }
            databaseLinkFrame.setConstraints(dbWebLink, new GC(0, index, 1, 1, 1, 3));
        }
		// Shares the same list object with the helper, so the later clear on the next rebuild also
		// empties the helper's copy.
		SDMAdminHelper.setdbConfigsList(_dbConfigList);
		NodeList dbDetailsList = anXmlDocument.getElementsByTagName("ConfigEntry");
		NodeList selectedDB = anXmlDocument.getElementsByTagName("SelectedDatabase");
		// Counts message rows so the SelectedDatabase heading and the ConfigEntry rows start below
		// them.
		int index = 0;
		//display message
		if (messagedNode!=null){
			_trace.traceText("Inside the Message List messagedNode.getLength()"+messagedNode.getLength());
			for(int iCount=0;iCount<messagedNode.getLength();iCount++)
			{
				String messageValue	= null;
				CATLabel messageLabel	= new CATLabel(databaseDisplayFrame,"message",3);
				Element anElement = (Element) messagedNode.item(iCount);
				// Only the first child of a Message is read. A message containing "deleted"
				// becomes catalog DeleteConfig + "  " + tempLabelforNls + "  " + DeleteConfig1,
				// e.g. with label DB1 the label reads DeleteConfig text, then DB1, then
				// DeleteConfig1 text. Any other message shows ChangeConfig.
				Node commText = anElement.getFirstChild();
				_trace.traceText("Inside the Message List message value::"+commText.getNodeValue());
				if(commText.getNodeValue().indexOf("deleted")!=-1)
					messageValue = messageCatalog.get("SDMAdmin","SDMAdmin.DeleteConfig")+"  "+tempLabelforNls+"  "+messageCatalog.get("SDMAdmin","SDMAdmin.DeleteConfig1");
				else
					messageValue =messageCatalog.get("SDMAdmin","SDMAdmin.ChangeConfig");
				messageLabel.setTitle(messageValue);
				// Message i goes to row i, so after the loop index equals the number of messages.
				databaseDisplayFrame.setConstraints(messageLabel, new GC(0, iCount, 1, 1, 0, 3));
				index++;
			}
		}
		_trace.traceText("coordinateRef ::"+index);
		// A SelectedDatabase with a newDatabase attribute gets a heading plus an editable name
		// field prefilled from its label. Otherwise, if it has a label, a single read-only label
		// shows the catalog prefix and that name.
		for(int iCount=0;iCount<selectedDB.getLength();iCount++)
		{
			NamedNodeMap sdbAttr= selectedDB.item(iCount).getAttributes();
			
				if(sdbAttr.getNamedItem("newDatabase")!=null)
				{
					CATLabel labeldbName = new CATLabel(databaseDisplayFrame,"dbDisplay",3);
					labeldbName.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.NewDbMessage"));
					CATLabel labelNewDbName = new CATLabel(databaseDisplayFrame,"dbNameLabel");
					// The name "dblabel" is what checkDBAlreadyExists and getFieldValues look for,
					// and getFieldValues copies its text into the DBNAME session property.
					CATTextField dbLabelText = new CATTextField(databaseDisplayFrame,"dblabel");
					labelNewDbName.setTitle("DATABASE LABEL:");
					_trace.traceText("in if The database name: "+sdbAttr.getNamedItem("label").getNodeValue());
					dbLabelText.setText(sdbAttr.getNamedItem("label").getNodeValue());
					// Removing ShowSaveBtn here makes the button step below draw the single Save
					// button for a new database, even when the caller asked for the five-button
					// set.
					CATSession.getCurrentSession().removeProperty("ShowSaveBtn");

					// Heading at row index and name at row index+1, which is why the ConfigEntry
					// rows start at index+2.
					databaseDisplayFrame.setConstraints(labeldbName, new GC(0, index, 1, 1, 0, 3));
					databaseDisplayFrame.setConstraints(labelNewDbName, new GC(0, index+1, 1, 1, 1, 3));
					
					databaseDisplayFrame.setConstraints(dbLabelText, new GC(1, index+1, 1, 1, 1, 3));					
				}
				else if(sdbAttr.getNamedItem("label")!=null)
				{
					CATLabel labelDbName = new CATLabel(databaseDisplayFrame,"dbNameLabel",3);
					String dbNameLabelText = messageCatalog.get("SDMAdmin","SDMAdmin.DbLabel");
					labelDbName.setTitle(dbNameLabelText + sdbAttr.getNamedItem("label").getNodeValue());
					_trace.traceText("in else if The database name: "+sdbAttr.getNamedItem("label").getNodeValue());
					
					
					databaseDisplayFrame.setConstraints(labelDbName, new GC(0, index, 1, 1, 0, 3));
				}
			
		}
        //display details of selected dbconfig
		for(int Jcount =0;Jcount<dbDetailsList.getLength();Jcount++){
			Node node = dbDetailsList.item(Jcount);
            NamedNodeMap attr= node.getAttributes();
            CATLabel labelDbName = new CATLabel(databaseDisplayFrame,"test"+Jcount);
            labelDbName.setTitle(attr.getNamedItem("name").getNodeValue());
            	databaseDisplayFrame.setConstraints(labelDbName, new GC(0, Jcount+(index+2), 1, 1, 1, 3));
			// A text field named by fieldname is created and constrained for every entry,
			// including those that also get a combo box. getFieldValues sends every text field it
			// finds, so these fields are sent too.
			CATTextField dbNameText = new CATTextField(databaseDisplayFrame,attr.getNamedItem("fieldname").getNodeValue());
			
			if(node.hasChildNodes()) 
			{
			// The combo box name is fieldname plus J. getFieldValues cuts the name at its first
			// digit to send it under the plain field name.
			CATComboBox vendor = new CATComboBox(databaseDisplayFrame,attr.getNamedItem("fieldname").getNodeValue()+Jcount);
				databaseDisplayFrame.setConstraints(vendor, new GC(1, Jcount+(index+2), 1, 1,1, 3));
			
					NodeList mySelectList = node.getChildNodes();
					// The callback is registered once for the combo box, not per option.
					vendor .addCallback(vendor .getComboActivatedNotification(),this,  "onCombochange", null );
					// Every child node is read as an option through its value attribute, and the
					// child carrying a selected attribute becomes the current choice.
					for(int Kcount =0;Kcount<mySelectList.getLength();Kcount++){
						Node dbNode = mySelectList.item(Kcount);
			            NamedNodeMap dbAttr= dbNode.getAttributes();
			            vendor.addItem(dbAttr.getNamedItem("value").getNodeValue());
			            if(dbAttr.getNamedItem("selected")!=null)
			            	vendor.setSelection(dbAttr.getNamedItem("value").getNodeValue());
					}
			} 
			else 
			{
				dbNameText.setText(attr.getNamedItem("value").getNodeValue());
			}
				databaseDisplayFrame.setConstraints(dbNameText, new GC(1, Jcount+(index+2), 1, 1,1, 3));
		}
		//create buttons
		_trace.traceText("Before the Show Save Bt: "+CATSession.getCurrentSession().getProperty("ShowSaveBtn"));
		// Without ShowSaveBtn only Save is drawn; with it New, Change, Duplicate, Delete and
		// Change Password go in columns 1 to 5. Both sets use the row after the last entry, e.g.
		// one message and four entries give row 4+2+1 = 7, and both remove FromNewDB.
		if(CATSession.getCurrentSession().getProperty("ShowSaveBtn")==null)
		{
			_trace.traceText("Inside the SDMAdmin::show save button");
			CATButton button = new CATButton( databaseDisplayFrame, "saveB");
			String string = messageCatalog.get("SDMAdmin","SDMAdmin.Save");
			button.setTitle( string );
			databaseDisplayFrame.setConstraints(button,  new GC(1, dbDetailsList.getLength()+2+index, 1, 1,1, 3));	
			button.addCallback( button.getButtonActivatedNotification(), this, "onSaveButton", null );
			iDialog.getSession().removeProperty("FromNewDB");
		}
		else
		{
			_trace.traceText("Inside the SDMAdmin::show new  button");
			CATButton newButton = new CATButton( databaseDisplayFrame, "newB");
			String string = messageCatalog.get("SDMAdmin","SDMAdmin.NewButton");
			newButton.setTitle( string );
			databaseDisplayFrame.setConstraints(newButton,  new GC(1, dbDetailsList.getLength()+2+index, 1, 1,1, 3));	
			newButton.addCallback( newButton.getButtonActivatedNotification(), this, "onNewButton", null );
			
			CATButton changeButton = new CATButton( databaseDisplayFrame, "changeB");
			string=messageCatalog.get("SDMAdmin","SDMAdmin.ChangeButton");
			changeButton.setTitle( string );
			databaseDisplayFrame.setConstraints(changeButton,  new GC(2, dbDetailsList.getLength()+2+index, 1, 1,1, 3));	
			changeButton.addCallback( changeButton.getButtonActivatedNotification(), this, "onChangeButton", null );
			
			CATButton duplicateButton = new CATButton( databaseDisplayFrame, "duplicateB");
			string=messageCatalog.get("SDMAdmin","SDMAdmin.DuplicateButton");
			duplicateButton.setTitle( string );
			databaseDisplayFrame.setConstraints(duplicateButton,  new GC(3, dbDetailsList.getLength()+2+index, 1, 1,1, 3));	
			duplicateButton.addCallback( duplicateButton.getButtonActivatedNotification(), this, "onDuplicateButton", null );
			
			CATButton deleteButton = new CATButton( databaseDisplayFrame, "deleteB");
			string=messageCatalog.get("SDMAdmin","SDMAdmin.DeleteButton");
			deleteButton.setTitle( string );
			databaseDisplayFrame.setConstraints(deleteButton,  new GC(4, dbDetailsList.getLength()+2+index, 1, 1,1, 3));	
			deleteButton.addCallback( deleteButton.getButtonActivatedNotification(), this, "onDeleteButton", null );
			
			CATButton changePwd = new CATButton( databaseDisplayFrame, "chgPass");
			string=messageCatalog.get("SDMAdmin","SDMAdmin.ChangePassword");
			changePwd.setTitle( string );
			databaseDisplayFrame.setConstraints(changePwd,  new GC(5, dbDetailsList.getLength()+2+index, 1, 1,1, 3));	
			changePwd.addCallback( changePwd.getButtonActivatedNotification(), this, "onChangePasswordButton", null );
			iDialog.getSession().removeProperty("FromNewDB");
			// Removing ShowSaveBtn makes the next rebuild default to Save unless the triggering
			// handler sets the flag again.
			CATSession.getCurrentSession().removeProperty("ShowSaveBtn");
		}

	}

	/**
	 * Reacts only when the selected value equals "db2" or "oracle", ignoring case; any other
	 * choice changes nothing. The current form values go to loadChangeDBVendorEvent, the returned
	 * document is stored, and FromNewDB is set so the rebuild reuses that stored document instead
	 * of reloading.
	 */
	public void onCombochange(CATDialog iDialog, CATNotification iNotification, Object iData)
	{
		_trace.traceText("Inside the SDMAdmin::onCombochange");
		ArrayList dbFields	= null;
		CATComboBox jcb = (CATComboBox)iDialog;
		String selected = jcb.getSelection();
		jcb.setSelection(selected);
		_trace.traceText("Inside the SDMAdmin::onCombochange selected dbType"+selected);
		if (selected.equalsIgnoreCase("db2"))
		{
			// Besides collecting the parameters, this stores the dblabel field's text as DBNAME,
			// which is the fallback used just below.
			dbFields = getFieldValues(iDialog);
			SDMAdminHelper.setNewDBConfigXML(SDMAdminHelper.loadChangeDBVendorEvent( CATSession.getCurrentSession(),dbFields));
			_trace.traceText("The DBNAME in db2 vendor: "+CATSession.getCurrentSession().getProperty("DBNAME"));
			_trace.traceText("The  FromNewDB value in db2 vendor: "+CATSession.getCurrentSession().getProperty("FromNewDB"));
			_trace.traceText("The  CLICKED_DBNAME value in db2 vendor: "+CATSession.getCurrentSession().getProperty("CLICKED_DBNAME"));
			if(CATSession.getCurrentSession().getProperty("FromNewDB")==null)
			{
				_trace.traceText("Inside the if FromNewDB db2");
				// FromNewDB takes the clicked configuration name, or DBNAME when no link was
				// clicked. Any non-null value is enough for the rebuild to reuse the stored
				// document.
				CATSession.getCurrentSession().setProperty("FromNewDB", CATSession.getCurrentSession().getProperty("CLICKED_DBNAME"));
				if(CATSession.getCurrentSession().getProperty("CLICKED_DBNAME")==null)
					CATSession.getCurrentSession().setProperty("FromNewDB", CATSession.getCurrentSession().getProperty("DBNAME"));
			}
			else
			{
				_trace.traceText("Inside the else FromNewDB db2");
				CATSession.getCurrentSession().setProperty("FromNewDB", CATSession.getCurrentSession().getProperty("DBNAME"));
			}
				
			CATSession.getCurrentSession().setProperty("ShowSaveBtn", "false");
			// combo box, DbDisplay frame, DatabaseConfigurations frame, tab page: three parents up
			// reaches the page that onCreateDatabaseConfig expects.
			onCreateDatabaseConfig(((CATDialog)(iDialog.getParent().getParent().getParent())));
		}
		else if (selected.equalsIgnoreCase("oracle"))
		{
			dbFields = getFieldValues(iDialog);
			SDMAdminHelper.setNewDBConfigXML(SDMAdminHelper.loadChangeDBVendorEvent( CATSession.getCurrentSession(),dbFields));
			_trace.traceText("The DBNAME in oracle vendor: "+CATSession.getCurrentSession().getProperty("DBNAME"));
			_trace.traceText("The  FromNewDB value in oracle vendor: "+CATSession.getCurrentSession().getProperty("FromNewDB"));
			_trace.traceText("The  CLICKED_DBNAME value in oracle vendor: "+CATSession.getCurrentSession().getProperty("CLICKED_DBNAME"));
			if(CATSession.getCurrentSession().getProperty("FromNewDB")==null)
			{
				_trace.traceText("Inside the if FromNewDB Oracle");
				CATSession.getCurrentSession().setProperty("FromNewDB", CATSession.getCurrentSession().getProperty("CLICKED_DBNAME"));
				if(CATSession.getCurrentSession().getProperty("CLICKED_DBNAME")==null)
					CATSession.getCurrentSession().setProperty("FromNewDB", CATSession.getCurrentSession().getProperty("DBNAME"));
			}
			else
			{
				CATSession.getCurrentSession().setProperty("FromNewDB", CATSession.getCurrentSession().getProperty("DBNAME"));
				_trace.traceText("Inside the else FromNewDB Oracle");
			}
				
			CATSession.getCurrentSession().setProperty("ShowSaveBtn", "false");
			onCreateDatabaseConfig(((CATDialog)(iDialog.getParent().getParent().getParent())));
		}
	}
	/**
	 * Records the link title as CLICKED_DBNAME and sets FROM_LINK_CLICK, so the rebuild loads that
	 * configuration's display. ShowSaveBtn is set so the five management buttons appear, unless
	 * the reply marks a new database.
	 */
	public void onLinkClick(CATDialog iDialog, CATNotification iNotification, Object iData)
	{
		_trace.traceText("Inside the onLinkClick: ");
		String linkTitle = ((CATLink)(iDialog)).getTitle();
		_trace.traceText("clicked link linkTitle: "+linkTitle);
		CATSession.getCurrentSession().setProperty("CLICKED_DBNAME", linkTitle);
		CATSession.getCurrentSession().setProperty("FROM_LINK_CLICK", "true");
		CATSession.getCurrentSession().setProperty("ShowSaveBtn", "false");
		onCreateDatabaseConfig(((CATDialog)(iDialog.getParent().getParent().getParent())));	
	}
		/**
		 * Loads the admin login component with the session credentials and builds two tables from
		 * the same document root: database rows at row 1 and server rows at row 2.
		 */
		public  void onCreateServerInfo(CATDialog iDialog)
		{
			_trace.traceText("Inside the onCreateServerInfo: "+iDialog.getChild("ServerInfo"));
			serverInfoFrame = (CATFrame)iDialog.getChild("ServerInfo");
			LCAJDialogUtils.removeAllKids(serverInfoFrame);
			// USER_NAME and PWD must already be session properties, since toString is called on
			// them directly.
			String userName = CATSession.getCurrentSession().getProperty("USER_NAME").toString();
			String password = CATSession.getCurrentSession().getProperty("PWD").toString();
			Document document = SDMAdminHelper.loadAdminLoginComponent(iDialog.getSession(),userName,password);
	        Element documentElement = document.getDocumentElement();		
	        SDMAdminDatabaseRowResult rows = new SDMAdminDatabaseRowResult();
			// Both row-result objects read the same root element; each one supplies the attribute
			// definitions its own table model is initialised with.
			rows.init(documentElement);
			PPRAttributesDefinitionIF expectedAttrsDef = rows.getAdminAttributeDefinitions();
			CATTable table = new CATTable( serverInfoFrame, "adminDatabaseTable" ); 
			AdminTableModel model = new AdminTableModel( this, table,true);
			model.init(expectedAttrsDef, rows);
			table.setKeyModel(model);
			serverInfoFrame.setConstraints(table, new GC( 0, 1, 2, 2, 1, 0 ) );
			SDMAdminServerRowResult rows1 = new SDMAdminServerRowResult();
			rows1.init(documentElement);
			PPRAttributesDefinitionIF expectedAttrsDef1 = rows1.getAdminAttributeDefinitions();
			CATTable table1 = new CATTable( serverInfoFrame, "adminServerTable" ); 
			AdminTableModel model1 = new AdminTableModel( this, table1,true);
			model1.init(expectedAttrsDef1, rows1);
			table1.setKeyModel(model1);	
			serverInfoFrame.setConstraints(table1, new GC( 0, 2, 2, 2, 1, 0 ) );		

		}
		/**
		 * Redraws the server cache tab from either the stored reload reply, when
		 * FromNewServerCache is "true", or a fresh load, when the flag is absent. Each Database
		 * element gets a web part with its label, fourteen checked cache boxes and a Reload button
		 * bound to that label.
		 */
		public void onCreateServerCache(CATDialog iDialog)
		{
			_trace.traceText("Inside the onCreateServerCache: "+iDialog.getChild("ServerCaches"));
			Document	anXmlDocument	= null;
			messageCatalog		= iDialog.getSession().getMessageCatalog();
			CATFrame frame = (CATFrame)iDialog.getChild("ServerCaches");
			LCAJDialogUtils.removeAllKids(frame);
			// loadSeverCache sets this flag to "true" after a reload so this rebuild shows the
			// service reply rather than reloading.
			if(iDialog.getSession().getProperty("FromNewServerCache")!=null)
			{
				if (iDialog.getSession().getProperty("FromNewServerCache").toString().equalsIgnoreCase("true"))
				{
					anXmlDocument =SDMAdminHelper.getNewDBConfigXML();
				}
			}
			else
			{
				anXmlDocument = SDMAdminHelper.loadAdminAppServerCache(iDialog.getSession());
			}
			_trace.traceText("Return frm we call: "+anXmlDocument);
			CATFrame appServerFrame = new CATFrame(frame,"adminAppServerFrm");
			frame.setConstraints(appServerFrame, new GC(0, 0, 1, 1, 0, 0 ));
			CATLabel label = new CATLabel(appServerFrame, "adminServerConfiglbl",3);
			appServerFrame.setConstraints(label, new GC(1, 0, 1, 1, 0, 1 ));
			label.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.AppserverCacheHeader"));
			// In the reload case the first ReloadCache element's displaymsg goes in row 1 and both
			// flags are removed. DBLABEL_CACHE_VAR must already exist, which a previous build of
			// this tab guarantees.
			if(iDialog.getSession().getProperty("FromNewServerCache")!=null)
			{
				if (iDialog.getSession().getProperty("FromNewServerCache").toString().equalsIgnoreCase("true"))
				{
					String dbLabel = CATSession.getCurrentSession().getProperty("DBLABEL_CACHE_VAR").toString();
					_trace.traceText("dbLabel: "+dbLabel);
					CATSession.getCurrentSession().removeProperty("DBLABEL_CACHE_VAR");
					NodeList redunList = anXmlDocument.getElementsByTagName("ReloadCache");
					Node node    = redunList.item(0);
					NamedNodeMap  attr= node.getAttributes();
					CATLabel lblEmptyLink = new CATLabel(appServerFrame, "adminServerConfiglbl1",3);
					appServerFrame.setConstraints(lblEmptyLink, new GC(1, 1, 1, 1, 0, 1 ));
					String msg = attr.getNamedItem("displaymsg").getNodeValue();
					_trace.traceText("msg: "+msg);
					lblEmptyLink.setTitle(msg);
					iDialog.getSession().removeProperty("FromNewServerCache");
				}
			}
			// Database i gets a web part at row i+3. Its sub-frame holds the label frame in column
			// 0, the check box frame in column 3 and the reload frame in column 5.
			NodeList dbList = anXmlDocument.getElementsByTagName("Database");
			_trace.traceText("appServerConfigList lnegth : "+dbList.getLength());
			if(dbList != null)
			{
					int index = 0;
					appServerCongVarList = new HashMap();
					for ( int icount = 0; icount < dbList.getLength(); ++icount ) 
					{
						Node node = dbList.item(icount);
						NamedNodeMap attr= node.getAttributes();
						CATWebPartFrame webPartFrm = new CATWebPartFrame(appServerFrame,"databaseWebPrtFrm"+icount);
						appServerFrame.setConstraints(webPartFrm, new GC(0, icount+3, 1, 1, 1, 0));
						webPartFrm.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.webPartDBLabel")+attr.getNamedItem("dblabel").getNodeValue());
						CATFrame subFrame = new CATFrame(webPartFrm,"databaseFrm"+icount);
						CATFrame dbLoadFrm = new CATFrame(subFrame,"dbLoadFrm"+icount);
			
						subFrame.setConstraints(dbLoadFrm, new GC(0, 0, 1, 1, 4, 0 ));
						CATLabel dblabel = new CATLabel(dbLoadFrm, "dbload"+icount,3);
						dblabel.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.dblabel"));
						dbLoadFrm.setConstraints(dblabel, new GC(0, 0, 1, 1, 1, 0 ));
					
						CATLabel dblabelValue = new CATLabel(dbLoadFrm, "dbLabel"+icount,3);
						dblabelValue.setTitle(attr.getNamedItem("dblabel").getNodeValue());
							// Overwritten on every pass, so after the loop the property holds the
							// label of the last database drawn.
							CATSession.getCurrentSession().setProperty("DBLABEL_CACHE_VAR", attr.getNamedItem("dblabel").getNodeValue());
							dbLoadFrm.setConstraints(dblabelValue, new GC(0, 6, 1, 1, 1, 0 ));
							dbLoadFrm.setRowResizable(6, 1);
		
						// Every database's check box frame has the same name, "granularityFrm".
						// loadSeverCache resolves it inside the clicked button's own sub-frame, so
						// each button reaches its own boxes.
						CATFrame granularityFrm = new CATFrame(subFrame,"granularityFrm");
						subFrame.setConstraints(granularityFrm, new GC(3, 0, 1, 1, 1, 0 ));
						CATLabel grnlylabel = new CATLabel(granularityFrm, "granularity"+icount,3);
						grnlylabel.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.Granularity"));
						granularityFrm.setConstraints(grnlylabel, new GC(0, 0, 1, 1, 1, 0 ));
		
				
			// Creates one check box per cacheVarList entry in rows 1 to 14, named entry plus the
			// database index and checked by default.
			for(int jcount=0;jcount<cacheVarList.length;jcount++)
			{
				CATCheckBox CustomFunctionCache= new CATCheckBox(granularityFrm,cacheVarList[jcount].toString()+icount);
				CustomFunctionCache.setTitle(cacheVarList[jcount].toString());
				granularityFrm.setConstraints(CustomFunctionCache, new GC(0, jcount+1, 1, 1, 1, 0 ));
				CustomFunctionCache.setState( true );
			}
			CATFrame cacheReloadFrm = new CATFrame(subFrame,"cacheReloadFrm"+icount);
			subFrame.setConstraints(cacheReloadFrm, new GC(5, 0, 1, 1, 4, 0 ));
			CATLabel reloadlabel = new CATLabel(cacheReloadFrm, "cacheReload"+icount,3);
			reloadlabel.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.reloadCache"));
			cacheReloadFrm.setConstraints(reloadlabel, new GC(0, 0, 1, 1, 1, 0 ));	
			// The first title is replaced a few lines later by the catalog Reload text. The
			// database label travels on as the callback data and the tooltip, and loadSeverCache
			// reads the tooltip.
			CATButton button = new CATButton( cacheReloadFrm, "reloadButton"+icount);
			button.setTitle(attr.getNamedItem("dblabel").getNodeValue());
			cacheReloadFrm.setConstraints(button,  new GC(0, 6, 1, 1,0, 3));	
			cacheReloadFrm.setRowResizable(6, 1);
			String string=messageCatalog.get("SDMAdmin","SDMAdmin.Reload");
			button.setTitle( string );
			// The label passed as the last argument reaches onRealoadServerCache as iData.
			button.addCallback( button.getButtonActivatedNotification(), this, "onRealoadServerCache", attr.getNamedItem("dblabel").getNodeValue() );
			button.setTooltip(attr.getNamedItem("dblabel").getNodeValue());
					}
			}
		}
		/**
		 * Redraws the server configuration tab. Each Property element becomes a name label in
		 * column 0 and a text field in column 1, from row 2 down, and a Change button goes in the
		 * row after the last property.
		 */
		public  void onCreateServerConfig(CATDialog iDialog)
		{
			_trace.traceText("Inside the onCreateServerInfo: "+iDialog.getChild("ServerConfiguration"));
			Document	anXmlDocument	= null;

			messageCatalog		= iDialog.getSession().getMessageCatalog();
			CATFrame frame = (CATFrame)iDialog.getChild("ServerConfiguration");
			LCAJDialogUtils.removeAllKids(frame);
			anXmlDocument = SDMAdminHelper.loadAdminAppServerConfig(iDialog.getSession());
			_trace.traceText("Return frm we call: "+anXmlDocument);
			CATFrame appServerFrame = new CATFrame(frame,"adminAppServerFrm");
			frame.setConstraints(appServerFrame, new GC(0, 0, 1, 1, 0, 0 ));
			CATLabel label = new CATLabel(appServerFrame, "adminServerConfiglbl",3);
			appServerFrame.setConstraints(label, new GC(0, 0, 1, 1, 0, 0 ));
			label.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.AppserverHeader"));
			// After loadNewSeverConfig sets this flag, a confirmation label fills row 1 once and
			// the flag is removed.
			if(iDialog.getSession().getProperty("FromNewServerConfig")!=null)
			{
				if (iDialog.getSession().getProperty("FromNewServerConfig").toString().equalsIgnoreCase("true"))
				{
					CATLabel lblEmptyLink = new CATLabel(appServerFrame, "adminServerConfiglbl1",3);
					appServerFrame.setConstraints(lblEmptyLink, new GC(0, 1, 1, 1, 0, 0 ));
					lblEmptyLink.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.AppserverHeaderMsg"));
					iDialog.getSession().removeProperty("FromNewServerConfig");		
				}
			}
			// Property i lands in row i+2, leaving rows 0 and 1 for the header and the
			// confirmation message.
			NodeList dbList = anXmlDocument.getElementsByTagName("Property");
			_trace.traceText("appServerConfigList lnegth : "+dbList.getLength());
			if(dbList != null)
			{
					int index = 0;
					appServerCongVarList = new HashMap();
					for ( int icount = 0; icount < dbList.getLength(); ++icount ) 
					{
						Node node = dbList.item(icount);
						NamedNodeMap attr= node.getAttributes();
						CATLabel lblEmptyLink = new CATLabel(appServerFrame,"appServerConfig"+icount);
						lblEmptyLink.setTitle(attr.getNamedItem("name").getNodeValue());
						appServerFrame.setConstraints(lblEmptyLink, new GC(0, icount+2, 1, 1, 1, 0 ));
						String nodeValue = attr.getNamedItem("name").getNodeValue();
						// the text field name is the property name without underscores
						String appServerConfigKey = "";
						// For example "SERVER_ROOT" yields the field name "SERVERROOT", and the
						// map entry SERVERROOT → SERVER_ROOT lets loadNewSeverConfig send the
						// value back under the original name.
						StringTokenizer st = new StringTokenizer(nodeValue,"_");
						while (st.hasMoreElements()) {
							String string = (String) st.nextElement();
							appServerConfigKey += string;
						}
						appServerCongVarList.put(appServerConfigKey,attr.getNamedItem("name").getNodeValue());
						CATTextField serverRoot = new CATTextField(appServerFrame,appServerConfigKey);	

						String serverRootValue = attr.getNamedItem("value").getNodeValue();
						// A value that both starts and ends with "$", such as "$A$", leaves the
						// field empty. A single "$" also meets both conditions.
						if(!(serverRootValue.startsWith("$") && serverRootValue.endsWith("$")))
						{
							serverRoot.setText(attr.getNamedItem("value").getNodeValue());
						}
						appServerFrame.setConstraints(serverRoot, new GC(1, icount+2, 1, 1, 1, 0 ));
						index++;
					}
					// Placed at row index+2, directly under the last property; index equals the
					// number of properties.
					CATButton button = new CATButton( appServerFrame, "changeAppServerConfigBtn");
					appServerFrame.setConstraints(button,  new GC(1, index+2, 1, 1,0, 3));
					String string=messageCatalog.get("SDMAdmin","SDMAdmin.ChangeButton");
					button.setTitle( string );
					button.addCallback( button.getButtonActivatedNotification(), this, "onChangeAppserverConfig", null );
			}
		}
		/**
		 * Table model for the admin tables: the three-argument constructor passes the row-header
		 * flag to SDMResultsTableModel (server info uses true), and the two-argument one is used
		 * for the log options table.
		 */
		private static class AdminTableModel extends SDMResultsTableModel{
			private final SDMAdmin sdmAdmin;
			
			public AdminTableModel( SDMAdmin i_sdmAdmin, CATTable iTable )
			{
				super(iTable);
				sdmAdmin = i_sdmAdmin;
			}
			public AdminTableModel( SDMAdmin i_sdmAdmin, CATTable iTable, boolean displayRowHeader )
			{
				super(iTable,displayRowHeader);
				sdmAdmin = i_sdmAdmin;
			}		
		}

		/**
		 * Builds only the ServerInfo tab, and only when it is the selected page; iDialog is the
		 * tab page itself.
		 */
		public void onCreatTabPage(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			
			_trace.traceText("Inside the on create tab");
			// Assign the tab dialog
			CATTabPage tabDialog = (CATTabPage)iDialog;
			_trace.traceText("The tab page: "+tabDialog.getName());
			_trace.traceText("The tab page:selected "+tabDialog.getSelection());
			if(tabDialog.getSelection().equals("ServerInfo"))
				onCreateServerInfo(iDialog);
		}

		/**
		 * Dispatches on the selected page name to the matching builder, passing the tab page that
		 * each builder searches with getChild. An unrecognised name does nothing.
		 */
		public void onTabActivate(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the on tab activate: ");
			CATTabPage tabDialog = (CATTabPage)iDialog;
			_trace.traceText("The tab page:selected "+tabDialog.getSelection());
			if(tabDialog.getSelection().equals("ServerInfo"))
				onCreateServerInfo(iDialog);
			else if(tabDialog.getSelection().equals("ServerLog"))
				onCreateServerLog(iDialog);
			else if(tabDialog.getSelection().equals("ServerConfiguration"))
				onCreateServerConfig(iDialog);
			else if(tabDialog.getSelection().equals("DatabaseConfigurations"))
				onCreateDatabaseConfig(iDialog);
			else if(tabDialog.getSelection().equals("ServerCaches"))
				onCreateServerCache(iDialog);

		}
		
		/**
		 * iDialog is the Change button, whose siblings are the configuration text fields that
		 * loadNewSeverConfig collects.
		 */
		public void onChangeAppserverConfig(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onChangeAppserverConfig:");
			loadNewSeverConfig(iDialog);
		}
		/**
		 * iData is the database label registered with the Reload button; toString is called on it
		 * directly.
		 */
		public void onRealoadServerCache(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onRealoadServerCache: "+iData.toString());

			loadSeverCache(iDialog, iData);
		}
		/**
		 * Saves only a label not already in _dbConfigList, which an earlier database rebuild must
		 * have filled. A duplicate shows the DBExists error box and sends nothing.
		 */
		public void onSaveButton(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onSave:");
			_trace.traceText("Inside the onSave Button the dbList: "+_dbConfigList.toString());
			boolean dbExists = checkDBAlreadyExists(iDialog,_dbConfigList);
			_trace.traceText("The return frm checkDBAlreadyExists:  "+dbExists);
			if (!dbExists)
				loadNewDatabaseConfig(iDialog);
			else
			{
				CATPPRWidgetError error = new CATPPRWidgetError("SDMAdmin", messageCatalog.get("SDMAdmin","SDMAdmin.DBExists"));
				CATDocumentManager dmgr = CATDocumentManager.getDocumentManager(iDialog) ;
				dmgr.errorBox(error,"SDMAdmin",2);
			}
		}
		/**
		 * Rebuilds with no flags set. Since the previous build removed ShowSaveBtn, the default
		 * component is loaded and the Save button is drawn.
		 */
		public void onNewButton(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onNewButton:");
			onCreateDatabaseConfig(((CATDialog)(iDialog.getParent().getParent().getParent())));
		}
		
		/**
		 * Sends the edited values of the clicked configuration; see loadChangeDbConfig.
		 */
		public void onChangeButton(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onChangeButton:");
					loadChangeDbConfig(iDialog);
		}
		
		/**
		 * Opens the name prompt; the actual duplication happens in onPopUpDestroy once the popup
		 * closes.
		 */
		public void onDuplicateButton(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onDuplicateButton:");
			callPopUpForDuplicate(iDialog);
		}
		
		public void onDeleteButton(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onDeleteButton:");
			callPopUpForDelete(iDialog);
		}
		/**
		 * Unlike the duplicate and delete popups, this one stores no DIALOGSELECTED and registers
		 * no close callback.
		 */
		public void onChangePasswordButton(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the Change Password");
			callPopUpforChangeDBPassword(iDialog);

		}
		/**
		 * Scans the button's siblings for the text field named "dblabel" and compares its text to
		 * each listed label with case-sensitive equals. For example, labels [A, B] with typed "B"
		 * give true, while "b" gives false.
		 */
		private boolean checkDBAlreadyExists(CATDialog iDialog,ArrayList dbList)
		{
			_trace.traceText("Inside the checkDBAlreadyExists:  "+dbList+"iDialog : "+iDialog.getName());
			
			String dbTF = null;
			boolean existflag = false;
			Enumeration enums = iDialog.getParent().getChildren();
			_trace.traceText("The enums in checkDB: "+enums);
				while (enums.hasMoreElements()) 
				{
					CATDialog diaTEMP = (CATDialog) enums.nextElement();
				if(diaTEMP instanceof CATTextField)
					if(((CATTextField)diaTEMP).getName().equals("dblabel"))
					dbTF = ((CATTextField)diaTEMP).getText();
				}

				// dbTF stays null when no dblabel field is among the siblings, so this comparison
				// needs that field to exist whenever the list is non-empty.
				for(int i=0;i<dbList.size();i++)
				{
					if(dbTF.equals(dbList.get(i)))
						existflag = true;
				}
			// Stored even when the label already exists; getFieldValues later appends
			// CLICKED_DBNAME as the dblabel parameter.
			CATSession.getCurrentSession().setProperty("CLICKED_DBNAME", dbTF);

			return existflag;
		}
			/**
			 * Collects one Parameter per sibling text field and combo box, appends CLICKED_DBNAME
			 * as dblabel when set, then drops the earlier of two neighbouring parameters with
			 * equal names. Any exception is printed and the list built so far is returned.
			 */
			private ArrayList getFieldValues(CATDialog iDialog)
			{
				CATSession session = iDialog.getSession();
				_trace.traceText("Inside the load getFieldValues:"+iDialog.getName());
				ArrayList newdbArray = new ArrayList();
				try
				{
					Enumeration enums = (iDialog.getParent().getChildren());
					while (enums.hasMoreElements()) 
					{
						CATDialog tempLabel = (CATDialog) enums.nextElement();
						if (tempLabel instanceof CATTextField) 
						{
							// Also publishes the typed name as the DBNAME session property, which
							// onCombochange and loadNewDatabaseConfig read afterwards.
							if(((CATTextField)tempLabel).getName().equals("dblabel"))
								session.setProperty("DBNAME", ((CATTextField) tempLabel).getText());
							newdbArray.add(new Parameter(tempLabel.getName(), ((CATTextField) tempLabel).getText()));
						} else if (tempLabel instanceof CATComboBox) {
							// The loop cuts the name at its first digit, because after the cut the
							// index passes the new length and the loop ends. For example "vendor3"
							// becomes "vendor", and "db2type5" becomes "db".
							String vendorName	= tempLabel.getName();
							// strip the row index appended to the combo box name
							for (int i=0;i < vendorName.length(); i++) 
							{
							    if (Character.isDigit(vendorName.charAt(i))) 
							    {
							    	vendorName = vendorName.substring(0,i);
							    }				        
							}
							newdbArray.add(new Parameter(vendorName, ((CATComboBox) tempLabel).getSelection()));
						}
					}
					// Appended last, so if the dblabel text field was the final element gathered,
					// the neighbour rule keeps this value instead of the typed one.
					if(CATSession.getCurrentSession().getProperty("CLICKED_DBNAME")!=null)
						newdbArray.add(new Parameter("dblabel", CATSession.getCurrentSession().getProperty("CLICKED_DBNAME").toString()));
					int size =  newdbArray.size();
					// of two neighbouring parameters with the same name, keep the later one
					for(int i=0;i<newdbArray.size();i++)
					{
						if(i!=0)
						{
							if(((Parameter)newdbArray.get(i)).getName().equals(((Parameter)newdbArray.get(i-1)).getName()))
							{
								newdbArray.remove(i-1);
								newdbArray.trimToSize();
							}
						}
					}
				}
				catch (Exception exp)
				{
					exp.printStackTrace();
				}
			
			return newdbArray;
		
		}
			
		/**
		 * Relies on the order of getFieldValues' output: element 0 is read as the label, element 1
		 * as the database type and element 2 as a colon-separated connection string. The
		 * configuration is sent only when the second token exists and does not begin with a
		 * letter.
		 */
		public void loadNewDatabaseConfig(CATDialog iDialog){
			try
			{
				CATSession session = iDialog.getSession();
				_trace.traceText("Inside the load loadNewDatabaseConfig: ");
				ArrayList newdbArray = new ArrayList();
				newdbArray = getFieldValues(iDialog);
				Parameter newParam = (Parameter)newdbArray.get(0);
				_trace.traceText("Insid the loadNewDatabaseConfig newDbArray:dblabel "+newParam.getName()+"value: "+newParam.getValue());
				// An empty label shows the DbLabelNull error and sends nothing.
				if(newParam.getValue().equals(""))
				{
					_trace.traceText("Inside the null");
					CATPPRWidgetError error = new CATPPRWidgetError("SDMAdmin", messageCatalog.get("SDMAdmin","SDMAdmin.DbLabelNull"));
					CATDocumentManager dmgr = CATDocumentManager.getDocumentManager(iDialog) ;
					dmgr.errorBox(error,"SDMAdmin",2);
				}
				else
				{
					// Also selects the error text below: the PortOracle message when this equals
					// "oracle", otherwise PortDb2.
					String dbType	= ((Parameter)newdbArray.get(1)).getValue();
					String dbPort = null;
					_trace.traceText("Inside the wrong dbname"+((Parameter)newdbArray.get(2)).getValue());
					dbPort = ((Parameter)newdbArray.get(2)).getValue();
					// the second ':'-separated token must be a port number
					StringTokenizer st = new StringTokenizer(dbPort, ":") ;
					// Only the token at position 1 is checked. For example "host:1234:name" passes
					// because "1234" starts with a digit, "host:abc" shows the port error, and a
					// string without a colon never reaches position 1, so nothing is sent.
					int countCheck = st.countTokens();
					for(int i=0;i<countCheck;i++)
					{
						_trace.traceText("i Value"+i+"countTokens: "+st.countTokens());
						if (i == 1) 
						{
							_trace.traceText("Inside the first Token:"+i);
							String p = st.nextToken();
							_trace.traceText("the First Char is Letter:"+ p+"Character: "+Character.isLetter(p.charAt(0)));
							if (Character.isLetter(p.charAt(0))) {
								CATPPRWidgetError error = null;
								if(dbType.equals("oracle"))
									error = new CATPPRWidgetError("SDMAdmin", messageCatalog.get("SDMAdmin","SDMAdmin.PortOracle"));
								else
									error = new CATPPRWidgetError("SDMAdmin", messageCatalog.get("SDMAdmin","SDMAdmin.PortDb2"));
								
								CATDocumentManager dmgr = CATDocumentManager.getDocumentManager(iDialog) ;
								dmgr.errorBox(error,"SDMAdmin",2);
							}
							else
							{
								// Tags the request as a new configuration, stores the reply, and
								// sets FromNewDB from DBNAME so the rebuild reuses that reply.
								// ShowSaveBtn is set for the five-button set.
								newdbArray.add(new Parameter("STATE", (String)iDialog.getSession().getProperty("STATE")));
						        newdbArray.add(new Parameter("page", "AdminDBConfigsPage"));
						        newdbArray.add(new Parameter("EVENT", "changeConfig"));
						        newdbArray.add(new Parameter("ADMIN_VAR", "newConfig"));
						        SDMAdminHelper.setNewDBConfigXML(SDMWebServiceUtil.execService(iDialog.getSession(),sdmAdapterName,newdbArray ));
						        CATTabPage tabPagePar =((CATTabPage)(iDialog.getParent().getParent().getParent()));
						        session.setProperty("FromNewDB", session.getProperty("DBNAME"));
								iDialog.getSession().setProperty("ShowSaveBtn", "false");
								onCreateDatabaseConfig(tabPagePar);
								// Selects another page and then the database page, so the database
								// tab ends up selected after the rebuild.
								tabPagePar.setSelection("ServerLog");
								tabPagePar.setSelection("DatabaseConfigurations");
							}
						} else
						{
							_trace.traceText("Inside the else"+st.nextToken());
						}
					}

				}
			}
			catch (Exception exp)
			{
				// Failures are printed and traced only; no error box appears and the tab is left
				// as it was.
				exp.printStackTrace();
				_trace.traceException("The Error in loadNewDatabaseConfig: ", exp);

			}
			}
		/**
		 * Builds one "<label>_<CACHE>" parameter per check box of the clicked database, valued
		 * "true" or "false". For example label DB1 with "FormCache0" checked gives DB1_FORMCACHE =
		 * true. It then sends a reloadCache request and redraws the tab from the reply.
		 */
		public void loadSeverCache(CATDialog iCDialog, Object iData)
		{
			try
			{
				CATSession session = iCDialog.getSession();
				// The tooltip, not the visible title, carries the database label, because the
				// title was replaced by the Reload text.
				CATButton clickedButton = ((CATButton)iCDialog);
				String dbLabel =  clickedButton.getTooltip();
				_trace.traceText("Inside the load loadSeverCache:"+iCDialog.getName()+"Title: "+clickedButton.getTitle()+"iData: "+iData+"ToolTip : "+clickedButton.getTooltip());
				_trace.traceText("Inside the load loadSeverCache: "+iCDialog.getParent().getParent().getChild("granularityFrm"));
				_trace.traceText("Inside the load loadSeverCache: "+iCDialog.getParent().getParent());
				ArrayList newdbArray = new ArrayList();
				// button, cacheReloadFrm, sub-frame: the grandparent's "granularityFrm" child
				// holds this database's boxes only.
				Enumeration enums = iCDialog.getParent().getParent().getChild("granularityFrm").getChildren();
				while (enums.hasMoreElements()) 
				{
					CATDialog tempLabel = (CATDialog) enums.nextElement();
					if (tempLabel instanceof CATCheckBox) 
					{
						String cacheType = (((CATCheckBox)tempLabel).getName());
						// Drops exactly one trailing character, the database index, before
						// uppercasing.
						String cache =  cacheType.substring(0,cacheType.length()-1).toUpperCase();
						_trace.traceText("Inside the type param: "+cache);
						_trace.traceText("Inside the type value: "+((CATCheckBox)tempLabel).getState());
						String boolVal ="";
						if(((CATCheckBox)tempLabel).getState())
								boolVal = "true";
						else
							boolVal = "false";
						
						// Values are the strings "true" and "false", not booleans.
						newdbArray.add(new Parameter(dbLabel+"_"+cache, boolVal));
					}
				}
				int size =  newdbArray.size();
				for(int i=0;i<newdbArray.size();i++)
				{
					if(i!=0)
					{
						if(((Parameter)newdbArray.get(i)).getName().equals(((Parameter)newdbArray.get(i-1)).getName()))
						{
							newdbArray.remove(i-1);
							newdbArray.trimToSize();
						}
					}
				}
                // Request fields identify the page and event and repeat the label as DBLABEL.
                newdbArray.add(new Parameter("STATE", (String)iCDialog.getSession().getProperty("STATE")));
                newdbArray.add(new Parameter("page", "AdminAppServerCachesPage"));
                newdbArray.add(new Parameter("EVENT", "reloadCache"));
                newdbArray.add(new Parameter("DBLABEL", dbLabel));
		        SDMAdminHelper.setNewDBConfigXML(SDMWebServiceUtil.execService(iCDialog.getSession(),sdmAdapterName,newdbArray ));
		        // Six parents up: button, reload frame, sub-frame, web part, app server frame,
		        // ServerCaches frame, tab page.
		        CATTabPage tabPagePar =((CATTabPage)(iCDialog.getParent().getParent().getParent().getParent().getParent().getParent()));
		        // Makes onCreateServerCache reuse the reply just stored and show its ReloadCache
		        // message.
		        session.setProperty("FromNewServerCache", "true");
		        onCreateServerCache(tabPagePar);
				
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
				_trace.traceException("The Error in loadSeverCache: ", exp);

			}
		
		}
		/**
		 * Sends every text field beside the Change button under its original property name. The
		 * map from the last onCreateServerConfig must contain each field name, since a missing
		 * name makes the equals call below fail into the catch block.
		 */
		public void loadNewSeverConfig(CATDialog iDialog)
		{
			try
			{
				CATSession session = iDialog.getSession();
				_trace.traceText("Inside the load loadNewSeverConfig: ");
				ArrayList newdbArray = new ArrayList();
				CATTextField tempLabel	= null;
				Enumeration enums = iDialog.getParent().getChildren();
				while (enums.hasMoreElements()) 
				{
					CATDialog iDiaTEMP = (CATDialog) enums.nextElement();
					if (iDiaTEMP instanceof CATTextField)
					{
						tempLabel = (CATTextField)iDiaTEMP;
						// Field names are the underscore-free keys created in
						// onCreateServerConfig.
						String appServerConfig = (String)appServerCongVarList.get(tempLabel.getName());
												
						// On Windows, SERVER_ROOT backslashes become slashes. For example "C:\a\b"
						// becomes "C:/a/b/" and then "C:/a/b"; repeated or trailing backslashes
						// vanish. An empty value makes the trailing-slash cut throw, and the catch
						// block then skips the request.
						if (appServerConfig.equals("SERVER_ROOT") && (((System.getProperties()).getProperty("os.name")).indexOf("Windows") != -1))
						{
							_trace.traceText("Insid the change SERVER_ROOT:for Win"+ tempLabel.getText());
							StringTokenizer st = new StringTokenizer(tempLabel.getText(), "\\") ;
							StringBuffer servertmp = new StringBuffer("");
							//replace backslashes with forward slashes
							while(st.hasMoreElements())
							{
								servertmp = servertmp.append(st.nextToken()).append("/");				
							} 
							//remove last slash
				     		String serverPath = servertmp.substring(0, servertmp.length()-1);
				     		_trace.traceText("The Final Value of Server Root:"+serverPath);
				     		newdbArray.add(new Parameter(appServerConfig, serverPath));
						}
						else
						{
							newdbArray.add(new Parameter(appServerConfig, tempLabel.getText()));
						}			

					}
				}
				int size =  newdbArray.size();
				for(int i=0;i<newdbArray.size();i++)
				{
					if(i!=0)
					{
						if(((Parameter)newdbArray.get(i)).getName().equals(((Parameter)newdbArray.get(i-1)).getName()))
						{
							newdbArray.remove(i-1);
							newdbArray.trimToSize();
						}
					}
				}
                // Adds the fixed page, event and ADMIN_USER fields after the collected values.
                newdbArray.add(new Parameter("STATE", (String)iDialog.getSession().getProperty("STATE")));
                newdbArray.add(new Parameter("page", "AdminAppServerConfigPage"));
                newdbArray.add(new Parameter("EVENT", "changeConfig"));
                newdbArray.add(new Parameter("ADMIN_USER", "admin"));
                SDMAdminHelper.setNewDBConfigXML(SDMWebServiceUtil.execService(iDialog.getSession(),sdmAdapterName,newdbArray ));
		        // button, app server frame, ServerConfiguration frame, tab page.
		        CATTabPage tabPagePar =((CATTabPage)(iDialog.getParent().getParent().getParent()));
		        session.setProperty("FromNewServerConfig", "true");
		        onCreateServerConfig(tabPagePar);
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
				_trace.traceException("The Error in loadNewSeverConfig: ", exp);

			}
		
		}
		/**
		 * Sends the current form values for the clicked configuration as a changeConfig event.
		 * FromDBChange makes the rebuild reuse the reply, and ShowSaveBtn set to "true" draws the
		 * five-button set.
		 */
		public void loadChangeDbConfig(CATDialog iDialog){
			try
			{
					_trace.traceText("Inside the load loadChangeDbConfig: ");
					ArrayList newdbArray = new ArrayList();
					newdbArray = getFieldValues(iDialog);
					// getFieldValues has already appended this name as dblabel, so the request
					// carries dblabel twice when CLICKED_DBNAME is set.
					String dbName = (String)CATSession.getCurrentSession().getProperty("CLICKED_DBNAME");
					newdbArray.add(new Parameter("STATE", (String)iDialog.getSession().getProperty("STATE")));
					newdbArray.add(new Parameter("page", "AdminDBConfigsPage"));
					newdbArray.add(new Parameter("EVENT", "changeConfig"));
					newdbArray.add(new Parameter("ADMIN_VAR", dbName));
					newdbArray.add(new Parameter("dblabel", dbName));
					SDMAdminHelper.setNewDBConfigXML(SDMWebServiceUtil.execService(iDialog.getSession(),sdmAdapterName,newdbArray ));
			        CATTabPage tabPagePar =((CATTabPage)(iDialog.getParent().getParent().getParent()));
			        // Removed again by onCreateDatabaseConfig, so it affects only the rebuild that
			        // follows.
			        iDialog.getSession().setProperty("FromDBChange", "true");
					CATSession.getCurrentSession().setProperty("ShowSaveBtn", "true");
					onCreateDatabaseConfig(tabPagePar);
				}
				catch (Exception exp)
				{
					exp.printStackTrace();
					_trace.traceException("The Error in loadChangeDbConfig: ", exp);

				}
		
		}
		/**
		 * Stacks the prompt named after the clicked button and stores that button in
		 * DIALOGSELECTED. onPopUpDestroy uses it, once the document manager removes a child, to
		 * find the form and the tab page.
		 */
		public void callPopUpForDuplicate(CATDialog iDialog)
		{
			CATDocumentManager CATDocMan = CATDocumentManager.getDocumentManager (iDialog); 
			CATDocMan.stack("SDMPromptMsg",iDialog.getName());
			CATSession.getCurrentSession().setProperty("DIALOGSELECTED", iDialog);
			CATDocMan.addCallback(CATDocMan.getRemoveChildNotification(),this, "onPopUpDestroy", null);
		}
		/**
		 * Same flow as the duplicate prompt, using the delete confirmation box instead.
		 */
		public void callPopUpForDelete(CATDialog iDialog)
		{
			CATDocumentManager CATDocMan = CATDocumentManager.getDocumentManager (iDialog); 
			CATDocMan.stack("SDMDeleteMsgBox",iDialog.getName());
			CATSession.getCurrentSession().setProperty("DIALOGSELECTED", iDialog);
			CATDocMan.addCallback(CATDocMan.getRemoveChildNotification(),this, "onPopUpDestroy", null);
		}
		/**
		 * Stacks the password dialog named after the clicked button; CLICKED_DBNAME, set earlier,
		 * is the only context traced here.
		 */
		public void callPopUpforChangeDBPassword(CATDialog iDialog)
		{
			_trace.traceText("Inside the callPopUpforChangeDBPassword:"+iDialog.getName());
			CATDocumentManager CATDocMan = CATDocumentManager.getDocumentManager (iDialog);

			CATDocMan.stack("SDMAdminDBChangePwd",iDialog.getName());
			_trace.traceText("Inside the callPopUpforChangeDBPassword DBName:"+CATSession.getCurrentSession().getProperty("CLICKED_DBNAME"));
			
			
		}

		/**
		 * Shows the log options table. All three log links are re-enabled, a single-selection
		 * LogTable is built from loadServerLogComponent, and then every button and every title or
		 * message label in the log frame is hidden.
		 */
		public void onLogOptionsClick(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onLogOptionsClick "+iDialog.getParent().getName());
			debugLogLink.setEnable(true);
			accessLogLink.setEnable(true);
			errorLogLink.setEnable(true);
			serverLogFrame = (CATFrame)iDialog.getParent();
			Document document = SDMAdminHelper.loadServerLogComponent(iDialog.getSession());
	        Element documentElement = document.getDocumentElement();		
	        SDMAdminLogRowResult rows = new SDMAdminLogRowResult();
			rows.init(documentElement);
			PPRAttributesDefinitionIF expectedAttrsDef1 = rows.getAdminAttributeDefinitions();
			CATTable table = new CATTable( serverLogFrame, "LogTable" ); 
			table.setSelectionMode(1);
			table.setMultipleSelection(false);
			AdminTableModel model = new AdminTableModel( this, table);
			model.init(expectedAttrsDef1, rows);
			table.setKeyModel(model);	
			serverLogFrame.setConstraints(table, new GC( 1, 3, 2, 2, 0, 1 ) );
			// A label is hidden when its name minus the last character is "TitleMessage" (e.g.
			// "TitleMessage0") or when it is exactly "message".
			Enumeration enums = serverLogFrame.getChildren();
			while (enums.hasMoreElements()) 
			{
				Object tempLabel = enums.nextElement(); 
				if (tempLabel instanceof CATButton)
				{
			       	((CATButton) tempLabel).setVisibility(false);
				}
				if (tempLabel instanceof CATLabel)
				{
					CATLabel tempTLable = ((CATLabel)tempLabel);
					_trace.traceText("the enums: hideAllButtons: onLogOptionsClick CATLabel"+ tempTLable.getName());
					if(tempTLable.getName().substring(0, tempTLable.getName().length()-1).equals("TitleMessage")||tempTLable.getName().equals("message")) 
						tempTLable.setVisibility(false);
				
				}
				
			}
		}
		/**
		 * Shows the debug log and disables only its own link. A Message element becomes a label in
		 * row 2 with the old buttons and labels hidden, and LogHeader drives the title and page
		 * buttons. LogText fills a new text field with refresh and clear buttons below.
		 */
		public void onDebugLogClick(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the :onDebugLog: "+iDialog.getParent().getName());
			_trace.traceText("Inside the :onDebugLog:iDialog.getName() "+iDialog.getName());
			debugLogLink.setEnable(false);
			accessLogLink.setEnable(true);
			errorLogLink.setEnable(true);
			serverLogFrame = (CATFrame)iDialog.getParent();
			Enumeration enums = serverLogFrame.getChildren();
			Document document = SDMAdminHelper.loadDisplayLogs(iDialog.getSession(),"DebugLog");
			// DOM getElementsByTagName returns a list, possibly empty, never null, so this block
			// always runs.
			if(document.getElementsByTagName("Message") !=null)
			{
				 NodeList nodes = document.getElementsByTagName("Message");
				 _trace.traceText("Message length"+nodes.getLength());
				 if(nodes.getLength()>0)
				 {
					 CATLabel  tempTLable = new CATLabel(serverLogFrame,"message");
					 Node nodeValue    = nodes.item(0);
					 NodeList childNodes = nodeValue.getChildNodes();
					 if(childNodes.item(0).getNodeType()==Node.TEXT_NODE)
						 tempTLable.setTitle((childNodes.item(0)).getNodeValue());
					 serverLogFrame.setConstraints(tempTLable, new GC( 1, 2, 2, 2, 0, 1 ) );
					 while (enums.hasMoreElements()) 
					 {
	 					Object tempLabel = enums.nextElement(); 
	 					if (tempLabel instanceof CATButton)
	 					{
	 				       	((CATButton) tempLabel).setVisibility(false);
	 					}
	 					if (tempLabel instanceof CATLabel)
	 					{
	 						CATLabel tempTLable1 = ((CATLabel)tempLabel);
	 						_trace.traceText("the enums:onDebugLogClick CATLabel"+ tempTLable1.getName());
	 						if(tempTLable1.getName().substring(0, tempTLable1.getName().length()-1).equals("TitleMessage")||tempTLable1.getName().equals("message")) 
	 							tempTLable1.setVisibility(false);
	 					}
					 }
				 }
				// After the loop above has run, the enumeration is exhausted and this call changes
				// nothing. With no Message elements it is still unread, so buttons other than
				// refresh and clear, title/message labels and every table except LogTable are
				// hidden.
				hideAllButtons(enums);

			}					
			// Always runs; displayLogHeaderXML does nothing when there is no LogHeader element.
			if(document.getElementsByTagName("LogHeader")!=null)
			{
				displayLogHeaderXML(document, iDialog);
				_trace.traceText("Inside the LogHeader:");
			}
			if(document.getElementsByTagName("LogText")!=null)
			{
				String logText = getLogFileContentsForDisplay(document);
				if(logText!=null)
				{
					// A new field named "DebugLogText" is created on every click and becomes the
					// one that refresh, clear and navigation update.
					displayLogContentTF = new CATTextField( iDialog.getParent(), "DebugLogText" );
					displayLogContentTF.setHeight(50);
					displayLogContentTF.setWidth(75);
					displayLogContentTF.setText((logText));
					serverLogFrame.setConstraints(displayLogContentTF, new GC( 1, 3, 1, 1, 0, 1 ) );
					displayBottomPanelButtons(iDialog);
				}					
				
			}
			
		}
		/**
		 * Same flow as onDebugLogClick for the AccessLog source, disabling the access link and
		 * enabling the other two.
		 */
		public void onAccessLogClick(CATDialog iDialog, CATNotification iNotification, Object iData)
		{
			_trace.traceText("Inside the onAccessLog:");
			_trace.traceText("Inside the :onAccessLog: "+iDialog.getParent().getName());
			accessLogLink.setEnable(false);
			debugLogLink.setEnable(true);
			errorLogLink.setEnable(true);
			serverLogFrame = (CATFrame)iDialog.getParent();
			Enumeration enums = serverLogFrame.getChildren();
			Document document = SDMAdminHelper.loadDisplayLogs(iDialog.getSession(),"AccessLog");
			if(document.getElementsByTagName("Message") !=null)
			{
				 NodeList nodes = document.getElementsByTagName("Message");
				 _trace.traceText("Message length in onAccessLogClick "+nodes.getLength());
				 if(nodes.getLength()>0)
				 {
					 CATLabel  tempTLable = new CATLabel(serverLogFrame,"message");
					 Node nodeValue    = nodes.item(0);
					 NodeList childNodes = nodeValue.getChildNodes();
					 if(childNodes.item(0).getNodeType()==Node.TEXT_NODE)
						 tempTLable.setTitle((childNodes.item(0)).getNodeValue());
					 serverLogFrame.setConstraints(tempTLable, new GC( 1, 2, 2, 2, 0, 1 ) );
					 while (enums.hasMoreElements()) 
					 {
	 					Object tempLabel = enums.nextElement(); 
	 					if (tempLabel instanceof CATButton)
	 					{
	 				       	((CATButton) tempLabel).setVisibility(false);
	 					}
	 					if (tempLabel instanceof CATLabel)
	 					{
	 						CATLabel tempTLable1 = ((CATLabel)tempLabel);
	 						_trace.traceText("the enums:onAccessLogClick CATLabel"+ tempTLable1.getName());
	 						if(tempTLable1.getName().substring(0, tempTLable1.getName().length()-1).equals("TitleMessage")||tempTLable1.getName().equals("message")) 
	 							tempTLable1.setVisibility(false);
	 					}
					 }
				 }
				hideAllButtons(enums);

			}					
			if(document.getElementsByTagName("LogHeader")!=null)
			{
				_trace.traceText("Inside the LogHeader:onAccessLogClick");
				displayLogHeaderXML(document, iDialog);
				_trace.traceText("Inside the LogHeader:");
			}
			if(document.getElementsByTagName("LogText")!=null)
			{
				String logText = getLogFileContentsForDisplay(document);
				if(logText!=null)
				{
					displayLogContentTF = new CATTextField( iDialog.getParent(), "DebugLogText" );
					displayLogContentTF.setHeight(50);
					displayLogContentTF.setWidth(75);
					displayLogContentTF.setText((logText));
					serverLogFrame.setConstraints(displayLogContentTF, new GC( 1, 3, 1, 1, 0, 1 ) );
					displayBottomPanelButtons(iDialog);
				}
			}
			
		}	
	
	/**
	 * Same flow as onDebugLogClick for the ErrorLog source. The links are switched after the log
	 * is loaded rather than before.
	 */
	public void onErrorLogClick(CATDialog iDialog, CATNotification iNotification, Object iData)
	{
		_trace.traceText("Inside the :onErrorLog: "+iDialog.getParent().getName());
		serverLogFrame = (CATFrame)iDialog.getParent();
		Enumeration enums = serverLogFrame.getChildren();
		Document document = SDMAdminHelper.loadDisplayLogs(iDialog.getSession(),"ErrorLog");
		errorLogLink.setEnable(false);
		debugLogLink.setEnable(true);
		accessLogLink.setEnable(true);
		if(document.getElementsByTagName("Message") !=null)
		{
			 NodeList nodes = document.getElementsByTagName("Message");
			 _trace.traceText("Message length:onErrorLogClick"+nodes.getLength());
			 if(nodes.getLength()>0)
			 {
				 CATLabel  tempTLable = new CATLabel(serverLogFrame,"message");
				 Node nodeValue    = nodes.item(0);
				 NodeList childNodes = nodeValue.getChildNodes();
				 if(childNodes.item(0).getNodeType()==Node.TEXT_NODE)
					 tempTLable.setTitle((childNodes.item(0)).getNodeValue());
				 serverLogFrame.setConstraints(tempTLable, new GC( 1, 2, 2, 2, 0, 1 ) );
				 while (enums.hasMoreElements()) 
				 {
					Object tempLabel = enums.nextElement(); 
					_trace.traceText("the enums:onErrorLogClick CATLabel"+tempLabel.getClass().getName());
					if (tempLabel instanceof CATButton)
					{
				       	((CATButton) tempLabel).setVisibility(false);
					}
					if (tempLabel instanceof CATLabel)
					{
						CATLabel tempTLable1 = ((CATLabel)tempLabel);
						_trace.traceText("the enums:onErrorLogClick CATLabel"+ tempTLable1.getName());
						if(tempTLable1.getName().substring(0, tempTLable1.getName().length()-1).equals("TitleMessage")||tempTLable1.getName().equals("message")) 
							tempTLable1.setVisibility(false);
					}
				 }
			 }
			hideAllButtons(enums);

		}					
		if(document.getElementsByTagName("LogHeader")!=null)
		{
			_trace.traceText("Inside the LogHeader:onErrorLogClick");
			displayLogHeaderXML(document, iDialog);
			_trace.traceText("Inside the LogHeader:");
		}
		if(document.getElementsByTagName("LogText")!=null)
		{
			String logText = getLogFileContentsForDisplay(document);
			if(logText!=null)
			{
				displayLogContentTF = new CATTextField( iDialog.getParent(), "DebugLogText" );
				displayLogContentTF.setHeight(50);
				displayLogContentTF.setWidth(75);
				displayLogContentTF.setText((logText));
				// Differs from the debug and access handlers by passing 2, 2 instead of 1, 1 as
				// the third and fourth GC arguments.
				serverLogFrame.setConstraints(displayLogContentTF, new GC( 1, 3, 2, 2, 0, 1 ) );
				displayBottomPanelButtons(iDialog);
			}					
			
		}
		
	}
	/**
	 * Adds Refresh and Clear in row 4, columns 2 and 3, of the log frame. These two names are the
	 * ones hideAllButtons leaves visible.
	 */
	public void displayBottomPanelButtons(CATDialog iDialog)
	{
		_trace.traceText("Inside the displayBottomPanelButtons: "+iDialog.getName());
		serverLogFrame = (CATFrame)iDialog.getParent();
		CATButton refreshButton = new CATButton( iDialog.getParent(), "refreshButton");
		refreshButton.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.RefreshButton"));
		refreshButton.addCallback( refreshButton.getButtonActivatedNotification(), this, "onClickRefreshLog", null );
		serverLogFrame.setConstraints(refreshButton,  new GC(2, 4, 2, 2,0, 1));	
		
		CATButton clearButton = new CATButton( iDialog.getParent(), "clearButton");
		clearButton.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.ClearButton"));
		clearButton.addCallback( clearButton.getButtonActivatedNotification(), this, "onClickClearLog", null );
		serverLogFrame.setConstraints(clearButton,  new GC(3, 4, 2, 2,0, 1));	


	}
	/**
	 * Adds one page button named the page word plus its column, e.g. "nextpage2". It is made
	 * visible only for the four known words, and its callback receives iDialog as data.
	 */
	public void displayNavigationButtons(CATDialog iDialog,String page, int coordinate)
	{
		_trace.traceText("Inside the displayNavigationButtons: "+page+" iDialog.getName() :"+iDialog.getName());
		serverLogFrame = (CATFrame)iDialog.getParent();
		clickedLink = iDialog.getName();
		_trace.traceText("Inside the serverLogFrame: "+iDialog.getParent().getName());
			// The trailing digit in the name is the column, 0 to 3. onClickNavigationButton cuts
			// that one character to recover the page word.
			CATButton  firstPageBtn =  new CATButton(iDialog.getParent(),page+coordinate);
			serverLogFrame.setConstraints(firstPageBtn,  new GC(coordinate, 1, 2, 2,0, 1));
			firstPageBtn.setVisibility(false);
				
			if(page.equals("firstpage")){
				firstPageBtn.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.FirstButton"));
				firstPageBtn.setVisibility(true);
			}
			else if(page.equals("nextpage")){
				firstPageBtn.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.NextButton"));
				firstPageBtn.setVisibility(true);
			}
			else if(page.equals("previouspage")){
				firstPageBtn.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.PreviousButton"));
				firstPageBtn.setVisibility(true);
			}
			else if(page.equals("lastpage")){
				firstPageBtn.setTitle(messageCatalog.get("SDMAdmin","SDMAdmin.LastButton"));
				firstPageBtn.setVisibility(true);
			}
			// Bound for every page word, including unknown ones whose button stays hidden.
			firstPageBtn.addCallback( firstPageBtn.getButtonActivatedNotification(), this, "onClickNavigationButton", iDialog );

	}
	
	/**
	 * Replaces the shown text with the resyncLog reply. If the reply has no LogText, the field is
	 * set to null.
	 */
	public void onClickRefreshLog(CATDialog iDialog, CATNotification iNotification, Object iData)
	{
		_trace.traceText("Inside the onClickRefreshLog: "+iDialog.getName());
		Document dataSrc = SDMAdminHelper.loadNextDisplayLogs(iDialog.getSession(),"resyncLog");
		String logText = getLogFileContentsForDisplay(dataSrc);
		displayLogContentTF.setText(logText);
	}
	/**
	 * Sends clearLogfile and hides the log text. When the reply carries a Message, every button in
	 * the frame is hidden (refresh and clear included), old title and message labels are hidden,
	 * and the first message is shown in row 2.
	 */
	public void onClickClearLog(CATDialog iDialog, CATNotification iNotification, Object iData)
	{
		_trace.traceText("Inside the onClickClearLog: "+iDialog.getName()+"Parent: "+iDialog.getParent().getName());
		Document document = SDMAdminHelper.loadNextDisplayLogs(iDialog.getSession(),"clearLogfile");
		String logText = getLogFileContentsForDisplay(document);
		displayLogContentTF.setVisibility(false);
		if(document.getElementsByTagName("Message") !=null)
		{
			 NodeList nodes = document.getElementsByTagName("Message");
			 _trace.traceText("Message length:onClickClearLog"+nodes.getLength());
			 if(nodes.getLength()>0)
			 {
				 // Unlike hideAllButtons, this loop hides the refresh and clear buttons as well.
				 Enumeration enums = iDialog.getParent().getChildren();
				 while (enums.hasMoreElements()) 
				 {
					Object tempLabel = enums.nextElement(); 
					if (tempLabel instanceof CATButton)
					{
						CATButton tempButton = (CATButton)tempLabel;
						_trace.traceText("the enums: hideAllButtons: onClickClearLog"+ tempButton.getName());
				       	tempButton.setVisibility(false);
					}
					if (tempLabel instanceof CATLabel)
					{
						CATLabel tempTLable1 = ((CATLabel)tempLabel);
						_trace.traceText("the enums: hideAllButtons: onClickClearLog CATLabel"+ tempTLable1.getName());
						if(tempTLable1.getName().substring(0, tempTLable1.getName().length()-1).equals("TitleMessage")||tempTLable1.getName().equals("message")) 
							tempTLable1.setVisibility(false);
					}
				 }

				 CATLabel  tempTLable = new CATLabel(serverLogFrame,"message");
				 Node nodeValue    = nodes.item(0);
				 NodeList childNodes = nodeValue.getChildNodes();
				 if(childNodes.item(0).getNodeType()==Node.TEXT_NODE)
					 tempTLable.setTitle((childNodes.item(0)).getNodeValue());
				 serverLogFrame.setConstraints(tempTLable, new GC( 1, 2, 2, 2, 0, 1 ) );
			 }
		}

	}
	/**
	 * Cuts the last character of the clicked button's name to choose firstPage, previousPage,
	 * nextPage or lastPage. It then replaces the shown text, hides old buttons, labels and tables,
	 * and draws fresh page buttons from the new LogHeader.
	 */
	public void onClickNavigationButton(CATDialog iDialog, CATNotification iNotification, Object iData)
	{
		_trace.traceText("Inside the onClickNavigationButton:"+iDialog.getName()+"Parent: "+iDialog.getParent().getName()+"iData: "+iData.getClass().getName());
		// "nextpage2" minus one character is "nextpage", which matches because the appended column
		// never exceeds one digit.
		if((iDialog.getName().substring(0, iDialog.getName().length()-1).equals("firstpage")))
		{
			_trace.traceText("Inside the event: "+ iDialog.getName().substring(0, iDialog.getName().length()-1));
			Document document = SDMAdminHelper.loadNextDisplayLogs(iDialog.getSession(),"firstPage");
			String currentLogText = getLogFileContentsForDisplay(document);
			displayLogContentTF.setText(currentLogText);
			iDialog.setVisibility(false);
			// The clicked button's parent is the log frame, so displayLogHeaderXML puts the new
			// buttons in that same frame.
			hideAllButtons(serverLogFrame.getChildren());
			displayLogHeaderXML(document, iDialog);
				
		}
		else if((iDialog.getName().substring(0, iDialog.getName().length()-1).equals("previouspage")))
		{
			_trace.traceText("Inside the event: "+ iDialog.getName().substring(0, iDialog.getName().length()-1));
			Document document = SDMAdminHelper.loadNextDisplayLogs(iDialog.getSession(),"previousPage");
			String currentLogText = getLogFileContentsForDisplay(document);
			displayLogContentTF.setText(currentLogText);
			iDialog.setVisibility(false);
			hideAllButtons(serverLogFrame.getChildren());
			displayLogHeaderXML(document, iDialog);
		}
		else if((iDialog.getName().substring(0, iDialog.getName().length()-1).equals("nextpage")))
		{
			_trace.traceText("Inside the event: "+ iDialog.getName().substring(0, iDialog.getName().length()-1));
			Document document = SDMAdminHelper.loadNextDisplayLogs(iDialog.getSession(),"nextPage");
			String currentLogText = getLogFileContentsForDisplay(document);
			displayLogContentTF.setText(currentLogText);
			iDialog.setVisibility(false);
			hideAllButtons(serverLogFrame.getChildren());
			displayLogHeaderXML(document, iDialog);
		}
		else if((iDialog.getName().substring(0, iDialog.getName().length()-1).equals("lastpage")))
		{
			_trace.traceText("Inside the event: "+ iDialog.getName().substring(0, iDialog.getName().length()-1));
			Document document = SDMAdminHelper.loadNextDisplayLogs(iDialog.getSession(),"lastPage");
			String currentLogText = getLogFileContentsForDisplay(document);
			displayLogContentTF.setText(currentLogText);
			iDialog.setVisibility(false);
			hideAllButtons(serverLogFrame.getChildren());
			displayLogHeaderXML(document, iDialog);
		}
	}
	/**
	 * Consumes the enumeration it is given. Buttons are hidden except clearButton and
	 * refreshButton, TitleMessage-style and "message" labels are hidden, LogTable is shown and
	 * every other table is hidden.
	 */
	public void hideAllButtons(Enumeration enums)
	{
		_trace.traceText("Inside the hideAllButtons");
		while (enums.hasMoreElements()) 
		 {
			Object tempLabel = enums.nextElement(); 
			if (tempLabel instanceof CATButton)
			{
				CATButton tempButton = (CATButton)tempLabel;
				_trace.traceText("the enums: hideAllButtons: tempLabel.getName() CATButton"+ tempButton.getName());
				if(tempButton.getName().equals(("clearButton"))||(tempButton.getName().equals(("refreshButton"))))
				{
					_trace.traceText("Inside the refreshButton|refresh:");
				}
				else
					tempButton.setVisibility(false);
			}
			if (tempLabel instanceof CATLabel)
			{
				CATLabel tempTLable = ((CATLabel)tempLabel);
				_trace.traceText("the enums: hideAllButtons: tempLabel.getName() CATLabel"+ tempTLable.getName());
				if(tempTLable.getName().substring(0, tempTLable.getName().length()-1).equals("TitleMessage")||tempTLable.getName().equals("message")) 
					tempTLable.setVisibility(false);
			}
			// This is the one branch that makes something visible.
			if (tempLabel instanceof CATTable)
			{
				CATTable tempTable = (CATTable)tempLabel;
				_trace.traceText("the enums: hideAllButtons: tempLabel.getName() CATTable"+tempTable.getName());
				if(tempTable.getName().equals("LogTable"))
					tempTable.setVisibility(true);
				else
					tempTable.setVisibility(false);
			}
		 }

	}
	/**
	 * Returns the text of the first child of the first LogText element. The result is null when
	 * there is no LogText, no child, or a first child that is not a plain text node, such as a
	 * CDATA section.
	 */
	public  String getLogFileContentsForDisplay(Document document)
	{
		_trace.traceText("Inside the getLogFileContentsForDisplay: ");
		String txt = null;
		NodeList logTextList = document.getElementsByTagName("LogText");
		_trace.traceText("logTextList length"+logTextList.getLength());
		if(logTextList.getLength()>0)
		{
			Node nodeValue    = logTextList.item(0);
			NodeList childNodes = nodeValue.getChildNodes();
			// Only the first child is read, so text split across several child nodes is returned
			// only up to the first split.
			if(childNodes.item(0)!=null && childNodes.item(0).getNodeType()==Node.TEXT_NODE)
				txt = (childNodes.item(0)).getNodeValue();
		}
		return txt;
	}
	
	/**
	 * Reads the first LogHeader element. A titlemessage attribute becomes label "TitleMessage0" at
	 * column 4, row 2, and each of firstpage, previouspage, nextpage and lastpage adds a page
	 * button in columns 0, 1, 2 and 3. For example, previouspage and nextpage give "previouspage1"
	 * and "nextpage2".
	 */
	public void displayLogHeaderXML(Document document, CATDialog iDialog )
	{
		_trace.traceText("Inside the displayLogHeaderXML:"+iDialog.getName());
		int coordinateRef = 0;
		NodeList fileMetrics = document.getElementsByTagName("LogHeader");
		if(fileMetrics.getLength()>0)
		{
 			 
 				Node nodeValue    = fileMetrics.item(0);
				NamedNodeMap logLoadAttr = nodeValue.getAttributes();
				if(logLoadAttr.getNamedItem("titlemessage")!=null)
				{
					// Created under iDialog's parent but constrained through serverLogFrame; the
					// handlers set serverLogFrame to that same parent before calling.
					CATLabel  tempTLable = new CATLabel(iDialog.getParent(),"TitleMessage"+coordinateRef);
					tempTLable.setTitle(logLoadAttr.getNamedItem("titlemessage").getNodeValue());
					serverLogFrame.setConstraints(tempTLable, new GC( 4, 2, 1, 1, 0, 1 ) );
				}
					
				// Only the presence of each attribute matters; its value is never read.
				if(logLoadAttr.getNamedItem("firstpage")!=null)
						displayNavigationButtons(iDialog, "firstpage", coordinateRef);
				if(logLoadAttr.getNamedItem("previouspage")!=null)
						displayNavigationButtons(iDialog, "previouspage", coordinateRef+1);
				if(logLoadAttr.getNamedItem("nextpage")!=null)
						displayNavigationButtons(iDialog, "nextpage", coordinateRef+2);
				if(logLoadAttr.getNamedItem("lastpage")!=null)
						displayNavigationButtons(iDialog, "lastpage", coordinateRef+3);
				
		}

	}
	/**
	 * Runs when the document manager removes a child after a prompt closes. A non-empty
	 * FROM_PROMPT_MSG duplicates the clicked configuration under that name. A FROM_DELETE_MSG of
	 * "OK" (any case) deletes it. Each branch sends its event, stores the reply and redraws the
	 * database tab.
	 */
	public void onPopUpDestroy(CATDialog iDialog, CATNotification iNotification, Object iData)
	{
		_trace.traceText("Inside the  onPopUpDestroy:");
		// Read and cleared first, so each stored button serves one popup close; either branch
		// below needs it to be non-null.
		CATDialog dialogSelected = (CATDialog)CATSession.getCurrentSession().getProperty("DIALOGSELECTED");
		CATSession.getCurrentSession().removeProperty("DIALOGSELECTED");
		_trace.traceText("Inside the  onPopUpDestroy: dialog selected "+dialogSelected);
		// The flag is removed as soon as it is read, so a later close does not repeat the
		// duplication.
		if(CATSession.getCurrentSession().getProperty("FROM_PROMPT_MSG")!=null)
		{
			String newDbLabel = CATSession.getCurrentSession().getProperty("FROM_PROMPT_MSG").toString();
			CATSession.getCurrentSession().removeProperty("FROM_PROMPT_MSG");
			if(newDbLabel.length()>0){
				try
				{
					_trace.traceText("Inside the  onPopUpDestroy: newDbLabel::"+newDbLabel);
						_trace.traceText("Inside the  onPopUpDestroyForDuplicate: ");
						ArrayList newdbArray = new ArrayList();
						// Reads the form beside the button that opened the prompt, not beside
						// whatever fired this notification.
						newdbArray = getFieldValues(dialogSelected);
						String dbLabel = (String)CATSession.getCurrentSession().getProperty("CLICKED_DBNAME");
						_trace.traceText("Inside the  onPopUpDestroyForDuplicate:dbLabel "+dbLabel);
						newdbArray.add(new Parameter("STATE", (String)iDialog.getSession().getProperty("STATE")));
				        newdbArray.add(new Parameter("page", "AdminDBConfigsPage"));
				        newdbArray.add(new Parameter("EVENT", "duplicateConfig"));
				        newdbArray.add(new Parameter("ADMIN_VAR", newDbLabel));
				        newdbArray.add(new Parameter("dblabel", dbLabel));
				        SDMAdminHelper.setNewDBConfigXML(SDMWebServiceUtil.execService(iDialog.getSession(),sdmAdapterName,newdbArray ));
				        // button, DbDisplay frame, DatabaseConfigurations frame, tab page.
				        CATTabPage tabPagePar =((CATTabPage)(dialogSelected.getParent().getParent().getParent()));
				        _trace.traceText("The tab Page in onPopUpDestroy: "+tabPagePar.getName());
				        onCreateDatabaseConfig(tabPagePar);
					
				}
				catch (Exception exp)
				{
					exp.printStackTrace();
					_trace.traceException("The Error in onPopUpDestroyForDuplicate: ", exp);

				}
					
			}
		}
		// Removed as soon as it is read; any reply other than "OK" leaves the configuration
		// untouched.
		if(CATSession.getCurrentSession().getProperty("FROM_DELETE_MSG")!=null)
		{
			String result = CATSession.getCurrentSession().getProperty("FROM_DELETE_MSG").toString();
			CATSession.getCurrentSession().removeProperty("FROM_DELETE_MSG");
			if(result.equalsIgnoreCase("OK")){
				try
				{
					CATSession session6 = iDialog.getSession();
					_trace.traceText("Inside the  onPopUpDestroy: 1"+dialogSelected);
					ArrayList newdbArray = new ArrayList();
					String dbLabel = (String)CATSession.getCurrentSession().getProperty("CLICKED_DBNAME");
					_trace.traceText("Inside the  onPopUpDestroy:dbLabel "+dbLabel);

					// The rebuild inserts this label into the message for a reply containing
					// "deleted".
					tempLabelforNls = dbLabel;
					
					newdbArray.add(new Parameter("STATE", (String)iDialog.getSession().getProperty("STATE")));
			        newdbArray.add(new Parameter("page", "AdminDBConfigsPage"));
			        newdbArray.add(new Parameter("EVENT", "deleteConfig"));
			        newdbArray.add(new Parameter("ADMIN_VAR", dbLabel));
			        newdbArray.add(new Parameter("dblabel", dbLabel));
			        SDMAdminHelper.setNewDBConfigXML(SDMWebServiceUtil.execService(iDialog.getSession(),sdmAdapterName,newdbArray ));
	
			        CATTabPage tabPagePar = (CATTabPage)dialogSelected.getParent().getParent().getParent();
			        // Makes the rebuild reuse the delete reply; the key spelling matches the check
			        // in onCreateDatabaseConfig.
			        session6.setProperty("FROM_DELTE_BTN", "true");
	
					_trace.traceText("The parent before Passings: "+tabPagePar.getName());
					onCreateDatabaseConfig(((CATDialog)(dialogSelected.getParent().getParent().getParent())));
				
					
				}
				catch (Exception exp)
				{
					exp.printStackTrace();
					_trace.traceException("The Error in onPopUpDestroy: ", exp);

				}
								
			}
		
		}

	}
	/**
	 * Requests logout and acts only when the first SDMAdminLogOut element has Status "true",
	 * ignoring case. getAttribute returns an empty string for a missing attribute, so no Status
	 * means nothing happens.
	 */
	public void onClickLink(CATDialog iDialog, CATNotification iNotification, Object iData) 
	{        	


		Document document = SDMAdminHelper.logOutComponent(CATSession.getCurrentSession());
    	 NodeList nodes = document.getElementsByTagName("SDMAdminLogOut");
    	 _trace.traceText("in onclickLink event nodelist length:"+nodes);
         if(nodes != null && nodes.getLength() > 0){
         	  
       		Element anElement = (Element)nodes.item(0);

       		// getAttribute yields an empty string rather than null when Status is missing.
       		String logOutStatus = anElement.getAttribute("Status") ;
       		_trace.traceText("in onclickLink logOutStatus:"+logOutStatus);
       		if (logOutStatus.equalsIgnoreCase("true"))
       		{       			
       			String adapterName   = SDMPropertyManager.getString("SDMAdapter");
    			// Registers the value of a newly constructed SessionTokenHolder under the adapter
    			// name before notifying the hookup and switching documents.
    			SessionTokenHolder sessionToken = new SessionTokenHolder();
    			WSRegisterManager.getRegisterManager(iDialog.getSession()).registerSessionToken(adapterName, sessionToken.getValue());
    			CATHookup.getHookup(iDialog.getSession()).sendNotification( new PPRProcessStepNotification( iDialog ) );
		        // Replaces the current stacked document with "CESAdmin", passing parameters
		        // converted from an empty Hashtable with '/' and '=' as separators.
		        CATDocumentManager.getDocumentManager(iDialog.getParent()).stackReplace("CESAdmin",ParametersServices.convertToString(new Hashtable(), '/', '='));

       		}        		 
         }
	}




    /**
     * Titles the logout link from the catalog and also refreshes the messageCatalog field that
     * later helpers read.
     */
    public void onCreateLogoutLink(CATDialog iDialog, CATNotification iNotification, Object iData)    
    {
        CATLink oObject=(CATLink)iDialog;
        
        messageCatalog              = iDialog.getSession().getMessageCatalog();
        String LogoutString         = "SDMAdmin.LogoutLink";
        oObject.setTitle(messageCatalog.get("SDMAdmin",LogoutString ));
     
    }

}
