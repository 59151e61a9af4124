/*
 * Another name for SpUtils, backed by its one preferences file.
 */
package lib.common.core.util

typealias AgreementStore = com.common.lib.utils.SpUtils
