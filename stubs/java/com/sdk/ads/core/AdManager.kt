// Stand-in for an ad SDK's manager: set-up does nothing.
package com.sdk.ads.core

class AdManager private constructor() {

    fun init() {}

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance
    }
}
