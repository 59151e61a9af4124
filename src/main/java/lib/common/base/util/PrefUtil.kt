/*
 * Another name for SpUtils, so values share that one file.
 */
package lib.common.base.util

typealias PrefUtil = com.common.lib.utils.SpUtils
