package com.sytania.courier.util

/**
 * Created where an Rx chain is built; its stack trace shows that place when the chain fails later.
 */
class BreadcrumbException : Exception("Rx chain built here")
