package com.galmeto.base.bean

class PhotoOrVideoBeen
