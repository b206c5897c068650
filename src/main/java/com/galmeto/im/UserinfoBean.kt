/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.galmeto.im

class UserinfoBean
