/*
 * Builds the bulk-update specifications tab: it either loads an item's specification attributes
 * or, when save criteria are waiting in the session, saves them and reloads the returned result.
 * renderTab runs the web query, parses the XML reply into doc and hands the attribute definitions
 * to renderAttrsInFrame. renderAttrsInFrame lays out one label and one editor per attribute in a
 * two-pair-per-row grid and records each editor in _attr2dlg. getObjectAttributeValue supplies
 * each editor's starting value from the same document. The session properties SAVE_CRITERIA and
 * CURRENT_MODEL must be set together before a re-render for the save path to work, and both are
 * removed once read.
 */
package com.gardalor.ENOVSDMWebClient.adapter.bulkupdate;

import com.dassault_systemes.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectModelIF;
import com.dassault_systemes.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditService;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.SDMItemEditUtil;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SDMEditItemModel;
import com.gardalor.ENOVSDMWebClient.adapter.properties.SpecificationsEditTab;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMRadioGroup;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMTextField;
import com.gardalor.ENOVSDMWebClient.adapter.search.SDMTextFieldUOM;
import com.gardalor.ENOVSDMWebClient.adapter.util.ItemXmlServiceUtil;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

public class BulkUpdateSpecificationsEditTab extends SpecificationsEditTab {

	public void renderTab(CATFrame frame) {

		_trace.traceText("Start BulkUpdateSpecificationsEditTab::renderTab()");
		try {
			// Kept so that OnCancel and the success message can reach the session and document
			// manager later.
			mainFrame = frame;
			_trace.traceText("BulkUpdateSpecificationsEditTab::renderTab() prinitng the frame details :"+ frame  );
			// The tab is rebuilt from scratch on every call, so old widgets are dropped first.
			LCAJDialogUtils.removeAllKids(frame);
			doc = null;
			_trace.traceText("BulkUpdateSpecificationsEditTab::renderTab() NOTE::UPDATED doc = null");
			CATFrame aFrame1 = new CATFrame(frame, "GeneralAttrs1");
			GC gc = new GC(0, 2, 1, 1, 4, 1);
			frame.setConstraints(aFrame1, gc);
			attrFrameItemDetails = new CATFrame(frame, "GeneralAttrs2");
			gc = new GC(0, 3, 1, 1, 4, 1);
			frame.setConstraints(attrFrameItemDetails, gc);
			// A non-null value here means a save was requested before this re-render; it selects
			// the save branch below instead of a plain load.
			Object obj = frame.getSession().getProperty("SAVE_CRITERIA");

			String itemType = _model.getItemType();
			// Published so other components in the same session can read the type being edited;
			// the save branch sets it again after swapping in the stored model.
			frame.getSession().setProperty("CURRENT_ITYPE",itemType);

			if (obj == null) {
				int rowno = _model.getRowNumber();
				itemType = _model.getItemType();

				String langSelected = _model.getWithItemSpec();
				String plantCode = _model.getOrgObjId();
				String objId = _model.getObjectId();
				String ownerFilter = _model.getInvokerComponent();

				String xmlStr = SDMItemEditUtil.execEditQuery(frame.getSession(), rowno,objId,
						itemType, "SDMSpecificationsComponent","load", "load",
						"ItemDetailsPage", "SDMResultsPage",ownerFilter,
						"1","",langSelected,plantCode,true);

				_trace.traceText("BulkUpdateSpecificationsEditTab::renderTab() ***** onLoad, xmlResult XML = " + xmlStr);

				doc = SDMWebServiceUtil.parseXml(xmlStr);
			} 
			else {
				// The save branch takes its model from the session rather than the current _model,
				// and removes it so a later render falls back to the load path.
				_model = (SDMEditItemModel) frame.getSession().getProperty("CURRENT_MODEL");
				frame.getSession().removeProperty("CURRENT_MODEL");
				String objId = _model.getObjectId();
				String langSelected = _model.getWithItemSpec();
				String plantCode = _model.getOrgObjId();
				int rowno = _model.getRowNumber();
				itemType = _model.getItemType();
				frame.getSession().setProperty("CURRENT_ITYPE",itemType);

				String ownerFilter = _model.getInvokerComponent();

				// Removed before the query runs, so even a failed save does not make the next
				// render save again.
				frame.getSession().removeProperty("SAVE_CRITERIA");
				Vector valueForXml = (Vector) obj;

				String xmlStr = SDMItemEditUtil.execEditQuery(frame.getSession(), rowno,objId,
						itemType, "SDMSpecificationsComponent","save", "save",
						"ItemDetailsPage", "SDMResultsPage",ownerFilter,
						"0","",langSelected,plantCode,valueForXml,true);

				_trace.traceText("BulkUpdateSpecificationsEditTab::renderTab() ***** onSave, XML = " + xmlStr);

				// The component name checked for errors uses the "BulkUpdate" prefix, matching the
				// definitions lookup below.
				errorMessage = ItemXmlServiceUtil.getErrorMessage(xmlStr,"BulkUpdate" + itemType + "EditComponent");
				doc = SDMWebServiceUtil.parseXml(xmlStr);

				// Passed to renderAttrsInFrame and reset right after rendering, so only this one
				// render sees it as true.
				isSave = true;
				if (errorMessage != null) {
					// Level 2 marks an error and level 3 a success in the status messages of this
					// file; the catch block also uses 2.
					LCAJDialogUtils.showStatusMessage(frame,new Message(errorMessage,2));
				} else {
					String firstMessage =   this.mainFrame.getSession().getMessageCatalog().get("BulkUpdateItems", "Save.Success.Message");
					LCAJDialogUtils.showStatusMessage(frame,new Message(firstMessage,3));
				}
			}

			// If both the load and save paths yielded no document, this dereference throws and the
			// catch block reports it as a status message.
			attributeDefn = SDMItemEditService.getItemEditAttributeDefinitions(doc.getDocumentElement(),"BulkUpdate" + itemType + "EditComponent","XDItem","XDProperty","alias","label");
			// These getters are read right after the definitions call, in the same order each
			// time.
			ArrayList requiredCols = SDMItemEditService.getRequiredCols();
			HashMap attributeUOMs = SDMItemEditService.getAttributeUOMs();
			HashMap attributeSelectedUOM = SDMItemEditService.getAttributeSelectedUOM();
			attributeForms = SDMItemEditService.getAttributeForms();

			ArrayList validValueFields = SDMItemEditService.getValidValueFields();

			// The item type is passed as companyType, so value lookups in getObjectAttributeValue
			// use itemType + "EditComponent" without the "BulkUpdate" prefix.
			renderAttrsInFrame(frame.getSession(), _model, attributeDefn,attrFrameItemDetails, attributeUOMs,attributeSelectedUOM,isSave, doc,itemType, " ",validValueFields,requiredCols);
			isSave = false;

		} catch (Exception ex) {
			ex.printStackTrace();
			LCAJDialogUtils.showStatusMessage(frame,new Message(ex.toString(),2));
		}
		_trace.traceText("End BulkUpdateSpecificationsEditTab::renderTab()");
	}

