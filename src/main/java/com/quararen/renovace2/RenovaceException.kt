package com.quararen.renovace2

/**
 * An API answer with a code other than success; the message is the server's.
 */
class RenovaceException(val code: Int, message: String?) : RuntimeException(message)
