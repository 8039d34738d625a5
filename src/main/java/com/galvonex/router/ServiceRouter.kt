package com.galvonex.router

import java.util.ServiceLoader

/**
 * Finds the classes that implement a service interface. The registry ships with the main code as
 * META-INF/services/<interface name>, one implementing class a line.
 */
class ServiceRouter private constructor() {

    fun <T> loadServices(service: Class<T>): List<T> =
        ServiceLoader.load(service, service.classLoader).toList()

    companion object {
        @JvmStatic
        val instance = ServiceRouter()
    }
}
