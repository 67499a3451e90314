/* Stand-in for the host type com.dassault_systemes.catjdialog.odt.CATIRecordDriverSupport: only the members the adapter calls. */
package com.dassault_systemes.catjdialog.odt;


public interface CATIRecordDriverSupport {

}
