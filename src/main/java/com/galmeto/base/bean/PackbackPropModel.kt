package com.galmeto.base.bean

class PackbackPropModel
