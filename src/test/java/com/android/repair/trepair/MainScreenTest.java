/*
 * Robolectric tests that drive the main screen. They cover its four tabs and the self-scrolling
 * banner, the location text, and the two repair grids that open the repair form. They also cover
 * the dialog shown while location is off, the sliding side menu, and the rows that send a
 * logged-out user to login before the wallet and other screens. Each test builds MainActivity,
 * clicks real views, takes the Intent the activity started from its shadow, and, through open,
 * builds the target screen from that same Intent so its extras arrive. Time passes only through
 * idleFor, which runs the main looper's delayed work, so banner steps and location callbacks
 * happen exactly when a test idles.
 */
package com.android.repair.trepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.repair.trepair.pojo.WorkInfo;
import com.android.repair.trepair.pojo.WorkerSet;
import com.android.repair.trepair.service.AppService;
import com.android.repair.trepair.ui.activity.*;
import com.android.repair.trepair.ui.activity.setting.SettingActivity;
import com.android.repair.trepair.ui.activity.wallet.*;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainScreenTest extends AppTestCase {

	@Override
	protected String initialData() {
		// Wraps the USER_1 member in braces to make one JSON object holding a user and nothing
		// else, so no orders exist here.
		return "{" + USER_1 + "}";
	}

	/** The device's geocoder: answers every lookup with one address. */
	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Static, so a test sets it before each simulated location and can swap it between two
		 * locations; it is not reset between tests.
		 */
		static Address sAddress;

		/**
		 * Ignores the coordinates and max, so every lookup yields this one address; if sAddress is
		 * still null the list holds one null element rather than being empty.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return Collections.singletonList(sAddress);
		}
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String title(Activity a) {
		return text(a.findViewById(R.id.base_title));
	}

	/**
	 * getNextStartedActivity removes the Intent from the shadow's queue, so two calls in a row see
	 * two different starts; if nothing was started the Intent is null and getComponent throws.
	 * setup runs the whole create-to-resume lifecycle with that Intent, so the new screen sees the
	 * caller's extras.
	 */
	static Activity open(Activity from, Class<? extends Activity> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Finds a focused dot by asking Robolectric which drawable resource each child's background
	 * was created from; returns the first match, or -1 when no dot uses indicator_dot_focus.
	 */
	static int focusedDot(ViewGroup dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.indicator_dot_focus) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves the main looper's clock forward and runs every message due within that span, e.g.
	 * idleFor(3) runs a runnable posted with a 3000 ms delay.
	 */
	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void tabsSwitchPagesAndTitlesAndBannerScrollsWhileShown() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// Location is enabled by default, so setup raises no location alert here.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ViewPager pages = (ViewPager) main.findViewById(R.id.view_pages);
		View banner = main.findViewById(R.id.tupian);
		// Tabs are clicked in the order f2, f3, f4, f1, so page i+1 mod 4 is expected: f2 gives 1,
		// f3 gives 2, f4 gives 3 and f1 wraps to 0. The banner is visible only on page 0, which is
		// reached on the last click (i == 3).
		int[] tabs = {R.id.main_f2, R.id.main_f3, R.id.main_f4, R.id.main_f1};
		String[] titles = {"订单", "机修邦", "我的", "首页"};
		for (int i = 0; i < 4; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals((i + 1) % 4, pages.getCurrentItem());
			assertEquals(titles[i], text(main.findViewById(R.id.title)));
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, banner.getVisibility());
		}
		ViewPager loop = (ViewPager) main.findViewById(R.id.home_id_list_banner);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.home_id_list_indicator);
		int start = loop.getCurrentItem();
		// The looping pager starts on a multiple of 3, and the three dots show position mod 3, so
		// dot 0 is focused at the start.
		assertEquals(0, start % 3);
		assertEquals(3, dots.getChildCount());
		assertEquals(0, focusedDot(dots));
		// One banner step every 3 seconds: start+1, and (start+1) mod 3 = 1 puts focus on dot 1.
		idleFor(3);
		assertEquals(start + 1, loop.getCurrentItem());
		assertEquals(1, focusedDot(dots));
		// Six more seconds give two more steps, to start+3, and (start+3) mod 3 = 0 brings focus
		// back to dot 0.
		idleFor(6);
		assertEquals(start + 3, loop.getCurrentItem());
		assertEquals(0, focusedDot(dots));
		// After pause no more steps happen: 9 idle seconds would otherwise have moved three pages.
		c.pause();
		idleFor(9);
		assertEquals(start + 3, loop.getCurrentItem());
	}

	@Test
	@Config(shadows = Geo.class)
	public void locationFillsTextAndGridsOpenBaoxiuWithIndexAndAddress() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The service is created and started with flags 0 and startId 1 before any MainActivity
		// exists, so the first location arrives with no screen to show it.
		Robolectric.buildService(AppService.class).create().startCommand(0, 1);
		// Set before the location is simulated, so geocoding that location gives Beijing.
		Geo.sAddress = new Address(Locale.CHINA);
		Geo.sAddress.setLocality("北京市");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf(lm).simulateLocation(fix);
		idleFor(1);
		// the fix came before the screen: the sticky event fills the text
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Built after the first location was handled; the text shows that location's city as soon
		// as setup returns.
		TextView where = (TextView) main.findViewById(R.id.location_text);
		assertEquals("北京市", text(where));
		Geo.sAddress = new Address(Locale.CHINA);
		Geo.sAddress.setLocality("上海市");
		// Copies the first location, moves latitude to 31.2 and advances both clocks by the same 5
		// seconds (5000 ms wall time, 5,000,000,000 ns elapsed realtime), so the second location
		// is later on either clock.
		Location next = new Location(fix);
		next.setLatitude(31.2);
		next.setTime(fix.getTime() + 5000);
		next.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 5000000000L);
		shadowOf(lm).simulateLocation(next);
		idleFor(1);
		// The same TextView changes in place once the new location has been geocoded.
		assertEquals("上海市", text(where));

		View home = main.fragment1.getView();
		assertEquals("维修类型", text(home.findViewById(R.id.home_device_title)));
		assertEquals("维修工种", text(home.findViewById(R.id.home_job_title)));
		// Both grids use the id gridview, so each is looked up inside its own container.
		GridView devices = (GridView) home.findViewById(R.id.home_device_container).findViewById(R.id.gridview);
		GridView trades = (GridView) home.findViewById(R.id.home_job_container).findViewById(R.id.gridview);
		WorkerSet set = WorkerSet.getInstance();
		// Each row holds the grid, the list its cells come from, the expected adapter count and
		// the name of the Intent extra that carries the clicked index.
		Object[][] grids = {{devices, set.deviceList, 21, "deviceIndex"}, {trades, set.jobList, 12, "jobIndex"}};
		for (Object[] g : grids) {
			GridView grid = (GridView) g[0];
			List<?> kinds = (List<?>) g[1];
			// The count is checked against a fixed number, while labels are checked for each entry
			// of the list.
			assertEquals(g[2], grid.getAdapter().getCount());
			for (int i = 0; i < kinds.size(); i++) {
				View cell = grid.getAdapter().getView(i, null, grid);
				assertEquals(((WorkInfo) kinds.get(i)).name, text(cell.findViewById(R.id.item_grid_text)));
			}
			// Picks the second-to-last kind; a list of 12 kinds would give position 10.
			int pos = kinds.size() - 2;
			// No view is passed; position and id are both pos.
			grid.performItemClick(null, pos, pos);
			Activity baoxiu = open(main, BaoxiuActivity.class);
			// A default of -1 makes a missing extra fail, since pos is never negative for the
			// lists checked here.
			assertEquals(pos, baoxiu.getIntent().getIntExtra((String) g[3], -1));
			assertEquals(((WorkInfo) kinds.get(pos)).name, text(baoxiu.findViewById(R.id.baoxiu_leibie_txt)));
			// The form shows the latest city, Shanghai, not the Beijing seen first.
			assertEquals("上海市", text(baoxiu.findViewById(R.id.baoxiu_address_txt)));
			baoxiu.findViewById(R.id.baoxiu_address_txt).performClick();
			// The address dialog's text2 option starts the nearby-address picker, checked by its
			// title.
			ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
			assertEquals("周边位置信息", title(open(baoxiu, SelectAddressActivity.class)));
		}
	}

	@Test
	public void locationOffDialogClosesOrOpensSettingsThenStartsService() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With location off, each MainActivity raises an alert during setup.
		shadowOf(lm).setLocationEnabled(false);
		// Three screens for three paths: cancel; open settings and come back with location still
		// off; open settings and come back with it on.
		ActivityController<MainActivity>[] c = new ActivityController[3];
		AlertDialog[] dialogs = new AlertDialog[3];
		for (int i = 0; i < 3; i++) {
			c[i] = Robolectric.buildActivity(MainActivity.class).setup();
			// Read right after each setup, so each alert belongs to the screen just built.
			dialogs[i] = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialogs[i].isShowing());
		}
		// The negative button finishes the screen.
		dialogs[0].getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(1);
		assertTrue(c[0].get().isFinishing());
		for (int i = 1; i < 3; i++) {
			dialogs[i].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idleFor(1);
			assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(c[i].get()).getNextStartedActivity().getAction());
		}
		// back from settings with location still off
		c[2].pause().resume();
		assertTrue(c[2].get().isFinishing());
		// Cleared so the next check sees only a service started by the resume below.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		shadowOf(lm).setLocationEnabled(true);
		// Resuming with location on keeps the screen open and starts AppService.
		c[1].pause().resume();
		assertFalse(c[1].get().isFinishing());
		assertEquals(AppService.class.getName(), shadowOf(c[1].get()).getNextStartedService().getComponent().getClassName());
		// A second pause and resume does not start the service again.
		c[1].pause().resume();
		assertNull(shadowOf(c[1].get()).getNextStartedService());
	}

	@Test
	public void sideMenuShowsUserAndOpensLoginAndSettings() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		SlidingMenu sm = main.getSlidingMenu();
		// mFrag's view is the menu's content, so isShown on it tells whether the menu is open.
		View menu = main.mFrag.getView();
		View toggle = main.findViewById(R.id.sliding_menu);
		View loginlog = main.findViewById(R.id.loginlog);
		assertFalse(sm.isMenuShowing());
		toggle.performClick();
		assertTrue(menu.isShown());
		TextView name = (TextView) menu.findViewById(R.id.user_name_txt);
		TextView points = (TextView) menu.findViewById(R.id.points_txt);
		ImageView avatar = (ImageView) menu.findViewById(R.id.user_header_image);
		// Logged out, the menu shows placeholder texts and the worker_icon avatar.
		assertEquals("用户姓名", text(name));
		assertEquals("会员积分", text(points));
		assertEquals(R.drawable.worker_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// Logged out, the user row leads to login; the settings row opens settings either way.
		menu.findViewById(R.id.userlayout).performClick();
		open(main, LoginActivity.class);
		menu.findViewById(R.id.cehualset).performClick();
		open(main, SettingActivity.class);
		toggle.performClick();
		assertFalse(menu.isShown());
		// The loginlog view is visible only while logged out; clicking it opens the menu.
		assertEquals(View.VISIBLE, loginlog.getVisibility());
		loginlog.performClick();
		assertTrue(menu.isShown());

		// a login made on another screen shows on return
		loginWithAvatar(1, "t1");
		// The login state is read again on resume, which is why the views change only after this
		// pause and resume.
		c.pause().resume();
		assertEquals(View.GONE, loginlog.getVisibility());
		assertEquals("13800000001", text(name));
		// Points show with one decimal after the label.
		assertEquals("积分：5.0", text(points));
		// the 60 dp round avatar in place of the placeholder
		await(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 60);
		// Once logged in, the user row starts no screen.
		menu.findViewById(R.id.userlayout).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void myTabRowsGoToLoginUntilLoggedIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_f4).performClick();
		View my = main.fragment4.getView();
		// rows, screens and titles are matched by index.
		int[] rows = {R.id.user_money, R.id.user_msg, R.id.user_invite, R.id.user_tel, R.id.user_set, R.id.userhead};
		Class<?>[] screens = {MyWalletActivity.class, MessageCenterActivity.class, InviteActivity.class, ContactActivity.class, SettingActivity.class, UserInfoActivity.class};
		String[] titles = {"我的钱包", "消息中心", "邀请有奖", "联系我们", "设置", "个人信息"};
		// Logged out, every row goes to login; open takes each Intent off the queue so the next
		// check reads a fresh one.
		for (int row : rows) {
			my.findViewById(row).performClick();
			open(main, LoginActivity.class);
		}
		// Logs in as uid 1 with token t1; the same rows now open their own screens.
		loginAs(1, "t1");
		for (int i = 0; i < rows.length; i++) {
			my.findViewById(rows[i]).performClick();
			// The cast is unchecked because the array holds Class<?>.
			assertEquals(titles[i], title(open(main, (Class<? extends Activity>) screens[i])));
		}
	}

	@Test
	public void walletScreensSendUidAndToken() throws Exception {
		// The login happens before the main screen is built, so the wallet row opens the wallet
		// directly.
		loginAs(1, "t1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.fragment4.getView().findViewById(R.id.user_money).performClick();
		Activity wallet = open(main, MyWalletActivity.class);
		// The alipay row is hidden.
		assertEquals(View.GONE, wallet.findViewById(R.id.wallet_alipay).getVisibility());
		int[] rows = {R.id.wallet_youhuiquan, R.id.wallet_jifen, R.id.wallet_fapiao};
		Class<?>[] screens = {YouhuiquanActivity.class, JifenActivity.class, FapiaoActivity.class};
		String[] titles = {"我的优惠券", "我的积分", "我的发票"};
		// Server call names matched by index with the three rows.
		String[] apis = {"youhuiquan_chaxun", "jifen", "dingdan_liebiao"};
		for (int i = 0; i < 3; i++) {
			wallet.findViewById(rows[i]).performClick();
			assertEquals(titles[i], title(open(wallet, (Class<? extends Activity>) screens[i])));
			// A log entry is the call name, a space, then its parameters as a map, here the token
			// and uid of the login above.
			String call = apis[i] + " {token=t1, yonghu_uid=1}";
			// The call is awaited rather than asserted at once, since it is sent after the screen
			// opens.
			await(() -> server.log.contains(call));
		}
	}

	@Test
	public void jixiubangCellsOpenTheirInfoScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_f3).performClick();
		GridView grid = (GridView) main.fragment3.getView().findViewById(R.id.gridview);
		Class<?>[] screens = {MyDeviceActivity.class, MyColleagueActivity.class, MyShopActivity.class, OnlineManagerActivity.class,
				OnlineMarketingActivity.class, OnlineRecruitActivity.class, IndustryRelationshipActivity.class,
				IndustryInfoActivity.class, TransationInfoActivity.class};
		// Nine cells, matched by index with screens.
		assertEquals(9, grid.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			// The cell view made just above is passed to the click.
			grid.performItemClick(cell, i, i);
			// each cell's label names the screen it opens
			assertEquals(text(cell.findViewById(R.id.item_grid_text)), title(open(main, (Class<? extends Activity>) screens[i])));
		}
	}
}
