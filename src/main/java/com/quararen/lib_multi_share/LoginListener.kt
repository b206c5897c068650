/*
 * Open listener for login results; all callbacks are BaseListener's logging defaults.
 */
package com.quararen.lib_multi_share

open class LoginListener: BaseListener{}
