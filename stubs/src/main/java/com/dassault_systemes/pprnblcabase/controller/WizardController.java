/* Stand-in for the host's wizard controller: a dialog box whose OK steps through named frames, one shown at a time. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;

public class WizardController {
    public WizardController() { }
    public int _currFrame;
    public CATDialogBox _dialogBox;
    public CATDialog _mainFrame;

    /** The wizard's frames in order, named in the definition; a subclass names them. */
    protected String[] getFrameNames() { return new String[0]; }
    protected String getDialogBoxTitle() { return null; }
    /** Titles and enables the dialog box buttons for the frame shown. */
    protected void internalSetDialogBoxButtons(int frame) { }

    /**
     * Bound to the creation of the wizard's root: keeps the root as main frame, takes the definition's dialog
     * box (or makes one), wires its OK to onOK, titles it and hides every frame until one is shown.
     */
    public void onCreate(CATDialog source, CATNotification n, Object data) {
        _mainFrame = source;
        if (_dialogBox == null) _dialogBox = new CATDialogBox(source, "_dialogBox");
        _dialogBox.addCallback(_dialogBox.getOKNotification(), this, "onOK", null);
        String title = getDialogBoxTitle();
        if (title != null) _dialogBox.setTitle(title);
        for (String name : getFrameNames()) {
            CATDialog f = frame(name);
            if (f != null) f.setVisibility(false);
        }
    }

    /** Next: shows the following frame, if any. */
    public void onOK(CATDialog source, CATNotification n, Object data) {
        if (_currFrame < getFrameNames().length - 1) showFrame(_currFrame + 1);
    }

    /** Shows frame i alone and sets the buttons for it. */
    public void showFrame(int i) {
        String[] names = getFrameNames();
        for (int k = 0; k < names.length; k++) {
            CATDialog f = frame(names[k]);
            if (f != null) f.setVisibility(k == i);
        }
        _currFrame = i;
        internalSetDialogBoxButtons(i);
    }

    public void showPrevious() {
        if (_currFrame > 0) showFrame(_currFrame - 1);
    }

    /** Closes the wizard's document. */
    public void unstack() {
        CATDocumentManager.Document d = CATDocumentManager.documentOf(_mainFrame);
        CATDocumentManager window = CATDocumentManager.getDocumentManager(_mainFrame);
        if (d != null && window.top() == d) window.unstack();
    }

    private CATDialog frame(String name) {
        CATDialog f = _dialogBox.getChild(name);
        return f != null ? f : _mainFrame.getChild(name);
    }
}
