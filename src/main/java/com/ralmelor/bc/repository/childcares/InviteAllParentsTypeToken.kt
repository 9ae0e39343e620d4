/*
 * Gives Gson the generic Map<String, Any?> type that erasure would lose.
 */
package com.ralmelor.bc.repository.childcares

import com.google.gson.reflect.TypeToken

class InviteAllParentsTypeToken : TypeToken<Map<String, Any?>>()
