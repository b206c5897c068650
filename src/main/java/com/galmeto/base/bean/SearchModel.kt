package com.galmeto.base.bean

class SearchModel
