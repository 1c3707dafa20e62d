/*
 * Robolectric tests of the app's start-up path: the application's own start, the guide
 * (LeadActivity), LoadActivity and then MainActivity, each activity built from the intent the one
 * before it started. Further tests cover the guide turning its pages by itself, LoadActivity's
 * splash when both preference flags are set, and a saved uid and token logging the user in. They
 * share process-wide state: the application, the WorkerSet and AppGlobal singletons, the chat
 * manager singleton, and the preferences file "one". Waiting for asynchronous results goes through
 * await, which the tests pass conditions to.
 */
package com.android.repair.trepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.repair.mtepair.receiver.NewMessageBroadcastReceiver;
import com.android.repair.trepair.application.AppApplication;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.WorkerSet;
import com.android.repair.trepair.service.AppService;
import com.android.repair.trepair.ui.activity.LoadActivity;
import com.android.repair.trepair.utils.SpUtil;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

public class StartTest extends AppTestCase {

	@Override
	protected String initialData() {
		return "{" + USER_1 + "}";
	}

	@Test
	public void startsFromLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		// Application start has already filled WorkerSet before any activity is built: 21 devices
		// and 12 jobs.
		assertEquals(21, WorkerSet.getInstance().deviceList.size());
		assertEquals(12, WorkerSet.getInstance().jobList.size());
		// The first service the application started must be AppService.
		assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		boolean registered = false;
		// ORs over every registered receiver, so one NewMessageBroadcastReceiver filtering the
		// chat SDK's new-message action is enough to pass.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			registered |= w.broadcastReceiver instanceof NewMessageBroadcastReceiver
					&& w.intentFilter.hasAction(EMChatManager.getInstance().getNewMessageBroadcastAction());
		}
		assertTrue(registered);

		LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		ViewPager pager = (ViewPager) lead.findViewById(R.id.view_page);
		View go = lead.findViewById(R.id.go);
		// The go button stays hidden until the last page is reached.
		assertEquals(View.GONE, go.getVisibility());
		// Index 2 is the third page; the page change alone must check lead_F3 and reveal go.
		pager.setCurrentItem(2); // a swipe to the last page
		assertTrue(((RadioButton) lead.findViewById(R.id.lead_F3)).isChecked());
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertTrue(lead.isFinishing());
		// The started intent is passed into buildActivity, so LoadActivity receives exactly what
		// the guide sent.
		Intent load = shadowOf(lead).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());

		LoadActivity loadActivity = Robolectric.buildActivity(LoadActivity.class, load).setup().get();
		// LoadActivity has started MainActivity by the end of setup here, with none of the waiting
		// that the splash test needs.
		Intent main = shadowOf(loadActivity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals("首页", ((TextView) mainActivity.findViewById(R.id.title)).getText().toString());
		// Boolean.getBoolean reads the system property show.main, so the dump is printed only when
		// it is run with -Dshow.main=true.
		if (Boolean.getBoolean("show.main")) {
			StringBuilder shown = new StringBuilder("Main screen:");
			collectTexts(mainActivity.getWindow().getDecorView(), shown);
			System.out.println(shown);
		}
	}

	/**
	 * Walks the view tree depth-first, parent before children, appending " [text]" for each shown
	 * TextView (buttons included) whose text is not empty. A view that is not shown is skipped
	 * together with its whole subtree, so a visible title "A" over a hidden panel gives " [A]".
	 */
	private static void collectTexts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void guideTurnsPagesAndEndsInLoad() {
		// A first guide is left by back and destroyed, so the checks at the end show whether it
		// still turned pages or opened anything while the second guide ran.
		ActivityController<LeadActivity> left = Robolectric.buildActivity(LeadActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		final ViewPager pager = (ViewPager) lead.findViewById(R.id.view_page);
		final RadioButton third = (RadioButton) lead.findViewById(R.id.lead_F3);
		final View go = lead.findViewById(R.id.go);
		// No setCurrentItem is called, so the guide must reach the third page on its own.
		await(() -> pager.getCurrentItem() == 2 && third.isChecked() && go.getVisibility() == View.VISIBLE);
		await(lead::isFinishing);
		assertEquals(LoadActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
		// Finishing the guide stores isone=true in preferences file "one".
		assertTrue(lead.getSharedPreferences("one", Context.MODE_PRIVATE).getBoolean("isone", false));
		// the guide left by back turned no page and opened nothing meanwhile
		assertEquals(0, ((ViewPager) left.get().findViewById(R.id.view_page)).getCurrentItem());
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void loadShowsItsSplashWhenBothFlagsAreSet() {
		Application app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so both flags are in place before LoadActivity reads them
		// during setup.
		app.getSharedPreferences("one", Context.MODE_PRIVATE).edit().putBoolean("isone", true).putBoolean("isloadone", true).commit();
		ActivityController<LoadActivity> left = Robolectric.buildActivity(LoadActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		final LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// With both flags set, LoadActivity stays open after setup and finishes only later, after
		// starting MainActivity.
		assertTrue(!load.isFinishing());
		await(load::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void savedUidAndTokenLogTheUserIn() throws Exception {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		// The uid and token are saved before onCreate runs again, so the restarted application
		// finds them.
		SpUtil.setCurrentUser(app, "1");
		SpUtil.setUserLoginToken(app, "t1");
		// the chat account of an earlier login
		EMChatManager.getInstance().createAccountOnServer("1380000000100", "e14fcd72fc01736928c70c08a0328de5");
		// Calls onCreate a second time by hand, so the application's start reruns with the saved
		// uid and token.
		app.onCreate();
		// The user is loaded asynchronously, so the test waits for it before checking the name and
		// token.
		await(() -> AppGlobal.mUser != null);
		assertEquals("13800000001", AppGlobal.mUser.xingming);
		assertEquals("t1", AppGlobal.mUser.token);
		// The chat login answers on its own thread and sets the current user only when the name
		// and password match a stored account, so this too needs a wait.
		await(() -> "1380000000100".equals(EMChatManager.getInstance().getCurrentUser()));
	}
}
