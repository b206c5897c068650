/*
 * Holds one process-wide mutable map from Int keys to tab names.
 */
package com.quararen.moment.dynamic

object MomentTabState {

    var tabNames = HashMap<Int, String>()
}
