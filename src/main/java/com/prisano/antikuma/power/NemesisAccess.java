/*
 * Checks a username against a fixed set of allowed names, ignoring case; null is never allowed.
 * Lower-casing uses Locale.ROOT, so the result does not depend on the server locale.
 */
package com.prisano.antikuma.power;

import java.util.Locale;
import java.util.Set;

public final class NemesisAccess {
	private static final Set<String> USERS = Set.of("user_alpha", "user_bravo", "user_charlie", "user_delta",
			"user_echo", "user_foxtrot", "user_golf");

	private NemesisAccess() {
	}

	public static boolean allows(String username) {
		return username != null && USERS.contains(username.toLowerCase(Locale.ROOT));
	}
}
