package com.galmeto.base.bean

class UnlockGoldAnchorBean
