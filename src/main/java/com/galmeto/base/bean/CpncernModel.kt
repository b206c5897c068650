/*
 * A public class with nothing declared inside it.
 */
package com.galmeto.base.bean

class CpncernModel
