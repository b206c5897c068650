package com.galmeto.base.bean

class FortifiedProp
