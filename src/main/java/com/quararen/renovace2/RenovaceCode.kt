package com.quararen.renovace2

object RenovaceCode {
    /** the API's success code */
    const val SUCCESS = 200
}
