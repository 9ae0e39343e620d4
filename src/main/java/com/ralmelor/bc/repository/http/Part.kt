package com.ralmelor.bc.repository.http

/**
 * One part of a multipart request sent by HttpClient.postMultipart.
 */
interface Part {
    val name: String
    val filename: String?
}
