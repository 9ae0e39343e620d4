/*
 * BCItem type with no fields or methods of its own.
 */
package com.ralmelor.bc.core;

public class BCPremiumOverlay implements BCItem {
}
