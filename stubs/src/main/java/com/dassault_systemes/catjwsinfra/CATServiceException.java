/* Stand-in for the host type com.dassault_systemes.catjwsinfra.CATServiceException: only the members the adapter calls. */
package com.dassault_systemes.catjwsinfra;


public class CATServiceException extends Exception {

}
