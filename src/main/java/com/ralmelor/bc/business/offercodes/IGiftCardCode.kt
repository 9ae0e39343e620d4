/*
 * A sealed marker that narrows OfferCode to gift card codes; implementations must share its
 * package and module.
 */
package com.ralmelor.bc.business.offercodes

sealed interface IGiftCardCode: OfferCode
