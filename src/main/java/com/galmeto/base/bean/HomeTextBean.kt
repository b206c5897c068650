package com.galmeto.base.bean

class HomeTextBean
