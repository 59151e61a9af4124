/*
 * Another name for ChannelUtil, which reads the channel from manifest meta-data.
 */
package com.common.lib.utils

typealias ChannelUtils = lib.common.core.util.ChannelUtil
