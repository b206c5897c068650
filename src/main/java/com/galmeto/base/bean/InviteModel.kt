package com.galmeto.base.bean

class InviteModel
