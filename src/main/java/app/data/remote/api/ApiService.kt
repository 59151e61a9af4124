/*
 * Holds the shared HttpClient but defines no calls of its own.
 */
package app.data.remote.api

import app.data.remote.api.http.HttpClient

class ApiService(private val client: HttpClient)
