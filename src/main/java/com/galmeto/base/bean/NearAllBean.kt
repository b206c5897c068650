package com.galmeto.base.bean

class NearAllBean
