package com.galmeto.base.bean

class MamberModel
