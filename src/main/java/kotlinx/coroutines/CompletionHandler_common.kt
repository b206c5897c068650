package kotlinx.coroutines

// Checks whether this handler is an instance of T.
internal inline fun <reified T> CompletionHandler.a(): Boolean = this is T
