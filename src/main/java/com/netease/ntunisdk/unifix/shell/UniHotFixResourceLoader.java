/*
 * Uses reflection to look up the framework internals needed to load a patch's resources:
 * ActivityThread and its package maps, LoadedApk's resource dir, AssetManager's addAssetPath and
 * string-block members, ResourcesManager's collection of live Resources, Resources' asset holder,
 * and ApplicationInfo.publicSourceDir. The results go into static fields, and each run overwrites
 * them. checkResourcesHook runs the lookups and reports only whether they all succeeded.
 */
package com.netease.ntunisdk.unifix.shell;

import reflect.Reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

abstract class UniHotFixResourceLoader {
    private static final String TAG = "UniHotFixResourceLoader";

    /**
     * Shared by every call. They hold the last successful lookup, or a partial one if a lookup
     * threw.
     */
    private static Object activityThread;
    private static Field resDirField;
    private static Field packagesField = null;
    private static Field resourcePackagesField;

    private static Field resourcesImplField;
    private static Field publicSourceDirField;

    private static Field stringBlocksField;

    private static Method ensureStringBlocksMethod;
    private static Method addAssetPathMethod;
    private static AssetManager newAssetManager;
    private static Collection activeResources;
    private static Field resourcesAssetsField;

    /**
     * @return 只要没有抛出异常，就返回true
     */
    static boolean checkResourcesHook(Context application, String resourceApkPath) {
        // Any Throwable, including a missing class, field or method on this Android version, turns
        // into false.
        Log.i(TAG, "checkResourcesIsExist");
        try {
            hookResources(application);
            return true;
        } catch (Throwable thr) {
            Log.e(TAG, "resource hook check failed." + thr.toString());
            return false;
        }
    }

    private static void hookResources(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Log.i(TAG, "isPatchResources");
        Class resourcesManagerClass;
        Object resourcesManager;
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        activityThread = Reflect.getActivityThread(context, activityThreadClass);
        Class loadedApkClass = Class.forName("android.app.LoadedApk");
        resDirField = Reflect.findField(loadedApkClass, "mResDir");
        packagesField = Reflect.findField(activityThreadClass, "mPackages");
        // mResourcePackages is looked up only below O_MR1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            resourcePackagesField = Reflect.findField(activityThreadClass, "mResourcePackages");
        }

        AssetManager assets = context.getAssets();
        addAssetPathMethod = Reflect.findInstanceMethod(assets, "addAssetPath", String.class);
        // These two lookups are optional, so a failure here leaves them unset and the check still
        // passes.
        try {
            stringBlocksField = Reflect.findInstanceField(assets, "mStringBlocks");
            //this function can be null
            ensureStringBlocksMethod = Reflect.findInstanceMethod(assets, "ensureStringBlocks");
        } catch (Throwable ignored) {
        }

        // Builds a new, empty AssetManager with its no-argument constructor.
        newAssetManager = (AssetManager) Reflect.findConstructor(assets).newInstance();
        resourcesManagerClass = Class.forName("android.app.ResourcesManager");
        Method resourcesManagerGetMethod = Reflect.findMethod(resourcesManagerClass, "getInstance");
        resourcesManager = resourcesManagerGetMethod.invoke(null);
        // Older ResourcesManager keeps an ArrayMap of weak Resources references; when that field
        // is absent, the mResourceReferences collection is read instead.
        try {
            Field activeResourcesField = Reflect.findField(resourcesManagerClass, "mActiveResources");
            final ArrayMap<?, WeakReference<Resources>> activeResourcesMap = (ArrayMap<?, WeakReference<Resources>>) activeResourcesField.get(resourcesManager);
            activeResources = activeResourcesMap.values();
        } catch (NoSuchFieldException ignore) {
            final Field resourceReferencesField = Reflect.findField(resourcesManagerClass, "mResourceReferences");
            activeResources = (Collection) resourceReferencesField.get(resourcesManager);
        }

        // A null collection fails the whole check through this exception.
        if (activeResources == null) {
            Log.e(TAG, "isPatchResources: references is null");
            throw new IllegalStateException("resources references is null");
        }

        final Resources resources = context.getResources();
        // Below N, Resources holds mAssets directly. From N on, mResourcesImpl is tried first,
        // with mAssets as the fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            resourcesAssetsField = Reflect.findInstanceField(resources, "mAssets");
        } else {
            try {
                resourcesImplField = Reflect.findInstanceField(resources, "mResourcesImpl");
            } catch (Throwable ignore) {
                resourcesAssetsField = Reflect.findInstanceField(resources, "mAssets");
            }
        }
        try {
            publicSourceDirField = Reflect.findField(ApplicationInfo.class, "publicSourceDir");
        } catch (NoSuchFieldException ignore) {
            // Ignored.
        }
    }

}