	/**
	 * Looks the attribute up under EditHeader first, then XDItem, then Category, taking the first
	 * non-null hit and falling back to an empty string.
	 */
	public Object getObjectAttributeValue(String attrName, Document doc,String companyType) {
		Object attrValue = null;
		attrValue = ItemXmlServiceUtil.getAttributePairs(doc,companyType + "EditComponent","EditHeader","XDProperty","alias","value", attrName);
		if (attrValue == null) {
			attrValue = ItemXmlServiceUtil.getAttributePairs(doc,companyType + "EditComponent","XDItem","XDProperty","alias","value", attrName);
		}

		if(attrValue == null){
			attrValue = ItemXmlServiceUtil.getAttributePairs(doc,companyType + "EditComponent","Category", attrName);	
		}

		if (attrValue == null) {
			attrValue = "";
		}

		// The item type attribute is shown as a readable label instead of its stored value, but
		// only when the itemType field is non-null; otherwise it becomes "". For example,
		// companyType "SI" gives "Supplier Item", and an unknown code such as "XY" is shown as
		// "XY".
		if( attrName.equals("ITEM_TYPE") || attrName.equals("Item Type") ){

			String strItemType = "";
			if(itemType!=null){
				if(companyType.equals("MI"))
					strItemType ="Manufacturer Item";
				else if(companyType.equals("SI"))
					strItemType ="Supplier Item";
				else if(companyType.equals("II"))
					strItemType ="Internal Item";
				else
					strItemType = companyType;
			}
			attrValue = strItemType;
		}

		return attrValue;
	}

