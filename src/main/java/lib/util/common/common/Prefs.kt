/*
 * Prefs is another name for the same SpUtils class, not a separate type.
 */
package lib.util.common.common

typealias Prefs = com.common.lib.utils.SpUtils
