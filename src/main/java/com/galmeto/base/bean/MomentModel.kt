package com.galmeto.base.bean

class MomentModel
