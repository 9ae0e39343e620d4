package com.ralmelor.bc.dao.childcares.billing

import com.ralmelor.bc.repository.billing.dto.InvoiceDto
import com.ralmelor.bc.repository.billing.dto.PaginatedContent
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

/** Ignores its input and returns the page's content, each item ranked by its index offset by [skip]. */
class RankedInvoiceMapper(private val listContent: ApiListContent<out PaginatedContent>, private val skip: Int) :
    Function1<List<InvoiceDto>, List<InvoiceDto>> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: List<InvoiceDto>): List<InvoiceDto> {
    // Sets each item's rank in place; with skip 20 the first item gets rank 20 and the third gets
    // 22.
    val newParents =
        listContent.content.mapIndexed { index, paginatedContent ->
          paginatedContent.rank = index + skip
          paginatedContent
        }
    return newParents as List<InvoiceDto>
  }
}
