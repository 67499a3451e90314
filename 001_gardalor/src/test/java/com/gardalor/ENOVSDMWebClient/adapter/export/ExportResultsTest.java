/*
 * Tests the export wizard that ExportResultsCommand opens on three selected result rows.
 * openWizard logs on, searches with "*", selects rows 1 to 3 and runs the command. Each test then
 * steps through the wizard frames with the _dialogBox buttons. The tests read the results from the
 * session's url property, the _Link download, widget states and the controller's _currFrame.
 */
package com.gardalor.ENOVSDMWebClient.adapter.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.command.ResultRows;
import org.junit.Test;

/** J16 export of selected result rows through the wizard. */
public class ExportResultsTest extends ConsoleTest {
    private void openWizard() {
        logOn();
        ResultRows.search(console, "*");
        run("select results 1,2,3", "actions", "run ExportResultsCommand");
    }

    @Test
    public void threeRowsExportToACsvFileServedUnderTheLinkAfterPreviousAndNext() {
        openWizard();
        // Names the file parts with csv output, and the two OK clicks move the wizard two frames
        // forward. The Apply and OK that follow are the Previous then Next round trip named in the
        // assertion message.
        run("set TextFileName parts", "set csv true", "click _dialogBox/OK", "click _dialogBox/OK");
        run("click _dialogBox/Apply", "click _dialogBox/OK");
        // 12 children means the column boxes were not added a second time when the frame was shown
        // again.
        assertEquals("Previous then Next shows the column boxes once", 12, widget("frmColumnSelection").children().size());
        // btnAllOff clears every box and only label[0] and label[2] are ticked. The CSV therefore
        // holds two columns per row, e.g. R-1001 and its description.
        run("click btnAllOff", "set label[0] true", "set label[2] true", "click _dialogBox/OK");

        assertEquals("/SessionDownloader/parts.csv", session().getProperty("url"));
        String file = run("click _Link");
        assertEquals("application/vnd.ms-excel\nR-1001,Resistor 10k 1% 0603\r\nR-1002,Resistor 4.7k 5% 0805\r\n"
                + "C-2001,Capacitor 100nF X7R 50V 0603\r\n\n", file);
    }

    @Test
    public void noFileNameIsRefused() {
        openWizard();
        String out = run("click _dialogBox/OK");

        assertTrue(out, out.contains("status [CESExportResults] Enter a file name."));
        assertTrue(widget("CESExportFileSetup").getVisibility());
        // _currFrame 0 shows the wizard stayed on its first frame after the refusal.
        assertEquals(0, ((ExportResults) console.window().top().controller)._currFrame);
    }

    @Test
    public void untickedColumnStaysUntickedAfterPreviousAndNext() {
        openWizard();
        // label[0] is unticked before going back and forward, and the assertion checks that the
        // round trip keeps it unticked.
        run("set TextFileName parts", "click _dialogBox/OK", "click _dialogBox/OK", "set label[0] false");
        run("click _dialogBox/Apply", "click _dialogBox/OK");
        assertFalse(((CATCheckBox) widget("label[0]")).getState());
    }
}
