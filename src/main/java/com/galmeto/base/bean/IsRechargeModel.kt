package com.galmeto.base.bean

/** Whether the user has ever recharged. */
class IsRechargeModel {
    var isRecharge: Boolean = false
}
