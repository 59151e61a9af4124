/*
 * A call's outcome: Success carries data, Failure a nullable message.
 */
package com.common.data.model

sealed class Result<out T> {

    class Success<T>(val data: T) : Result<T>()

    class Failure(val message: String?) : Result<Nothing>()
}
