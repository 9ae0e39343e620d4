/*
 * Captures the full ApiList<ChildDto> type for Gson, whose type arguments erasure would otherwise
 * drop.
 */
package com.ralmelor.bc.repository.childcares

import com.google.gson.reflect.TypeToken
import com.ralmelor.bc.repository.childcares.dto.ApiList
import com.ralmelor.bc.repository.childcares.dto.ChildDto

class ChildrenApiListTypeToken : TypeToken<ApiList<ChildDto>>()
