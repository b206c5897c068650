/*
 * Declares a member-less class with only its implicit default constructor.
 */
package com.galmeto.base.bean

class HotrankModel
