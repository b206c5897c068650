package com.galmeto.base.bean

class EnterVideo
