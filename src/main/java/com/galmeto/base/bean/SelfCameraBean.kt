package com.galmeto.base.bean

class SelfCameraBean
