/*
 * Runs many unrelated deferred actions through one Runnable type. The constructor stores an
 * integer opcode and two untyped slots, and run() switches on the opcode. Each branch casts
 * receiver and argument to the types it expects, then either forwards them to a static helper or
 * does the work inline. The object keeps no state beyond its three fields and branches share
 * nothing, so an instance does the same thing every time it runs. A mismatch between opcode and
 * the runtime types of the slots shows up only when run() executes, as a ClassCastException.
 */
package com.mapbox.common

import G9.k_2

import P.J0_2
import P.j_2

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.util.Pair
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import app.camera3.k0_2

import com.auth0.android.provider.AuthenticationActivity
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.appevents.internal.AppEventsLoggerUtility
import com.mapbox.bindgen.Expected
import com.mapbox.common.battery.AndroidBatteryMonitor
import com.mapbox.common.movement.AndroidMovementMonitor
import com.mapbox.maps.mapbox_maps.LoggingController
import com.mapbox.maps.renderer.MapboxRenderThread
import com.mapbox.maps.renderer.RenderEvent
import com.mapbox.maps.renderer.RendererError
import com.mapbox.maps.renderer.RendererSetupErrorListener
import com.mapbox.maps.renderer.egl.EGLCore

import f0.m_2

import f8.B_2
import f8.C_2
import f8.n_2
import f8.s_2
import f8.w_2
import f8.z_2

import g4.U_2

import h0.h_2

import hg.l_2

import io.customer.messaginginapp.gist.data.model.Message
import io.customer.messaginginapp.gist.presentation.GistModalActivity
import io.customer.messaginginapp.gist.presentation.engine.EngineWebView
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SpanContext
import io.sentry.android.core.anr.AnrProfileManager
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver

import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import l8.F_2
import l8.y_2

import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of several small tasks, chosen by [opcode], on [receiver] and [argument].
 */
