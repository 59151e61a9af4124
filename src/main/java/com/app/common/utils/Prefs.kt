/*
 * Another name for SpUtils, so these calls share its one preferences file.
 */
package com.app.common.utils

typealias Prefs = com.common.lib.utils.SpUtils
