/*
 * Translates dialog keys through the session's message catalog, reading them from one catalog
 * file.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATITranslator;

public class SDMTranslator implements CATITranslator
{
	private String _prefix;
	private String _fileName;
	
	public SDMTranslator(String fileName, String prefix)
	{
		_prefix = prefix;
		_fileName = fileName;
	}
	
	public String translate(CATDialog dialog, String key)
	{
		// A non-null prefix is joined with a dot, so prefix Search and key title look up
		// Search.title.
		return dialog.getSession().getMessageCatalog().get(_fileName, _prefix == null ? key : _prefix + "." + key);
	}
}
