package com.galmeto.base.bean

class EntenModel
