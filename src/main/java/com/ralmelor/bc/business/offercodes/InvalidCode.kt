package com.ralmelor.bc.business.offercodes

/**
 * A text that matches none of the known code formats; code holds what was recognised, or "".
 */
@JvmInline
value class InvalidCode(override val code: String) : OfferCode
