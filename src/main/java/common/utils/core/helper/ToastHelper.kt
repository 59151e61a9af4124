/*
 * Another name for ToastUtils and its short application-context toasts.
 */
package common.utils.core.helper

typealias ToastHelper = com.common.lib.utils.ToastUtils
