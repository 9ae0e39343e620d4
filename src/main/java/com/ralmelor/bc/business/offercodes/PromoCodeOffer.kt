/*
 * Identifies a store offer by its product, base plan and offer ids.
 */
package com.ralmelor.bc.business.offercodes

data class PromoCodeOffer (
    val productId: String,
    val basePlanId: String,
    val offerId: String
) {
    /**
     * Joins the ids with colons, for example p:b:o.
     */
    override fun toString(): String {
        return "$productId:$basePlanId:$offerId"
    }
}
