package com.galmeto.base.bean

class SendMailOverBean
