package com.galdarix.frozenmallselling.server;

/** The stand-in server's paths of one area of the app. */
class StoreApi {

	static void register(final MallServer s) {
	}
}
