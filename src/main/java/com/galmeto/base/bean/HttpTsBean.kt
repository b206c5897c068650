package com.galmeto.base.bean

/** Whether the Maotai award page has something new (point 1). */
class HttpTsBean {
    var point: Int = 0
}
