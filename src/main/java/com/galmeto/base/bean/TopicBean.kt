package com.galmeto.base.bean

class TopicBean
