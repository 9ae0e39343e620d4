/*
 * Assigns page-wide ranks to the items of the held list content and returns them cast as an
 * invoice list. The returned objects are the originals, modified by apply.
 */
package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.PaginatedContent
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

class BillingDaoGetInvoicesDtoPageMapper4(
    private val listContent: ApiListContent<*>,
    private val skip: Int
) : (List<InvoiceDto>) -> List<InvoiceDto> {
    override fun invoke(invoices: List<InvoiceDto>) =
        listContent.content.mapIndexed { index, item ->
            (item as PaginatedContent).apply {
                // Index 0 with skip 40 yields rank 40.
                rank = index + skip
            }
        } as List<InvoiceDto>
}
