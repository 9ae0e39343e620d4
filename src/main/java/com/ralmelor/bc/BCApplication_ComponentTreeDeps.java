/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralmelor.bc;

public final class BCApplication_ComponentTreeDeps {
}
