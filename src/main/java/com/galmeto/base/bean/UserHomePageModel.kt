package com.galmeto.base.bean

class UserHomePageModel
