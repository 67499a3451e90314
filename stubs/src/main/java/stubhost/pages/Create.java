/* Host page stand-in: the host's Create widget - the adapter's factory command says whether it is offered for the type (parameter Type) and which dialog creates one; that dialog replaces the page. */
package stubhost.pages;

import com.dassault_systemes.PPRNBbase.interfaces.PPRFactoryCommandIF;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import stubhost.Events;
import stubhost.Registration;

public class Create extends CATFrame {
    public Create(CATDocumentManager window, CATDocumentManager.Document d) {
        super(window, d.name);
        String adapter = String.valueOf(d.parameters.getOrDefault("Adapter", "SDM"));
        String type = (String) d.parameters.get("Type");
        PPRFactoryCommandIF factory = (PPRFactoryCommandIF) Registration.instance(adapter + ".FactoryCommand.Create");
        String dialog = factory != null && factory.isWidgetSupported(getSession(), "Create", adapter, null, type)
                ? factory.getCommand(getSession(), "Create", adapter, null, type) : null;
        if (dialog == null) new CATLabel(this, "message").setTitle("Nothing of type " + type + " can be created here.");
        else Events.later(() -> window.stackReplace(dialog, null));
    }
}
