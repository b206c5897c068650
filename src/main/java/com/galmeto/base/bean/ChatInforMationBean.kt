package com.galmeto.base.bean

class ChatInforMationBean
