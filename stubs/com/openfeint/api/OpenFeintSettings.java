// Stand-in for OpenFeint, which no registry serves.
package com.openfeint.api;

public class OpenFeintSettings {
	final String mName, mKey, mSecret, mAppId;

	public OpenFeintSettings(final String pName, final String pKey, final String pSecret, final String pAppId) {
		this.mName = pName;
		this.mKey = pKey;
		this.mSecret = pSecret;
		this.mAppId = pAppId;
	}
}
