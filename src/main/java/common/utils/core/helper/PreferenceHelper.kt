/*
 * Another name for SpUtils, sharing its one preferences file.
 */
package common.utils.core.helper

typealias PreferenceHelper = com.common.lib.utils.SpUtils
