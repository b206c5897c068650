/*
 * A public class with no members; it carries no data itself.
 */
package com.galmeto.base.bean

class ActiveTabModel
