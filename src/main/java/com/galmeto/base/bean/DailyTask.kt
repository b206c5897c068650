package com.galmeto.base.bean

class DailyTask
