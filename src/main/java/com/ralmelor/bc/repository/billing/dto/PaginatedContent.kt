package com.ralmelor.bc.repository.billing.dto

/**
 * An item of a paged list; rank is its absolute position across the pages already fetched.
 */
interface PaginatedContent {
    var rank: Int
}
