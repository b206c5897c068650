/*
 * A public class with no declared properties, functions or constructors.
 */
package com.galmeto.base.bean

class JYShareBean
