/*
 * Converts the portal UID held in the current CATSession into an XML description that a viewer can
 * use to open the object. translate reads that UID, fills in a nickname through the naming
 * services, and loads the adapter settings for the OS and the credentials. It may then replace a
 * CATPart with its cgr format. It branches on whether the viewer format is native: native objects
 * resolve to a document URL, and others get connection attributes plus a DMU or CATLca definition.
 * The nickname, settings, cgr and URL lookups print their errors and continue with the values
 * already held.
 */
package com.gardalor.ENOVSDMWebClient.adapter.convertor;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.exception.TranslateServiceException;
import com.dassault_systemes.PPRNBbase.interfaces.ITranslateService;
import com.dassault_systemes.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.UIDTranslateUtils01;
import com.dassault_systemes.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.dassault_systemes.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.dassault_systemes.PPRNBregistry.services.register.WSRegisterManager;
import com.dassault_systemes.PPRNBregistry.services.viewer.PPRViewerServices;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class SDMTranslateService implements ITranslateService {
	private static PPRCriteria	_criteria = null;
	ENOVIDataObject _dataObjs[] = null;
	String portalUID_str[] = null;
	PortalUID _portalUIDs[] = null;
	CATSession _session = null;
	/**
	 * Holds the master-version interface class, filled by classForName the first time translate
	 * needs it and reused after that.
	 */
	static Class masterVersionObjectClass;

	public SDMTranslateService() {
		super();
	}

    public int getVersion() {
        return 0;
    }

    public String getName() {
        return "SDMTranslateService";
    }

	/**
	* Gets the nickname from an UID.
	*/
	public String translate(PortalUID uid) throws TranslateServiceException {
		System.out.println("SDMTranslateService.translate("+ uid +")");
		String id = uid.getID();
		
		CATSession session = CATSession.getCurrentSession();
		// _session is overwritten on every call, so the field holds the session of the latest
		// translate.
		_session = session;
		PortalUID thumb = (PortalUID)_session.getProperty("SDMENOVIA_UUID");
		System.out.println("ENOVIA UUID is = " + thumb);
		PortalUID new_uid = thumb;
		// If the session holds no UID, a result built from "Null" for both values is returned at
		// once.
		if(new_uid == null){
			return new UIDTranslateUtils01("Null","Null").getXMLStream();
		}
		//Get Parameters
		Hashtable params = new_uid.extractParameters();
		// The nickname comes from the UID's Nickname parameter. A missing parameter map gives the
		// empty string, which triggers the name-model lookup below.
		String nickname = (params == null ? "" : (String)params.get("Nickname"));
		if(nickname == null || nickname.length() == 0)
		{
			try
			{
				PPRObjectNameModelIF nameModel = PPRObjectNameServices.getObjectNameModel(session,new_uid.getAdapter());
				if(nameModel != null){
					nickname = nameModel.getObjectName(session,new_uid);
					if(nickname == null) nickname = "";
					// A new UID is built with the same adapter, environment, ID and type, and
					// every parameter, including the new Nickname, is copied onto it, because the
					// lookup result was put into params and not onto the old UID.
					PortalUID nuid = PortalUID.getPortalUID(new_uid.getAdapter(),new_uid.getEnvironment(),new_uid.getID(),new_uid.getType());
					if(params == null) params = new Hashtable();
					params.put("Nickname",nickname);
					Enumeration e = params.keys();
					// The body reads each key and the update clause adds that key's pair, then
					// resets key to null.
					for(String key = null; e.hasMoreElements(); nuid.addParameter(key,(String)params.get(key)),key = null)
						key = (String)e.nextElement();

					new_uid = nuid;
					System.out.println("ENOVIATranslateService.translate("+ new_uid +") With nickname");
				}
			} catch(CATPPRAccessError error) {
				System.err.println("ENOVIATranslateService.translate " + error.getMessage());
			}
		}
		PPRSettingAdapter plmAdapter = null;
		// UNIX is the default when the settings adapter fails to load or reports no OS; otherwise
		// its value is uppercased, so "windows" becomes "WINDOWS".
		String os = "UNIX";
		try {
			plmAdapter = PPRSettingAdapter.loadSettingAdapter(new_uid.getAdapter());
			if (plmAdapter.getOS() != null) {
				os = plmAdapter.getOS().toUpperCase();
			}
		} catch (CATPPRAccessError ex) {
			ex.printStackTrace();
		}

		
		// For a CATPart, switch to the UID of its most viewable (cgr) format.
		
		ENOVIDataObject _dob = null;
		try {
			String ext = new_uid.getExtension();
			// Only a CATPart extension triggers the swap: the data object is found by ID, replaced
			// by its most viewable cgr format, and its portal UID replaces new_uid. _dob stays set
			// for the branches below.
			if((ext != null) && ext.equalsIgnoreCase("CATPart")) {
				
				_dob = LCAJDialogUtils.getDataObject(session,new_uid.getID());
				if (_dob != null) {
					_dob = DocumentUtilities.getMostViewableFormat(session,_dob,"cgr");
				}
				
				if (_dob != null) {
					new_uid = LCAJPortalUtils.getPortalUID(session,_dob);				
				}
			}		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		boolean nativeViewerFormat = PPRViewerServices.isViewerFormatNative(session,new_uid);
		// The result starts with the nickname, the UID text and the extension; one of the branches
		// below completes it with a CATLca, DMU or URL definition.
		UIDTranslateUtils01 resultUID = new UIDTranslateUtils01(nickname,new_uid.toString(),new_uid.getExtension());
        if (!nativeViewerFormat) {
			String type_aux = new_uid.getType();
			String type = type_aux.toLowerCase();
			String adapter = new_uid.getAdapter();
			
			Hashtable attribs = new Hashtable();
			attribs.put("db","ENOVIAV5");
			attribs.put("server",WSRegisterManager.getRegisterManager(session).getConnectionInfo(adapter,"Server"));
			String servermarker = WSRegisterManager.getRegisterManager(session).getConnectionInfo(adapter,"ServerMarker");

			String tes_user = null;
			String tes_pwd = null;
			String tes_role = null;

			if(plmAdapter != null) {
				tes_user = plmAdapter.getParameterValue("TES_USER");
				tes_pwd = plmAdapter.getParameterValue("TES_PWD");
				tes_role = plmAdapter.getParameterValue("TES_ROLE");
			}

			// The adapter-setting credentials are used only when TES_USER, TES_PWD and TES_ROLE
			// are all set. Otherwise all three come from the register manager's connection info
			// for this adapter.
			if (tes_user != null && tes_pwd != null && tes_role != null) {
				attribs.put("user",tes_user);
				attribs.put("pwd", tes_pwd);
				attribs.put("role",tes_role);
			} else {
				attribs.put("user",WSRegisterManager.getRegisterManager(session).getConnectionInfo(adapter,"User"));
				attribs.put("pwd",WSRegisterManager.getRegisterManager(session).getConnectionInfo(adapter,"Password"));
				attribs.put("role",WSRegisterManager.getRegisterManager(session).getConnectionInfo(adapter,"Role"));			
			}

			// The type is compared in lowercase, so "ProductRootClass" also takes this branch and
			// gets a CATLca definition whose path has the form
			// UID/ENOVIA/default/ID.type.extension.
			if (type.equals("productrootclass")) {
				String as_id = "UID/ENOVIA/" + "default" + "/" + new_uid.getID() + "." + new_uid.getType() + "." + new_uid.getExtension();
				StringBuffer swnmBuf = new StringBuffer();
				swnmBuf.append(as_id);
				String swnm = swnmBuf.toString();
				resultUID.initWithDefTypeBuilder(os,attribs,swnm,"CATLca");				
			} else {
			
				// When a cgr data object exists, its version UUID, read through the master-version
				// interface, replaces new_uid, so the id path below points at that version.
				if (_dob == null) {
					LCAJPortalUtils.getPortalUIDObject(session,new_uid);
				} else {
					String _version = null;
					ENOVIMasterVersionObject mvo = (ENOVIMasterVersionObject)_dob.getInterface((masterVersionObjectClass==null) ? (masterVersionObjectClass = classForName("com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) : masterVersionObjectClass);
					if (mvo != null)  {          
						_version = mvo.getVersionUUID(_dob);
						if (_version != null) {
							new_uid = LCAJPortalUtils.getUUIDPortalUID(session,_version);
						}
					}
				}
				
				// For ID "A1", type "T" and extension "cgr", this gives
				// UID/ENOVIA/default/A1.T.cgr.
				String as_id = "UID/ENOVIA/" + "default" + "/" + new_uid.getID() + "." + new_uid.getType() + "." + new_uid.getExtension();
		    		System.out.println("uid conv to : "+as_id);
		    		attribs.put("id",as_id);
		    		attribs.put("UId"," ");
		    		resultUID.initWithDefTypeDMU(os,attribs);
			}
        } else {
     			try {
	     			ENOVIDataObject dataObj = null;
	        		if (_dob == null) {
        				dataObj = LCAJDialogUtils.getDataObject(session,new_uid.getID());
        			} else {
        				dataObj = _dob;
				}
        
		        	if (dataObj != null) {
				ENOVWebType wType = dataObj.getWebType();
                    		// A DocRevision is replaced by its document file before the URL
                    		// lookup. If either step returns null, resultUID gets no URL
                    		// definition.
                    		if ("DocRevision".equals(wType == null ? null : wType.getNoun())) {
		                    dataObj = DocumentUtilities.getDocumentFile(session, dataObj);
		                }
				if (dataObj != null) {
					URL url = DocumentUtilities.getDocumentURL(session,dataObj,false);
				    if (url != null) {
				    	resultUID.initWithDefTypeUrl(url.toString());
				    }
				}
		        }
		} catch(Exception ex) {
			ex.printStackTrace();
		}
        }

      try {
		  String xmlStream = resultUID.getXMLStream();
		  System.out.println("result string ************ length = " + (xmlStream == null ? 0 : xmlStream.length()));
          return xmlStream;
      } catch (Exception e) {
		  e.printStackTrace();
		  System.out.println("result string ************ is null ");
      }
	  // null is returned only when building the XML stream throws.
	  return null;
	}      
	
	static Class classForName(String p_class) {
		try {
			return Class.forName(p_class);
		} catch (ClassNotFoundException e1) {
			// A missing class is rethrown as NoClassDefFoundError with the original message, an
			// Error that the Exception handlers in translate do not catch.
			throw new NoClassDefFoundError(e1.getMessage());
		}
	}	
}
