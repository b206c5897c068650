package com.galmeto.base.bean

class SingShortVideo
