package com.galmeto.base.bean

class MomentShare
