package com.galmeto.base.bean

class RaceBean
