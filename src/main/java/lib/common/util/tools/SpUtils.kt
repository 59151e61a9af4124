/*
 * Lets code in this package use the common SpUtils class unqualified.
 */
package lib.common.util.tools

typealias SpUtils = com.common.lib.utils.SpUtils
