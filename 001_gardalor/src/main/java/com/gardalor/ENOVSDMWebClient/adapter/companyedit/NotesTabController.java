/*
 * Shows a company's notes in a table and sends Add, Edit and Remove requests for them to an
 * adapter web service. Every request goes through SDMWebServiceUtil.executeService with the
 * adapter name that onCreate reads, and the XML it returns is parsed into a Document that
 * drawNotesTable turns into rows. Add and Edit set CREATE_TYPE in the session and stack a form;
 * when that child dialog is removed, onPopUpDestroy reads the session properties EVENTHANDLED and
 * Criteria, sends a popupOK request and redraws. Remove sends the selected row ids in a delete
 * request and redraws from the reply. A failed service call shows a status message and returns
 * null, and each caller then stops without redrawing.
 */
package com.gardalor.ENOVSDMWebClient.adapter.companyedit;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATMenuNotification;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMNotesRowResult;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;

public class NotesTabController {

    /**
     * A new table replaces this one on every drawNotesTable call, and the toolbar and menu
     * callbacks are registered on that new table, so they exist only after a draw has happened.
     */
    public CATTable notesTable;
    /**
     * Parent frame for the table; the status messages from failed service calls are shown on this
     * frame.
     */
    public CATFrame _notesFrame;
    /**
     * Rebuilt on every draw from the column definitions and the rows parsed from the latest XML.
     */
    private SDMResultsTableModel myModel =null;
    private EditCompanyToolBar toolbar;
    /**
     * Adapter name read from the "SDMAdapter" property in onCreate and passed to every
     * executeService call; it is empty until then.
     */
    private String _adapter="";

    private CATIMonitor _trace=  CATMonitorManager.get ("SDMLog");


   /**
     *
     * @param dialog CATDialog
     */
    public NotesTabController(CATDialog dialog)
    {
       // The dialog passed in must be a CATFrame; this cast runs outside the try, so any other
       // dialog type throws out of the constructor.
       _notesFrame = (CATFrame) dialog;
        try
        {
            // Any exception from onCreate, such as a parse failure, stops here and does not leave
            // the constructor, so the object can exist with no table drawn.
            onCreate(dialog);
        }
        catch(Exception e)
        {
            String errorMessage = e.getMessage();
        }
    }

   /**
     * Do necessary Initializations
     * @param dialog CATDialog
     * @throws Exception
     */
    public void onCreate(CATDialog dialog)throws Exception
    {
        _trace.traceText("In on create of NotesTabController");
         // Must come before getNotesXML, because that request sends _adapter as the service to
         // call.
         _adapter=SDMPropertyManager.getString("SDMAdapter");
       
        /*
         * Draw NotesTable
         */
         
        String notesXml = getNotesXML(dialog.getSession());
        // A null result means the service call threw and a status message was already shown, so
        // the frame is left without a table.
        if(notesXml==null)
        {
            return;
        }
        drawNotesTable(dialog,SDMWebServiceUtil.parseXml(notesXml));

    }

   /**
     * draw Notes Table
     * @param dialog CATDialog
     * @param doc Document
     */
    public void drawNotesTable(CATDialog dialog,Document doc)
    {
        _trace.traceText("NotesTabController::drawNotesTable");

        // Clears the frame's children first, so that a redraw replaces the old table instead of
        // adding a second one beside it.
        LCAJDialogUtils.removeAllKids(_notesFrame);
        /**
         * Toolbar
         */
         CATMessageCatalog messageCatalog = ((CATSession)dialog.getSession()).getMessageCatalog();

         notesTable = null;
         notesTable = new CATTable(_notesFrame, "notesTable");
         _notesFrame.setConstraints(notesTable, new GC(0, 0, 1, 1, 4, 1));

         // The second value of each entry is the localized label, and onToolBarClick matches
         // clicks against the same catalog keys; adding a button means adding a matching branch
         // there.
         ArrayList iconNames = new ArrayList();
         iconNames.add(new PPRNLSString("Add",messageCatalog.get("EditCompanyDetails", "toolbar.Add")));
         iconNames.add(new PPRNLSString("Edit",messageCatalog.get("EditCompanyDetails", "toolbar.Edit")));
         iconNames.add(new PPRNLSString("Remove",messageCatalog.get("EditCompanyDetails", "toolbar.Remove")));
         
         CATSession session = dialog.getSession();
         session = CATSession.getCurrentSession();
         // The toolbar is built with the current session, not the session of the dialog passed in.
         toolbar = new EditCompanyToolBar(iconNames,session);

         myModel = null;
         myModel = new SDMResultsTableModel(notesTable);

        // Columns come from the fixed five-column definition, and rows come from the parsed
        // Document.
        PPRAttributesDefinitionIF tableColumns = getNotesAttributeDefinitions();
        SDMNotesRowResult tableRows            = new SDMNotesRowResult(doc);

        myModel.init(tableColumns, tableRows);
        myModel.setUniqueIdentifier("NotesTabController");

        notesTable.setKeyModel(myModel);
        notesTable.setToolbar(toolbar);
        // Multiple selection is turned off, so getRowIds normally returns a single id with no "|"
        // separator.
        notesTable.setSelectionMode(1);
        notesTable.setMultipleSelection(false);

        // The handlers are registered by their method names as strings, so renaming onToolBarClick
        // or onContextMenuClick means changing these strings too.
        notesTable.addCallback(notesTable.getToolbarNotification(), this,"onToolBarClick",null);
        notesTable.addCallback(notesTable.getMenuNotification(), this,"onContextMenuClick",null);

    }

