/*
 * Builds an invoice list from the held list content, casting each item to PaginatedContent and
 * setting its rank in place before returning the same objects.
 */
package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.PaginatedContent
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

class BillingDaoGetInvoicesDtoPageMapper3(
    private val listContent: ApiListContent<*>,
    private val skip: Int
) : (List<InvoiceDto>) -> List<InvoiceDto> {
    override fun invoke(invoices: List<InvoiceDto>) =
        listContent.content.mapIndexed { index, item ->
            (item as PaginatedContent).apply {
                // The rank is offset by skip: with skip 20, index 2 gets rank 22.
                rank = index + skip
            }
        } as List<InvoiceDto>
}
