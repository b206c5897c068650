/*
 * Declares a member-less class; BixinBean lists instances of it as data.
 */
package com.galmeto.base.bean

class ActivityPlayUrlBean
