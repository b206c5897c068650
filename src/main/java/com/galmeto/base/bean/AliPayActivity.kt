/*
 * An empty class: no properties, functions or constructors are declared here.
 */
package com.galmeto.base.bean

class AliPayActivity
