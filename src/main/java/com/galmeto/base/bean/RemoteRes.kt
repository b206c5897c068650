package com.galmeto.base.bean

class RemoteRes
