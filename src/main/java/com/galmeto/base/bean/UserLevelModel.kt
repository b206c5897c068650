/*
 * Declares UserLevelModel, an empty class with no fields or methods.
 */
package com.galmeto.base.bean

class UserLevelModel
