package com.galmeto.base.bean

class RoomUserInfoBean
