/*
 * Declares ShowAdConf, an empty class with no fields or methods.
 */
package com.galmeto.base.bean.config

class ShowAdConf
