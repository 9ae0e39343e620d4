/*
 * Declares no members; BCLesson implements it as a marker type.
 */
package com.ralmelor.bc.core;

public interface BCItem {

}
