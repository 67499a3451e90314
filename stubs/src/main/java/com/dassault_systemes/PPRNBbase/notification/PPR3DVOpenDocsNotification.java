/* Stand-in for the host's 3D-viewer notification: the documents handed to the viewer, which records them. */
package com.dassault_systemes.PPRNBbase.notification;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATNotification;
import java.util.Arrays;

public class PPR3DVOpenDocsNotification extends CATNotification {
    public static final int OPEN_DOC = 1;
    private final PortalUID[] documents;
    private final int mode;

    public PPR3DVOpenDocsNotification(PortalUID[] documents, int mode) {
        super("PPR3DVOpenDocsNotification");
        this.documents = documents;
        this.mode = mode;
    }

    public PortalUID[] getDocuments() { return documents; }
    public String toString() { return "3D viewer opens " + Arrays.toString(documents); }
}
