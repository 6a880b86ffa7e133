/*
 * Receives the outcome of a holder's future and passes it on to the caller's future; both the
 * failure path and the success path first unregister the holder.
 */
package com.google.android.libraries.healthdata.impl.permission;

import com.google.android.libraries.healthdata.internal.zzeh;
import com.google.android.libraries.healthdata.internal.zzeq;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.Set;

final class PermissionResultCallback implements zzeh<Set<Permission>> {
    final String holderId;
    final zzeq<Set<Permission>> resultFuture;

    @Override
    public final void zza(Throwable throwable) {
        // The holder leaves the registry before the outcome is forwarded, so by the time the
        // caller sees it, the id no longer resolves.
        PermissionsHolder.remove(holderId);
        this.resultFuture.zzp(throwable);
    }

    @Override
    public final void zzb(Set<Permission> result) {
        PermissionsHolder.remove(holderId);
        this.resultFuture.zzo(result);
    }

    PermissionResultCallback(PermissionsHolder permissionsHolder, String holderId, zzeq<Set<Permission>> resultFuture) {
        this.holderId = holderId;
        this.resultFuture = resultFuture;
    }
}
