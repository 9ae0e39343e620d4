/*
 * Supplies the hash and string formatting that BCCustomField delegates to for its record-style
 * equality and display.
 */
package com.ralmelor.bc.core;

import java.util.Objects;

/**
 * A helper class used by the compiler when emulating records.
 *
 */
public final class BCCustomFieldRecordHelper {

  public static int hash(Object fld_status_, Object fld_originalTitle_, Object fld_originalValue_, Object fld_translatedTitle_, Object fld_translatedValue_) {
    
		// Folds each field's hash into a base-31 polynomial that starts at 0, with null counting
		// as 0, so five null fields hash to 0.
		int hc = 0;
    hc = 31 * hc + Objects.hashCode(fld_status_);
    hc = 31 * hc + Objects.hashCode(fld_originalTitle_);
    hc = 31 * hc + Objects.hashCode(fld_originalValue_);
    hc = 31 * hc + Objects.hashCode(fld_translatedTitle_);
    hc = 31 * hc + Objects.hashCode(fld_translatedValue_);
    return hc;
		
	}

  public static String recordToString(Object[] values, @SuppressWarnings("rawtypes") Class clazz, String fieldNamesList) {
    String[] fieldNames;
    // An empty names list yields no fields, giving for example "BCCustomField[]"; otherwise values
    // is indexed by name position and must be at least as long as the names.
    if (fieldNamesList.length() == 0) {
      fieldNames = new String[0];
    } else {
      fieldNames = fieldNamesList.split(";");
    }
    StringBuilder sb = new StringBuilder();
    sb.append(clazz.getSimpleName()).append("[");
    for (int i = 0; i < fieldNames.length; i++) {
      // StringBuilder.append(Object) prints null fields as "null".
      sb.append(fieldNames[i]).append("=").append(values[i]);
      if (i != fieldNames.length-1) {
        sb.append(", ");
      }
    }
    return sb.append("]").toString();
  }

}
