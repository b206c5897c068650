package com.galmeto.base.bean

class MyWalletModel
