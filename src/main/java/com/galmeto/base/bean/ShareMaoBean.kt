package com.galmeto.base.bean

class ShareMaoBean
