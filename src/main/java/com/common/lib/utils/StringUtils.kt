/*
 * Another name for TextChecker, the text validation helpers.
 */
package com.common.lib.utils

typealias StringUtils = common.validation.core.helper.TextChecker
