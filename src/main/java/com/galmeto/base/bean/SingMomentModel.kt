package com.galmeto.base.bean

class SingMomentModel
