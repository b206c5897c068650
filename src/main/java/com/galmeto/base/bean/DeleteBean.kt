package com.galmeto.base.bean

class DeleteBean
