/*
 * Exercises the account screens end to end against the test server seeded with user 1. It covers
 * login from the side menu, login field checks with a wrong password, registration codes, password
 * reset, avatar upload and logout. Each test drives activities with Robolectric and follows
 * started intents into the next activity. It waits with await for background requests, then checks
 * the toast, the server's request log and data file, AppGlobal.mUser and the values SpUtil stores.
 */
package com.android.repair.trepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.service.AppService;
import com.android.repair.trepair.ui.activity.FindPasswordActivity;
import com.android.repair.trepair.ui.activity.LoginActivity;
import com.android.repair.trepair.ui.activity.RegisterActivity;
import com.android.repair.trepair.ui.activity.UserAgreementActivity;
import com.android.repair.trepair.ui.activity.UserInfoActivity;
import com.android.repair.trepair.ui.activity.setting.SettingActivity;
import com.android.repair.trepair.ui.dialog.SelectTouxiangDialog;
import com.android.repair.trepair.utils.SpUtil;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

	@Override
	protected String initialData() {
		// Every test starts with user 1 and token t1 on the server, so login, the registered-phone
		// check and password reset have an existing account.
		return "{" + USER_1 + "}";
	}

	private static String toast() {
		// Text of the most recent toast, which most assertions compare with the message the screen
		// should show.
		return ShadowToast.getTextOfLatestToast();
	}

	private static Location location() {
		// A GPS fix at longitude 116.5 and latitude 39.5; these numbers come back as jingdu and
		// weidu in the logged login request.
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLongitude(116.5);
		loc.setLatitude(39.5);
		loc.setTime(1);
		return loc;
	}

	@Test
	public void loginFromSideMenuStoresUserAndLogsIntoChat() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enabling GPS with a last known fix before AppService starts gives the app a location, so
		// this login sends coordinates, unlike the next test's login.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location());
		// create followed by startCommand runs the service as a start request would.
		Robolectric.buildService(AppService.class).create().startCommand(0, 1);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking loginlog and then the menu fragment's user row starts LoginActivity, which the
		// test builds from the recorded intent.
		main.findViewById(R.id.loginlog).performClick();
		main.mFrag.getView().findViewById(R.id.userlayout).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.username_edit)).setText("13800000001");
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The login request runs in the background; await idles the main looper until the activity
		// finishes itself on success.
		await(login::isFinishing);
		assertEquals("登录成功", toast());
		// The logged request names yonghu_denglu with the coordinates from location(), the
		// password in the same hashed form USER_1 stores, and the phone as xingming.
		assertTrue(server.log.contains("yonghu_denglu {jingdu=116.5, mima=e10adc3949ba59abbe56e057f20f883e, weidu=39.5, xingming=13800000001}"));
		// The token the server holds for user 1 after login must be the one the app keeps in
		// memory and in SpUtil.
		String token = data().getAsJsonObject("tokens").get("1").getAsString();
		assertEquals(1, AppGlobal.mUser.UID);
		assertEquals(token, AppGlobal.mUser.token);
		assertEquals("1", SpUtil.getCurrentUser(app));
		assertEquals(token, SpUtil.getUserLoginToken(app));
		// Chat login finishes separately from the activity, so it is awaited on its own; the
		// expected name is the ME that ChatTest uses.
		await(() -> "1380000000100".equals(EMChatManager.getInstance().getCurrentUser()));
	}

	/**
	 * With no location fix yet, this login request has no coordinate keys.
	 */
	@Test
	public void loginChecksFieldsAndRefusesWrongPassword() {
		// no location fix yet: the login goes without coordinates
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = login.findViewById(R.id.username_edit);
		EditText pwd = login.findViewById(R.id.password_edit);
		View btn = login.findViewById(R.id.login_btn);
		// Each click stops at the first failing check, so the toasts come in order: empty phone,
		// then a number the format check rejects, then a missing password, then the server's
		// refusal.
		btn.performClick();
		assertEquals("请输入注册手机号", toast());
		phone.setText("12800000001");
		btn.performClick();
		assertEquals("手机号格式不正确", toast());
		phone.setText("13800000001");
		btn.performClick();
		assertEquals("请输入密码", toast());
		pwd.setText("12345");
		btn.performClick();
		await(() -> "用户名或密码错误".equals(toast()));
		// Exactly one request is logged, so none of the three local checks reached the server.
		assertEquals("[yonghu_denglu {mima=827ccb0eea8a706c4c34a16891f84e7b, xingming=13800000001}]", server.log.toString());
		// A refused login leaves the activity open and stores no user in memory or in preferences.
		assertFalse(login.isFinishing());
		assertNull(AppGlobal.mUser);
		assertNull(SpUtil.getCurrentUser(login));
	}

	@Test
	public void registeredPhoneIsRefusedACode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Before testing codes, this also checks that the agreement link starts
		// UserAgreementActivity and that it can be built from that intent.
		login.findViewById(R.id.fast_register_txt).performClick();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		reg.findViewById(R.id.agreement_txt).performClick();
		Intent agreement = shadowOf(reg).getNextStartedActivity();
		assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup();

		TextView getCode = reg.findViewById(R.id.get_validate_code_txt);
		((EditText) reg.findViewById(R.id.username_edit)).setText("1380000000");
		// A ten-digit number fails locally; the log below shows no request was made for it.
		getCode.performClick();
		assertEquals("手机号格式错误", toast());
		((EditText) reg.findViewById(R.id.username_edit)).setText("13800000001");
		getCode.performClick();
		// Only a chaxunyonghu lookup is sent, and because the phone already exists on the server,
		// the screen refuses it.
		await(() -> "手机号13800000001已注册".equals(toast()));
		assertEquals("[chaxunyonghu {phone=13800000001}]", server.log.toString());
		// The button stays enabled because no countdown started.
		assertTrue(getCode.isEnabled());
	}

	@Test
	public void newPhoneGetsCodeCountsDownAndRegisters() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView getCode = reg.findViewById(R.id.get_validate_code_txt);
		((EditText) reg.findViewById(R.id.username_edit)).setText("13900000002");
		getCode.performClick();
		// A successful code request starts a 60-second countdown on the button, which stays
		// disabled meanwhile.
		await(() -> "60s".equals(getCode.getText().toString()));
		assertFalse(getCode.isEnabled());
		// The code is read from the server's data file, under codes and keyed by phone.
		String code = data().getAsJsonObject("codes").get("13900000002").getAsString();
		// idleFor advances the looper clock: after 59 of the 60 seconds the label reads 1s, and
		// the last second restores the label and re-enables the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("1s", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isEnabled());

		((EditText) reg.findViewById(R.id.password_edit)).setText("123456");
		EditText codeEdit = reg.findViewById(R.id.validate_code_edit);
		// Appending 9 makes the code wrong whatever its value is.
		codeEdit.setText(code + "9");
		View btn = reg.findViewById(R.id.register_btn);
		btn.performClick();
		// The agreement check comes before the code is verified, because even with a wrong code
		// this click only shows the agreement toast.
		assertEquals("请查看注册协议并同意", toast());
		((CheckBox) reg.findViewById(R.id.agree_agreement_check)).setChecked(true);
		btn.performClick();
		// With the agreement accepted, the wrong code reaches verification and is refused, and the
		// screen stays open.
		await(() -> "验证码错误".equals(toast()));
		assertFalse(reg.isFinishing());
		codeEdit.setText(code);
		btn.performClick();
		await(reg::isFinishing);
		assertEquals("注册成功", toast());
		// The new account is the second entry of users, after user 1, with the phone as xingming
		// and the same hashed password string as user 1.
		JsonObject user = data().getAsJsonArray("users").get(1).getAsJsonObject();
		assertEquals("13900000002", user.get("xingming").getAsString());
		assertEquals("e10adc3949ba59abbe56e057f20f883e", user.get("mima").getAsString());
	}

	@Test
	public void findPasswordResetsWithTheRightCode() throws Exception {
		// A sticky Location on the EventBus gives the screens a fix without the location service;
		// AppTestCase clears sticky events before each test.
		EventBus.getDefault().postSticky(location());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.find_password_txt).performClick();
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		TextView getCode = find.findViewById(R.id.get_validate_code_txt);
		((EditText) find.findViewById(R.id.username_edit)).setText("13800000001");
		getCode.performClick();
		await(() -> "60s".equals(getCode.getText().toString()));
		assertFalse(getCode.isEnabled());
		// Here the whole 60 seconds pass in one step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(getCode.isEnabled());
		assertEquals("获取验证码", getCode.getText().toString());

		// Reset codes are kept under the same codes object as registration codes.
		String code = data().getAsJsonObject("codes").get("13800000001").getAsString();
		((EditText) find.findViewById(R.id.password_edit)).setText("654321");
		EditText codeEdit = find.findViewById(R.id.validate_code_edit);
		codeEdit.setText(code + "9");
		// The reset screen reuses the register_btn id for its submit button.
		find.findViewById(R.id.register_btn).performClick();
		await(() -> "验证码错误".equals(toast()));
		assertFalse(find.isFinishing());
		codeEdit.setText(code);
		find.findViewById(R.id.register_btn).performClick();
		await(find::isFinishing);
		assertEquals("找回密码成功", toast());

		((EditText) login.findViewById(R.id.username_edit)).setText("13800000001");
		((EditText) login.findViewById(R.id.password_edit)).setText("654321");
		// The LoginActivity that is still open accepts the new password, so the server has stored
		// it.
		login.findViewById(R.id.login_btn).performClick();
		await(login::isFinishing);
		assertEquals("登录成功", toast());
	}

	@Test
	public void newAvatarIsStoredAndShown() throws Exception {
		// loginAs only sets AppGlobal.mUser from the data file, with no login request and nothing
		// in SpUtil.
		loginAs(1, "t1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_f4).performClick();
		// fragment4's userhead row starts UserInfoActivity, which shows user 1's phone and points.
		main.fragment4.getView().findViewById(R.id.userhead).performClick();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("13800000001", ((TextView) info.findViewById(R.id.userinfo_phone)).getText().toString());
		// USER_1's jifen of 5 is shown as 5.0.
		assertEquals("5.0", ((TextView) info.findViewById(R.id.userinfo_jifen)).getText().toString());

		info.findViewById(R.id.userinfo_avatar).performClick();
		SelectTouxiangDialog dialog = (SelectTouxiangDialog) ShadowDialog.getLatestDialog();
		// text1 in the avatar dialog picks the camera, shown by the ACTION_IMAGE_CAPTURE intent
		// started for a result.
		dialog.findViewById(R.id.text1).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result carries an 8 x 8 bitmap under the data extra.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		await(() -> "修改成功".equals(toast()));
		// Only the start and end of the upload request are checked, with token t1 and uid 1, so
		// the picture payload between them is left unchecked.
		String sent = server.log.stream().filter(l -> l.startsWith("yonghu_xiugai {token=t1, touxiang=")).findFirst().get();
		assertTrue(sent, sent.endsWith(", uid=1}"));
		String path = data().getAsJsonArray("users").get(0).getAsJsonObject().get("touxiang").getAsString();
		// The server saves the picture under upload/ with a u1_ prefix, in the temporary folder
		// that also holds the data file.
		assertTrue(path, path.startsWith("upload/u1_"));
		assertTrue(new File(tmp.getRoot(), path).isFile());
		// The user in memory takes the new path but keeps its token.
		assertEquals(path, AppGlobal.mUser.touxiang);
		assertEquals("t1", AppGlobal.mUser.token);
		assertNotNull(((ImageView) info.findViewById(R.id.userinfo_avatar)).getDrawable());
	}

	@Test
	public void logoutShowsPlaceholdersOnReturn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A full login state is built by hand: a user with a 4 x 4 avatar on the server, plus the
		// current user and token in SpUtil.
		loginWithAvatar(1, "t1");
		SpUtil.setCurrentUser(app, "1");
		SpUtil.setUserLoginToken(app, "t1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View menu = main.mFrag.getView();
		TextView menuName = menu.findViewById(R.id.user_name_txt);
		assertEquals("13800000001", menuName.getText().toString());
		ImageView avatar = menu.findViewById(R.id.user_header_image);
		// Avatars load asynchronously; the 4 x 4 file shows up 60 pixels wide in both the side
		// menu and fragment4.
		await(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 60);
		ImageView myAvatar = main.fragment4.getView().findViewById(R.id.user_header_image);
		await(() -> ((BitmapDrawable) myAvatar.getDrawable()).getBitmap().getWidth() == 60);
		// loginlog is hidden while a user is logged in.
		assertEquals(View.GONE, main.findViewById(R.id.loginlog).getVisibility());

		menu.findViewById(R.id.cehualset).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Pausing main before logout lets the resume below run as it does when returning from
		// settings.
		controller.pause();
		setting.findViewById(R.id.setting_logout_btn).performClick();
		// Logout finishes SettingActivity and clears the user in memory and both SpUtil values.
		assertTrue(setting.isFinishing());
		assertNull(AppGlobal.mUser);
		assertNull(SpUtil.getCurrentUser(app));
		assertNull(SpUtil.getUserLoginToken(app));
		controller.resume();
		// After resume, the side menu and fragment4 show the placeholder name, points label and
		// worker_icon, and loginlog is visible again.
		assertEquals("用户姓名", menuName.getText().toString());
		assertEquals("会员积分", ((TextView) menu.findViewById(R.id.points_txt)).getText().toString());
		assertEquals(R.drawable.worker_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals("用户姓名", ((TextView) main.fragment4.getView().findViewById(R.id.user_name_txt)).getText().toString());
		assertEquals(R.drawable.worker_icon, shadowOf(myAvatar.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.loginlog).getVisibility());
	}
}
