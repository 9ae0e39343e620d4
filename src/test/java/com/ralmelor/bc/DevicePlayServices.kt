package com.ralmelor.bc

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

/**
 * Stand-in for the Google Play services of the start command's device ([AppLaunch]), which has none and gets none rebuilt:
 * the map reports ready (getMapAsync's callback) with a map that draws nothing and takes what the app sets on it, and the
 * fused location answers a request for updates with the device's position, `-Dlaunch.location=latitude,longitude[,accuracy in m]`
 * (default [POSITION]).
 */
@Implements(SupportMapFragment::class)
class DeviceMap {
    /** The map's view: blank, as no map is drawn (the library's own says that Play services are missing). */
    @Implementation
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View = FrameLayout(inflater.context)

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        // what MapsInitializer hands the factories once Play services are loaded
        listOf(CameraUpdateFactory::class.java, BitmapDescriptorFactory::class.java).forEach { c ->
            c.methods.single { Modifier.isStatic(it.modifiers) && it.returnType == Void.TYPE && it.parameterTypes.singleOrNull()?.isInterface == true }.let { it.invoke(null, inert(it.parameterTypes[0])) }
        }
        Handler(Looper.getMainLooper()).post { callback.onMapReady(GoogleMap(inert(IGoogleMapDelegate::class.java) as IGoogleMapDelegate)) }
    }
}

@Implements(LocationServices::class)
class DeviceLocation {
    companion object {
        const val POSITION = "45.5017,-73.5673,10"

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client()

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client()

        @JvmStatic @Implementation
        fun getSettingsClient(activity: Activity): SettingsClient = inert(SettingsClient::class.java) as SettingsClient

        @JvmStatic @Implementation
        fun getSettingsClient(context: Context): SettingsClient = inert(SettingsClient::class.java) as SettingsClient

        /** The device's position, as its location provider gives it now. */
        fun position(): Location = (System.getProperty("launch.location")?.takeIf { it.isNotBlank() } ?: POSITION).split(',').map { it.trim().toDouble() }.let { p ->
            Location("fused").apply { latitude = p[0]; longitude = p[1]; accuracy = p.getOrElse(2) { 10.0 }.toFloat(); time = System.currentTimeMillis() }
        }

        /** Each request for updates gets the device's position on the looper it names (the main one if none). */
        private fun client() = Proxy.newProxyInstance(DeviceLocation::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, m, args ->
            val callback = args.orEmpty().filterIsInstance<LocationCallback>().firstOrNull()
            if (m.name == "requestLocationUpdates" && callback != null)
                Handler(args.orEmpty().filterIsInstance<Looper>().firstOrNull() ?: Looper.getMainLooper()).post { callback.onLocationResult(LocationResult.create(listOf(position()))) }
            if (m.returnType == com.google.android.gms.tasks.Task::class.java) Tasks.forResult(null) else null
        } as FusedLocationProviderClient
    }
}

/** An object of [type] (a Play services interface) that takes every call and answers nothing: another such object, false, 0 or null. */
private fun inert(type: Class<*>): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
    val r = m.returnType
    when {
        m.name == "equals" -> self === args?.get(0)
        m.name == "hashCode" -> System.identityHashCode(self)
        r.isInterface -> inert(r)
        r.isPrimitive && r != Void.TYPE -> java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0)
        else -> null
    }
}
