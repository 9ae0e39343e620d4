/*
 * Maps the held list content to invoices, giving each item a rank offset by skip so that ranks
 * from later pages can follow earlier ones.
 */
package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.PaginatedContent
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

class ParentInvoiceListMapper(
    private val listContent: ApiListContent<*>,
    private val skip: Int
) : (List<InvoiceDto>) -> List<InvoiceDto> {
    override fun invoke(invoices: List<InvoiceDto>) =
        listContent.content.mapIndexed { index, item ->
            (item as PaginatedContent).apply {
                // With skip 25, index 4 gives rank 29.
                rank = index + skip
            }
        } as List<InvoiceDto>
}
