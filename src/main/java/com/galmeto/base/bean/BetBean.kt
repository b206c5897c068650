/*
 * Declares an empty class whose instances carry no fields at all.
 */
package com.galmeto.base.bean

class BetBean
