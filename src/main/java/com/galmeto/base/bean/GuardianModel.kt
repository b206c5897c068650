package com.galmeto.base.bean

class GuardianModel
