/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralmelor.bc;

public class DataBindingTriggerClass {
}
