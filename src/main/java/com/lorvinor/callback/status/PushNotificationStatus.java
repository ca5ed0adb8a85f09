/*
 * Describes a push notification event: one of three status values, each with a lowercase string
 * form, plus a map of extra details. Instances come only from the Builder, since the constructor
 * is private.
 */
package com.lorvinor.callback.status;

import java.util.HashMap;

public class PushNotificationStatus {

	public static enum NotificationStatus {
		NOTIFICATION_DELIVERED("notification_delivered"), NOTIFICATION_FAILED("notification_failed"), NOTIFICATION_SHOWN(
				"notification_shown");

		private String mValue;

		private NotificationStatus(String value) {
			mValue = value;
		}

		public String getValue() {
			return mValue;
		}
	}

	private NotificationStatus mStatus;
	private HashMap<String, String> mStatusInfo;

	public NotificationStatus getStatus() {
		return mStatus;
	}

	public HashMap<String, String> getStatusInfo() {
		return mStatusInfo;
	}

	private PushNotificationStatus(Builder builder) {
		this.mStatus = builder.status;
		// Stores the builder's map reference itself, so later changes to that map show through
		// getStatusInfo.
		this.mStatusInfo = builder.statusInfo;
	}

	public static class Builder {
		private NotificationStatus status;
		private HashMap<String, String> statusInfo;

		public Builder status(NotificationStatus status) {
			this.status = status;
			return this;
		}

		public Builder statusInfo(HashMap<String, String> statusInfo) {
			this.statusInfo = statusInfo;
			return this;
		}

		/**
		 * Fields never set on the builder stay null in the result.
		 */
		public PushNotificationStatus build() {
			return new PushNotificationStatus(this);
		}

	}

}