class DispatchRunnable(val opcode: Int, val receiver: Any?, val argument: Any?) : Runnable {
    /**
     * run() does no thread switching or locking of its own. Only branches 7 and 12 catch
     * exceptions; in every other branch, anything thrown reaches the caller.
     */
    override fun run() {
        when (opcode) {
            // Opcodes 0 to 6 only forward: each casts both slots and passes them to a static
            // method of the named class, so their behavior lives entirely in that method.
            0 -> LifecycleUtils.c(receiver as Tf.c_2, argument as LifecycleState)
            1 -> AndroidBatteryMonitor.a(receiver as BatteryMonitorObserver, argument as Expected<*, *>)
            2 -> AndroidMovementMonitor.a(receiver as MovementModeObserver, argument as MovementInfo)
            3 -> LoggingController.a(receiver as LoggingLevel, argument as String)
            4 -> MapboxRenderThread.g(receiver as MapboxRenderThread, argument as RenderEvent)
            5 -> EGLCore.a(receiver as HashSet<*>, argument as RendererError)
            6 -> EGLCore.b(receiver as LinkedList<*>, argument as RendererSetupErrorListener)
            // completionSource gets b(null) both when Ka.g_2.e(appName).b() returns and when it
            // throws IllegalStateException, so that exception is treated like success; any other
            // Exception goes to a(e). The narrower catch must stay first or it would never be
            // reached.
            7 -> {
                val appName = receiver as String
                val completionSource = argument as k_2
                ef.c_2.c
                try {
                    Ka.g_2.e(appName).b()
                    completionSource.b(null)
                } catch (e: IllegalStateException) {
                    completionSource.b(null)
                } catch (e: Exception) {
                    completionSource.a(e)
                }
            }
            // Adds the argument to collection k of the receiver; nothing here checks for
            // duplicates.
            8 -> (receiver as f0.f_2).k.add(argument as f0.a_2)
            // Gets a Surface from the request, passing the processor's executor c and a Q5.g_2
            // built from 2, processor and request. It hands that Surface to processor.a.m and
            // records it in map h keyed by the request. Branch 17 repeats these steps for g0.d_2
            // with 3.
            9 -> {
                val processor = receiver as f0.f_2
                val executor = processor.c
                val request = argument as m_2
                val surface = request.h(executor, Q5.g_2(2, processor, request))
                processor.a.m(surface)
                processor.h.put(request, surface)
            }
            10 -> {
                val processor = receiver as f0.f_2
                // i is raised before any setup step, so it is counted even if a later step throws.
                processor.i++
                val renderer = processor.a
                h_2.d(renderer.c as AtomicBoolean, true)
                h_2.c(renderer.e as Thread)
                val textureName = renderer.b
                // A new SurfaceTexture over texture name renderer.b is sized to the request's
                // resolution before being wrapped in a Surface. For example, a 1920x1080 request
                // gives a 1920x1080 default buffer.
                val texture = SurfaceTexture(textureName)
                val surfaceRequest = argument as J0_2
                val resolution = surfaceRequest.b
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val onInvalidated = cf.k_2(19, processor, surfaceRequest)
                val executor = processor.c
                // The invalidation callback is registered through b before the Surface is offered
                // through a, so it is in place once the request is fulfilled. The frame listener
                // is attached last and delivers through handler processor.d.
                surfaceRequest.b(executor, onInvalidated)
                surfaceRequest.a(surface, executor, f0.e_2(processor, surfaceRequest, texture, surface))
                texture.setOnFrameAvailableListener(processor, processor.d)
            }
            11 -> {
                // The AtomicReference is read when the task runs, not when it is built, so
                // whichever value is stored at that moment receives the request wrapped in j_2.
                val request = receiver as m_2
                ((argument as AtomicReference<*>).get() as Z2.a_2).accept(j_2(request))
            }
            12 -> {
                val context = receiver as Context
                val applicationId = argument as String
                val sdk = s_2.a
                // The body runs only when q8.a_2.b(sdk) returns false. Any Throwable escaping it
                // goes to q8.a_2.a with sdk instead of propagating.
                if (!q8.a_2.b(sdk)) {
                    try {
                        try {
                            val identifiers = l8.f_2.a(context)
                            val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                            // The key is per application: applicationId followed by ping, e.g. id
                            // 123 gives 123ping. A stored 0, the default when the key is absent,
                            // means no ping has been recorded.
                            val pingKey = applicationId + "ping"
                            val lastPing = sharedPreferences.getLong(pingKey, 0L)
                            val jsonObjectForGraphAPICall: JSONObject = try {
                                AppEventsLoggerUtility.getJSONObjectForGraphAPICall(
                                    AppEventsLoggerUtility.GraphAPIActivityType.MOBILE_INSTALL_EVENT,
                                    identifiers,
                                    AppEventsLogger.Companion.getAnonymousAppDeviceGUID(context),
                                    s_2.g(context),
                                    context
                                )
                            } catch (e: JSONException) {
                                n_2.a
                                throw n_2("An error occurred while publishing install.", e)
                            }
                            // install_referrer is added only when getInstallReferrer returns
                            // non-null; otherwise the field is left out of the payload.
                            val installReferrer = AppEventsLoggerImpl.Companion.getInstallReferrer()
                            if (installReferrer != null) {
                                jsonObjectForGraphAPICall.put("install_referrer", installReferrer)
                            }
                            // The path is the applicationId followed by /activities, e.g.
                            // 123/activities.
                            val activitiesPath = String.format("%s/activities", applicationId)
                            z_2.j
                            val postRequest = d7.b_2.z(null, activitiesPath, jsonObjectForGraphAPICall, null)
                            // Because && short-circuits, postRequest.c() is invoked only when no
                            // ping was stored. The timestamp and log line are written only when
                            // the result's c field is also null, so an existing key is never
                            // overwritten.
                            if (lastPing == 0L && postRequest.c().c == null) {
                                val editor = sharedPreferences.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                                y_2.d.p(LoggingBehavior.APP_EVENTS, "f8.s", "MOBILE_APP_INSTALL has been logged")
                            }
                        } catch (e: Exception) {
                            F_2.B("Facebook-publish", e)
                        }
                    } catch (e: Throwable) {
                        q8.a_2.a(sdk, e)
                    }
                }
            }
            // First calls a on each w_2 in callbacks with its paired C_2, in list order. Then it
            // runs the a runnable of every f8.e_2 in requests.d, so all pair callbacks finish
            // before any request callback starts.
            13 -> {
                val callbacks = receiver as ArrayList<*>
                val requests = argument as B_2
                for (pair in callbacks as ArrayList<Pair<*, *>>) {
                    val first = pair.first as w_2
                    val second = pair.second
                    first.a(second as C_2)
                }
                for (callback in requests.d as ArrayList<f8.e_2>) {
                    callback.a.run()
                }
            }
            14 -> FlutterFirebaseMessagingBackgroundService.i.o(receiver as Intent, argument as CountDownLatch)
            15 -> {
                val activity = receiver as g.k_2
                val dispatcher = argument as g.B_2
                // Passes a new a3.n_2, built from 1, the dispatcher and the activity, to the
                // activity's lifecycle through a.
                activity.lifecycle.a(a3.n_2(1, dispatcher, activity))
            }
            16 -> {
                val processor = receiver as g0.d_2
                // Like i in branch 10, e is raised before any setup step.
                processor.e++
                val surfaceRequest = argument as J0_2
                val renderer = processor.a
                h_2.d(renderer.c as AtomicBoolean, true)
                h_2.c(renderer.e as Thread)
                // Unlike branch 10, the texture depends on flag f. When f is true, texture n is
                // used and the result is kept in i. Otherwise texture o is used and kept in j, and
                // only that texture gets a frame listener on handler d.
                val primary = surfaceRequest.f
                val textureName = if (primary) renderer.n else renderer.o
                val texture = SurfaceTexture(textureName)
                val resolution = surfaceRequest.b
                texture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(texture)
                val onResult = k0_2(processor, texture, surface)
                surfaceRequest.a(surface, processor.c, onResult)
                if (primary) {
                    processor.i = texture
                } else {
                    processor.j = texture
                    texture.setOnFrameAvailableListener(processor, processor.d)
                }
            }
            17 -> {
                val processor = receiver as g0.d_2
                val executor = processor.c
                val request = argument as m_2
                val surface = request.h(executor, Q5.g_2(3, processor, request))
                processor.a.m(surface)
                processor.h.put(request, surface)
            }
            // The argument is forwarded as is, with no cast.
            18 -> (receiver as M3.g_2).accept(argument)
            19 -> (receiver as U_2).E(argument as o4.y_2)
            20 -> {
                val observer = argument as MetadataViewObserver
                MetadataViewObserver.a(receiver as View, observer)
            }
            21 -> {
                val callback = receiver as We.a_2
                val error = argument as Z6.b_2
                (callback.b as AuthenticationActivity).a(error)
            }
            22 -> (receiver as l_2).C(argument as ig.d_2)
            23 -> GistModalActivity.l(receiver as GistModalActivity, argument as ViewGroup.LayoutParams)
            24 -> GistModalActivity.h(receiver as GistModalActivity, argument as Message)
            // The roles are swapped here: argument is the EngineWebView and receiver is the
            // String.
            25 -> EngineWebView.b(argument as EngineWebView, receiver as String)
            26 -> AnrProfilingIntegration.h(receiver as AnrProfilingIntegration, argument as AnrProfileManager)
            27 -> SentryFrameMetricsCollector.e(receiver as SentryFrameMetricsCollector, argument as ILogger)
            // Any opcode other than 0 to 28, negative ones included, falls to the else branch
            // below and must carry a NdkScopeObserver and a Breadcrumb.
            28 -> NdkScopeObserver.f(receiver as NdkScopeObserver, argument as SpanContext)
            else -> NdkScopeObserver.e(receiver as NdkScopeObserver, argument as Breadcrumb)
        }
    }
}
