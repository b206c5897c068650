package com.galmeto.base.bean

class MopointsBean
