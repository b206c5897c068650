/*
 * Declares a class with no members beyond its implicit default constructor.
 */
package com.galmeto.base.bean

class CoinProcessBean
