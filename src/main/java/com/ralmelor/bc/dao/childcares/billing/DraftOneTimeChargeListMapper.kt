/*
 * Builds a one-time charge product list from the held list content, casting each item to
 * PaginatedContent and giving it a rank of its index plus skip.
 */
package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.repository.billing.dto.OneTimeChargeProductDto
import com.ralmelor.bc.repository.billing.dto.PaginatedContent
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

class DraftOneTimeChargeListMapper(
    private val listContent: ApiListContent<*>,
    private val skip: Int
) : (List<OneTimeChargeProductDto>) -> List<OneTimeChargeProductDto> {
    override fun invoke(oneTimeChargeProducts: List<OneTimeChargeProductDto>) =
        listContent.content.mapIndexed { index, item ->
            (item as PaginatedContent).apply {
                // For skip 10, the first item gets rank 10 and the fifth gets 14.
                rank = index + skip
            }
        } as List<OneTimeChargeProductDto>
}
