/*
 * Throwable subclass with a fixed message, extending Throwable directly rather than Exception.
 */
package com.ralmelor.bc.repository

class NotLoggedInException: Throwable("You are not logged in")
