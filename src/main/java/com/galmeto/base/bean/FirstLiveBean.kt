/*
 * An empty class, constructed only through its implicit default constructor.
 */
package com.galmeto.base.bean

class FirstLiveBean
