package com.ralmelor.bc.dao

import com.ralmelor.bc.repository.billing.dto.PaginatedContent
import com.ralmelor.bc.repository.childcares.dto.ApiListContent

inline fun <reified DTO : PaginatedContent> getPaginatedDto(
    fromLocal: () -> ApiListContent<DTO>?,
    fromDistant: () -> ApiListContent<out DTO>?,
    addToLocal: (ApiListContent<out DTO>) -> Unit,
    replaceLocal: (ApiListContent<out DTO>) -> Unit,
    skip: Int,
    limit: Int
): List<DTO> {
    // Only page-aligned offsets are served: skip 15 with limit 10 returns empty. A limit of 0
    // throws ArithmeticException.
    if (skip % limit != 0) return listOf()
    val localValues: ApiListContent<DTO>? = fromLocal()
    // The cache counts only when its header reports items; otherwise the remote page replaces it.
    if (localValues != null && localValues.headers.total > 0) {
        val localContent: List<DTO> = localValues.content
            .sortedBy(PaginatedContent::rank)
            .drop(skip)
            .take(limit)
        // we have enough data locally, keep going!
        if (localContent.isNotEmpty()) return localContent
        // we need more!
        if (skip >= localValues.headers.total) return listOf()
        // or... is there more to fetch?
        val thisContent: ApiListContent<out DTO>? = fromDistant()
        if (thisContent != null) {
            // Update local values, ranking each fetched item by its position after the skipped ones
            addToLocal(
                thisContent.map {
                    thisContent.content.mapIndexed { index, value ->
                        value.rank = index + skip
                        value
                    }
                }
            )
            // The items were ranked in place by the mapping above, so the returned page carries
            // those ranks.
            return thisContent.content ?: listOf()
        }
        return listOf()
    }

    // NEED TO DO A CALL TO GET MORE
    val distantValues: ApiListContent<out DTO>? = fromDistant()
    // With an empty or missing cache, the remote page overwrites local storage instead of
    // appending to it.
    if (distantValues != null) {
        // override local stuff
        replaceLocal(
            distantValues.map {
                // Ranks continue from skip: with skip 20, fetched items get ranks 20, 21, 22 and
                // so on.
                distantValues.content.mapIndexed { index, value ->
                    value.rank = index + skip
                    value
                }
            }
        )
        return distantValues.content ?: listOf()
    }

    return listOf()
}

/**
 * Rebuilds the list with transformed content but the same headers, so the total count is kept.
 */
fun <DATA> ApiListContent<out DATA>.map(sort: (List<DATA>) -> List<DATA>) =
    ApiListContent(
        content = sort(this.content),
        headers = this.headers
    )
