/*
 * Builds a two-button prompt dialog whose message text comes from the SDMPromptMsg catalog, keyed
 * by the code stored in the session's volatile property MSG_CODE. The code is read once at
 * construction, onCreate then lays out the title, label and OK/Cancel buttons, and both buttons
 * call onButtonClick. That handler reports the choice back through the session's volatile property
 * BUTTON_SELECTED and unstacks the document, so the caller reads the choice from the session once
 * the dialog is unstacked.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;

public class WarningMsgBox extends CATUserDialog {

	protected CATButton okBtn;

	protected CATButton cancelBtn;

	protected CATMessageCatalog messageCatalog = null;

	/**
	 * Catalog key of the message shown in the label, read from MSG_CODE when the dialog is
	 * constructed; MSG_CODE must be set before construction.
	 */
	protected String msgCode;

	protected CATSession _session = null;

	/**
	 * Reads the message code from the parent's session and keeps that session in _session.
	 */
	protected WarningMsgBox(CATDialog parent, String name) {
		super(parent, name, "WarningMsgBox");
		_session = parent.getSession();
		msgCode = (String) _session.getVolatileProperty("MSG_CODE");
	}

	/**
	 * Reads the message code from the current session; _session stays null on this path.
	 */
	public WarningMsgBox() {
		msgCode = (String) CATSession.getCurrentSession()
		.getVolatileProperty("MSG_CODE");
	}

	public void onCreate(CATDialog caller, CATNotification nt, Object data)
	throws Exception {

		// The caller must be a CATFrame, or this cast throws ClassCastException.
		CATFrame dialog = (CATFrame) caller;
		messageCatalog = caller.getSession().getMessageCatalog();
		CATWebPartFrame mainFrame = new CATWebPartFrame(dialog, "webpartMsgFrm");

		GC constraints = new GC(0, 0, 1, 1, 1, 4);
		dialog.setConstraints(mainFrame, constraints);

		mainFrame.setTitle(messageCatalog.get("SDMPromptMsg",
		"SDMPromptMsg.MsgBoxTitle"));

		// Frame
		CATFrame hframe = new CATFrame(mainFrame, "headerframe");

		// Label sub frame.
		CATFrame lblframe = new CATFrame(hframe, "lblframe");
		constraints = new GC(0, 0, 1, 1, 1, 4);
		hframe.setConstraints(lblframe, constraints);

		CATLabel alignLabel = new CATLabel(lblframe, "Lbl", 3);
		constraints = new GC(0, 0, 1, 1, 1, 4);
		lblframe.setConstraints(alignLabel, constraints);

		alignLabel.setTitle(messageCatalog.get("SDMPromptMsg", msgCode));

		// button sub frame.
		CATFrame btnframe = new CATFrame(hframe, "btnFrame");
		constraints = new GC(1, 0, 1, 1, 1, 4);
		hframe.setConstraints(btnframe, constraints);

		okBtn = new CATButton(btnframe, "OK");
		constraints = new GC(0, 0, 1, 1, 1, 4);
		btnframe.setConstraints(okBtn, constraints);

		okBtn.setTitle(messageCatalog.get("SDMPromptMsg",
		"SDMPromptMsg.okBtn"));
		// Both buttons share one handler, which tells them apart by the names "OK" and "CANCEL"
		// given at construction, so renaming a button changes what is reported.
		okBtn.addCallback(okBtn.getButtonActivatedNotification(), this,
		"onButtonClick", null);

		cancelBtn = new CATButton(btnframe, "CANCEL");
		constraints = new GC(1, 0, 1, 1, 1, 4);
		btnframe.setConstraints(cancelBtn, constraints);

		cancelBtn.setTitle(messageCatalog.get("SDMPromptMsg",
		"SDMPromptMsg.cancelBtn"));
		cancelBtn.addCallback(cancelBtn.getButtonActivatedNotification(), this,
		"onButtonClick", null);

	}

	public void onButtonClick(CATDialog caller, CATNotification nt, Object data)
	throws Exception {
		try {
			CATButton clickBtn = (CATButton) caller;
			CATDocumentManager oDocManager = CATDocumentManager
			.getDocumentManager(caller);
			String name = clickBtn.getName();
			// The comparison ignores case, so it matches the names given to both buttons.
			if (name.equalsIgnoreCase("OK")) {
				caller.getSession().setVolatileProperty("BUTTON_SELECTED", "OK");
			} else if (name.equalsIgnoreCase("CANCEL")) {
				caller.getSession().setVolatileProperty("BUTTON_SELECTED",
				"CANCEL");
			}
			// Unstack runs for any button, even one with neither name; any exception is printed
			// and swallowed, so BUTTON_SELECTED may be set while the dialog stays open.
			oDocManager.unstack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
