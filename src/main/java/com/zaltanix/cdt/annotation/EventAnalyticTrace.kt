package com.zaltanix.cdt.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 事件注解类，打到方法上，用这个方式做统计。
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class EventAnalyticTrace(val eventId: String,
                                    val eventName: String)
