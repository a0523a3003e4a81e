package com.xs.template.utils.lifecycle

/**
 * 通用 ViewModel Scope
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class VMScope(val scopeName: String)
