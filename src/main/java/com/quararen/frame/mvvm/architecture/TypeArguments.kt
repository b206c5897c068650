package com.quararen.frame.mvvm.architecture

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * The class a subclass of [base] gives as [base]'s first type argument, e.g. the service of
 * `LoginReposity : BaseReposity<LoginService>`, also when a generic class between them hands its
 * own type parameter on (`HotHomePageFragment : BaseHomeSubPage<X>`, `BaseHomeSubPage<T> : BaseFragment<T>`).
 */
fun firstTypeArgument(cls: Class<*>, base: Class<*>): Class<*> {
    val chain = ArrayList<ParameterizedType?>()
    var current: Class<*> = cls
    while (current != base) {
        val type = current.genericSuperclass
        chain.add(type as? ParameterizedType)
        current = (type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>
    }
    var arg: Type = chain.last()!!.actualTypeArguments[0]
    for (i in chain.size - 2 downTo 0) {
        val variable = arg as? TypeVariable<*> ?: break
        val index = (variable.genericDeclaration as Class<*>).typeParameters.indexOf(variable)
        arg = chain[i]!!.actualTypeArguments[index]
    }
    return (arg as? ParameterizedType)?.rawType as? Class<*> ?: arg as Class<*>
}
