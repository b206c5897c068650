package com.galmeto.base.bean

class SignList
