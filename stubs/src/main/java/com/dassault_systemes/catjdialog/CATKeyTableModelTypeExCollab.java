/* Stand-in for the host type com.dassault_systemes.catjdialog.CATKeyTableModelTypeExCollab: only the members the adapter calls. */
package com.dassault_systemes.catjdialog;


public interface CATKeyTableModelTypeExCollab {

}
