/*
 * Puts the app in the logged-in state the tests expect. It sends a real login request to the test
 * backend and saves the returned user through InitApplication.mSpUtil.
 */
package com.nordavel.inspection;

import com.nordavel.inspection.app.InitApplication;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.logic.HttpInterface;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

import host.Host;

/** Test support: the backend stand-in with a seed user logged in, as LoginActivity leaves it. */
public final class Session {

	private Session() {
	}

	/** Starts (and resets) the backend, and stores the seed user with this phone as the logged-in user. */
	public static UserEntity login(String phone) {
		Host.startBackend();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginname", phone);
		// Every seed user is reached with the same password, hashed with MD5Util as the login
		// request expects.
		params.put("password", MD5Util.MD5Encode("123456"));
		UserEntity user = (UserEntity) HttpInterface.getOneEntityHttpInf(params, ConstantsUtil.USER_LOGIN, UserEntity.class).getEntity();
		InitApplication.mSpUtil.setUserEntity(user);
		return user;
	}
}
