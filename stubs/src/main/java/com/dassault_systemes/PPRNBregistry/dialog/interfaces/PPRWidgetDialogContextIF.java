/* Stand-in for the host's widget context: the widget a contextual command is run from. */
package com.dassault_systemes.PPRNBregistry.dialog.interfaces;

public interface PPRWidgetDialogContextIF {
    String getWidgetName();
}
