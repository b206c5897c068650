package com.galmeto.base.bean

class AchievementModel
