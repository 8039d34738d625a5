package com.galvonex.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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

        private val routes: Properties by lazy {
            Properties().apply {
                ServiceRouter::class.java.classLoader!!.getResources("META-INF/routes.properties")
                    .toList().forEach { url -> url.openStream().use { load(it) } }
            }
        }

        /**
         * Opens the screen registered for the route with the extras; false when none is registered.
         */
        @JvmStatic
        fun navigate(context: Context, route: String, extras: Bundle?): Boolean {
            val target = routes.getProperty(route) ?: return false
            val intent = Intent().setClassName(context, target)
            extras?.let { intent.putExtras(it) }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return true
        }
    }
}
