package com.galmeto.base.bean

class MomentCommentBean
