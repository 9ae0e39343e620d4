package com.ralmelor.bc

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import androidx.core.content.FileProvider
import com.revenuecat.purchases.Purchases
import java.net.URL
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/**
 * The app as Robolectric starts it in every test and in the start command (Robolectric takes a
 * Test-prefixed application class in place of the manifest's): installed and started as Android does.
 */
class TestBCApplication : BCApplication() {
    override fun onCreate() {
        val pm = packageManager
        // Android grants the manifest's normal permissions at install; Robolectric's package manager
        // lists them as requested but grants the app's own checks (checkCallingOrSelfPermission) none,
        // so Purchases.configure refused to start ("requires INTERNET permission").
        val requested = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        shadowOf(this).grantPermissions(*requested.filter { it in GRANTED_AT_INSTALL }.toTypedArray())
        // Android creates the manifest's content providers (WorkManager's and ML Kit's start) once a
        // process, before the application's onCreate; Robolectric creates none, and a new application
        // for each test of one process (where these libraries stay started) with an empty resolver.
        if (providers.isEmpty()) pm.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers.orEmpty()
            .sortedByDescending { it.initOrder }.forEach { info ->
                val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
                provider.attachInfo(this, info)
                info.authority.split(';').forEach { providers[it] = provider }
                if (provider is FileProvider) fileProviders += info
            }
        // but a FileProvider's roots are the folders of this test's application, each test having its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        fileProviders.forEach { info ->
            val provider = Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider
            provider.attachInfo(this, info)
            info.authority.split(';').forEach { providers[it] = provider }
        }
        providers.forEach { (authority, provider) -> ShadowContentResolver.registerProviderInternal(authority, provider) }
        // RevenueCat's backend is a closed port of this machine: nothing is bought, offerings fail to load
        Purchases.proxyURL = URL("http://127.0.0.1:9/")
        super.onCreate()
    }

    private companion object {
        val providers = LinkedHashMap<String, ContentProvider>()
        val fileProviders = ArrayList<ProviderInfo>()
        val GRANTED_AT_INSTALL = setOf("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.VIBRATE", "android.permission.RECEIVE_BOOT_COMPLETED")
    }
}
