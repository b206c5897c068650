package com.galmeto.base.bean

class MomontLike
