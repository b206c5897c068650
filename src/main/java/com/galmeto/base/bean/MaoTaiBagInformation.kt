package com.galmeto.base.bean

class MaoTaiBagInformation
