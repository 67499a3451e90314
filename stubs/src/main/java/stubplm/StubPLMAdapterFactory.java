// Stands in for the PLM back end: the adapter factory named for domain PLMSTUB in resources/sdm/PLMAbstraction.settings.
package stubplm;

import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterFactoryIF;
import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.dassault_systemes.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;

/** Loaded with Class.forName(...).newInstance() for every look-up; the data behind it is read once. */
public class StubPLMAdapterFactory implements CESPLMAdapterFactoryIF {

    public StubPLMAdapterFactory() {
    }

    @Override
    public CESPLMAdapterIF getPLMPartAdapterImpl() {
        return new PLMPartAdapter(PLMData.get());
    }

    @Override
    public CESPLMQueryAdapterIF getPLMDocAdapterImpl() {
        return new PLMQueryAdapter(PLMData.get(), "document");
    }

    @Override
    public CESPLMQueryAdapterIF getPLMUserAdapterImpl() {
        return new PLMQueryAdapter(PLMData.get(), "user");
    }

    /** NCI looks up attributes of PLM parts. */
    @Override
    public CESPLMQueryAdapterIF getPLMNCIAdapterImpl() {
        return new PLMQueryAdapter(PLMData.get(), "part");
    }
}
