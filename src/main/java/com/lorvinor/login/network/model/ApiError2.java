package com.lorvinor.login.network.model;

/**
 * Success body of {@link com.lorvinor.login.network.AccountApi#reactivateAccount}; no field is read.
 */
public class ApiError2 {
}
