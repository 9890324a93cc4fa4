/*
 * Checks SyncAction.login over HTTP against the stub server: each test calls login with an account
 * and password and reads string fields from the returned map. The first test also seeds a device
 * token in shared preferences, then reads the server's users table to confirm the request carried
 * that token.
 */
package com.obneno.xinjue.http;

import com.obneno.xinjue.AppTest;

import org.junit.Test;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/**
 * SyncAction.login through HttpCaller, against the stub server the address setting points at.
 */
public class LoginCallTest extends AppTest {

	@Test
	public void rightPasswordGivesTheProfileFromTheServerTheSettingNames() {
		// The token must be committed before login runs, because the last assertion expects the
		// server to have stored exactly this value.
		app.getSharedPreferences("deviceToken", 0).edit().putString("deviceToken", "dev-token-1").commit();

		Map<String, Object> map = new SyncAction(app).login("13800000001", "123456");

		assertEquals("1", map.get("status"));
		assertEquals("1", map.get("userType"));
		assertEquals("101", map.get("memberId"));
		assertEquals("张伟", map.get("customerName"));
		assertEquals(server.baseUrl() + "/img/head_101.png", map.get("headImg"));
		// The call reached this server: it stored the device token that came with it.
		assertEquals("dev-token-1", Store.str(server.store().first("users", "account", "13800000001"), "deviceToken"));
	}

	@Test
	public void wrongPasswordGivesTheServersMessage() {
		Map<String, Object> map = new SyncAction(app).login("13800000001", "wrong");

		assertEquals("0", map.get("status"));
		assertEquals("用户名或密码错误", map.get("msg"));
	}

	@Test
	public void accountBoundToAnotherDeviceAnswersCode404() {
		Map<String, Object> map = new SyncAction(app).login("13700000009", "123456");

		assertEquals("0", map.get("status"));
		assertEquals("404", map.get("msgCode"));
	}
}
