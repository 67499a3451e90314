package com.gardalor.ENOVSDMWebClient.adapter.compare;

import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotificationList;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLRenderer;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.ResultRows;
import com.gardalor.ENOVSDMWebClient.adapter.compare.html.SDMCompare_html;
import org.junit.Test;

/** J15 compare of two items; SSG/SLC/SLR are refused, so the test goes on right behind SDMCompareCtrl's check. */
public class CompareTest extends ConsoleTest {
    @Test
    public void twoItemsSideBySideWithTheDifferencesMarkedAndAThumbnailOpensItsGeometry() {
        logOn();
        ResultRows.search(console, "R*");
        // The command stops at the licence check, but its controller stays on top, so its fields
        // can be filled in by hand below.
        assertTrue(run("select results 1,2", "actions", "run SDMCompareCommand").contains("licence refused"));
        SDMCompareCtrl ctrl = (SDMCompareCtrl) console.window().top().controller;

        // onCreate's steps after checkLicenses, on the frame it was called for
        CATFrame frame = (CATFrame) widget("CompareFrame");
        // Same order as onCreate: frame, compare widget, session, then the values read from
        // row_selection and invokerComponent, which the command run set.
        ctrl.myFrame = new CATFrame(frame, "CmpFrame");
        ctrl.cmp = new SDMCompare(ctrl.myFrame, "Compare");
        ctrl.iSession = frame.getSession();
        ctrl.cmp.setNameValuesVec(new SDMCompareHelper().loadResultComponent(ctrl.iSession,
                (String) ctrl.iSession.getVolatileProperty("row_selection"), (String) ctrl.iSession.getVolatileProperty("invokerComponent")));

        String html = CATHTMLRenderer.render(ctrl.cmp);
        assertTrue(html, html.contains("Base part") && html.contains("Compared part"));
        // The differing value (1% against 5%) gets the yellow cell; the equal Package value in the
        // next assertion does not.
        assertTrue(html, html.contains("<b>\nTolerance\n</b>\n</td>\n<td>\n1%\n</td>\n<td bgcolor='#FFFF00'>\n5%\n</td>"));
        assertTrue(html, html.contains("<b>\nPackage\n</b>\n</td>\n<td>\nSMD\n</td>\n<td>\nSMD\n</td>"));
        assertTrue(run("show").contains("R-1002"));

        // the page posts the URL of R-1001's thumbnail: the viewer opens its geometry document and translates that one
        new SDMCompare_html().translateMessage(new CATNotificationList(), ctrl.cmp, "/plm/preview/PRT-1001_preview.jpg", null);
        String viewer = run("");
        assertTrue(viewer, viewer.contains("3D viewer opens [UID/ENOVIA/PLMSTUB/PLM_Document/DOC-2003")
                && viewer.contains("translated <Translation nickname=\"DOC-2003\""));
    }
}
