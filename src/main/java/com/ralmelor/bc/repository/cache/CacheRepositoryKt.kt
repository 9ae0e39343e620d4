/*
 * Provides a shared default list header built from the smallest Long value.
 */
@file:JvmName("CacheRepositoryKt")

package com.ralmelor.bc.repository.cache

import com.ralmelor.bc.repository.childcares.dto.ApiListHeader

val defaultApiListHeader = ApiListHeader(Long.MIN_VALUE)
