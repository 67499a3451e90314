package com.gardalor.ENOVSDMWebClient.adapter.itemdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.dassault_systemes.catjdialog.CATFrame;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.ResultRows;
import com.gardalor.ENOVSDMWebClient.adapter.compare.SDMCompareHelper;
import org.junit.Test;

/** J27 viewer plumbing registered for the host: the icon model's PLM thumbnail of an item and its click, and the viewer's translation of what it opens. */
public class ViewerPlumbingTest extends ConsoleTest {
    @Test
    public void thumbnailOpensTheItemsGeometryWhichTheViewerTranslates() throws Exception {
        logOn();
        PortalUID item = ResultRows.internalItems("SP1:II1")[0];
        // The cast assumes the icon model registered for "SDM" is CESThumbnailProperties.
        CESThumbnailProperties icons = (CESThumbnailProperties) PPRObjectIconServices.getObjectIconModel(session(), "SDM");

        // getIconName checks licence SLC.prd; behind the check: the preview lookup and the thumbnail it then keeps
        icons.setPortalUIDforThubmnails(item, session());
        // The lookup is keyed by specification, so "SP1" gives SP1's preview, the same URL
        // CompareTest posts.
        icons.urlforFile = SDMCompareHelper.getHashforThubmnailsProps().get("SP1");
        assertEquals("/plm/preview/PRT-1001_preview.jpg", icons.urlforFile);

        // Only the frame is given; the other arguments are null.
        icons.clickedThumbnailInProperties(new CATFrame(null, "icon"), null, null);
        // the viewer records the document with its translation by the registered translate service
        String out = run("");
        assertTrue(out, out.contains("3D viewer opens [UID/ENOVIA/PLMSTUB/PLM_Document/DOC-2003") && out.contains("UID/ENOVIA/default/DOC-2003.PLM_Document.")
                && out.contains("name=\"server\" value=\"localhost:8080\""));
    }
}
