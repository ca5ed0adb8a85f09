package com.lorvinor.login.device;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.lorvinor.login.OlaLoginManager;

import functional.core.function.ValueFunction;
import functional.core.function.ValueSupplier;

/**
 * An Util class to perform Permission operations
 */
public class PermissionUtils {

	private static final ValueFunction<String, Boolean> singleCheck = PermissionUtils::hasPermission;
	/**
	 * Neither check is read elsewhere in this class.
	 */
	private static final ValueFunction<String[], Boolean> multiCheck = PermissionUtils::hasPermissions;


	/**
	 * Check if a set of permissions is granted
	 *
	 * @param permissions a permission list
	 * @return is the permission list granted
	 */
	public static boolean hasPermissions(String... permissions) {
		// With no permissions given the result is true.
		boolean allGranted = true;
		for (String permission : permissions)
			allGranted &= hasPermission(permission);
		return allGranted;
	}

	/**
	 * Check for single permission
	 *
	 * @param permission permission eg: CALL_PHONE
	 * @return is granted
	 */
    public static boolean hasPermission(@NonNull String permission) {
		// Needs OlaLoginManager.INSTANCE.context to be set.
		return ContextCompat.checkSelfPermission(
				OlaLoginManager.INSTANCE.context, permission) == PackageManager.PERMISSION_GRANTED;
	}


    /**
     * Execute a function if permission is present
	 *
	 * @param permission AndroidManifest permission checked for being granted
	 * @param supplier supplies the value when the permission is granted
	 * @param <T> A generic
	 * @return T with value of Supplier call, else null
	 */
	public static <T> T runIfPermitted(String permission, ValueSupplier<T> supplier) {
		// When permission is denied the supplier is not called and null is returned.
		return singleCheck.apply(permission) ? supplier.get() : null;
	}

}
