/*
 * Declares a class without fields or methods, built by its default constructor.
 */
package com.galmeto.base.bean

class AddressBean
