package com.galmeto.base.bean

class OrganizeUserTypeBean
