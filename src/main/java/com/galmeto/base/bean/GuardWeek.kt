/*
 * A class with no members; GuardWeekIm holds one as its contents.
 */
package com.galmeto.base.bean

class GuardWeek
