package com.galmeto.base.bean

class HttpTsBean
