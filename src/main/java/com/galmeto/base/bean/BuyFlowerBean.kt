/*
 * Declares a class with no properties, methods or custom constructors.
 */
package com.galmeto.base.bean

class BuyFlowerBean