    /**
     *  Get Notes XML
     */
    public String getNotesXML(CATSession session)
    {
        _trace.traceText("NotesTabController::getNotesXML");

        // Fixed request for the tab-changed event; its reply is the notes list that onCreate draws
        // and that the error paths reload.
        Parameter param[] = {
                             new Parameter("page","CompanyEditPage")
                             ,new Parameter("EVENT","tabchanged")
                             ,new Parameter("STATE","1")
                             ,new Parameter("TABID","6")
                             ,new Parameter("IS_MODIFIED","false")
                            };

        String XMLresult = null;
        try
        {XMLresult= SDMWebServiceUtil.executeService(session, _adapter, param);
         _trace.traceText("NotesTabController:: getNotesXML XMLresult:"+XMLresult);

        }
        catch(CATServiceException e)
        {
            LCAJDialogUtils.showStatusMessage(_notesFrame,new Message(e.toString(),2));
        }
        return XMLresult;
    }

   /**
     *  Get Notes Table Definition
     * @return PPRAttributesDefinitionIF
     */
    public PPRAttributesDefinitionIF getNotesAttributeDefinitions() {
        _trace.traceText("NotesTabController::getNotesAttributeDefinitions");
        PPRAttributesDefinition attributesDefinition = new PPRAttributesDefinition();

        // Each column pairs an internal name with a fixed English label that is not taken from the
        // message catalog.
        attributesDefinition.add(new PPRAttributeDefinition(new PPRNLSString("Title", "Title"), 0));
        attributesDefinition.add(new PPRAttributeDefinition(new PPRNLSString("Type", "Type"), 0));
        attributesDefinition.add(new PPRAttributeDefinition(new PPRNLSString("user", "User"), 0));
        attributesDefinition.add(new PPRAttributeDefinition(new PPRNLSString("CreationTime", "Create Date"), 0));
        attributesDefinition.add(new PPRAttributeDefinition(new PPRNLSString("Text", "Message"), 0));
        return attributesDefinition;
    }

   /**
     *  Respond to Context Menu Events
     * @param dialog CATDialog
     * @param catMenuNotification CATNotification
     * @param o Object
     */
    public void onContextMenuClick(CATDialog dialog, CATNotification catMenuNotification, Object o){
    }


   /**
     * Respond to Tool Bar Events
     * @param dialog CATDialog
     * @param catMenuNotification CATNotification
     * @param o Object
     */
   public void onToolBarClick(CATDialog dialog, CATNotification catMenuNotification, Object o)
    {
        // The command is the clicked button's label text, so dispatch works by comparing localized
        // strings, not fixed ids.
        String desc = ((CATMenuNotification) catMenuNotification).getCommand();
        _trace.traceText("NotesTabController::onToolBarClick::desc"+desc);
        CATMessageCatalog messageCatalog = ((CATSession)dialog.getSession()).getMessageCatalog();

        // Both sides come from the same catalog entries, so a change to a label's translation does
        // not break matching; a command that matches none of the labels does nothing.
        if(desc.equals(messageCatalog.get("EditCompanyDetails", "toolbar.Add")))
        {
                callPopUpForAddNote(dialog);
        }
        else if(desc.equals(messageCatalog.get("EditCompanyDetails", "toolbar.Edit")))
        {
                callPopUpForEditNote(dialog);
        }
        else if(desc.equals(messageCatalog.get("EditCompanyDetails", "toolbar.Remove")))
        {
                deleteNotes(dialog);
        }


    }


