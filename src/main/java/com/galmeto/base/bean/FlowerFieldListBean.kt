/*
 * Declares a member-less class that holds no data of its own.
 */
package com.galmeto.base.bean

class FlowerFieldListBean
