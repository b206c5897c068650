/*
 * A public class with no fields, methods or declared constructors.
 */
package com.galmeto.base.bean

class FlowerFieldNoticeBean
