/*
 * Supplies the default headers that prepareRequest adds unless withHeaders is false.
 */
package com.ralmelor.bc.repository.http

interface IBCHttpValues {
    fun headers(): Map<String, String>
}
