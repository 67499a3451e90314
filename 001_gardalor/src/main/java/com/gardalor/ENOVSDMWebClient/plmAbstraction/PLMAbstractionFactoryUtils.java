/*
 * Resolves and instantiates adapter factory classes, and translates between adapter names and
 * implementation ids, using two property files under the install path and one SDM setting.
 * loadPLMAbsImpl maps a domain to a class name through PLMAbstraction.settings, then loads and
 * instantiates that class, falling back to the id held in the SDM setting PLMAbstractionImpl.
 * CESProperties.properties maps adapter names, with spaces stored as '^', to implementation ids;
 * getIdFromPortalID reads that map forward and getPLMAdapterNameFromPLMAbstractionImplName reads
 * it backward. Both files are loaded lazily into static fields on first use and reused afterwards.
 */
package com.gardalor.ENOVSDMWebClient.plmAbstraction;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterFactoryIF;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class PLMAbstractionFactoryUtils {

	/**
	 * Needs a non-null session because its environment is read first. A failure of the domain
	 * lookup is printed and swallowed so that the default can still be tried.
	 */
	static CESPLMAdapterFactoryIF loadPLMAbsImpl (CATSession session, String domainType, String iPLMId) throws Exception {
		CESPLMAdapterFactoryIF implClass = null;
		
		_trace.traceText("PLMAbstractionFactory:getPLMDocumentImpl method domainType:" + domainType);
		
		CATEnvironment myEnv = session.getEnv();

		// A null domainType skips this step and goes straight to the default.
		try {
			// 1-load the implementation class
			if (domainType != null)
				implClass = loadPLMAbsImpl(myEnv, domainType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the fallback runs, domainType is overwritten with the setting id, so the exception
		// below names that id rather than the requested domain.
		try {
			// 2-If error or not exists, load the default implementation class
			if (implClass == null) {
				// Read value from setting file
				domainType = getIdFromSetting(session);

				// Create instance
				implClass = loadPLMAbsImpl(myEnv, domainType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // Null here means both the requested id and the default id failed, were null, or had no
	    // class name in the settings.
	    if(implClass == null)
	    {
	        throw new Exception("PLMAdapter Factory Implementation Class Not found for domain :"+domainType);
	    }

		return implClass;
	}


	/**
	 * Returns null when domainType is null or has no entry in the settings. Otherwise it returns a
	 * new instance of the mapped class, which needs an accessible no-argument constructor because
	 * Class.newInstance is used.
	 */
	private static CESPLMAdapterFactoryIF loadPLMAbsImpl(CATEnvironment iEnv, String domainType) throws Exception

	{
		CESPLMAdapterFactoryIF plmAbsImp2 = null;

		_trace.traceText("PLMAbstractionFactory:loadPLMAbsImpl domainType 1:" + domainType);
		if (domainType == null)
			return null;

		_trace.traceText("PLMAbstractionFactory:loadPLMAbsImpl domainType 2:" + domainType);
		// The class cache is looked up by domain name.
		Class myClass= (Class) _plmAbstractionImplInstances.get(domainType);
		try {
			if (myClass == null) {
				Properties implProp = PLMAbstractionFactoryUtils.getPLMAdapterSettings(iEnv);
				String implType = (String) implProp.get(domainType);
				_trace.traceText("PLMAbstractionFactory:loadPLMAbsImpl implType:" + implType);
				if (implType == null)
					return null;
				// Class.forName uses the loader of this class, so the named implementation must be
				// visible to it.
				myClass = Class.forName(implType);
				// The loaded class is recorded under the class name read from the settings.
				_plmAbstractionImplInstances.put(implType, myClass);
			}
			if (myClass != null)
				plmAbsImp2 = (CESPLMAdapterFactoryIF)myClass.newInstance();
			return plmAbsImp2;
		} catch (Exception myExp) {
			_trace.traceException("PLMAbstractionFactory::loadPLMAbsImpl", myExp);
			if(plmAbsImp2 == null)
			{
				throw new Exception("PLMAdapter Factory Implementation Class Not found for domain :"+domainType);
			}
			return null;
		}
	}

	/**
	 * Loads PLMAbstraction.settings once. The Properties object is stored before the file is read,
	 * so a null environment, a missing file or a read error leaves an empty map that later calls
	 * return without retrying.
	 */
	private static Properties getPLMAdapterSettings(CATEnvironment myEnv) throws IOException {
		_trace.traceText("PLMAbstractionFactory:getPLMAdapterSettings myEnv=" + myEnv);
		if (_plmAbstractionImplProp != null)
		{
			_trace.traceText("PLMAbstractionFactory:getPLMAdapterSettings _plmAbstractionImplProp :" + _plmAbstractionImplProp.toString());
			return _plmAbstractionImplProp;
		}
		_plmAbstractionImplProp = new Properties();
		if (myEnv != null) {
			File myFile = null;
			String filePath = "\\";
			// CATInstallPath is read with a single backslash as its default value.
			String myOS = myEnv.getValue("CATInstallPath", filePath);
			String myPropFile = "PLMAbstraction.settings";

			// Located in resources directory of sdm package
			String separator = System.getProperty("file.separator");
			String myDirFile = separator+"resources"+separator+"sdm";
			// Build the path with the current file separator
			myPropFile = myDirFile + separator + myPropFile;
			// With '/' as the separator, the relative path is
			// /resources/sdm/PLMAbstraction.settings, passed to CATUtilities.searchFile with the
			// install path value. A null result leaves the properties empty.
			myFile = CATUtilities.searchFile(myOS, myPropFile);
			_trace.traceText("PLMAbstractionFactory:getPLMAdapterSettings file "+ myPropFile + " found=" + myFile);
			if (myFile != null) {
				try {
					InputStream in = new FileInputStream(myFile);
					_plmAbstractionImplProp.load(in);
					in.close();
				} catch (IOException ie) {
					_trace.traceException("PLMAbstractionFactory::getPLMAdapterSettings", ie);
				}

			}
		}
		_trace.traceText("PLMAbstractionFactory:getPLMAdapterSettings _plmAbstractionImplProp :" + _plmAbstractionImplProp.toString());
		return _plmAbstractionImplProp;
	}

	/**
	 * Reads the default implementation id from the SDM setting adapter. If it is null, the private
	 * loadPLMAbsImpl returns null for it.
	 */
	public static String getIdFromSetting(CATSession session) throws Exception {
		String id=null;
		id = PPRSettingAdapter.loadSettingAdapter(session, "SDM").getValue("PLMAbstractionImpl");
		_trace.traceText("PLMAbstractionFactory:getIdFromSetting getIdFromSetting id="+id);
		return id;
	}

    /**
     * Returns the implementation id mapped to the portal id's adapter, or the '^'-encoded adapter
     * name itself when no entry exists. It shares _plmDomainNameProps with the reverse lookup
     * below, and whichever method runs first loads the file.
     */
    public static String getIdFromPortalID(CATSession session, PortalUID portalId)
			throws Exception {
		_trace.traceText("CESCustomPartPromote getDomainType ="+portalId);
		if (_plmDomainNameProps==null) {
			File myFile = null;
			_plmDomainNameProps = new Properties();
			CATEnvironment myEnv = session.getEnv();
			String filePath = "\\";
			String myOS = myEnv.getValue("CATInstallPath", filePath);
			String myPropFile = "CESProperties.properties";

			// Located in resources directory of sdm package
			String separator = System.getProperty("file.separator");
			String myDirFile = separator+"resources"+separator+"sdm";
			// Build the path with the current file separator
			myPropFile = myDirFile + separator + myPropFile;
			myFile = CATUtilities.searchFile(myOS, myPropFile);
			_trace.traceText("getDomain file "+ myPropFile + " found=" + myFile);
			if (myFile != null) {
				try {
					InputStream in = new FileInputStream(myFile);
					_plmDomainNameProps.load(in);
					in.close();
				}
				catch (IOException ie) {
					_trace.traceException("CESCustomPartPromote getDomainType", ie);
				}
			}
		}
		_trace.traceText("CESCustomPartPromote:getDomain plmDomainNameProps :" + _plmDomainNameProps.toString());

		// Spaces become '^' because the keys in the file are stored that way. For example, adapter
		// "A B" is looked up as "A^B", and if that key is unmapped, "A^B" is returned.
		String search = portalId.getAdapter().replace(' ', '^');
		_trace.traceText("SEARCH : adapter = " + search);
		String value = _plmDomainNameProps.getProperty(search);
		_trace.traceText("RESULT : value = " + value);
		if (value != null) {
			return value;	
		}
		return search;
	}

	/**
	 * Retrieves the PLMAdapter Name from the PLMAbstractionImpl Name
	 * 
	 * @param session
	 * @param plmAbstractionImplName
	 * @return the PLMAdapter Name
	 * @throws Exception
	 */
	public static String getPLMAdapterNameFromPLMAbstractionImplName(CATSession session, String plmAbstractionImplName) throws Exception {
		_trace.traceText("PLMAbstractionFactoryUtils, getPLMAdapterNameFromPLMAbstractionImplName, plmAbstractionImplName = " + plmAbstractionImplName);
		// A null or empty name returns null without touching the properties file.
		if (plmAbstractionImplName != null && plmAbstractionImplName.length() >= 1) {
			if (_plmDomainNameProps==null) {
				File myFile = null;
				_plmDomainNameProps = new Properties();
				CATEnvironment myEnv = session.getEnv();		
				String filePath = "\\";
				String myOS = myEnv.getValue("CATInstallPath", filePath);
				String myPropFile = "CESProperties.properties";

				// Located in resources directory of sdm package
				String separator = System.getProperty("file.separator");
				String myDirFile = separator+"resources"+separator+"sdm";
				// Build the path with the current file separator
				myPropFile = myDirFile + separator + myPropFile;
				myFile = CATUtilities.searchFile(myOS, myPropFile);
				_trace.traceText("getDomain file "+ myPropFile + " found=" + myFile);
				if (myFile != null) {
					try {
						InputStream in = new FileInputStream(myFile);
						_plmDomainNameProps.load(in);
						in.close();
					}
					catch (IOException ie) {
						_trace.traceException("CESCustomPartPromote getDomainType", ie);
					}
				}
			}

			// This is a linear search over all keys. Properties enumeration order is unspecified,
			// so if several adapters map to the same id, any one of them may be returned.
			Enumeration em = _plmDomainNameProps.propertyNames();
			String xPLM = "";
			while (em.hasMoreElements()){
				String currKey = (String) em.nextElement();
				if (_plmDomainNameProps.getProperty(currKey) != null && _plmDomainNameProps.getProperty(currKey).equals(plmAbstractionImplName)) {
					_trace.traceText("KEY FOUND, currKey = " + currKey);
					// Undoes the '^' encoding, so key "A^B" gives "A B".
					xPLM = currKey.replace('^', ' ');
					_trace.traceText("KEY FOUND, xPLM currKey = " + xPLM);
					return xPLM;
				}
			}
			_trace.traceText("KEY NOT FOUND, returning NULL...");
			return null;	
		} else {
			return null;
		}
	}


	/**
	 * Chains the two lookups for the current session: the default implementation id from the SDM
	 * setting, then the adapter name mapped to that id, or null when no key maps to it.
	 */
	public static String getPLMAbsImplAdapterName() throws Exception {
		_trace.traceText("PLMAbstractionFactoryUtils, getPLMAbsImplAdapterName...");
		String plmAbsImpl = "";
		String adapterName = "";
		plmAbsImpl = PLMAbstractionFactoryUtils.getIdFromSetting(CATSession.getCurrentSession());
		_trace.traceText("plmAbsImpl = " + plmAbsImpl);
		adapterName = PLMAbstractionFactoryUtils.getPLMAdapterNameFromPLMAbstractionImplName(CATSession.getCurrentSession(), plmAbsImpl);
		_trace.traceText("adapterName = " + adapterName);
		return adapterName;
	}

	/**
	 * Class cache shared by all callers; entries are never removed.
	 */
	private static Hashtable _plmAbstractionImplInstances = new Hashtable();
	/**
	 * Lazily loaded map from domain to class name; null until getPLMAdapterSettings first runs.
	 */
	private static Properties _plmAbstractionImplProp = null;
	private static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
	/**
	 * Lazily loaded map from adapter name to implementation id, read from
	 * CESProperties.properties; null until the first lookup.
	 */
	private static Properties _plmDomainNameProps = null;
}
