/*
 * Holds the description of one SDM attribute: database name, alias, label, logical type and flags,
 * plus optional pointer data. Each constructor sets a different subset of fields and leaves the
 * rest at their declared defaults, so which getters return meaningful values depends on the
 * constructor used. The flags isPrimaryKey, isEVV and isEditable are stored as strings, exactly as
 * passed in. SDMExcaliburHelper builds instances with the three-argument constructor from the
 * dbname, label and alias attributes of XML elements.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

import java.util.Vector;

/*############# SDM Attribute Class #############*/

public class SDMAttribute {
   /**
    * String fields default to the empty string rather than null, so a field no constructor sets
    * reads as "" unless a caller passes null explicitly.
    */
   public String dbName = "";
   public String alias  = "";
   public String label  = "";
   public String logicalType = "";
   public String isPrimaryKey = "";
   public String isEVV = "";
   /**
    * Defaults to true; only the constructors taking an isTopLevel argument can change it.
    */
   public boolean isTopLevel = true; 
   /**
    * The two pointer vectors default to null and are filled only by the first and second pointer
    * constructors respectively, so callers of their getters must handle null.
    */
   public Vector pointerProperties = null;
public Vector secondPointerProperties = null;
  public String pointedClassDBName = "";
  public String pointedClass = "";
  public String displayType = ""; 
  /**
   * Set only by the constructor whose last argument is a single pointedClassDBName1 string, and
   * read back through getBasePtrPointedClassDBName.
   */
  public String pointedClassDBName1 = "";
  public String defaultValue = "";
  public String isEditable = "";
   
   
   
