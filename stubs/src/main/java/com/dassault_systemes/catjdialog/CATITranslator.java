/* Stand-in for the host's item translator: the text shown for an internal item name. */
package com.dassault_systemes.catjdialog;

public interface CATITranslator {
    String translate(CATDialog dialog, String item);
}
