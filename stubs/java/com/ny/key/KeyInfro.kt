// Stand-in for the maker's account-key SDK, which no registry serves: a service that has no key
// for this app, so it answers every request without one.
package com.ny.key

abstract class AccountCallBack {
    open fun jishuInfro(key: String?) {}
}

object KeyInfro {
    fun getAcccount(appId: String, flag: Boolean, vendor: String, callback: AccountCallBack) = callback.jishuInfro(null)
}
