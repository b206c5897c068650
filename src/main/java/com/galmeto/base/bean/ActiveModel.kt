package com.galmeto.base.bean

class ActiveModel
