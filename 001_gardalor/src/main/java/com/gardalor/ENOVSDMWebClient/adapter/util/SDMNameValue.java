/*
 * Holds one name and one value; both fields are public and start as empty strings.
 */
package com.gardalor.ENOVSDMWebClient.adapter.util;

/*############# SDM Name/Value pair #############*/

public class SDMNameValue {
   public String name  = "";
   public String value = "";

   public String getName() {
      return name;
   }

   public String getValue() {
      return value;
   }
}
