package com.galmeto.base.bean

class FollowResponse
