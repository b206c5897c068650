package com.galmeto.base.bean

class GameTurnplate
