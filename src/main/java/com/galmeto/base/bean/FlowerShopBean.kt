/*
 * Declares a class with nothing inside it beyond the implicit constructor.
 */
package com.galmeto.base.bean

class FlowerShopBean
