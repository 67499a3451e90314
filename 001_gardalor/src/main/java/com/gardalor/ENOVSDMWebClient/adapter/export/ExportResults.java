/*
 * Drives a four-frame export wizard that asks an SDM web service to turn the rows picked on a
 * results page into a downloadable text or CSV file. onCreate sends an export event that carries
 * one row_selection parameter per selected row. Each Next press goes through onOK, which first
 * validates the frame through processFrame and then posts the current options as a next or finish
 * event, while Previous (the Apply button) posts a previous event. Every reply lands in XMLresult,
 * which createColumnSelection reads to build one checkbox per exportable property. The finish
 * reply carries Base64 file content, which is kept in the session and reached through a link to
 * the session download servlet.
 */
package com.gardalor.ENOVSDMWebClient.adapter.export;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogFrame;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebLink;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.pprnblcabase.controller.WizardController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.gardalor.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExportResults extends WizardController{
	/**
	 * Starts as the current session here, but both constructors overwrite it and onCreate sets it
	 * again, so every service call uses whichever session was set last.
	 */
	public CATSession _session = CATSession.getCurrentSession();
	/**
	 * Catalog taken at construction and used for status messages and frame titles; _msgCatalog is
	 * a second handle, filled only in onCreate.
	 */
	private CATMessageCatalog messageCatalog = CATSession.getCurrentSession()
			.getMessageCatalog();
	public CATFrame CESExportFileSetup;
	public CATFrame CESExportCommonOptions;
	public CATFrame CESExportColumnSetup;
	public CATButton btnAllOn;
	public CATButton btnAllOff;
	public CATDialogFrame CESExportResultsFrm;
	private CATMessageCatalog _msgCatalog;
	public CATRadioButton ASCIII;
	public CATRadioButton CSV;
	public CATRadioButton All;
	public CATRadioButton Items;
	public CATRadioButton Selection;
	/**
	 * Raw XML of the most recent service reply. Each call overwrites it, and a failed call leaves
	 * the earlier reply in place because the exception is only traced.
	 */
	public String XMLresult;
	/**
	 * One checkbox per exportable property, built once by createColumnSelection and null until
	 * then; selectAllOn, selectAllOff and the finish branch of onOK index it directly, so they
	 * need it built first.
	 */
	public CATCheckBox[] checkProp;

	/**
	 * Set by onOK just before createColumnSelection runs and cleared after the finish call;
	 * createColumnSelection builds nothing while it is false.
	 */
	private boolean flag = false;
	private boolean setLink = true;
	private String data = null;
	/**
	 * Last decoded export payload; when a reply holds several CESExportData elements, only the
	 * final one survives here.
	 */
	private String decodedStr = null;
	/**
	 * Fallback name used when the user leaves the file name field empty.
	 */
	private String exportfilename = null;
	public CATWebPartFrame FileSetup;
	public CATFrame frmFileSetup;	
	
	/**
	 * Takes the session from the parent dialog rather than from the current session.
	 */
	public ExportResults(CATDialog parent, String strHelpTopic) {
		_session = parent.getSession();
	}

	public ExportResults() {
		_session = CATSession.getCurrentSession();
	}

	/**
	 * Validates the frame on screen when Next is pressed; returning false stops onOK before
	 * super.onOK or any service call. Frame 0 needs a file name and sane bounds, frame 2 needs at
	 * least one ticked column, and frames 1 and 3 always pass.
	 */
	protected boolean processFrame() {
		trace.traceText("in processFrame");
		boolean doNext = true;
		switch (_currFrame) {
		case 0:
			doNext = checkLimits();
			break;
		case 1:
			doNext = true;
			break;
		case 2:
			doNext = checkIfFieldsSelected();
			break;
		case 3:
			doNext = true;
			break;
		}
		trace.traceText("processFrame Completed doNext::" + doNext);
		return doNext;
	}

	/**
	 * Returns true as soon as one checkbox is ticked. With a zero-length array it shows the
	 * NoFieldSelected status message and returns false; with a null array it returns false without
	 * any message.
	 */
	public boolean checkIfFieldsSelected() {
		trace.traceText("checkIfFieldsSelected()");
		boolean bRet = false;

		trace.traceText("checkProp::" + checkProp);
		if (checkProp != null) {
			for (int i = 0; i < checkProp.length; i++) {

				if (checkProp[i].getState()) {
					trace.traceText("checkProp[i].getState()::"
							+ checkProp[i].getState());
					bRet = true;
					break;
				}
			}
			if (!bRet) {
				String errorMessage = messageCatalog.get("CESExportResults",
						"NoFieldSelected");
				Message message = new Message(errorMessage, 4);
				LCAJDialogUtils.showStatusMessage(_mainFrame, message);
			}
		}

		return bRet;
	}

	/**
	 * True only for a non-empty string whose every character passes Character.isDigit, so "42"
	 * passes while "-3", "4.0", " 7" and "" fail; there is no limit on length.
	 */
	public boolean isNumeric(String s) {
		boolean bRet = true;
		if ((s==null)
				||s.equals("")){
			bRet = false;
		}else {
			for (int i=0;i<s.length();i++) {
				if (!Character.isDigit(s.charAt(i))) {
					bRet = false;
					break;
				}
			}
		}
		return bRet;
	}

	/**
	 * Checks the file-setup frame. The file name must be non-empty, and when the Items range is
	 * chosen both bounds must be digit strings with from strictly below to: 3 and 10 pass, while 5
	 * and 5 or 10 and 3 give IncorrectBoundsError. With All or Selection chosen, the bounds are
	 * never read.
	 */
	public boolean checkLimits() {
		boolean bRet = true;

		String name = txtFile.getText();
		if (name != null && !"".equals(name)) {
			String from = txtFrom.getText();
			String to = txtTo.getText();
			Boolean bItems = new Boolean(Items.getState());
			if (bItems.booleanValue()) {
				// A null bound fails here without any status message.
				if ((from != null) && (to != null)) {
					boolean fromNumber = false;
					boolean toNumber = false;
					fromNumber = isNumeric(from);
					toNumber = isNumeric(to);
					if ((fromNumber) && (toNumber)) {
						// A digit string beyond the int range passes isNumeric, and this
						// constructor then throws NumberFormatException, which is not caught in
						// this method.
						Integer fromInt = new Integer(from);
						Integer toInt = new Integer(to);
						if (fromInt.compareTo(toInt) < 0) {

							bRet = true;
						} else {
							String errorMessage = messageCatalog.get(
									"CESExportResults", "IncorrectBoundsError");
							Message message = new Message(errorMessage,
									4);
							LCAJDialogUtils.showStatusMessage(_mainFrame,
									message);
							bRet = false;
						}

					} else {
						String errorMessage = messageCatalog.get(
								"CESExportResults", "IncorrectNumberFormatError");
						Message message = new Message(errorMessage,
								4);
						LCAJDialogUtils.showStatusMessage(_mainFrame, message);
						bRet = false;
					}
				} else {
					bRet = false;
				}

			} else {
				bRet = true;
			}
		} else {
			String errorMessage = messageCatalog.get("CESExportResults",
					"MissingFileName");
			Message message = new Message(errorMessage, 4);
			LCAJDialogUtils.showStatusMessage(_mainFrame, message);
			bRet = false;
		}
		return bRet;
	}

	public void createMainFr(CATDialog iDialog, CATNotification info,
			Object argument) {
	}

	/**
	 * Handles the Apply button, which internalSetDialogBoxButtons titles Previous and disables on
	 * frame 0. It sends a previous event with the STATE value kept in the session, then shows the
	 * previous frame even when the call failed, because a CATServiceException is only traced.
	 */
	public void onApply(CATDialog iDialog, CATNotification info, Object info1) {
		trace.traceText("in OnApply");
		trace.traceText("Inside the onApply (previous) ");
		if (_currFrame != 0) {
			String strState = (String) _session.getProperty("STATE");
			trace
					.traceText("ExportResults onCreate The state from sesion: "
							+ strState);
			Parameter param[] = {
					new Parameter("page", "CESExportPage"),
					new Parameter("EVENT", "previous"),
					new Parameter("STATE", strState),
					new Parameter("INVOKER_PAGE", "CESExportPage"),
					new Parameter("invokedComponent", "CESExportComponent"), };
			try {
				String sdmWSURL = SDMPropertyManager
						.getString("SDMAdapter");
				XMLresult = SDMWebServiceUtil.executeService(_session,
						sdmWSURL, param);
				trace.traceText("ExportResults:: onApply XMLresult:"
						+ XMLresult);

			} catch (CATServiceException e) {
				trace.traceText(e.toString());
			}

			showPrevious();

		}
		trace.traceText("The onApply (previous)is Over ");

	}

	/**
	 * This method is called when the dialog box is created. Implementation
	 * overridden from base class.
	 */
	public void onCreate(CATDialog iDialog, CATNotification info,
			Object argument) {
		trace.traceText("in onCreate");
		// Any exception in this block, such as a missing PORTALUID property or a non-numeric Row,
		// is printed by the outer catch and the first frame is not shown.
		try {
			super.onCreate(iDialog, info, argument);
			String invokerComponent = "";

			int rowSel = 0;
			trace.traceText("Inside the onCreate (export) ");
			PortalUID p = (PortalUID) iDialog.getSession().getVolatileProperty(
					"PORTALUID");
			Hashtable paramHash = p.extractParameters();

			objectId = (String) paramHash.get("RowObjectId");
			trace.traceText("ExportResults onCreate Row obj id : "
					+ objectId);
			trace.traceText("ExportResults onCreate :Row number : "
					+ paramHash.get("Row"));
			String sRowSel = (String) paramHash.get("Row");

			// A missing Row parameter counts as row 0.
			if (sRowSel == null) {
				sRowSel = "0";
			}
			rowSel = Integer.parseInt(sRowSel);
			invokerComponent = (String) paramHash.get("invokerComponent");

			trace.traceText("ExportResults onCreate invokerComponent : "
					+ invokerComponent);
			// row_selection holds the selected rows as one pipe-separated string; a null value
			// makes the StringTokenizer constructor throw into the outer catch.
			String row_selection = (String) iDialog.getSession()
					.getVolatileProperty("row_selection");
			trace.traceText("ExportResults onCreate row_selection : "
					+ row_selection);
			trace.traceText("ExportResults onCreate row_selection : "
					+ row_selection);
			trace.traceText("ExportResults onCreate invokerComponent : "
					+ invokerComponent);
			
			// split on |		 
			StringTokenizer tokens = new StringTokenizer(row_selection, "|");
			// StringTokenizer skips empty tokens, so "a|b|c" yields 3 parameters and "a||b" only
			// 2.
			int cntTokens = tokens.countTokens();
			trace.traceText("ExportResults onCreate cntTokens "+ cntTokens);
			
			// STATE is the session value echoed back on every service call in this class.
			String strState = (String) _session.getProperty("STATE");
			trace
					.traceText("ExportResults onCreate The state from sesion: "
							+ strState);
			ArrayList row_selection_array = new ArrayList();
			ArrayList paramResult = new ArrayList();
			paramResult.add(new Parameter("page", "SDMResultsPage"));
			paramResult.add(new Parameter("EVENT", "export"));
			paramResult.add(new Parameter("STATE",  strState));
			paramResult.add(new Parameter("IS_MULTIPLE_SELECTION", "true"));
			paramResult.add(new Parameter("invokerComponent",  invokerComponent));
			paramResult.add(new Parameter("TARGET_PAGE", "CESExportPage"));
			
			// one row_selection parameter per selected row
			for (int k=0; k<cntTokens;k++)
			{
				// nextToken is called exactly countTokens times, so the loop never runs past the
				// last token.
				paramResult.add(new Parameter("row_selection", tokens.nextToken()));
			}
			
			trace.traceText("row_selection array: " + row_selection_array.size());
			trace.traceText("row_selection: " + row_selection_array.toString());
			trace.traceText("paramResult: length" + paramResult.size());
			trace.traceText("paramResult: " + paramResult.toString());
			
			
			
			try {
				// The service address comes from the SDMAdapter property; the same lookup is
				// repeated before every call in this class.
				String sdmWSURL = SDMPropertyManager
						.getString("SDMAdapter");
				XMLresult = SDMWebServiceUtil.executeService(_session,
						sdmWSURL, paramResult);
				trace.traceText("ExportResults:: onCreate XMLresult:"
						+ XMLresult);

			} catch (CATServiceException e) {
				// A failed call is only traced, so XMLresult can stay null here and the wizard
				// still opens on frame 0.
				trace.traceText(e.toString());
			}

			this.showFrame(0);
			_dialogBox.addCallback(_dialogBox.getOKNotification(), this, "displayNextFrame",
					null);
			_session = CATSession.getCurrentSession();
			_msgCatalog = _session.getMessageCatalog();

		} catch (Exception n) {
			n.printStackTrace();

		}
		trace.traceText("onCreate Completed");
	}

	public void displayNextFrame(CATDialog iDialog, CATNotification info,
			Object argument) {
		trace.traceText("in displayNextFrame");
		if (!setLink) {
		}
	}

	/**
	 * Runs the Next button. Nothing happens unless processFrame accepts the frame on screen; then
	 * super.onOK runs, and the branch is chosen by _currFrame as it stands afterwards. Branch 1
	 * posts the file-setup fields, branch 2 the common options, and any later frame posts the
	 * finish request and prepares the download link. Service failures are traced and otherwise
	 * ignored.
	 */
	public void onOK(CATDialog iDialog, CATNotification info, Object arg) {
		if (processFrame()) {
			super.onOK(iDialog, info, arg);
			if (_currFrame != 0) {

				try {
					if (_currFrame == 1) {
						String strState = (String) _session
								.getProperty("STATE");
						trace
								.traceText("ExportResults onCreate The state from sesion: "
										+ strState);
						// The header value is fixed to aspect in this call, while the finish call
						// sends none.
						Parameter param[] = {
								new Parameter("page", "CESExportPage"),
								new Parameter("EVENT", "next"),
								new Parameter("STATE", strState),
								new Parameter("INVOKER_PAGE", "CESExportPage"),
								new Parameter("invokerComponent",
										"CESExportComponent"),

								new Parameter("format", format.getSelection()
										.getName()),
								new Parameter("filename", txtFile.getText()),
								new Parameter("range", range.getSelection()
										.getName()),
								new Parameter("header", "aspect"),
								new Parameter("items", new Boolean(Items
										.getState()).toString()),
								new Parameter("from", txtFrom.getText()),
								new Parameter("to", txtTo.getText()), };

						String sdmWSURL = SDMPropertyManager
								.getString("SDMAdapter");
						XMLresult = SDMWebServiceUtil.executeService(_session,
								sdmWSURL, param);
						trace.traceText("ExportResults:: onOK (Next) XMLresult:"
								+ XMLresult);

						// Mirrors OnRadioStateChanged so the common-options widgets match the
						// chosen format, except that the field-delimiter choice is left as it is.
						// For csv the delimiter is forced to a comma, and blank trimming is
						// cleared and locked.
						if (format.getSelection().getName().equals("csv")) {
							Trailing.setState(false);
							Trailing.setEnable(false);
							Leading.setState(false);
							Leading.setEnable(false);
							txtDelimiter.setText(",");
							txtDelimiter.setEnable(false);
						} else {
							Trailing.setState(false);
							Trailing.setEnable(true);
							Leading.setState(false);
							Leading.setEnable(true);
							txtDelimiter.setEnable(true);
						}
					} else if (_currFrame == 2) {
						String strState = (String) _session
								.getProperty("STATE");
						trace
								.traceText("ExportResults onCreate The state from sesion: "
										+ strState);
						// A blank delimiter is replaced by one space before sending, so "" or "
						// " goes out as " ". The field itself is changed, so the finish call sends
						// the space too.
						if(txtDelimiter.getText().trim().equals(""))
							txtDelimiter.setText(" ");
						Parameter param[] = {
								new Parameter("page", "CESExportPage"),
								new Parameter("EVENT", "next"),
								new Parameter("STATE", strState),
								new Parameter("INVOKER_PAGE", "CESExportPage"),
								new Parameter("invokerComponent",
										"CESExportComponent"),
								new Parameter("recorddelimiter", RecDelimiter
										.getSelection().getName()),
								new Parameter("fielddelimiter", FieldDelimiter
										.getSelection().getName()),
								new Parameter("delimiter", txtDelimiter
										.getText()),
								new Parameter("formatselected", format
										.getSelection().getName()),
								new Parameter("trailing", new Boolean(Trailing
										.getState()).toString()),
								new Parameter("leading", new Boolean(Leading
										.getState()).toString()),
								new Parameter("mode", "overwrite"), };

						String sdmWSURL = SDMPropertyManager
								.getString("SDMAdapter");
						XMLresult = SDMWebServiceUtil.executeService(_session,
								sdmWSURL, param);
						trace.traceText("ExportResults:: onOK (Next) XMLresult:"
								+ XMLresult);

					} else {
						// Any frame past 2 takes this branch, which returns early and so skips the
						// flag and column-selection step at the end of the method.
						String strState = (String) _session
								.getProperty("STATE");
						trace
								.traceText("ExportResults onCreate The state from sesion: "
										+ strState);

						ArrayList row_selection_array = new ArrayList();
						ArrayList paramResult = new ArrayList();
						paramResult.add(new Parameter("page", "CESExportPage"));
						paramResult.add(new Parameter("EVENT", "finish"));
						paramResult.add(new Parameter("STATE", strState));
						paramResult.add(new Parameter("INVOKER_PAGE",
								"CESExportPage"));
						paramResult.add(new Parameter("invokerComponent",
								"CESExportComponent"));
						paramResult.add(new Parameter("format", format
								.getSelection().getName()));
						paramResult.add(new Parameter("filename", txtFile
								.getText()));
						paramResult.add(new Parameter("range", range
								.getSelection().getName()));
						paramResult.add(new Parameter("header", "none"));
						paramResult.add(new Parameter("extension", "txt"));
						paramResult.add(new Parameter("recorddelimiter",
								RecDelimiter.getSelection().getName()));
						paramResult.add(new Parameter("fielddelimiter",
								FieldDelimiter.getSelection().getName()));
						paramResult.add(new Parameter("delimiter", txtDelimiter
								.getText()));
						paramResult.add(new Parameter("formatselected", format
								.getSelection().getName()));
						paramResult.add(new Parameter("trailing", new Boolean(
								Trailing.getState()).toString()));
						paramResult.add(new Parameter("leading", new Boolean(
								Leading.getState()).toString()));
						paramResult.add(new Parameter("mode", "overwrite"));
						paramResult.add(new Parameter("objectid", ""));
						// propertylen is the number of ticked boxes, sent ahead of one property
						// parameter per ticked box holding its title. With titles A, B and C and
						// only A and C ticked, it sends 2, then A, then C. These loops index
						// checkProp directly.
						int count = 0;
						for (int i = 0; i < checkProp.length; i++) {
							if (checkProp[i].getState() == true) {
								count = count + 1;
							}
						}
						// Appending count to an empty StringBuffer gives its decimal text, so 2
						// becomes "2".
						paramResult.add(new Parameter("propertylen",(new StringBuffer()).append(
								"").append(count).toString()));

						//set the properties selected to the params
						for (int i = 0; i < checkProp.length; i++) {
							if (checkProp[i].getState() == true) {
								paramResult.add(new Parameter("property",
										checkProp[i].getTitle()));
							}
						}
						
						trace.traceText("row_selection array: "
								+ row_selection_array.size());
						trace.traceText("row_selection: "
								+ row_selection_array.toString());
						trace.traceText("paramResult: length"
								+ paramResult.size());
						trace.traceText("paramResult: "
								+ paramResult.toString());

						
						String sdmWSURL = SDMPropertyManager
								.getString("SDMAdapter");
						XMLresult = SDMWebServiceUtil.executeService(_session,
								sdmWSURL, paramResult);
						trace.traceText("ExportResults:: onOK (Next) XMLresult:"
								+ XMLresult);

						// When parseXml yields null, nothing is decoded and decodedStr keeps
						// whatever it held before.
						Document xmlDoc = SDMWebServiceUtil.parseXml(XMLresult);
						if (xmlDoc != null) {
							Element xmlRoot = xmlDoc.getDocumentElement();

							// get value of each element
							NodeList nodeList_Attr_Name = xmlRoot
									.getElementsByTagName("CESExportData");
							int nodeList_Attr_Name_Length = nodeList_Attr_Name
									.getLength();
							for (int i = 0; i < nodeList_Attr_Name_Length; i++) {
								// Each CESExportData text is read from its first child node and
								// decoded with the MIME Base64 decoder, which tolerates line
								// breaks in the payload; a later element overwrites an earlier
								// one.
								data = ((Element) nodeList_Attr_Name.item(i))
										.getFirstChild().getNodeValue();

								byte[] decoded = java.util.Base64.getMimeDecoder().decode(data.getBytes());
								// new String without a charset turns the bytes into text with the
								// platform default charset.
								decodedStr = new String(decoded);
								trace
										.traceText("Inside the onOK (Next) decodedStr : "
												+ decodedStr);
							}
							NodeList nodeList_Attr_Name1 = xmlRoot
									.getElementsByTagName("CESExportFileName");
							int nodeList_Attr_Name_Length1 = nodeList_Attr_Name
									.getLength();
							for (int j = 0; j < nodeList_Attr_Name_Length1; j++) {
								exportfilename = ((Element) nodeList_Attr_Name
										.item(j)).getFirstChild().getNodeValue();
							}

						}

						// The same content is also stored under the file name below, next to a
						// mimetype entry, and the link URL ends in that name, so these three must
						// agree.
						_session.setProperty("data", decodedStr);
						_session.setVolatileProperty("filename", txtFile
								.getText());
						// An empty name field falls back to exportfilename, and the extension
						// follows the format button: with the name parts and ASCII chosen the file
						// is parts.txt, and with CSV it is parts.csv.
						String fileName= "";
						String userFileName=txtFile.getText();
						if(userFileName.equals("")){
							userFileName=exportfilename;
						}
						if (ASCIII.getState() == true) {
							fileName = userFileName+".txt";
						} else {
							fileName = userFileName+".csv";
						}
						// The link is the SessionDownloader servlet URI plus "/" and the file
						// name. For parts.txt the session then holds parts.txt with the content
						// and parts.txt.mimetype with text/plain; a CSV export gets
						// application/vnd.ms-excel instead.
						StringBuffer urlSbff = new StringBuffer(512);
						urlSbff.append(CATServletManager.getURI(_session, "SessionDownloader"));
				        urlSbff.append("/");
				        urlSbff.append(fileName);
				        _session.setProperty(fileName, decodedStr);
						if (ASCIII.getState() == true) {
					        _session.setProperty(fileName+".mimetype", "text/plain");
						} else {
					        _session.setProperty(fileName+".mimetype", "application/vnd.ms-excel");
						}
				        _session.setProperty("url", urlSbff.toString());
				        
				        String linkURL = (String)_session.getProperty("url");
						_Link.setURL(linkURL);
						_Link.setTarget("Dummy");
						trace.traceText("ExportResults:: onOK (Next)  is Over");
						// Clearing flag and returning here keeps the column-selection step at the
						// end of onOK from running after the finish call.
						flag = false;
						setLink = false;
						return;

					}

				} catch (CATServiceException e) {
					trace.traceText(e.toString());
				}
			}
			// Entering the column setup frame sets flag, so createColumnSelection builds the
			// checkboxes from the last service reply the first time.
			if (_currFrame == 2) {
				flag = true;
				createColumnSelection(iDialog, info, arg);
			}

		}
		trace.traceText("ExportResults:: onOK (Next)  is Over");

	}

	/**
	 * Cancel, which frame 3 relabels Finish, leaves the wizard through unstack without calling the
	 * service.
	 */
	public void onCancel(CATDialog iDialog, CATNotification info, Object arg) {
		unstack();
	}

	public void createAllOn(CATDialog iDialog, CATNotification info, Object arg) {
		trace.traceText("in createAllOn");
		trace.traceText("createAllOn method is over");

	}

	/**
	 * Ticks every column checkbox; createColumnSelection must already have built checkProp.
	 */
	public void selectAllOn(CATDialog iDialog, CATNotification info, Object arg) {
		trace.traceText("in selectAllOn");

		for (int i = 0; i < checkProp.length; i++) {
			checkProp[i].setState(true);
		}

		trace.traceText("selectAllOn method is over");
	}

	public void createAllOff(CATDialog iDialog, CATNotification info,
			Object arg) {
		trace.traceText("in createAllOff");
		trace.traceText("createAllOff method is over");

	}

	/**
	 * Clears every column checkbox; with all of them unticked, checkIfFieldsSelected refuses the
	 * next step.
	 */
	public void selectAllOff(CATDialog iDialog, CATNotification info,
			Object arg) {
		trace.traceText("in selectAllOff");

		for (int i = 0; i < checkProp.length; i++) {
			checkProp[i].setState(false);
		}

		trace.traceText("selectAllOff method is over");
	}

	/**
	 * Selection callback of the format group, registered in createFileSetup. It touches widgets
	 * built by createComOptions, so those must exist by the time it fires. Choosing csv fixes the
	 * delimiter to a comma and clears and locks both trimming boxes. Any other choice unlocks them
	 * and resets the field delimiter to After, but leaves the delimiter text alone, so a comma set
	 * earlier stays.
	 */
	public void OnRadioStateChanged(CATDialog iDialog, CATNotification info,
			Object arg) {
		trace.traceText("in OnRadioStateChanged");

		if (format.getSelection().getName().equals("csv")) {
			Trailing.setState(false);
			Trailing.setEnable(false);
			Leading.setState(false);
			Leading.setEnable(false);
			txtDelimiter.setText(",");
			txtDelimiter.setEnable(false);

		} else {
			Trailing.setState(false);
			Trailing.setEnable(true);
			Leading.setState(false);
			Leading.setEnable(true);
			FieldDelimiter.setSelection(After);
			txtDelimiter.setEnable(true);
		}
		trace.traceText("OnRadioStateChanged method is over");
	}

	/**
	 * The array index is the frame number used by _currFrame, processFrame and
	 * internalSetDialogBoxButtons, so reordering these names changes which frame each case
	 * handles.
	 */
	protected String[] getFrameNames() {
		trace.traceText("in getFrameNames");
		String names[] = { "CESExportFileSetup", "CESExportCommonOptions",
				"CESExportColumnSetup", "CESExportFileLink" };
		return names;
	}

	protected String getDialogBoxTitle() {
		String title = _dialogBox.getNLS("Title", "CESExportResults");
		return title;
	}

	/**
	 * Sets titles and enablement for each frame. OK always reads Next, and Apply reads Previous
	 * but is disabled on the first and last frames. On the last frame OK is disabled and Cancel
	 * becomes Finish. Frame 2 also titles the All On and All Off buttons, which must exist by
	 * then.
	 */
	protected void internalSetDialogBoxButtons(int iFrameNumber) {
		trace.traceText("in internalSetDialogBoxButtons");
		String nextStr = _dialogBox.getNLS("nextBtnString", "CESExportResults");
		String cancelStr = _dialogBox.getNLS("cancelBtnString",
				"CESExportResults");
		String prevStr = _dialogBox.getNLS("prevBtnString", "CESExportResults");
		String finishStr = _dialogBox.getNLS("finishBtnString",
				"CESExportResults");
		String AllOnStr = _dialogBox.getNLS("AllOnBtnString", "CESExportResults");
		String AllOffStr = _dialogBox.getNLS("AllOffBtnString", "CESExportResults");
		switch (iFrameNumber) {
		case 0: // First frame
			_dialogBox.setOKTitle(nextStr);
			_dialogBox.setOKEnable(true);
			_dialogBox.setTitle(messageCatalog.get("CESExportResults",
					"CESExportResultsFrm.Title1"));
			_dialogBox.setAPPLYTitle(prevStr);
			_dialogBox.setAPPLYEnable(false);

			_dialogBox.setCANCELTitle(cancelStr);

			break;
		case 1: // Second frame
			_dialogBox.setOKTitle(nextStr);
			_dialogBox.setOKEnable(true);
			_dialogBox.setTitle(messageCatalog.get("CESExportResults",
					"CESExportResultsFrm.Title2"));
			_dialogBox.setAPPLYTitle(prevStr);
			_dialogBox.setAPPLYEnable(true);
			_dialogBox.setCANCELTitle(cancelStr);
			break;
		case 2: // Third frame
			_dialogBox.setOKTitle(nextStr);
			_dialogBox.setOKEnable(true);
			_dialogBox.setTitle(messageCatalog.get("CESExportResults",
					"CESExportResultsFrm.Title3"));
			_dialogBox.setAPPLYTitle(prevStr);
			_dialogBox.setAPPLYEnable(true);
			_dialogBox.setCANCELTitle(cancelStr);
			btnAllOn.setTitle(AllOnStr);
			btnAllOff.setTitle(AllOffStr);
			break;
		case 3: // Fourth frame
			_dialogBox.setOKTitle(nextStr);
			_dialogBox.setOKEnable(false);
			_dialogBox.setTitle(messageCatalog.get("CESExportResults",
					"CESExportResultsFrm.Title4"));
			_dialogBox.setAPPLYTitle(prevStr);
			_dialogBox.setAPPLYEnable(false);
			_dialogBox.setCANCELTitle(finishStr);
			_dialogBox.setCANCELEnable(true);

			break;

		} // end of switch statement
		trace.traceText("internalSetDialogBoxButtons completed");
	}

	/**
	 * Shared log monitor named SDMLog, used for trace output throughout the class.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	public HashMap itmAttrDbnameMapping;
	public Vector itmAttrVal;

	/** Current Org Index Node */
	private String orgIndex = "";
	private String orgLabel = "";
	private String manuId = "";
	private String internalOrgId = "";

	private String manuOrgTextName = "";
	private String internalOrgTextName = "";

	// Export Results
	private CATTextField txtFile;

	private CATTextField txtFrom;
	private CATTextField txtTo;
	/**
	 * Groups for export format and range; onOK sends the selected button's name as the format and
	 * range parameters.
	 */
	private CATRadioButtonGroup format;
	private CATRadioButtonGroup range;
	public CATWebPartFrame CommonOptions;
	public CATWebPartFrame ColumnSelection;
	public CATFrame frmCommonOptions;
	public CATFrame frmColumnSelection;

	// end - Export Results

	// Common Options
	private CATRadioButton CR;
	private CATRadioButton LF;
	private CATRadioButton CRLF;
	private CATCheckBox Leading;
	private CATCheckBox Trailing;
	private CATRadioButton Before;
	private CATRadioButton After;
	private CATTextField txtDelimiter;
	/**
	 * Record and field delimiter groups; onOK sends the selected button's name as recorddelimiter
	 * and fielddelimiter.
	 */
	private CATRadioButtonGroup RecDelimiter;
	private CATRadioButtonGroup FieldDelimiter;

	// end - Common Options
	protected Vector clsProperties;

	/**
	 * State-changed handler attached to all three range buttons. The From and To fields are
	 * enabled only while Items is selected, which matches checkLimits, since it reads the bounds
	 * only in that case.
	 */
	public void OnStateChanged(CATDialog iDialog, CATNotification info,
			Object arg) {
		trace.traceText("in OnStateChanged");

		if (Items.getState()) {
			txtFrom.setEnable(true);
			txtTo.setEnable(true);
		} else {
			txtFrom.setEnable(false);
			txtTo.setEnable(false);
		}
		trace.traceText("OnStateChanged Completed");
	}

	/**
	 * Builds the file-setup frame into frmFileSetup: the file name field, the ascii/csv format
	 * group with ascii preselected, and the all/items/selection range group with selection
	 * preselected.
	 */
	public void createFileSetup(CATDialog iDialog, CATNotification info,
			Object arg) {
		trace.traceText("Displaying File name, Format Name and Range");

		// Creates text component for Name labels

		CATLabel lbl0 = new CATLabel(frmFileSetup, "LblFileName");
		String FileName = _dialogBox.getNLS("FileName", "CESExportResults");
		trace.traceText("lbl1 created");
		lbl0.setTitle(FileName);
		frmFileSetup.setConstraints(lbl0, new GC(0, 1, 1, 1, 1, 1));
		trace.traceText("lbl1 constraints set");
		txtFile = new CATTextField(frmFileSetup, "TextFileName");
		frmFileSetup.setConstraints(txtFile, new GC(1, 1, 1, 1, 1,
				1));
		txtFile.setWidth(30);

		trace.traceText("txtFile created");
		CATLabel lbl1 = new CATLabel(frmFileSetup, "LblFormat");
		String Format = _dialogBox.getNLS("Format", "CESExportResults");
		lbl1.setTitle(Format);
		frmFileSetup.setConstraints(lbl1, new GC(0, 2, 1, 1, 1, 1));
		trace.traceText("lbl1 created");

		format = new CATRadioButtonGroup();
		format.addCallback(format.getSelectionNotification(), this, "OnRadioStateChanged", null);
		ASCIII = new CATRadioButton(
				frmFileSetup, "ascii");
		String ASCII = _dialogBox.getNLS("ASCIII", "CESExportResults");
		ASCIII.setTitle(ASCII);
		ASCIII.setGroup(format);
		frmFileSetup.setConstraints(ASCIII, new GC(1, 2, 1, 1, 1, 1));
		ASCIII.setState(true);
		trace.traceText("ASCII created");

		// onOK and OnRadioStateChanged test the selected format button's name against "csv", so
		// this name must keep matching those checks.
		CSV = new CATRadioButton(frmFileSetup,
				"csv");
		String CSVfile = _dialogBox.getNLS("CSV", "CESExportResults");
		CSV.setTitle(CSVfile);
		CSV.setGroup(format);
		frmFileSetup.setConstraints(CSV, new GC(2, 2, 1, 1, 1, 1));
		CSV.setState(false);
		trace.traceText("CSV created");

		CATLabel lbl3 = new CATLabel(frmFileSetup, "LblRange");
		String Range = _dialogBox.getNLS("Range", "CESExportResults");
		lbl3.setTitle(Range);
		frmFileSetup.setConstraints(lbl3, new GC(0, 3, 1, 1, 1, 1));
		trace.traceText("lbl3 created");

		range = new CATRadioButtonGroup();
		All = new CATRadioButton(frmFileSetup,
				"all");
		String AllStr = _dialogBox.getNLS("All", "CESExportResults");
		All.setTitle(AllStr);
		All.setGroup(range);
		frmFileSetup.setConstraints(All, new GC(1, 3, 1, 1, 1, 1));
		All.setState(false);
		All.addCallback(All.getStateChangedNotification(),
				this, "OnStateChanged", null);
		trace.traceText("All created");

		Items = new CATRadioButton(frmFileSetup,
				"items");
		String ItemsStr = _dialogBox.getNLS("Items", "CESExportResults");
		Items.setTitle(ItemsStr);
		Items.setGroup(range);
		frmFileSetup.setConstraints(Items, new GC(1, 4, 1, 1, 1, 1));
		Items.setState(false);
		Items.addCallback(Items.getStateChangedNotification(),
				this, "OnStateChanged", null);
		trace.traceText("Items created");

		CATLabel lbl4 = new CATLabel(frmFileSetup, "LblFrom");
		String FromStr = _dialogBox.getNLS("From", "CESExportResults");
		lbl4.setTitle(FromStr);
		frmFileSetup.setConstraints(lbl4, new GC(2, 4, 1, 1, 1, 1));
		trace.traceText("lbl4 created");

		txtFrom = new CATTextField(frmFileSetup, "TextFrom");
		frmFileSetup.setConstraints(txtFrom, new GC(3, 4, 1, 1, 1,
				1));
		txtFrom.setWidth(10);
		// Items was set off just above, so From and To start disabled until OnStateChanged enables
		// them.
		if (Items.getState())
			txtFrom.setEnable(true);
		else
			txtFrom.setEnable(false);

		trace.traceText("txtFrom created");

		CATLabel lbl5 = new CATLabel(frmFileSetup, "LblTo");
		String ToStr = _dialogBox.getNLS("To", "CESExportResults");
		lbl5.setTitle(ToStr);
		frmFileSetup.setConstraints(lbl5, new GC(4, 4, 1, 1, 1, 1));

		txtTo = new CATTextField(frmFileSetup, "TextTo");
		frmFileSetup.setConstraints(txtTo, new GC(5, 4, 1, 1, 1, 1));
		txtTo.setWidth(10);
		if (Items.getState())
			txtTo.setEnable(true);
		else
			txtTo.setEnable(false);
		trace.traceText("txtTo created");

		Selection = new CATRadioButton(
				frmFileSetup, "selection");
		String SelectionStr = _dialogBox.getNLS("Selection", "CESExportResults");
		Selection.setTitle(SelectionStr);
		Selection.setGroup(range);
		frmFileSetup.setConstraints(Selection, new GC(1, 5, 1, 1, 1,
				1));
		// Selection is the default range, so checkLimits skips the bounds unless the user switches
		// to Items.
		Selection.setState(true);
		Selection.addCallback(Selection
				.getStateChangedNotification(), this, "OnStateChanged", null);
		trace.traceText("Selection created");

		trace.traceText("createManuItem created");

	}

	protected String dbNameSelectedCls = "";
	protected boolean isBottomCls = false;
	protected String formName = "DETAIL";
	protected String clsName;
	protected int count = 0;
	protected HashMap lstBoxMapping;

	public HashMap catAttrDbnameMapping;
	public Vector catAttrVal;
	/**
	 * Filled in onCreate from the RowObjectId parameter.
	 */
	public String objectId = "";
	String itemType = null;

	public CATWebPartFrame FileLink;
	public CATFrame CESExportFileLink;
	public CATFrame frmFileLink;
	/**
	 * Download link: the finish branch of onOK sets its URL and target, and onCreateLink sets its
	 * title and tooltip.
	 */
	public CATWebLink _Link;

	/**
	 * Builds one checkbox per property name in the last service reply, each ticked by default, in
	 * grid row i+1. It does nothing unless flag is set, nothing once the checkboxes exist, and
	 * nothing when the reply does not parse.
	 */
	public void createColumnSelection(CATDialog iDialog, CATNotification info,
			Object arg) {
		trace.traceText(("Inside the createColumnSelection flag::") +
				flag);
		// The array check makes this a one-time build, so returning to this frame keeps earlier
		// ticks; a zero-length array, left by a reply with no properties, allows a rebuild on the
		// next visit.
		if (flag == true && (checkProp == null || checkProp.length == 0)) {
			// When called from onOK, XMLresult holds the reply to the common-options call made
			// just before, unless that call failed.
			Document xmlDoc = SDMWebServiceUtil.parseXml(XMLresult);
			ArrayList properties = getPropertiesList(xmlDoc);
			trace
					.traceText("In createColumnSelection properties : "
							+ properties);

			if (properties != null) {
				int sizeDataArray = properties.size();
				String label[] = new String[sizeDataArray];
				checkProp = new CATCheckBox[sizeDataArray];
				for (int i = 0; i < sizeDataArray; i++) {
					label[i] = (String) properties.get(i);
					trace.traceText("In createColumnSelection label[" + i
							+ "] " + label[i]);
					// Checkbox names run label[0], label[1] and so on; the title is the property
					// name that the finish call sends back as a property parameter.
					checkProp[i] = new CATCheckBox(
							frmColumnSelection, ("label[" + i) + "]");
					checkProp[i].setTitle(label[i]);
					frmColumnSelection.setConstraints(checkProp[i], new GC(1,
							i + 1, 1, 1, 1, 1));
					checkProp[i].setState(true);
				}
			}
		}
		trace.traceText("ExportResults:: createColumnSelection is Over");
	}

	/**
	 * Returns null for a null document. Otherwise it returns a list holding, for each
	 * ExportColumnOption element in document order, the text of every Name element beneath it; two
	 * options with names Title and Rev, then Owner, give [Title, Rev, Owner]. The inner j loop
	 * runs once per option, with j equal to i. A Name element with no child node makes
	 * getFirstChild return null and the read throw.
	 */
	public ArrayList getPropertiesList(Document xmlDoc) {
		ArrayList listValues = null;
		if (xmlDoc != null) {
			Element xmlRoot = xmlDoc.getDocumentElement();
			NodeList nodeList_ExportColumnOption_Id = xmlRoot
					.getElementsByTagName("ExportColumnOption");
			int nodeList_ExportColumnOption_Id_Length = nodeList_ExportColumnOption_Id
					.getLength();
			listValues = new ArrayList();
			for (int i = 0; i < nodeList_ExportColumnOption_Id_Length; i++) {
				int nodeList_ExportColumnSetup_Property_Length = xmlRoot
						.getElementsByTagName("ExportColumnSetup_Property")
						.getLength();
				for (int j = i; j <= i; j++) {
					// get value of each element
					NodeList nodeList_Attr_Name = ((Element) nodeList_ExportColumnOption_Id
							.item(j)).getElementsByTagName("Name");
					int nodeList_Attr_Name_Length = nodeList_Attr_Name
							.getLength();
					for (int k = 0; k < nodeList_Attr_Name_Length; k++) {
						String propName = ((Element) nodeList_Attr_Name.item(k))
								.getFirstChild().getNodeValue();
						trace.traceText("In getPropertiesList Attr_Name : [" + j
								+ "] " + propName);
						listValues.add(propName);
					}
				}
			}
		}
		return listValues;
	}

	/**
	 * Builds the common-options frame into frmCommonOptions with these defaults: CRLF records, no
	 * blank trimming, delimiter placed After, and | as the delimiter text. The buttons' names are
	 * what onOK sends for the record and field delimiter choices.
	 */
	public void createComOptions(CATDialog iDialog, CATNotification info,
			Object arg) {
		trace
				.traceText("Displaying Record Delimiter, Place for Removing Blanks and Field Delimiter");

		CATLabel lbl0 = new CATLabel(frmCommonOptions, "RecDelimiter");
		String RecDelimiter1 = _dialogBox
				.getNLS("RecDelimiter", "CESExportResults");
		lbl0.setTitle(RecDelimiter1);
		frmCommonOptions
				.setConstraints(lbl0, new GC(0, 1, 1, 1, 1, 1));

		RecDelimiter = new CATRadioButtonGroup();
		CR = new CATRadioButton(
				frmCommonOptions, "cr");
		String CRStr = _dialogBox.getNLS("CR", "CESExportResults");
		CR.setTitle(CRStr);
		CR.setGroup(RecDelimiter);
		frmCommonOptions.setConstraints(CR, new GC(1, 1, 1, 1, 1, 1));
		CR.setState(false);

		LF = new CATRadioButton(
				frmCommonOptions, "lf");
		String LFStr = _dialogBox.getNLS("LF", "CESExportResults");
		LF.setTitle(LFStr);
		LF.setGroup(RecDelimiter);
		frmCommonOptions.setConstraints(LF, new GC(2, 1, 1, 1, 1, 1));
		LF.setState(false);

		CRLF = new CATRadioButton(
				frmCommonOptions, "crlf");
		String CRLFStr = _dialogBox.getNLS("CRLF", "CESExportResults");
		CRLF.setTitle(CRLFStr);
		CRLF.setGroup(RecDelimiter);
		frmCommonOptions.setConstraints(CRLF, new GC(3, 1, 1, 1, 1,
				1));
		CRLF.setState(true);

		CATLabel lbl5 = new CATLabel(frmCommonOptions, "RemoveBlanks");
		String RemoveBlanks = _dialogBox.getNLS("RemoveBlanks",
				"CESExportResults");
		lbl5.setTitle(RemoveBlanks);
		frmCommonOptions
				.setConstraints(lbl5, new GC(0, 2, 1, 1, 1, 1));

		Leading = new CATCheckBox(
				frmCommonOptions, "leading");
		String LeadingStr = _dialogBox.getNLS("Leading", "CESExportResults");
		Leading.setTitle(LeadingStr);
		frmCommonOptions.setConstraints(Leading, new GC(1, 2, 1, 1, 1,
				1));
		Leading.setState(false);

		Trailing = new CATCheckBox(
				frmCommonOptions, "trailing");
		String TrailingStr = _dialogBox.getNLS("Trailing", "CESExportResults");
		Trailing.setTitle(TrailingStr);
		frmCommonOptions.setConstraints(Trailing, new GC(2, 2, 1, 1, 1,
				1));
		Trailing.setState(false);

		CATLabel lbl6 = new CATLabel(frmCommonOptions, "FieldDelimiter");
		String FieldDelimiter1 = _dialogBox.getNLS("FieldDelimiter",
				"CESExportResults");
		lbl6.setTitle(FieldDelimiter1);
		frmCommonOptions
				.setConstraints(lbl6, new GC(0, 3, 1, 1, 1, 1));

		FieldDelimiter = new CATRadioButtonGroup();
		Before = new CATRadioButton(
				frmCommonOptions, "before");
		String BeforeStr = _dialogBox.getNLS("Before", "CESExportResults");
		Before.setTitle(BeforeStr);
		Before.setGroup(FieldDelimiter);
		frmCommonOptions.setConstraints(Before, new GC(1, 3, 1, 1, 1,
				1));
		Before.setState(false);

		After = new CATRadioButton(
				frmCommonOptions, "after");
		String AfterStr = _dialogBox.getNLS("After", "CESExportResults");
		After.setTitle(AfterStr);
		After.setGroup(FieldDelimiter);
		frmCommonOptions.setConstraints(After, new GC(2, 3, 1, 1, 1,
				1));
		After.setState(true);

		CATLabel lbl7 = new CATLabel(frmCommonOptions, "Delimiter");
		String DelimiterStr = _dialogBox.getNLS("Delimiter", "CESExportResults");
		lbl7.setTitle(DelimiterStr);
		frmCommonOptions
				.setConstraints(lbl7, new GC(3, 3, 1, 1, 1, 1));

		txtDelimiter = new CATTextField(frmCommonOptions, "TextDelimiter");
		frmCommonOptions.setConstraints(txtDelimiter, new GC(4, 3, 1, 1,
				1, 1));
		// Width 1 sizes the field for a single delimiter character.
		txtDelimiter.setWidth(1);
		txtDelimiter.setText("|");

	}

	public void createFileLink(CATDialog iDialog, CATNotification info,
			Object arg) {

	}

	/**
	 * Titles the download link and sets its tooltip from the CESExportResults entries. The tooltip
	 * comes from the dialog's session catalog, and the title from the catalog captured at
	 * construction.
	 */
	public void onCreateLink(CATDialog iDialog, CATNotification info,
			Object arg) {

		_Link.setTooltip(iDialog.getSession().getMessageCatalog().get(
				"CESExportResults", "Link.ToolTip"));
		_Link.setTitle(messageCatalog.get("CESExportResults", "LinkTitle"));
		trace.traceText("ExportResults:: onCreateLink is Over");

	}

	public void callPopUp(CATDialog iDialog, CATNotification info, Object arg) {
		trace.traceText("ExportResults:: callPopUp is Over");
	}
}
