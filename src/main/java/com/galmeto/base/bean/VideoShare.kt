package com.galmeto.base.bean

class VideoShare
