package com.galmeto.base.bean

class CoinBean
