package com.galmeto.base.bean

class TurnplateTechfit
