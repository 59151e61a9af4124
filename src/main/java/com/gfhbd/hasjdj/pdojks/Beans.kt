package com.gfhbd.hasjdj.pdojks

/** A game of the home tab's list. */
class BrainsBean(val name: String?, val intro: String?)

class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** [configValue] holds the JSON of the asked value, such as a [VersionInfo]. */
class ConfigResponse(val status: Int, val configValue: String?)

class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean)

/** The event posted on EventBus. */
class EventMessage private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = EventMessage(message)
    }
}
