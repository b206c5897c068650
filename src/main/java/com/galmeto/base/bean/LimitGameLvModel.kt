package com.galmeto.base.bean

class LimitGameLvModel
