package com.galmeto.moudule.user.selectcity

import java.io.Serializable

/** A place the user can pick by its name. */
open class AreaBean(val name: String) : Serializable
