/*
 * Keeps a process-wide registry of pending permission requests keyed by a generated string id, and
 * each entry owns its own future. create registers an entry and returns the id, and getHolder
 * looks it up. The callback attached in the constructor removes the entry and forwards the outcome
 * of that future, or of its timeout, to the caller's resultFuture.
 */
package com.google.android.libraries.healthdata.impl.permission;

import com.google.android.libraries.healthdata.internal.zzej;
import com.google.android.libraries.healthdata.internal.zzep;
import com.google.android.libraries.healthdata.internal.zzeq;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the future used to resolve a permission request flow.
 */
public final class PermissionsHolder {
  /**
   * Wrapped with Collections.synchronizedMap so that put, get and remove calls from different
   * threads each act atomically on the map.
   */
  private static final Map<String, PermissionsHolder> holders =
      Collections.synchronizedMap(new HashMap<String, PermissionsHolder>());
  /**
   * Seeding the counter with the current time and incrementing it atomically keeps ids unique
   * within the process; a seed of 1000 gives permission_holder:1000, then permission_holder:1001.
   */
  private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

  private final zzeq<Set<Permission>> permissionsFuture;

  static PermissionsHolder getHolder(String holderId) {
    return holders.get(holderId);
  }

  static String create(
      zzeq<Set<Permission>> resultFuture,
      ScheduledExecutorService executor) {
    String holderId = "permission_holder:" + nextId.getAndIncrement();
    holders.put(holderId, new PermissionsHolder(holderId, resultFuture, executor));
    return holderId;
  }

  static void remove(String holderId) {
    holders.remove(holderId);
  }

  PermissionsHolder(
      String holderId,
      zzeq<Set<Permission>> resultFuture, ScheduledExecutorService executor) {
    permissionsFuture = zzeq.zzr();

    // Timeout the future after 10 minutes, at which point the callback is fired, removing the
    // associated PermissionsHolder from memory.
    zzej.zze(
        zzej.zzc(permissionsFuture, 10L, TimeUnit.MINUTES, executor),
        new PermissionResultCallback(this, holderId, resultFuture),
        zzep.zza());
  }

  final zzeq<Set<Permission>> getPermissionsFuture() {
    return permissionsFuture;
  }
}
