/*
 * Immutable value pairing a custom field's original and translated title and value with a BCStatus
 * that decides which pair title() and value() return. Equality, hashing and toString follow record
 * rules over all five fields, with hashing and formatting delegated to BCCustomFieldRecordHelper.
 */
package com.ralmelor.bc.core;

import java.util.Objects;

public final class BCCustomField {


  
  private final BCStatus status;
  private final String originalTitle;
  private final String originalValue;
  private final String translatedTitle;
  private final String translatedValue;

  public BCCustomField(BCStatus status, String originalTitle, String originalValue, String translatedTitle,
					String translatedValue) {
	  this.status = status;
	  this.originalTitle = originalTitle;
	  this.originalValue = originalValue;
	  this.translatedTitle = translatedTitle;
	  this.translatedValue = translatedValue;
  }

  @Override
  public final boolean equals(Object o) {
    return recordEquals(o);
  }

  @Override
  public final int hashCode() {
    return BCCustomFieldRecordHelper.hash(status, originalTitle, originalValue, translatedTitle, translatedValue);
  }

  /**
   * Get the original title
   */
  public String originalTitle() {
    return originalTitle;
  }

  /**
   * Get the original value
   */
  public String originalValue() {
    return originalValue;
  }

  public BCStatus status() {
    return status;
  }

  @Override
  public final String toString() {
    return recordToString();
  }

  /**
   * Get the translated title
   */
  public String translatedTitle() {
    return translatedTitle;
  }

  /**
   * Get the translated value
   */
  public String translatedValue() {
    return translatedValue;
  }

  /**
   * Get a custom field title; it will return the original or the translated
   * depending on the user settings.
   */
  public String title() {
    // Example: with a null status and translatedTitle "T" the result is "T"; if translatedTitle
    // were null, originalTitle is returned even though translation is preferred.
    if (showTranslated() && translatedTitle != null) {
      return translatedTitle;
    } else {
      return originalTitle;
    }
  }

  /**
   * Get a custom field value; it will return the original or the translated
   * depending on the user settings.
   */
  public String value() {
    if (showTranslated() && translatedValue != null) {
      return translatedValue;
    } else {
      return originalValue;
    }
  }

  /**
   * Translation is preferred when there is no status or when the status does not ask for the
   * original.
   */
  private boolean showTranslated() {
    return status == null || status.showOriginal() == false;
  }

  private boolean recordEquals(Object other) {
    if (!(other instanceof BCCustomField)) {
      return false;
    }
    BCCustomField that = (BCCustomField) other;
    // Status is compared with BCStatus.equals, so field equality depends on that class's
    // definition; hashCode uses the same five fields, keeping the two consistent.
    return Objects.equals(this.status, that.status) &&
        Objects.equals(this.originalTitle, that.originalTitle) &&
        Objects.equals(this.originalValue, that.originalValue) &&
        Objects.equals(this.translatedTitle, that.translatedTitle) &&
        Objects.equals(this.translatedValue, that.translatedValue) ;
  }

  private String recordToString() {
    // The names string must list fields in the same order as fieldsAsObjects, because the helper
    // pairs names and values by index.
    return BCCustomFieldRecordHelper.recordToString(fieldsAsObjects(), BCCustomField.class, "status;originalTitle;originalValue;translatedTitle;translatedValue");
  }

  private Object[] fieldsAsObjects() {
    return new Object[]{status, originalTitle, originalValue, translatedTitle, translatedValue};
  }
}