   /**
     * call PopUpForm for Notes Add
     * @param dialog CATDialog
     */
    public void callPopUpForAddNote(CATDialog dialog)
    {
        _trace.traceText("callPopUpForAddNote");

        // CREATE_TYPE tells the stacked form which mode to open in; the result comes back later
        // through EVENTHANDLED.
        dialog.getSession().setProperty("CREATE_TYPE","AddNote");

        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dialog);
        // Stacks the form named "CreateUpdateForm" as a child of this dialog; control returns
        // through the remove-child notification.
        docManager.stack("CreateUpdateForm", dialog.getName());

        // onPopUpDestroy runs when the child form is removed; no user data is passed for an add.
        docManager.addCallback(docManager.getRemoveChildNotification(), this, "onPopUpDestroy",null);
    }

  /**
    * call Create PopUpForm for Notes Edit
    * @param dialog CATDialog
    */
    public void callPopUpForEditNote(CATDialog dialog)
    {
        _trace.traceText("callPopUpForEditNote");

        dialog.getSession().setProperty("CREATE_TYPE","EditNote");

        // Returns "" when no row is selected, which sends control to the else branch below.
        String selectedRowIds = getRowIds();
        if(!selectedRowIds.equals("")&&!selectedRowIds.equals(null))
        {
        dialog.getSession();
        // The selected ids are stored in the session under "selection" before the form is stacked,
        // so they are available while it is open.
        CATSession.getCurrentSession().setProperty("selection",selectedRowIds);
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dialog);
        docManager.stack("CreateUpdateForm", dialog.getName());

        // The same ids are also attached as the callback's user data.
        docManager.addCallback(docManager.getRemoveChildNotification(),this, "onPopUpDestroy",selectedRowIds);

       }else  //if no row selected
       {
         String errorMessage = dialog.getSession().getMessageCatalog().get("EditCompanyDetails", "Select.Message");
         Message errorMsg=new Message(errorMessage,0);
         LCAJDialogUtils.showStatusMessage(dialog,errorMsg);
       }
    }


   /**
     * respond to OK button of Create Pop Up
     * @param sourceDialog CATDialog
     * @param notification CATNotification
     * @param userData Object
     */
    public void onPopUpDestroy(CATDialog sourceDialog, CATNotification notification, Object userData)
    {
       _trace.traceText("NotesTabController::in onPopUpDestroy");
       sourceDialog.getSession();

       // A null value only leads to a trace line; "AddNote" and "EditNote" choose a branch, and
       // any other value does nothing.
       String eventHandled=(String)(CATSession.getCurrentSession().getProperty("EVENTHANDLED"));
       if(eventHandled==null)
       {
               _trace.traceText("in onPopUpDestroy eventHandled"+eventHandled);
       }
       else if(eventHandled!=null)
       {
       _trace.traceText("in onPopUpDestroy eventHandled"+eventHandled);

       if(eventHandled.equals("AddNote"))
       {
            // The property is removed before the service call, so an early return on null XML
            // still clears it and a later child removal does not run the add again.
            sourceDialog.getSession().removeProperty("EVENTHANDLED");

            // The form's field values arrive as conditions of this PPRCriteria, which
            // getModifiedNoteXML turns into NOTE_ parameters.
            PPRCriteria criteria = (PPRCriteria)sourceDialog.getSession().getProperty("Criteria");
            String notesXml=getModifiedNoteXML(sourceDialog.getSession(),criteria,"add");
            if(notesXml==null)
            {
                return;
            }
            Document nodeDoc = SDMWebServiceUtil.parseXml(notesXml);
             
            _trace.traceText("NotesTabController:: notes attach XMLresult:"+notesXml);
            // checkError gives error text taken from the reply, or null.
            String error_flag = new EditCompanyUtils().checkError(nodeDoc);
            _trace.traceText("error: "+error_flag);

            // Counts as an error only if the text is non-null and contains no "null"; for example
            // "Error: null" is ignored, but "Title required" is shown and the list is reloaded.
            if(error_flag!=null && error_flag.indexOf("null")==-1)
            {
            //display error Message
            Message errorMsg=new Message(error_flag,2);
            LCAJDialogUtils.showStatusMessage(sourceDialog,errorMsg);
            //reload the original table data
            notesXml = getNotesXML(sourceDialog.getSession());
            if(notesXml==null)
            {
                // The error text is kept in EDIT_ERROR_MESSAGE even when the reload fails; on
                // success the value is "NO_MSG".
                CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", error_flag);
                return;
            }
            nodeDoc = SDMWebServiceUtil.parseXml(notesXml);
                
            //Create temp session Variable to Keep the error Message.
            sourceDialog.getSession();
           CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", error_flag);
            }
            else{
            sourceDialog.getSession();
            CATSession.getCurrentSession().setProperty("EDIT_ERROR_MESSAGE", "NO_MSG");

            }
            // Draws either the popupOK reply or the reloaded list, depending on the error check
            // above.
            drawNotesTable(sourceDialog,nodeDoc);
            sourceDialog.getSession().removeProperty("EVENTHANDLED");

       }
       else if(eventHandled.equals("EditNote"))
        {
             // Same flow as the add branch with action "edit", except that EDIT_ERROR_MESSAGE is
             // not set.
             sourceDialog.getSession().removeProperty("EVENTHANDLED");
             PPRCriteria criteria = (PPRCriteria)sourceDialog.getSession().getProperty("Criteria");

            String notesXml=getModifiedNoteXML(sourceDialog.getSession(),criteria,"edit");
            if(notesXml==null)
            {
                return;
            }

            Document nodeDoc = SDMWebServiceUtil.parseXml(notesXml);

            String error_flag = new EditCompanyUtils().checkError(nodeDoc);

            if(error_flag!=null && error_flag.indexOf("null")==-1)
            {
            Message errorMsg=new Message(error_flag,2);
            LCAJDialogUtils.showStatusMessage(sourceDialog,errorMsg);

            //reload the original table data
            notesXml = getNotesXML(sourceDialog.getSession());
            if(notesXml==null)
            {
                return;
            }
            nodeDoc = SDMWebServiceUtil.parseXml(notesXml);
            }

            drawNotesTable(sourceDialog,nodeDoc);
            sourceDialog.getSession().removeProperty("EVENTHANDLED");
       }

       }//end else
    }

   /**
     * Send the popup OK event of the note form to the adapter
     * @param session CATSession
     * @param criteria PPRCriteria
     * @param action String
     * @return String
     */
    public String getModifiedNoteXML(CATSession session,PPRCriteria criteria,String action)
    {
        _trace.traceText("NotesTabController::getModifiedNoteXML");

        // criteria must not be null, because its condition count sizes the parameter array.
        int numCondition=criteria.getNumConditions();
        _trace.traceText("numCondition:"+numCondition);

         // The first five slots hold the fixed parameters; for example, 2 conditions give 7 slots,
         // with the conditions at indexes 5 and 6.
         Parameter param[] =new Parameter[5+numCondition];
        param[0]=new Parameter("page","CompanyEditPage");
        param[1]=new Parameter("EVENT","popupOK");
        param[2]=new Parameter("action",action);
        param[3]=new Parameter("STATE","1");
        param[4]=new Parameter("invokedComponent","EditNotesComponent");


        for(int i=0;i<numCondition;i++)
        {
           PPRCriteriaCondition condition =criteria.getConditionAt(i);
           _trace.traceText("condition:"+condition);
           // Each condition becomes "NOTE_" plus its attribute name, with its operand as the
           // value, so a Title condition is sent as NOTE_Title.
           param[5+i]=new Parameter("NOTE_"+condition.getAttributeName(),condition.getOperand());
        }

        
         String XMLresult = null;
        try
        {XMLresult= SDMWebServiceUtil.executeService(session, _adapter, param);

        _trace.traceText("NotesTabController:: getModifiedNoteXML XMLresult:"+XMLresult);

        }
        catch(CATServiceException e)
        {
            LCAJDialogUtils.showStatusMessage(_notesFrame,new Message(e.toString(),2));
        }
        return XMLresult;
    }

   /**
     * Delete the selected notes
     * @param dialog CATDialog
     */
    public void deleteNotes(CATDialog dialog)
    {
        // An empty string means nothing is selected, and the user is asked to select a row.
        String selectedRowIds=getRowIds();
        if(!selectedRowIds.equals("")&&!selectedRowIds.equals(null))
        {
        String nodeXML= getDeleteNotesXML(dialog.getSession(),selectedRowIds);
        // A null reply means the delete request threw, and its message is already on the frame.
        if(nodeXML==null)
        {
            return;
        }
        Document delNodeDoc = SDMWebServiceUtil.parseXml(nodeXML);

        Document nodeDoc = SDMWebServiceUtil.parseXml(nodeXML);

        String error_flag = new EditCompanyUtils().checkError(nodeDoc);
        // Here any non-null checkError result counts as an error, unlike the "null" substring test
        // in onPopUpDestroy.
        if (error_flag != null)
        {
            Message errorMsg=new Message(error_flag,2);
            LCAJDialogUtils.showStatusMessage(dialog,errorMsg);
        }
        else if(error_flag == null)
        {
            String successMessage=dialog.getSession().getMessageCatalog().get("EditCompanyDetails", "Success.Message");
            Message sucMsg=new Message(successMessage,3);
            LCAJDialogUtils.showStatusMessage(dialog,sucMsg);
        }
        // The table is redrawn from the delete reply itself, whether or not it reported an error.
        drawNotesTable(dialog,delNodeDoc);
        }//end if
        else
        {
         String errorMessage = dialog.getSession().getMessageCatalog().get("EditCompanyDetails", "Select.Message");
         Message errorMsg=new Message(errorMessage,0);
         LCAJDialogUtils.showStatusMessage(dialog,errorMsg);

        }
    }

   /**
     * Send the delete event for the selected notes to the adapter
     * @param session CATSession
     * @param rowIds String
     * @return String
     */
    public String getDeleteNotesXML(CATSession session,String rowIds)
    {
        _trace.traceText("NotesTabController::getDeleteNotesXML");

        // Delete request: the row ids are sent under "selection" in the "|"-joined form that
        // getRowIds builds.
        Parameter param[] = {
                             new Parameter("page","CompanyEditPage")
                             ,new Parameter("Page","CompanyEditPage")
                             ,new Parameter("EVENT","delete")
                             ,new Parameter("STATE","1")
                             ,new Parameter("selection",rowIds)
                             ,new Parameter("invokedComponent","EditNotesComponent")
                            };

        String XMLresult = null;
        try
        {
         XMLresult= SDMWebServiceUtil.executeService(session, _adapter, param);

        _trace.traceText("NotesTabController:: getDeleteNotesXML XMLresult:"+XMLresult);

        }
        catch(CATServiceException e)
        {
            LCAJDialogUtils.showStatusMessage(_notesFrame,new Message(e.toString(),2));
        }
        return XMLresult;
    }

   /**
     * Get the row ids of the selected rows, separated by "|"
     * @return String
     */
    public String getRowIds()
    {
        notesTable.getSelection();
        // A null key array leaves rowIds as "" and the method returns it unchanged.
        String[] keys = notesTable.getSelectedKeys();
        String rowIds="";

        if (keys!=null) {

            for(int i=0;i<keys.length;i++)
            {
                // Each selected key is a PortalUID string whose extracted parameters include the
                // row id under "Row".
                PortalUID uid = PortalUID.getPortalUID(keys[i]);
                Hashtable parameters = uid.extractParameters();


                // This loop only writes every parameter value to the trace.
                Iterator it = parameters.keySet().iterator();
                int j=1;
                while(it.hasNext()) {
                        _trace.traceText(" "+j+") "+parameters.get(it.next()));
                    j++;
                }

                String rowId=(String)parameters.get("Row");

                _trace.traceText(" rowId:"+rowId);

                // A missing "Row" entry is appended as the text "null".
                rowIds+=rowId+"|";
            }
            // Drops the trailing separator; for example, rows 3 and 7 build "3|7|", which becomes
            // "3|7".
            rowIds=rowIds.substring(0,rowIds.length()-1);
            _trace.traceText("Rows ::"+rowIds);

        }
        return rowIds;
    }
}
