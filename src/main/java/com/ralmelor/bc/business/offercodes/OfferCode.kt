/*
 * The base contract for every offer code kind: each one exposes its raw code string.
 */
package com.ralmelor.bc.business.offercodes

interface OfferCode {
    val code: String
}
