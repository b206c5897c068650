package com.galmeto.base.bean

class IsRechargeModel
