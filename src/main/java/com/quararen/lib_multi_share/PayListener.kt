/*
 * Open listener for pay results; all callbacks are BaseListener's logging defaults.
 */
package com.quararen.lib_multi_share

open class PayListener : BaseListener {}
