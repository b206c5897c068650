package com.galmeto.base.bean

class ApplyMemberModel
