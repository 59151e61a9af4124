/*
 * The same SpUtils object, named again under this package.
 */
package common.utils.core.helper

typealias SpUtils = com.common.lib.utils.SpUtils
