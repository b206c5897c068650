/*
 * A member-less public class; it has only the default no-argument constructor.
 */
package com.galmeto.base.bean

class BlackListModel
