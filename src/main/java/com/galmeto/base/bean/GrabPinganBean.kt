package com.galmeto.base.bean

class GrabPinganBean
