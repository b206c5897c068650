package com.galmeto.base.bean

/** A make-friends room seat's camera turned on or off. */
class CameraFriendBean
