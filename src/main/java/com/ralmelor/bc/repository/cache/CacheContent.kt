/*
 * Inline wrapper that marks a value of any type as cache content.
 */
package com.ralmelor.bc.repository.cache

@JvmInline
value class CacheContent<T>(val value: T)
