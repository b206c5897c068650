/*
 * Declares a public class with no members, so instances hold nothing.
 */
package com.galmeto.base.bean

class AllTaskBean
