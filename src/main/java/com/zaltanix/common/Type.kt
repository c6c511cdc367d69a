/*
 * Selects which client HttpClientFactory uses: OLD maps to HttpClient, NEW to NewHttpClient.
 */
package com.zaltanix.common

enum class Type {

    NEW, OLD
}
