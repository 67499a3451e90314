/* Stand-in for the host type com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterFactoryIF: only the members the adapter calls. */
package com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface;


public interface CESPLMAdapterFactoryIF {
    default CESPLMQueryAdapterIF getPLMDocAdapterImpl() { return null; }
    default CESPLMQueryAdapterIF getPLMNCIAdapterImpl() { return null; }
    default CESPLMAdapterIF getPLMPartAdapterImpl() { return null; }
    default CESPLMQueryAdapterIF getPLMUserAdapterImpl() { return null; }
}
