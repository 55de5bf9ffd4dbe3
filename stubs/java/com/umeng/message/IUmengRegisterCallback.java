package com.umeng.message;

/**
 * Stand-in for com.umeng.message.IUmengRegisterCallback (push service SDK): told the device
 * token once registration is done.
 */
public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
