package com.galmeto.base.bean

class RoomInfoBean
