/*
 * Logs a Firebase Analytics event just before each method annotated with EventAnalyticTrace runs,
 * using AspectJ before-advice. The private pointcut matches those methods' execution and binds
 * their annotation, which the advice reads to fill the event bundle with the annotation's id and
 * name.
 */
package com.zaltanix.cdt.common

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.zaltanix.cdt.annotation.EventAnalyticTrace

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.aspectj.lang.annotation.Pointcut

@Aspect
class GoogleAspect {

    private var mFireBaseAnalytics: FirebaseAnalytics? = null

    @Before("eventAnalyticTrace(eventAnalyticTrace)")
    fun executionActivityOnBefore(joinPoint: JoinPoint, eventAnalyticTrace: EventAnalyticTrace) {
        // The instance is fetched on every call, so the field is always set before the non-null
        // assertion below.
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.getContext())
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventAnalyticTrace.eventId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventAnalyticTrace.eventName)
        // CONTENT_TYPE takes eventId too, so it and ITEM_ID carry the same value.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventAnalyticTrace.eventId)
        mFireBaseAnalytics!!.logEvent(eventAnalyticTrace.eventName, bundle)
    }

    @Pointcut("execution(@com.zaltanix.cdt.annotation.EventAnalyticTrace * * (..)) && @annotation(eventAnalyticTrace)")
    private fun eventAnalyticTrace(eventAnalyticTrace: EventAnalyticTrace) {}
}
