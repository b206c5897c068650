/*
 * An outer class with no members except one empty nested class.
 */
package com.galmeto.base.bean

class GuildMemberListModel {
    class MemeberBean
}
