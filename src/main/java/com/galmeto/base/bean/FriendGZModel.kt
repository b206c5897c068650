package com.galmeto.base.bean

class FriendGZModel
