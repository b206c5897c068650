/*
 * Names key-value preference stores and the keys kept in each: every nested object pairs one
 * SpName store name with the keys that belong to that store. Keys are scoped by store, so the same
 * key string in two stores would not collide. Unlike the other entries, User.SpName and
 * Message.SpName are var, so code can reassign them at runtime, and later reads would then use the
 * new store name.
 */
package com.galmeto.base.constants

object SPConstant {

    object User {
        var SpName = "config:user"
        val KEY_UID = "uid"
        val KEY_USER_INFO = "user_info"//用户基本信息
        val KEY_USER_LOGIN_MODEL="USER_LOGIN_MODEL"
        val MOMENT_DRAFT="momentDraft"
    }

    object Protocol {
        val SpName = "config:protocal"
        val KEY_PROTOCAL = "protocal"//协议
    }

    object Message {
        var SpName = "config:message"
        val KEY_CONV_TOP = "conversation_top"//会话置顶key
    }

    object Config {
        val SpName = "config:server"
        val KEY_ENVIRONMENT = "KEY_ENVIRONMENT"//环境key
        /**
         * Changing this key string, or any other here, leaves values saved under the old string
         * unread.
         */
        val UUID = "UUID0721"//用户唯一id，注册一条成功后续不再产生
        val WINXIN_CHAT = "WINXIN_CHAT"//微信聊天通道缓存
        val WINXIN_MOMENT = "WINXIN_MOMENT"//微信朋友圈通道缓存
    }

    object AppConfig {
        val SpName = "config:app"
        val KEY_NEED_FIRST_PUSH = "key_need_first_push"
        val KEY_LAST_SHOW_ACTIVE_DIALOG = "LastShowActiveDialog"
        val KEY_MAIL_SELECT_LIST = "KEY_MAIL_SELECT_LIST"
        val KEY_BURY_GIFT_SEND_IS_TODAY = "KEY_BURY_GIFT_SEND_IS_TODAY"
        val KEY_BURY_GIFT_SEND_USERID = "KEY_BURY_GIFT_SEND_USERID"
        val KEY_UPDATE_SKIP_VERSION = "KEY_SKIP_VERSION"
        val KEY_PERMISSION_CAMERA_FOR ="KEY_PERMISSION_CAMERA_FOR"
        val KEY_PERMISSION_STORAGE_FOR ="KEY_PERMISSION_STORAGE_FOR"
        val KEY_SPLASH_AD_CONF ="KEY_SPLASH_AD_CONF"
    }

    object NewAccount {
        val SpName ="config:newAccount"
        val KEY_HAS_IN_ROOM = "KEY_HAS_IN_ROOM"
        val KEY_CONFIG_STEP = "KEY_CONFIG_STEP"
    }

    object MaoTai {
        val SpName ="config:MaoTai"
        val KEY_HAS_SHOW = "key_has_show"
    }
}
