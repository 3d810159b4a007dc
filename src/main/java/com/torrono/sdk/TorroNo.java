/*
 * Static entry point for the SDK, and init must run before anything else. init stores the
 * application context and credentials, sets the config, ad-info and log endpoints on static fields
 * of ListUtils and AdEventReporter, refreshes device info, sends the config request, and then
 * marks the SDK initialized. getDiskCache builds the disk cache lazily from the context that init
 * captured.
 */
package com.torrono.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import core.base.internal.config.ConfigCallback;
import core.base.internal.service.AdEventReporter;
import core.base.internal.service.DeviceInfo;
import core.base.internal.service.NotifyUrlSender;
import core.base.internal.util.DiskCache;
import core.base.internal.util.DiskCacheConfig;
import core.base.internal.util.ListUtils;
import core.base.internal.util.headers.HeaderSource;
import core.base.internal.util.source.SourceStore;
import core.base.internal.util.storage.FileNameGenerator;
import core.base.internal.util.storage.SizeLimitPolicy;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class TorroNo {

  private static String appId;
  private static String appKey;
  /**
   * Set true at the end of init, right after the config request is handed to NotifyUrlSender. It
   * does not wait for that request to complete.
   */
  private static boolean initialized = false;
  private static DiskCache diskCache;
  public static Context appContext;

  public static void init(@NonNull Application application,
      @NonNull String appId, @NonNull String appKey) {
    // Keeps the application context rather than the Application object itself. Later calls such as
    // createDiskCache read this field.
    appContext = application.getApplicationContext();
    fixFinalizerWatchdog();
    TorroNo.appId = appId;
    TorroNo.appKey = appKey;
    DeviceInfo.init(appContext);
    DeviceInfo.refresh(appContext);
    Context context = appContext;
    // The system properties torrono.api and torrono.log point the SDK at other servers.
    String api = System.getProperty("torrono.api", "https://api.sdkhost.example");
    // The endpoints are static fields shared across the SDK. They must be set here, before
    // NotifyUrlSender.send below uses configUrl.
    ListUtils.configUrl = api + "/api/tracker/config/sdk_conf";
    ListUtils.adInfoUrl = api + "/api/adx/adx/ads_info";
    AdEventReporter.logUrl = System.getProperty("torrono.log", "https://l.sdkhost.example") + "/tracking/sdk_log";
    String configUrl = ListUtils.configUrl;
    ConfigCallback callback = new ConfigCallback();
    HashMap<String, String> params = new HashMap<>();
    ListUtils.addCommonParams(context, params);
    // The saved last_update_time preference is sent as lastupdatetime only when it is non-empty.
    // On a first run with nothing stored, the parameter is left out.
    if (!ListUtils.getPref("last_update_time", "").equals("")) {
      params.put("lastupdatetime", ListUtils.getPref("last_update_time", ""));
    }
    NotifyUrlSender.send(context, configUrl, callback, params);
    initialized = true;
  }

  /**
   * Builds the cache in ListUtils.getCacheDirectory with a size-limit policy, a file name
   * generator, a source store and a header source. It depends on appContext, which only init sets.
   */
  private static DiskCache createDiskCache() {
    Context context = appContext;
    SourceStore sourceStore = ListUtils.createSourceStore(context);
    File cacheDir = ListUtils.getCacheDirectory(context);
    // 512 MB size limit
    SizeLimitPolicy sizeLimit = new SizeLimitPolicy(536870912L);
    FileNameGenerator nameGenerator = new FileNameGenerator();
    HeaderSource headerSource = new HeaderSource();
    DiskCacheConfig config = new DiskCacheConfig(
        cacheDir,
        nameGenerator, sizeLimit, sourceStore, headerSource);
    return new DiskCache(config);
  }

  /**
   * Acts only when the brand is oppo or vivo (case-insensitive) and the API level is below N (24).
   * It reads the FinalizerWatchdogDaemon singleton from its INSTANCE field and invokes the stop
   * method declared on its superclass. Any reflection exception is printed and swallowed, so init
   * carries on either way.
   */
  private static void fixFinalizerWatchdog() {
    String brand = android.os.Build.BRAND;
    if ((brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("vivo")) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      try {
        Class<?> watchdogClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
        Class<?> superclass = watchdogClass.getSuperclass();
        Method method;


        method = superclass.getDeclaredMethod("stop");
        method.setAccessible(true);
        Field field = watchdogClass.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        Object watchdog = field.get(null);
        method.invoke(watchdog);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static String getAppId() {
    return appId;
  }

  public static String getAppKey() {
    return appKey;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  /**
   * Creates the cache on the first call and returns that same instance on every later call.
   */
  public static DiskCache getDiskCache() {
    if (diskCache == null) {
      diskCache = createDiskCache();
    }
    return diskCache;
  }
}
