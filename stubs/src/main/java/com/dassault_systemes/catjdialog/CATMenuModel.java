/* Stand-in for the host type com.dassault_systemes.catjdialog.CATMenuModel: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public interface CATMenuModel {

}
