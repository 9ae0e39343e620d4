/*
 * Lets Gson see the full Map<String, Any?> type despite erasure.
 */
package com.ralmelor.bc.repository.childcares

import com.google.gson.reflect.TypeToken

class InviteParentResultTypeToken : TypeToken<Map<String, Any?>>()
