/*
 * Returns the carried value from Valid or Expired alike, ignoring freshness; NotFound yields null.
 */
@file:JvmName("CachedDataKt")

package com.ralmelor.bc.repository.cache

val <T> CachedData<T>.dataOrNull: T?
    get() = when (this) {
        is CachedData.Valid -> data
        is CachedData.Expired -> data
        CachedData.NotFound -> null
    }
