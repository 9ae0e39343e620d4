/*
 * Subclass that preserves Map<String, Any?> as a runtime generic type for Gson.
 */
package com.ralmelor.bc.repository.childcares

import com.google.gson.reflect.TypeToken

class UpdateRoomFromServerTypeToken : TypeToken<Map<String, Any?>>()
