package com.common.lib.utils

object VersionUtils {

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    fun needUpdate(local: String, remote: String): Boolean {
        val localParts = local.split(".")
        val remoteParts = remote.split(".")
        for (i in 0 until maxOf(localParts.size, remoteParts.size)) {
            val localPart = localParts.getOrNull(i)?.toIntOrNull() ?: 0
            val remotePart = remoteParts.getOrNull(i)?.toIntOrNull() ?: 0
            if (localPart != remotePart) return remotePart > localPart
        }
        return false
    }
}
