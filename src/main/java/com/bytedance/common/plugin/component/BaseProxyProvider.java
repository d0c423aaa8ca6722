/*
 * ContentProvider declared by the host that stands in for a provider class loaded from the plugin.
 * onCreate looks up the plugin class name registered for this proxy's runtime class, loads it with
 * the PluginManager class loader through ComponentHelper, and keeps it in mPluginProvider; every
 * other method forwards to that instance when it exists. Loading is tried only in onCreate, so a
 * failed load leaves the proxy on its fallbacks for its whole life: the base ContentProvider
 * behaviour for most calls, and fixed empty results for the abstract data methods. Lifecycle
 * callbacks run the base class first and then the plugin.
 */
package com.bytedance.common.plugin.component;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.PluginManager;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class BaseProxyProvider extends ContentProvider {
  /**
   * Null until onCreate loads the plugin provider, and null for good if that load fails.
   */
  private ContentProvider mPluginProvider;

  /**
   * A provider that has loaded is never replaced; only a null field triggers the lookup and load.
   */
  private void tryLoadPlugin() {
    if (mPluginProvider == null) {
      // The returned instance is discarded; only the call's effect matters before the static class
      // loader is read.
      PluginManager.getInstance();
      final ClassLoader loader = PluginManager.getClassLoader();
      mPluginProvider = ComponentHelper.loadPluginProvider(loader, getPluginClass());
    }
  }

  /**
   * Subclasses may override this to name the plugin class directly instead of going through the
   * registry.
   */
  protected String getPluginClass() {
    return PluginRegistry.pluginClassMap.get(getClass().getName());
  }

  @Override
  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
      throws OperationApplicationException {
    if (mPluginProvider != null) {
      return mPluginProvider.applyBatch(operations);
    }
    // The base applyBatch applies each operation against this proxy, so each insert, update or
    // delete still forwards or falls back on its own.
    return super.applyBatch(operations);
  }

  @Override
  public void attachInfo(Context context, ProviderInfo info) {
    super.attachInfo(context, info);
    if (mPluginProvider != null) {
      mPluginProvider.attachInfo(context, info);
    }
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    if (mPluginProvider != null) {
      return mPluginProvider.bulkInsert(uri, values);
    }
    return super.bulkInsert(uri, values);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public Bundle call(String method, String arg, Bundle extras) {
    if (mPluginProvider != null) {
      return mPluginProvider.call(method, arg, extras);
    }
    // The base call returns null, so without a plugin any method name is a no-op.
    return super.call(method, arg, extras);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public Uri canonicalize(Uri url) {
    if (mPluginProvider != null) {
      return mPluginProvider.canonicalize(url);
    }
    return super.canonicalize(url);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    if (mPluginProvider != null) {
      return mPluginProvider.delete(uri, selection, selectionArgs);
    }
    // delete is abstract in ContentProvider, so with no plugin the proxy reports 0 rows deleted
    // instead of calling super.
    return 0;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
    // The base output is written first, and the plugin's dump follows on the same writer.
    super.dump(fd, writer, args);
    if (mPluginProvider != null) {
      mPluginProvider.dump(fd, writer, args);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
    if (mPluginProvider != null) {
      return mPluginProvider.getStreamTypes(uri, mimeTypeFilter);
    }
    return super.getStreamTypes(uri, mimeTypeFilter);
  }

  @Override
  public String getType(Uri uri) {
    if (mPluginProvider != null) {
      return mPluginProvider.getType(uri);
    }
    // No plugin means no known MIME type, so null.
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    if (mPluginProvider != null) {
      return mPluginProvider.insert(uri, values);
    }
    // Without a plugin the insert is dropped and no Uri is returned.
    return null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mPluginProvider != null) {
      mPluginProvider.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public boolean onCreate() {
    tryLoadPlugin();
    if (mPluginProvider != null) {
      return mPluginProvider.onCreate();
    }
    // Returning false tells the system the provider failed to start; with a plugin, its own
    // onCreate result is passed through.
    return false;
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (mPluginProvider != null) {
      mPluginProvider.onLowMemory();
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    if (mPluginProvider != null) {
      mPluginProvider.onTrimMemory(level);
    }
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    if (mPluginProvider != null) {
      return mPluginProvider.openAssetFile(uri, mode);
    }
    // Without a plugin the base openAssetFile calls openFile on this proxy, whose base version
    // throws FileNotFoundException.
    return super.openAssetFile(uri, mode);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal singal)
      throws FileNotFoundException {
    if (mPluginProvider != null) {
      return mPluginProvider.openAssetFile(uri, mode, singal);
    }
    return super.openAssetFile(uri, mode, singal);
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    if (mPluginProvider != null) {
      return mPluginProvider.openFile(uri, mode);
    }
    return super.openFile(uri, mode);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal)
      throws FileNotFoundException {
    if (mPluginProvider != null) {
      return mPluginProvider.openFile(uri, mode, signal);
    }
    return super.openFile(uri, mode, signal);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public <T> ParcelFileDescriptor openPipeHelper(Uri uri, String mimeType, Bundle opts, T args,
      PipeDataWriter<T> func) throws FileNotFoundException {
    if (mPluginProvider != null) {
      return mPluginProvider.openPipeHelper(uri, mimeType, opts, args, func);
    }
    return super.openPipeHelper(uri, mimeType, opts, args, func);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
      throws FileNotFoundException {
    if (mPluginProvider != null) {
      return mPluginProvider.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }
    return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts,
      CancellationSignal signal) throws FileNotFoundException {
    if (mPluginProvider != null) {
      return mPluginProvider.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
    }
    return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    if (mPluginProvider != null) {
      return mPluginProvider.query(uri, projection, selection, selectionArgs, sortOrder);
    }
    // Unlike the six-argument overload below, this one returns null without a plugin because the
    // base method is abstract.
    return null;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder, CancellationSignal cancellationSignal) {
    if (mPluginProvider != null) {
      return mPluginProvider.query(uri, projection, selection, selectionArgs, sortOrder,
          cancellationSignal);
    }
    return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void shutdown() {
    super.shutdown();
    if (mPluginProvider != null) {
      mPluginProvider.shutdown();
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public Uri uncanonicalize(Uri url) {
    if (mPluginProvider != null) {
      return mPluginProvider.uncanonicalize(url);
    }
    return super.uncanonicalize(url);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    if (mPluginProvider != null) {
      return mPluginProvider.update(uri, values, selection, selectionArgs);
    }
    // Like delete, no plugin means 0 rows updated.
    return 0;
  }
}
