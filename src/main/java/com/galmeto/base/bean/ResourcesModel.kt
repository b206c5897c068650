package com.galmeto.base.bean

class ResourcesModel
