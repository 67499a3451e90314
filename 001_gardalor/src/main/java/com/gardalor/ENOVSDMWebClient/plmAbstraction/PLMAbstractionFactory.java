/*
 * Hands out PLM adapter implementations for a domain. Each public method asks
 * PLMAbstractionFactoryUtils.loadPLMAbsImpl for the adapter factory registered for the domain, or
 * for the configured default. It then asks that factory for one kind of adapter: part, document,
 * user or NCI. A null factory becomes an Exception naming the domain, so no method goes on with a
 * missing factory.
 */
package com.gardalor.ENOVSDMWebClient.plmAbstraction;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterFactoryIF;
import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.dassault_systemes.catjsystem.CATSession;

public class PLMAbstractionFactory {

	public static CESPLMAdapterIF getPLMPartImpl(CATSession session, String domainType) throws Exception {
		// The third argument is passed as null. When domainType has no mapping, the utility tries
		// the id from the SDM setting before giving up.
		CESPLMAdapterFactoryIF cesplmafif = PLMAbstractionFactoryUtils.loadPLMAbsImpl(session, domainType, null);
		if(cesplmafif == null)
		{
			throw new Exception("PLMAdapter Factory Implementation Class Not found for domain :"+domainType);
		}
		// Part adapters come back as CESPLMAdapterIF, while the document, user and NCI getters
		// below return CESPLMQueryAdapterIF.
		CESPLMAdapterIF cesplmai = cesplmafif.getPLMPartAdapterImpl();
		return cesplmai;
	}


	public static CESPLMQueryAdapterIF getPLMDocumentImpl(CATSession session, String domainType) throws Exception {
		CESPLMAdapterFactoryIF cesplmafif = PLMAbstractionFactoryUtils.loadPLMAbsImpl(session, domainType, null);
		if(cesplmafif == null)
		{
			throw new Exception("PLMAdapter Factory Implementation Class Not found for domain :"+domainType);
		}
		CESPLMQueryAdapterIF cesplmai = cesplmafif.getPLMDocAdapterImpl();
		return cesplmai;
	}
	

	public static CESPLMQueryAdapterIF getPLMUserImpl(CATSession session, String domainType) throws Exception {
		CESPLMAdapterFactoryIF cesplmafif = PLMAbstractionFactoryUtils.loadPLMAbsImpl(session, domainType, null);
		if(cesplmafif == null)
		{
			throw new Exception("PLMAdapter Factory Implementation Class Not found for domain :"+domainType);
		}
		CESPLMQueryAdapterIF cesplmai = cesplmafif.getPLMUserAdapterImpl();
		return cesplmai;
	}

	public static CESPLMQueryAdapterIF getPLMNCIImpl(CATSession session, String domainType) throws Exception {
		CESPLMAdapterFactoryIF cesplmafif = PLMAbstractionFactoryUtils.loadPLMAbsImpl(session, domainType, null);
		if(cesplmafif == null)
		{
			throw new Exception("PLMAdapter Factory Implementation Class Not found for domain :"+domainType);
		}
		CESPLMQueryAdapterIF cesplmai = cesplmafif.getPLMNCIAdapterImpl();
		return cesplmai;
	}

}
