/* Stand-in for the host type com.dassault_systemes.PPRNBbase.exception.TranslateServiceException: only the members the adapter calls. */
package com.dassault_systemes.PPRNBbase.exception;


public class TranslateServiceException extends Exception {

}
