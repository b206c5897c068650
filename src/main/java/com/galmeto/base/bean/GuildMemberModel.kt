/*
 * Declares a public class with no fields or methods.
 */
package com.galmeto.base.bean

class GuildMemberModel
