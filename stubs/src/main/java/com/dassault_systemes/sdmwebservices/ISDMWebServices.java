/* Stand-in for the host type com.dassault_systemes.sdmwebservices.ISDMWebServices: only the members the adapter calls. */
package com.dassault_systemes.sdmwebservices;

import com.dassault_systemes.catjwsinfra.CATServiceException;
import com.dassault_systemes.catjwsinfra.SessionToken;
import com.dassault_systemes.catjwsinfra.SessionTokenHolder;
import com.dassault_systemes.sdmwebservices.types.Parameter;

public interface ISDMWebServices {
    default String executeCommand(SessionToken a0, Parameter[] a1) throws CATServiceException { return null; }
    default String sessionLogin(String a0, String a1, String a2, SessionTokenHolder a3) { return null; }
}
