package com.galmeto.base.bean

class RucksackBuyGrabResult
