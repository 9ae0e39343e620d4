/*
 * A sealed marker for gift card results; its supertype is typed on IGiftCardCode, whatever T is.
 */
package com.ralmelor.bc.business.offercodes

sealed interface IGiftCardCodeUsageResult<T: IGiftCardCode>: OfferCodeUsageResult<IGiftCardCode>
