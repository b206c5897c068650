package com.galmeto.base.bean

class FortifiedResult
