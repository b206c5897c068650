package com.galmeto.base.bean

class RaceStartBean
