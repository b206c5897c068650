package com.galmeto.base.bean

class AllGuildMemberBean
