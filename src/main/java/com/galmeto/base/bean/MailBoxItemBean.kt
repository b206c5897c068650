/*
 * Declares a class with no properties or methods, so its instances hold no state.
 */
package com.galmeto.base.bean

class MailBoxItemBean
