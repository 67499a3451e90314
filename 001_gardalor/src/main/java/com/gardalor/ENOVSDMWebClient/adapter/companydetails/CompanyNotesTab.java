/*
 * Shows a company's notes as a single table tab. renderTab creates a frame, the table and a
 * results table model bound to it, and then calls drawTab. drawTab fetches the notes XML for the
 * model's object id and the session "STATE" property, and wraps it in SDMNotesRowResult. It then
 * initializes the model with five fixed columns from getNotesAttributeDefinitions. The session and
 * the properties model must be set before renderTab, since getTitle and drawTab read them.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companydetails;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMNotesRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMPropertiesModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.TabViewIF;

import org.w3c.dom.Document;

public class CompanyNotesTab implements TabViewIF {
    private CATSession _session;
    protected SDMPropertiesModel _model;
    private SDMResultsTableModel  myModel;

    private CATTable  notesTable;
    CATComboBox lstManProperties;

    public CompanyNotesTab() {
    }

    public void setSession(CATSession session) {
      this._session = session;
    }

    public void setSDMPropertiesModel(SDMPropertiesModel model) {
      this._model = model;
    }

    /**
     * Ignored. The company shown is taken from _model.getObjectId().
     */
    public void setDataObject(ENOVIDataObject object) {
    }

    public String getName() {
      return "Notes";
    }

    public void setName(String name) {
    }

    public void setMessageCatalog(String catalog) {
    }

    public String getTitle() {
      return this._session.getMessageCatalog().get("SDMCompanyDetails", "Tabs.Notes");
    }

    public boolean isTabDisplayed() {
    	trace.traceText("CompanyDetails:Notes : IsTabDisplayed : true");
      return true;
    }

    public void renderTab(CATFrame frame)
    {
		try
		{
			trace.traceText("Notes: RenderTab");
			
			

			CATFrame manTabFrame = new CATFrame(frame,"ManTabFrame");
          frame.setConstraints(manTabFrame,new GC(0,0,1,1,4,1));
          
          notesTable= new CATTable(manTabFrame,"noteTable");
          
          
          manTabFrame.setConstraints(notesTable,new GC(0,1,2,2,4,1));

    
          // The model has to exist before drawTab, which calls init on it. A drawTab call without
          // renderTab fails and is only traced.
          myModel = new SDMResultsTableModel(notesTable);

          myModel.setServerPaginationEnabled(false);
	  myModel.setUniqueIdentifier("CompanyNotesTab");

          this.notesTable.setSelectionMode(0);
          
          drawTab();

			trace.traceText("CompanyDetails:Notes : End of DrawTab & RenderTab ");
		}
		catch(Exception e)
		{
			// The exception is printed and traced but not rethrown, so the frame and table may
			// exist without a model.
			e.printStackTrace();
			trace.traceText("The Error in renderTab :" + e);

		}
    }

    public void drawTab()
    {      
			try
			{
				// When the session has no STATE property, toString() throws NullPointerException.
				// The catch below traces it and the table is left with no key model.
				Document rsltsDoc = SDMCompanyDetailsService.getCompanyNotes(this._session, this._model.getObjectId(), _session.getProperty("STATE").toString());
				
				// The columns are built locally rather than read from the fetched document, so
				// they stay the same whatever the document holds.
				PPRAttributesDefinitionIF atdfs = getNotesAttributeDefinitions();
				SDMNotesRowResult result = 
					new SDMNotesRowResult(rsltsDoc);
			        myModel.init(atdfs,result);
				this.notesTable.setKeyModel(this.myModel);
				
			}
			catch (Exception e)
			{
				CompanyNotesTab.trace.traceException("Notes : The Error in drawTab :",e);
			}
		    }

    
    /**
     * Builds five column definitions in display order: Title, Type, user, CreationTime and Text.
     * Each pairs an internal name with a label from the SDMItemDetails catalog. A new
     * PPRAttributesDefinition is built on every call. The internal names are case-sensitive
     * strings and "user" is lower case, so keep each one exactly as written.
     */
    public PPRAttributesDefinitionIF getNotesAttributeDefinitions()
    {
    	  trace.traceText("Notes:getItemDetailsHeaderAttributeDefinitions");
	  PPRAttributesDefinition atdfs = new PPRAttributesDefinition();
	  CATMessageCatalog catalog = _session.getMessageCatalog();

	  PPRAttributeDefinition atdf = new PPRAttributeDefinition(new PPRNLSString("Title", catalog.get("SDMItemDetails", "notes.title")),
           						 0);
      atdfs.add(atdf);
      
      atdf = new PPRAttributeDefinition(new PPRNLSString("Type", catalog.get("SDMItemDetails", "notes.type")),
    		  						 0);
      
      atdfs.add(atdf);

      atdf = new PPRAttributeDefinition(new PPRNLSString("user", catalog.get("SDMItemDetails", "notes.User")),
    		  						 0);

      atdfs.add(atdf);

      atdf = new PPRAttributeDefinition(new PPRNLSString("CreationTime", catalog.get("SDMItemDetails", "notes.CreationTime")),
    		  						 0);
      
      atdfs.add(atdf);
      
      atdf = new PPRAttributeDefinition(new PPRNLSString("Text", catalog.get("SDMItemDetails", "notes.message")),
    		  						 0);

      atdfs.add(atdf);
      
      trace.traceText("Notes:getItemDetailsHeaderAttributeDefinitions END");
      return atdfs;
    }
  
  /**
   * A static monitor shared by every instance of this tab. It writes to the "SDMLog" channel.
   */
  public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
 
}
