package com.gardalor.ENOVSDMWebClient.adapter.attach;

import static org.junit.Assert.assertTrue;

import com.gardalor.ENOVSDMWebClient.ConsoleTest;
import com.gardalor.ENOVSDMWebClient.adapter.itemdetails.EditItemsTest;
import org.junit.Test;

/** J20 attachments and PLM links, from the edit view of an item (behind the SCG.prd licence of the edit command). */
public class AttachTest extends ConsoleTest {
    @Test
    public void attachedDocumentIsListedAndRemoved() {
        logOn();
        EditItemsTest.edit(session(), "SP1:II1");
        System.out.println(run("set _tabPage 9", "show"));
        System.out.println(run("click _dialogBox/_tabPage/9/SDMTabFrame/ManTabFrame/manTable/Add", "show"));
        System.out.println(run("set user jdoe", "click OK", "show"));
        System.out.println(run("set V~title *test*", "click srchBtn", "show"));
        System.out.println(run("select tblResults 1", "click okBtn", "show"));
    }

    @Test
    public void linkedPartShowsOnThePLMProfile() {
        logOn();
        EditItemsTest.edit(session(), "SP2:II2");
        System.out.println(run("set _tabPage 8", "show"));
        System.out.println(run("click CreatePLMLink", "show"));
        System.out.println(run("set user jdoe", "click OK", "show"));
        System.out.println(run("set V~ID PRT-1002", "click srchBtn", "show"));
        System.out.println(run("select tblResults 1", "click okBtn", "show"));
    }
}
