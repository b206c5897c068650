package com.galmeto.base.constants

import com.quararen.renovace2.RenovaceCode

/** the API's success code */
const val CODE_OK = RenovaceCode.SUCCESS
