/* Stand-in for the host type com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.exception;


public class CATPPRCtrlError extends Exception {

}
