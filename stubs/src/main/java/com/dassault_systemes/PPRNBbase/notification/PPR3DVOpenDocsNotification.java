/* Stand-in for the host's 3D-viewer notification: the documents handed to the viewer, which records them with the translation the portal adapter's translate service gives for each, as the viewer asks it. */
package com.dassault_systemes.PPRNBbase.notification;

import com.dassault_systemes.PPRNBbase.exception.TranslateServiceException;
import com.dassault_systemes.PPRNBbase.interfaces.ITranslateService;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATNotification;
import java.util.Arrays;
import stubhost.Registration;

public class PPR3DVOpenDocsNotification extends CATNotification {
    public static final int OPEN_DOC = 1;
    private final PortalUID[] documents;
    private final int mode;

    public PPR3DVOpenDocsNotification(PortalUID[] documents, int mode) {
        super("PPR3DVOpenDocsNotification");
        this.documents = documents;
        this.mode = mode;
    }

    /** What the viewer opens: the documents, each with its translation by the portal adapter's (SDM's) translate service. */
    public String toString() {
        StringBuilder b = new StringBuilder("3D viewer opens ").append(Arrays.toString(documents));
        ITranslateService service = (ITranslateService) Registration.instance("SDM.TranslateService");
        for (PortalUID document : documents) {
            try {
                b.append(" translated ").append(service.translate(document));
            } catch (TranslateServiceException e) {
                b.append(" not translated");
            }
        }
        return b.toString();
    }
}
