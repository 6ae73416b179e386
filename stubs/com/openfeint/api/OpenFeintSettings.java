// Stand-in for OpenFeint, which no registry serves.
package com.openfeint.api;

/** No server is asked, so the settings are taken and not used. */
public class OpenFeintSettings {
	public OpenFeintSettings(final String pName, final String pKey, final String pSecret, final String pAppId) {
	}
}
