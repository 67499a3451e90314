/*
 * String constants shared by the search classes: attribute and configuration keys, unit-of-measure
 * keys, event and screen keys, and search-form and session keys. Most are names used as keys; YES
 * and TRUE are literal values, and EXTRA_NO_ADDTNL is a user-facing message.
 */
package com.gardalor.ENOVSDMWebClient.adapter.search;

public class SearchConstants
{
	/**
	 * Keys describing content types, configuration objects and the attributes offered for search.
	 */
	public static final String CONT_TYPE_NAME = "contentTypeName";
	public static final String CONFIG_OBJ_ID = "configObjID";
	public static final String ENVIRONMENT =  "Environment";
	public static final String SELECTED = "selected";
	public static final String NAME = "name";
	public static final String LABEL = "label";
	public static final String YES = "yes";
	public static final String QUICK_OBJ="QUICK_OBJ";
	public static final String DEFAULT_TYPES = "DefaultTypes";
	public static final String QUICK_MAP = "QUICK_MAP";
	public static final String OTHER_DB_PROP = "OtherDBProperty";
	public static final String DB_PROP = "DBProperty";
	public static final String SEARCH_FIELD = "searchField";
	public static final String DBNAME = "dbname";
	public static final String DISPLAY_TYPE = "displayType";
	/**
	 * hasUOM and TRUE go together, while UOM and Uoms name a single unit and a unit list.
	 */
	public static final String HAS_UOM = "hasUOM";
	public static final String UOM = "UOM";
	public static final String TRUE = "true";	
	public static final String EXTRA_NO_ADDTNL = "No Other Fields available for Search";
	public static final String UOMS = "Uoms";
	
	/**
	 * Keys for the view, page and event that triggered a screen, including the advanced-search
	 * click.
	 */
	public static final String VIEW_TYPE_KEY = "viewTypeKey";
	public static final String PAGE = "page";
	public static final String EVENT = "EVENT";
	public static final String CURRENT_SCREEN = "CURRENT_SCREEN";
	public static final String EVENT_TYPE = "EVENT_TYPE";
	public static final String ADV_CLICK = "ADV_CLICK"; 
	
	/**
	 * Keys for the selected search form, its configuration, extra columns and class names.
	 */
	public static final String SEARCH_FORM_OBJID = "SEARCH_FORM_OBJID";
	public static final String SEL_CONFIG = "SEL_CONFIG";
	public static final String OTHER_COLS = "OTHER_COLS";
	public static final String CLS_NAME = "CLS_NAME";
	public static final String SEARCH_TYPE = "SearchType";
	public static final String CURRENT_CLASS_NAME = "CURRENT_CLASS_NAME";
	public static final String CONTENT_TYPE_ACTUAL = "ContentTypeActual";

}
