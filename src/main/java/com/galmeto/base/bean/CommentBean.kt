package com.galmeto.base.bean

class CommentBean
