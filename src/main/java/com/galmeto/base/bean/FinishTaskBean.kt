package com.galmeto.base.bean

class FinishTaskBean
