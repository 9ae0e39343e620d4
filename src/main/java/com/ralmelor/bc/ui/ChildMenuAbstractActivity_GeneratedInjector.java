/*
 * Declares one method that takes a ChildMenuAbstractActivity to inject into.
 */
package com.ralmelor.bc.ui;

public interface ChildMenuAbstractActivity_GeneratedInjector {
    void injectChildMenuAbstractActivity(ChildMenuAbstractActivity childMenuAbstractActivity);
}
