/*
 * Declares an empty class with no properties or functions.
 */
package com.galmeto.base.bean

class FriendPlayUrlBean
