/*
 * Declares a public class containing no properties or functions.
 */
package com.galmeto.base.bean

class FamilyBean
