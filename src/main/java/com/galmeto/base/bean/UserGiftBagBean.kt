package com.galmeto.base.bean

class UserGiftBagBean
