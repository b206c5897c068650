package com.quararen.frame.mvvm.architecture

import java.lang.reflect.ParameterizedType

/**
 * The class a subclass of [base] gives as [base]'s first type argument, e.g. the service of
 * `LoginReposity : BaseReposity<LoginService>`.
 */
fun firstTypeArgument(cls: Class<*>, base: Class<*>): Class<*> {
    var type = cls.genericSuperclass
    while (type !is ParameterizedType || type.rawType != base) {
        type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>).genericSuperclass
    }
    return type.actualTypeArguments[0] as Class<*>
}
