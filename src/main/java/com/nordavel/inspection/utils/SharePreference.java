/*
 * Keeps login values in a private SharedPreferences file named by the caller. The user entity is
 * stored as Json, decoded on first read and then served from the in-memory field. setUserEntity
 * updates both the field and the stored Json so they agree. Every setter uses commit, which writes
 * synchronously, so a value is stored by the time the call returns.
 */
package com.nordavel.inspection.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordavel.inspection.entity.UserEntity;

/**
 * SharedPreferences封装：登录用户、记住密码、用户名、登录状态。
 * 用户实体以Json保存，并在内存中缓存一份。
 */
public class SharePreference {
	private static final String KEY_USER_ENTITY = "userEntity";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_REMEMBER_PWD = "rememberPwd";
	private static final String KEY_LOGIN_OR_NO = "loginOrNo";

	private SharedPreferences sp;
	private UserEntity userEntity;

	public SharePreference(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 当前登录用户，未登录时为null
	 */
	public UserEntity getUserEntity() {
		// If the stored Json fails to decode, convertToObject returns null and the field stays
		// null. The next call then tries to decode again.
		if (userEntity == null) {
			String json = sp.getString(KEY_USER_ENTITY, null);
			if (json != null) {
				userEntity = JsonUtil.convertToObject(UserEntity.class, json);
			}
		}
		return userEntity;
	}

	/**
	 * 保存登录用户，传null即清除(退出登录)
	 */
	public void setUserEntity(UserEntity user) {
		userEntity = user;
		// Null removes the key instead of storing text, so getUserEntity then finds nothing and
		// returns null.
		if (user == null) {
			sp.edit().remove(KEY_USER_ENTITY).commit();
		} else {
			sp.edit().putString(KEY_USER_ENTITY, JsonUtil.toJson(user)).commit();
		}
	}

	public boolean getRememberPwd() {
		return sp.getBoolean(KEY_REMEMBER_PWD, false);
	}

	public void setRememberPwd(boolean remember) {
		sp.edit().putBoolean(KEY_REMEMBER_PWD, remember).commit();
	}

	/**
	 * 明文密码(仅记住密码时保存)
	 */
	public String getPassword() {
		// Returns an empty string when nothing has been saved, not null.
		return sp.getString(KEY_PASSWORD, "");
	}

	public void setPassword(String password) {
		sp.edit().putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * 登录名(手机号)
	 */
	public String getUserName() {
		return sp.getString(KEY_USER_NAME, "");
	}

	public void setUserName(String userName) {
		sp.edit().putString(KEY_USER_NAME, userName).commit();
	}

	/**
	 * 登录状态：ConstantsUtil.LoginType_Yes / LoginType_No
	 */
	public void setLoginOrNo(Integer loginOrNo) {
		// The Integer is unboxed for putInt, so the argument must not be null.
		sp.edit().putInt(KEY_LOGIN_OR_NO, loginOrNo).commit();
	}
}
