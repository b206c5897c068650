package com.galmeto.base

class CreateGuildModel