   /**
    * Pointer form: besides the common fields it stores pointedClass, the pointingProperties vector
    * as pointerProperties, and pointedClassDBName; secondPointerProperties and pointedClassDBName1
    * keep their defaults.
    */
   public SDMAttribute(String dbName,String label, String alias, String logicalType,String isPrimaryKey,String isEVV, boolean isTopLevel, String pointedClass, Vector pointingProperties,String pointedClassDBName)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
	   	  this.logicalType = logicalType;
	   	  this.isPrimaryKey = isPrimaryKey;
	   	  this.isEVV = isEVV;
	   	  this.isTopLevel = isTopLevel;
	   	  this.pointedClass = pointedClass;
         this.pointerProperties =  pointingProperties;
         this.pointedClassDBName = pointedClassDBName;
   }
   
   /**
    * Stores the common fields plus secondPointerProperties; pointerProperties stays null and
    * pointedClass stays empty.
    */
   public SDMAttribute(String dbName,String label, String alias, String logicalType,String isPrimaryKey,String isEVV, boolean isTopLevel,Vector secondPointerProperties)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
	   	  this.logicalType = logicalType;
	   	  this.isPrimaryKey = isPrimaryKey;
	   	  this.isEVV = isEVV;
	   	  this.isTopLevel = isTopLevel;
          this.secondPointerProperties =  secondPointerProperties;
   }

   /**
    * Distinguished from the previous overload only by taking a String instead of a Vector as its
    * last argument.
    */
   public SDMAttribute(String dbName,String label, String alias, String logicalType,String isPrimaryKey,String isEVV, boolean isTopLevel,String  pointedClassDBName1)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
	   	  this.logicalType = logicalType;
	   	  this.isPrimaryKey = isPrimaryKey;
	   	  this.isEVV = isEVV;
	   	  this.isTopLevel = isTopLevel;
          this.pointedClassDBName1 =  pointedClassDBName1;
   }

   /**
    * Only overload that sets defaultValue and isEditable; it sets no pointer data.
    */
   public SDMAttribute(String dbName,String label, String alias, String logicalType,String isPrimaryKey,String isEVV, boolean isTopLevel,String defaultVal, String isEditable,boolean deb)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
	   	  this.logicalType = logicalType;
	   	  this.isPrimaryKey = isPrimaryKey;
	   	  this.isEVV = isEVV;
	   	  this.isTopLevel = isTopLevel;
          this.defaultValue =  defaultVal;
          this.isEditable =  isEditable;
   }

   /**
    * Minimal form used when parsing search and result columns: logicalType, isPrimaryKey and isEVV
    * stay empty and isTopLevel stays true.
    */
   public SDMAttribute(String dbName,String label, String alias)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
   }
   
   /**
    * Leaves isEVV empty, unlike the seven-argument overload that takes it.
    */
   public SDMAttribute(String dbName,String label, String alias, String logicalType,String isPrimaryKey,boolean isTopLevel)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
	   	  this.logicalType = logicalType;
	   	  this.isPrimaryKey = isPrimaryKey;
	   	  this.isTopLevel = isTopLevel;
   }
   
   public SDMAttribute(String dbName,String label, String alias, String logicalType,String isPrimaryKey,String isEVV, boolean isTopLevel)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
	   	  this.logicalType = logicalType;
	   	  this.isPrimaryKey = isPrimaryKey;
	   	  this.isEVV = isEVV;
	   	  this.isTopLevel = isTopLevel;
   }

   /**
    * Sets isTopLevel to true explicitly, the same value as the field default.
    */
   public SDMAttribute(String dbName,String label, String alias, String logicalType,String isPrimaryKey)
   {
	   	  this.dbName = dbName;
	   	  this.alias = alias;
	   	  this.label = label;
	   	  this.logicalType = logicalType;
	   	  this.isPrimaryKey = isPrimaryKey;
          this.isTopLevel = true;
   }
   
   public void setIsEVV(String isEVV)
   {
	   this.isEVV = isEVV;
   }
   
   public String getIsEVV()
   {
	   return isEVV;
   }
   
   public void setIsTopLevel(boolean isTopLevel)
   {
	   this.isTopLevel = isTopLevel;
   }
   
   public boolean getIsTopLevel()
   {
	   return isTopLevel;
   }
    
   public void setDBName(String dbName)
   {
	   this.dbName = dbName;
   }
   
   public String getDBName()
   {
	   return dbName ;
   }
   
   public void setAlias(String alias)
   {
	   this.alias = alias;
   }
   
   public String getAlias()
   {
	   return alias;
   }
   
   public void setLabel(String label)
   {
	   this.label = label;
   }
   
   public String getLabel()
   {
	   return label;
   }
   
   public void setLogicalType( String logicalType)
   {
	   this.logicalType = logicalType;
   }
   
   public String getLoagicalType()
   {
	   return logicalType;
   }
   
   public void setIsPrimaryKey( String isPrimaryKey)
   {
	   this.isPrimaryKey = isPrimaryKey;
   }
   
   public String getIsPrimaryKey()
   {
	   return isPrimaryKey;
   }

   public void setPointedClassDBName( String pcDBName)
   {
	   pointedClassDBName = pcDBName;
   }
   
   public String getPointedClassDBName()
   {
	   return pointedClassDBName;
   }
   
   /**
    * Sets pointedClass, not pointedClassDBName, despite the parameter name.
    */
   public void setPointedClass( String pcDBName)
   {
	   pointedClass = pcDBName;
   }
   
   public String getPointedClass()
   {
	   return pointedClass;
   }

   public void setPointerProperties()
   {
	   pointerProperties = pointerProperties;
   }
   
   public Vector getPointerProperties()
   {
	   return pointerProperties;
   }
   
   public void setSecondPointerProperties()
   {
	   secondPointerProperties = secondPointerProperties;
   }
   
   public Vector getSecondPointerProperties()
   {
	   return secondPointerProperties;
   }
   
   public void setBasePtrPointedClassDBName( )
   {
	   pointedClassDBName1 = pointedClassDBName1;
   }
   
   /**
    * Returns pointedClassDBName1, which only the eight-argument constructor ending in a String
    * sets.
    */
   public String getBasePtrPointedClassDBName()
   {
	   return pointedClassDBName1;
   }
   
   public String getDefaultValue()
   {
	   return defaultValue ;
   }
   
   public void setDefaultValue()
   {
	   defaultValue  = defaultValue;
   }
   
   public String getIsEditable()
   {
	   return isEditable ;
   }
   
   public void setIsEditable()
   {
	   isEditable  = isEditable;
   }
}
