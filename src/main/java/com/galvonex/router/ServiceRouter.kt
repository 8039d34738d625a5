package com.galvonex.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Properties
import java.util.ServiceLoader

/**
 * Finds the classes that implement a service interface, and the screen of a route. The registries
 * ship with the main code: META-INF/services/<interface name>, one implementing class a line, and
 * META-INF/routes.properties, route=activity class.
 */
class ServiceRouter private constructor() {

    fun <T> loadServices(service: Class<T>): List<T> =
        ServiceLoader.load(service, service.classLoader).toList()

    companion object {
        @JvmStatic
        val instance = ServiceRouter()

        /** The route a screen was opened by, in its Intent; one screen may serve several routes. */
        const val EXTRA_ROUTE = "route_uri"

        private val routes: Properties by lazy {
            Properties().apply {
                ServiceRouter::class.java.classLoader!!.getResources("META-INF/routes.properties")
                    .toList().forEach { url -> url.openStream().use { load(it) } }
            }
        }

        /** The activity class registered for the route, or null. */
        @JvmStatic
        fun routeTarget(route: String): String? = routes.getProperty(route)

        /**
         * Opens the screen registered for the route with the extras; false when none is registered.
         */
        @JvmStatic
        fun navigate(context: Context, route: String, extras: Bundle?): Boolean {
            val target = routes.getProperty(route) ?: return false
            val intent = Intent().setClassName(context, target).putExtra(EXTRA_ROUTE, route)
            extras?.let { intent.putExtras(it) }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return true
        }

        /**
         * Opens the route's screen like navigate, on a new task when newTask is set; an int array
         * under "DRouter_start_activity_animation" gives its enter and exit animations.
         */
        @JvmStatic
        fun open(context: Context, route: String, extras: Bundle?, newTask: Boolean): Boolean {
            val target = routes.getProperty(route) ?: return false
            val intent = Intent().setClassName(context, target).putExtra(EXTRA_ROUTE, route)
            extras?.let { intent.putExtras(it) }
            if (newTask || context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            val animations = extras?.getIntArray("DRouter_start_activity_animation")
            if (context is Activity && animations != null && animations.size == 2) {
                context.overridePendingTransition(animations[0], animations[1])
            }
            return true
        }

        /**
         * Opens the screen registered for the route for a result, which goes to the callback;
         * nothing happens when no screen is registered.
         */
        @JvmStatic
        fun route(activity: Activity, route: String, extras: Bundle?, callback: RouteCallback) {
            val target = routes.getProperty(route) ?: return
            val intent = Intent().setClassName(activity, target).putExtra(EXTRA_ROUTE, route)
            extras?.let { intent.putExtras(it) }
            val fragment = ResultFragment()
            fragment.callback = callback
            fragment.intent = intent
            activity.fragmentManager.beginTransaction().add(fragment, route).commitAllowingStateLoss()
            activity.fragmentManager.executePendingTransactions()
        }

        /** The intent that opens the route's screen with the extras; null when none is registered. */
        @JvmStatic
        fun intentOf(context: Context, route: String, extras: Bundle?): Intent? {
            val target = routes.getProperty(route) ?: return null
            val intent = Intent().setClassName(context, target).putExtra(EXTRA_ROUTE, route)
            extras?.let { intent.putExtras(it) }
            return intent
        }

        @JvmStatic
        fun route(context: Context, route: String): Boolean = navigate(context, route, null)

        /**
         * Opens the route's screen; its result comes back to the callback as (resultCode, data).
         * False when no screen is registered.
         */
        @JvmStatic
        fun routeForResult(
            activity: FragmentActivity, route: String, extras: Bundle?,
            callback: (Int, Intent?) -> Unit
        ): Boolean {
            val intent = intentOf(activity, route, extras) ?: return false
            val holder = ForResultFragment()
            holder.callback = callback
            holder.intent = intent
            activity.supportFragmentManager.beginTransaction().add(holder, null).commitNow()
            return true
        }
    }

    /** Gets the result of a screen opened through route. */
    abstract class RouteCallback {
        abstract fun onActivityResult(requestCode: Int, data: Intent?)
    }

    /** A headless fragment that starts the routed screen and hands its result on. */
    @Suppress("DEPRECATION")
    class ResultFragment : android.app.Fragment() {
        var callback: RouteCallback? = null
        var intent: Intent? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            intent?.let { startActivityForResult(it, REQUEST_CODE) }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            callback?.onActivityResult(requestCode, data)
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        private companion object {
            const val REQUEST_CODE = 0x5e1
        }
    }

    /** Starts a screen of routeForResult and hands its result code and data on, then leaves. */
    class ForResultFragment : Fragment() {
        var callback: ((Int, Intent?) -> Unit)? = null
        var intent: Intent? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            intent?.let { startActivityForResult(it, 1) }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            callback?.invoke(resultCode, data)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
