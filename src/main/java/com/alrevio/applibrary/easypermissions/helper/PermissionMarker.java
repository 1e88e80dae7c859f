package com.alrevio.applibrary.easypermissions.helper;

import androidx.annotation.RestrictTo;

/**
 * Marker interface.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface PermissionMarker {
}