	public void renderAttrsInFrame(CATSession session,
			PPRObjectModelIF model,
			PPRAttributesDefinitionIF attrDefn,
			CATFrame frm,
			HashMap htAttributeUOMs,
			HashMap htAttributeSelectedUOM,
			boolean isSave, Document doc,
			String companyType,String category,
			ArrayList validValueFields,
			ArrayList requiredCols
			) {
		_trace.traceText("Start BulkUpdateSpecificationsEditTab::renderAttrsInFrame()");

		int row 	= 0;
		CATLabel lab 	= null;

		// all the atributes must appear
		int col = 0;
		// Reused across renders; clearing it keeps widgets from an earlier render out of the map.
		if(_attr2dlg == null){
			_attr2dlg = new Hashtable();
		}
		else{
			_attr2dlg.clear();
		}

		CATMessageCatalog cat = session.getMessageCatalog();
		// The title pattern comes from the message catalog when one exists, else "{0} :" is used,
		// giving for example "Weight :".
		String sTitle = ( cat == null ) ? null  : cat.get("PPRAttributesCriteriaView", "AttrTitle");
		if ( sTitle == null )
		{
			sTitle = "{0} :";
		}

		int numAttributes = (attrDefn == null) ? 0 : attrDefn.getAttributesCount();
		_trace.traceText("BulkUpdateSpecificationsEditTab::renderAttrsInFrame() numAttributes = "+ numAttributes);
		if (numAttributes > 0) {

			int nb = 0;
			for (int i = 0; i < numAttributes; i++) {
				PPRNLSStringIF nlsName = attrDefn.getAttributeName(i);
				if(nlsName == null){
					continue;
				}

				String iName = nlsName.getInternalName();
				if(iName == null){
					continue;
				}

				String uName = nlsName.getNLSName(session);
				// Only attributes listed as valid-value fields get a linked field through setLink;
				// all others use the three-argument constructor.
				boolean flag=validValueFields.contains(iName);
				if(uName == null) 
					uName=iName;

				Object value = null;
				value = getObjectAttributeValue(iName, doc, companyType);

				_trace.traceText("BulkUpdateSpecificationsEditTab::renderAttrsInFrame() attr NAME =  "+ uName + ", " + "VALUE = " + value);
				int attrType  = attrDefn.getAttributeType(i);
				StringBuffer strBuf = new StringBuffer("");
				strBuf.append(value);
				String strValue = strBuf.toString();
				// Detect case of null
				if(strValue == null)
				{
					strValue = "";
				}
				// nb counts the attributes placed so far and col alternates 0,1, so two
				// label/editor pairs share a grid row. For example, the third placed attribute has
				// nb=2, giving row 1 with col 0: label in grid column 0 and editor in column 1,
				// while the fourth goes to columns 2 and 3.
				row = nb / 2;

				// For each attribute, display a label with the name of the attribute.
				lab = new CATLabel(frm, "Label" + i, 3);

				lab.setTitle( MessageFormat.format( sTitle, new Object[] { uName } ) );

				GC gc = new GC((col*2)+0, row, 1, 1, 1, 0);

				frm.setConstraints(lab, gc);

				// text-like attribute types
				if((attrType == 0)||(attrType == 5)||(attrType == 1))
				{

					// An entry in the UOM map decides between a plain text field and a field with
					// a unit combo.
					Object obj=htAttributeUOMs.get(iName);

					_trace.traceText("obj is " + obj);

					if (obj == null) {
						_trace.traceText("non uom");
						SDMTextField txtf = null;
						// Only fields listed as valid-value fields get a linked editable field
						if (!flag) {
							txtf = new SDMTextField(frm, "Value" + i, true);
						}
						else {
							txtf = new SDMTextField(frm, "Value" + i);
							txtf.setLink(uName, iName, new Integer(attrType),this);

						}

						if (strValue != null) {
							txtf.setText(strValue.toString());
						}

						_attr2dlg.put(iName, txtf);

						gc = new GC((col*2)+1, row, 1, 1, 1, 0);
						frm.setConstraints(txtf, gc);
					} else {
						_trace.traceText("uom");
						PPRNLSStringArray obj1=(PPRNLSStringArray)obj;

						String defaultUom = null;
						// With no selected unit recorded, null is passed on as the default to
						// fillCombo.
						Object objTemp=htAttributeSelectedUOM.get(iName);
						if(objTemp!=null)
						{
							defaultUom=(String)objTemp;
						}

						SDMTextFieldUOM txtf = null;
						// Only fields listed as valid-value fields get a linked editable field
						if (!flag) {
							txtf = new SDMTextFieldUOM(frm, "Value" + i, true);
						}
						else {
							txtf = new SDMTextFieldUOM(frm, "Value" + i);
							txtf.setLink(uName, iName, new Integer(attrType),this);

						}
						if (strValue != null) {
							txtf.setText(strValue.toString());
						}
						// The combo is filled after the text is set, from the unit list held for
						// this attribute.
						txtf.fillCombo(obj1, defaultUom, true);
						_attr2dlg.put(iName, txtf);

						gc = new GC((col*2)+1, row, 1, 1, 1, 0);
						frm.setConstraints(txtf, gc);
					}

				}

				// boolean attribute type
				if (attrType == 3) {
					// Any value other than "YES" or "NO", "NONE" included, leaves the group in its
					// none state.
					SDMRadioGroup optionBtnGp = new SDMRadioGroup(frm, "Value" + i);
					// Depending on the value, set the state of each radio button
					if (strValue != null) {
						if (strValue.equals("YES")) {
							optionBtnGp.setYes();
						}
						else if (strValue.equals("NO")) {
							optionBtnGp.setNo();
						}
						else if (strValue.equals("NONE")) {
							optionBtnGp.setNone();
						} else{
							optionBtnGp.setNone();
						}
					}
					_attr2dlg.put(iName, optionBtnGp);

					gc = new GC((col*2)+1, row, 1, 1, 1, 0);
					frm.setConstraints(optionBtnGp, gc);
				}

				// Reached for every attribute that passed the name checks, so types other than 0,
				// 1, 3 and 5 still take a grid slot with a label but no editor.
				nb++;
				col = (col + 1) % 2;
			}

			frm.setColumnResizable(4, 1);
		}

		// add a frame holding the action buttons
		CATFrame bottomFrame = new CATFrame(frm, "ButtonFrame");
		// row holds the last grid row used (0 when there are no attributes), so the buttons go
		// directly below the grid.
		GC gc1 = new GC(0, row + 1, 1, 1, 1, 0);
		frm.setConstraints(bottomFrame, gc1);

		// add a new line to display buttons
		CATButton okBtn = new CATButton(bottomFrame, "Save");
		okBtn.setTitle(cat.get("SpecificationsEditTab","Save"));
		// The handler is named by string, so it must match the handler method's name exactly,
		// including case as in "OnCancel" below.
		okBtn.addCallback(okBtn.getButtonActivatedNotification(), this, "onSave", frm);

		gc1 = new GC(0, 0, 1, 1, 1, 0);
		bottomFrame.setConstraints(okBtn, gc1);

		CATButton clrBtn = new CATButton(bottomFrame, "Clear");
		clrBtn.setTitle(cat.get("SpecificationsEditTab","Clear"));
		clrBtn.addCallback(clrBtn.getButtonActivatedNotification(), this, "onClear", frm);

		gc1 = new GC(1, 0, 1, 1, 1, 0);
		bottomFrame.setConstraints(clrBtn, gc1);

		CATButton rstBtn = new CATButton(bottomFrame, "Cancel");
		rstBtn.addCallback(rstBtn.getButtonActivatedNotification(), this, "OnCancel", frm);
		rstBtn.setTitle(cat.get("SpecificationsEditTab","Cancel"));
		gc1 = new GC(2, 0, 1, 1, 1, 0);
		bottomFrame.setConstraints(rstBtn, gc1);

		_trace.traceText("End BulkUpdateSpecificationsEditTab::renderAttrsInFrame()");
	} // renderAttrsInFrame()

	public void OnCancel(CATDialog dlg, CATNotification eventInfo,
		      Object cbData)
		  {
		    // The errorTitle dialog is destroyed first, then the current document is unstacked
		    // from the manager of the saved mainFrame.
		    this.requestDestruction(errorTitle);
		    CATDocumentManager.getDocumentManager(mainFrame).unstack();
		  }
	/**
	 * Destruction is requested only when the dialog exists and has a parent whose children list is
	 * non-null; otherwise the call does nothing.
	 */
	protected void requestDestruction(CATDialog dlg)
	  {
	    if (dlg != null)
	    {
	      CATDialog parent = dlg.getParent();
	      if ((parent != null) && (parent.getChildren() != null))
	      {
	        dlg.requestDestruction();
	      }
	    }
	  }
}
