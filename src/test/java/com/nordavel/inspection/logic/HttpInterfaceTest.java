/*
 * Runs the app's request helpers against the test backend and checks how replies become result
 * entities: the result code, the server message, the parsed entity and the paging fields. Each
 * test starts from reset seed data. Login parameters are built as the app sends them, with the
 * password MD5-hashed.
 */
package com.nordavel.inspection.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nordavel.inspection.entity.DatalistResultEntity;
import com.nordavel.inspection.entity.OneResultEntity;
import com.nordavel.inspection.entity.UserEntity;
import com.nordavel.inspection.utils.ConstantsUtil;
import com.nordavel.inspection.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The app's request layer (HttpInterface, HttpUtils, JsonUtil, SOAP) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpInterfaceTest {

	@Before
	public void startBackend() {
		BackendServer.start();
		// Reset after start, so data written by earlier tests does not show up here.
		BackendServer.reset();
	}

	private static Map<String, Object> login(String name, String password) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginname", name);
		params.put("password", MD5Util.MD5Encode(password));
		return params;
	}

	@Test
	public void loginReplyIsReadIntoUserEntity() {
		OneResultEntity result = HttpInterface.getOneEntityHttpInf(login("13907910003", "123456"),
				ConstantsUtil.USER_LOGIN, UserEntity.class);
		// Result 0 is success; the user's type comes back as a string, and getUsername mirrors
		// getUserName.
		assertEquals(0, result.getResult().intValue());
		UserEntity user = (UserEntity) result.getEntity();
		assertEquals(3, user.getId());
		assertEquals("张小兵", user.getUserName());
		assertEquals(user.getUserName(), user.getUsername());
		assertEquals("3", user.getUserTypeId());
	}

	@Test
	public void failedLoginKeepsServerMessageAndCode() {
		OneResultEntity wrong = HttpInterface.getOneEntityHttpInf(login("13907910003", "654321"),
				ConstantsUtil.USER_LOGIN, UserEntity.class);
		// A wrong password gives code 1 with the server text kept and no entity; an unknown phone
		// gives code 4.
		assertEquals(1, wrong.getResult().intValue());
		assertEquals("密码错误", wrong.getResultInfo());
		assertNull(wrong.getEntity());
		OneResultEntity unknown = HttpInterface.getOneEntityHttpInf(login("13900000000", "123456"),
				ConstantsUtil.USER_LOGIN, UserEntity.class);
		assertEquals(4, unknown.getResult().intValue());
	}

	@Test
	public void listReplyIsPaged() {
		Map<String, Object> params = new HashMap<String, Object>();
		// An empty name filter matches every user, so this asks for the page at index 2, with two
		// users per page, of the full list.
		params.put("username", "");
		params.put("pageIndex", 2);
		params.put("pageSize", 2);
		DatalistResultEntity<UserEntity> page = HttpInterface.getDataListHttpInf(params,
				ConstantsUtil.PERSON_GETLISTBYNAME, UserEntity.class);
		assertEquals(0, page.getResult().intValue());
		assertEquals(6, page.getPageTotal());
		List<UserEntity> users = page.getDataList();
		assertEquals(2, users.size());
		assertEquals(3, users.get(0).getId());
	}

	@Test
	public void soapCallComesBackAsResultEntity() {
		// The SOAP path takes a method name instead of a URL constant but yields the same
		// OneResultEntity.
		OneResultEntity result = SoapWebServiceInterface.getOneEntityHttpInf(login("13907910001", "123456"),
				"user_login", UserEntity.class);
		assertEquals(0, result.getResult().intValue());
		assertEquals("李建国", ((UserEntity) result.getEntity()).getUserName());
	}
}
