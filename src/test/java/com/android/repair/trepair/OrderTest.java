/*
 * Robolectric tests of the repair-order flow against a test server seeded with four orders for
 * user 1. They publish a repair request with two photos, check login, address and token before
 * publishing, sort the orders tab into status buckets, and cancel with a listed or typed reason.
 * They also store an agreement, show the amount to pay, and close order screens opened without an
 * order. Each test acts through the screens' views, takes started Intents from the shadows and
 * builds the next screen from them. Outcomes are checked three ways: on screen, in the server's
 * stored orders through serverOrder, and in the server's call log through calls. Background work
 * is waited on with await.
 */
package com.android.repair.trepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.repair.trepair.pojo.RepairOrder;
import com.android.repair.trepair.pojo.WorkerSet;
import com.android.repair.trepair.ui.activity.BaoxiuActivity;
import com.android.repair.trepair.ui.activity.CancelOrderActivity;
import com.android.repair.trepair.ui.activity.EditAgreementActivity;
import com.android.repair.trepair.ui.activity.LoginActivity;
import com.android.repair.trepair.ui.activity.MyOrderActivity;
import com.android.repair.trepair.ui.activity.OrderDetailActivity;
import com.android.repair.trepair.ui.activity.PayOrderActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class OrderTest extends AppTestCase {

	@Override
	protected String initialData() {
		// Orders 1 to 4 sit in the array in uid order with status 1, 6, 2 and 3 and dates falling
		// as uid rises. Order 3 alone has an amount of 150, the user's phone and the worker's name
		// and phone.
		return "{" + USER_1 + ",\"orders\":["
				+ "{\"uid\":1,\"dingdanhao\":\"D1\",\"Shengcheng_shijian\":\"2015-06-04\",\"zhuangtai\":\"1\",\"yonghu_uid\":1,\"Shebei\":\"机床\"},"
				+ "{\"uid\":2,\"dingdanhao\":\"D2\",\"Shengcheng_shijian\":\"2015-06-03\",\"zhuangtai\":\"6\",\"yonghu_uid\":1,\"Shebei\":\"空压机\"},"
				+ "{\"uid\":3,\"dingdanhao\":\"D3\",\"Shengcheng_shijian\":\"2015-06-02\",\"zhuangtai\":\"2\",\"yonghu_uid\":1,\"Shebei\":\"水泵\",\"jine\":150,"
				+ "\"xingming\":\"13800000001\",\"shifu_nicheng\":\"王师傅\",\"shifu_xingming\":\"13900000009\"},"
				+ "{\"uid\":4,\"dingdanhao\":\"D4\",\"Shengcheng_shijian\":\"2015-06-01\",\"zhuangtai\":\"3\",\"yonghu_uid\":1,\"Shebei\":\"风机\"}]}";
	}

	/**
	 * root must be an Activity or a View; anything else fails with ClassCastException.
	 */
	private static String text(Object root, int id) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Returns the ListView inside the pull-to-refresh wrapper; its positions include a refresh
	 * header, a list header and a refresh footer around the rows, e.g. one row gives a count of 4
	 * with the row at position 2.
	 */
	private static ListView list(Object root) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(android.R.id.list) : ((View) root).findViewById(android.R.id.list);
		return ((PullToRefreshListView) v).getRefreshableView();
	}

	/**
	 * Accepts either an Intent, from which the "order" extra is read, or a list item that is
	 * already a RepairOrder.
	 */
	private static RepairOrder order(Object o) {
		return (RepairOrder) (o instanceof Intent ? ((Intent) o).getSerializableExtra("order") : o);
	}

	/**
	 * Indexes by uid - 1, so it holds only while uids run 1, 2, 3 ... in array order;
	 * serverOrder(5) reads the fifth element, where a newly published order lands.
	 */
	private JsonObject serverOrder(int uid) throws Exception {
		return data().getAsJsonArray("orders").get(uid - 1).getAsJsonObject();
	}

	/**
	 * Counts over an array copy of the log, and only entries that start with the name followed by
	 * a space, so a longer name that merely begins with api is not counted.
	 */
	private int calls(String api) {
		int n = 0;
		for (String s : server.log.toArray(new String[0])) {
			n += s.startsWith(api + " ") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void repairRequestWithTwoPhotosIsPublishedAndListed() throws Exception {
		loginAs(1, "t1");
		ActivityController<MainActivity> mainCtrl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainCtrl.get();
		((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Position 0 of the first gridview found is the device grid, as the form's category shows
		// deviceList entry 0.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BaoxiuActivity.class.getName(), intent.getComponent().getClassName());
		// on a device MainActivity's Geocoder fills this extra; Robolectric's gives no address
		Address here = new Address(Locale.CHINA);
		here.setAddressLine(0, "浦东新区1号");
		here.setLongitude(121.5);
		here.setLatitude(31.2);
		// The form reads its default address from the "address" extra.
		intent.putExtra("address", here);
		BaoxiuActivity b = Robolectric.buildActivity(BaoxiuActivity.class, intent).setup().get();
		String device = WorkerSet.getInstance().deviceList.get(0).name;
		assertEquals(device, text(b, R.id.baoxiu_leibie_txt));
		TextView address = (TextView) b.findViewById(R.id.baoxiu_address_txt);
		assertEquals("浦东新区1号", address.getText().toString());
		address.performClick();
		// Option text3 opens an edit dialog; the padded input is trimmed before it is shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.text3).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(android.R.id.edit)).setText(" 北京路2号 ");
		edit.findViewById(android.R.id.button1).performClick();
		assertEquals("北京路2号", address.getText().toString());
		address.performClick();
		// Option text1 puts back the address from the extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.text1).performClick();
		assertEquals("浦东新区1号", address.getText().toString());

		View add = b.findViewById(R.id.baoxiu_add_photo);
		add.performClick();
		// Option text1 asks the camera for a picture; the result carries the bitmap in the "data"
		// extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.text1).performClick();
		Intent camera = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(b).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		add.performClick();
		// Option text2 opens the album; the result is a content Uri.
		ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
		Intent album = shadowOf(b).getNextStartedActivityForResult().intent;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The registered stream gives the PNG bytes of the 8 x 8 bitmap when the form opens that
		// Uri.
		shadowOf(b.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(b).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(3, ((ViewGroup) b.findViewById(R.id.baoxiu_photo_group)).getChildCount());
		((EditText) b.findViewById(R.id.baoxiu_buchong_edit)).setText("漏油");
		((EditText) b.findViewById(R.id.baoxiu_time_edit)).setText("明天上午");
		b.findViewById(R.id.baoxiu_submit_btn).performClick();
		// Publishing finishes the form; a success toast follows.
		await(b::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The new order is the fifth in the server's array, so uid 5.
		JsonObject o = serverOrder(5);
		assertEquals(device, o.get("Shebei").getAsString());
		// A device request stores the device under both Shebei and leibie.
		assertEquals(device, o.get("leibie").getAsString());
		// The stored address is the restored one from the extra, not the typed one.
		assertEquals("浦东新区1号", o.get("lianxidizhi").getAsString());
		assertEquals("明天上午", o.get("weixiushijian").getAsString());
		assertEquals("121.5", o.get("jingdu").getAsString());
		// tuxiang1 and tuxiang2 name files beside the data file, and both must hold bytes.
		assertTrue(new File(dataFile.getParentFile(), o.get("tuxiang1").getAsString()).length() > 0);
		assertTrue(new File(dataFile.getParentFile(), o.get("tuxiang2").getAsString()).length() > 0);

		// Pause and resume reload the orders list.
		mainCtrl.pause().resume();
		main.findViewById(R.id.main_f2).performClick();
		final ListView lv = list(main.fragment2.getView());
		// Count 5 is the three non-row positions plus two rows; the new order, uid 5, comes first
		// at position 2, ahead of order 1.
		await(() -> lv.getCount() == 5);
		assertEquals(5, order(lv.getItemAtPosition(2)).uid);
		lv.performItemClick(null, 2, 0);
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("维修设备：" + device, text(d, R.id.order_detail_device));
		// With no amount stored, the detail shows the amount as still to be agreed.
		assertEquals("订单金额：待商榷", text(d, R.id.order_detail_amount));
		assertEquals("联系地址：浦东新区1号", text(d, R.id.order_detail_address));
		ViewGroup photos = (ViewGroup) d.findViewById(R.id.order_detail_photo);
		assertEquals(2, photos.getChildCount());
		// each shows the 8 x 8 picture the server stored
		for (int k = 0; k < 2; k++) {
			// Each photo loads in the background, so its 8-pixel width is awaited.
			final ImageView iv = (ImageView) photos.getChildAt(k);
			await(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 8);
		}
	}

	@Test
	public void repairRequestNeedsLoginAndAddressAndAValidToken() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.home_job_container).findViewById(R.id.gridview)).performItemClick(null, 1, 0);
		// Position 1 of the job grid; nobody is logged in yet.
		BaoxiuActivity b = Robolectric.buildActivity(BaoxiuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		View submit = b.findViewById(R.id.baoxiu_submit_btn);
		submit.performClick();
		// Submitting while logged out goes to login.
		assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		// Token old is one the server rejects, shown by the toast further down.
		loginAs(1, "old");
		b.findViewById(R.id.baoxiu_address_txt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text1).performClick();
		// No address extra was given, so the current-location option only toasts and leaves the
		// address empty.
		assertEquals("暂时无法获取当前位置", ShadowToast.getTextOfLatestToast());
		submit.performClick();
		assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isEnabled());
		// An empty address stops the submit before any dingdan_fabu call and leaves the button
		// enabled.
		assertEquals(0, calls("dingdan_fabu"));

		b.findViewById(R.id.baoxiu_address_txt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.text3).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(android.R.id.edit)).setText("北京路2号");
		edit.findViewById(android.R.id.button1).performClick();
		submit.performClick();
		// The server rejects the old token; the form stays open with submit enabled.
		await(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(submit.isEnabled() && !b.isFinishing());
		// After logging in again with t1, the same form publishes without being rebuilt.
		loginAs(1, "t1");
		submit.performClick();
		await(b::isFinishing);
		JsonObject o = serverOrder(5);
		// A job request stores the job under gongzhong and leaves Shebei out.
		assertEquals(WorkerSet.getInstance().jobList.get(1).name, o.get("gongzhong").getAsString());
		assertFalse(o.has("Shebei"));
		assertEquals("北京路2号", o.get("lianxidizhi").getAsString());
	}

	@Test
	public void ordersTabBucketsByStatusAndRowsOpenTheirScreens() throws Exception {
		loginAs(1, "t1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_f2).performClick();
		View tab = main.fragment2.getView();
		final ListView lv = list(tab);
		// refresh header, list header, the rows, the refresh footer
		await(() -> lv.getCount() == 4);
		// The first tab lists only order 1, status 1, at position 2.
		assertEquals(1, order(lv.getItemAtPosition(2)).uid);
		// Position 1 is the list header and starts nothing.
		lv.performItemClick(null, 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		tab.findViewById(R.id.radio2).performClick();
		// Count 7 traced: refresh header, list header, title 已支付, order 2 (status 6), title 待支付,
		// order 3 (status 2, shown as 已接单), refresh footer.
		assertEquals(7, lv.getCount());
		assertEquals("已支付", text(lv.getAdapter().getView(2, null, lv), android.R.id.title));
		assertEquals(2, order(lv.getItemAtPosition(3)).uid);
		assertEquals("待支付", text(lv.getAdapter().getView(4, null, lv), android.R.id.title));
		View row = lv.getAdapter().getView(5, null, lv);
		assertEquals("已接单", text(row, R.id.status_txt));
		// A section title starts nothing; an order row opens its detail.
		lv.performItemClick(null, 2, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		lv.performItemClick(null, 3, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, order(detail).uid);
		// Order 3's row opens the agreement with that order, opens payment, and calls the worker's
		// phone from shifu_xingming.
		row.findViewById(R.id.edit_order_btn).performClick();
		Intent agreement = shadowOf(main).getNextStartedActivity();
		assertEquals(EditAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(3, order(agreement).uid);
		row.findViewById(R.id.pay_order_btn).performClick();
		assertEquals(PayOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.call_txt).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000009", call.getDataString());
		tab.findViewById(R.id.radio3).performClick();
		// The third tab holds order 4 alone, status 3.
		assertEquals(4, lv.getCount());
		assertEquals(4, order(lv.getItemAtPosition(2)).uid);
		tab.findViewById(R.id.radio1).performClick();
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.cancel_order_btn).performClick();
		// Cancel is started for a result, so the list can reload when it returns.
		Intent cancel = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
		assertEquals(1, order(cancel).uid);

		final int before = calls("dingdan_liebiao");
		final PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(android.R.id.list);
		// Runs pending looper work so the list is laid out before the touches.
		shadowOf(Looper.getMainLooper()).idle();
		// a finger pulls the list down past its header and lets go
		for (int y : new int[] {0, 20, 22, 800, -1}) {
			// Each value gives one event: 0 is DOWN at y 0, 20, 22 and 800 are MOVEs to those
			// heights, and -1 is UP at y 1.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN : y < 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, Math.abs(y), 0));
		}
		assertTrue(pull.isRefreshing());
		// Releasing starts a refresh, which sends another list call and then ends.
		await(() -> calls("dingdan_liebiao") > before && !pull.isRefreshing());
	}

	@Test
	public void ordersTabIsBackOnItsFirstTabAfterAPause() throws Exception {
		loginAs(1, "t1");
		ActivityController<MainActivity> mainCtrl = Robolectric.buildActivity(MainActivity.class).setup();
		// The orders fragment's view exists without clicking its tab.
		View tab = mainCtrl.get().fragment2.getView();
		final ListView lv = list(tab);
		await(() -> lv.getCount() == 4);
		tab.findViewById(R.id.radio2).performClick();
		mainCtrl.pause().resume();
		await(() -> lv.getCount() == 4);
		// After pause and resume the first tab is checked again and the list holds order 1 alone.
		assertTrue(((RadioButton) tab.findViewById(R.id.radio1)).isChecked());
		lv.performItemClick(null, 2, 0);
		assertEquals(1, order(shadowOf(mainCtrl.get()).getNextStartedActivity()).uid);
	}

	@Test
	public void cancelSendsListedOrTypedReasonAndListReloads() throws Exception {
		loginAs(1, "t1");
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView lv = list(a);
		await(() -> lv.getCount() == 4);
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.cancel_order_btn).performClick();
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		CancelOrderActivity c = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
		Spinner spinner = (Spinner) c.findViewById(R.id.yuanyin_spinner);
		// Entry 4 needs a typed reason; with the text empty the confirm toasts and sends nothing.
		spinner.setSelection(4);
		// The confirm button is the fifth child of the spinner's parent.
		View ok = ((ViewGroup) spinner.getParent()).getChildAt(4);
		ok.performClick();
		assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls("dingdan_yonghu_quxiao"));
		((EditText) c.findViewById(R.id.yuanyin_edit)).setText("太贵了");
		ok.performClick();
		await(c::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// Cancelling sets status 4 and stores the typed text as the reason.
		assertEquals("4", serverOrder(1).get("zhuangtai").getAsString());
		assertEquals("太贵了", serverOrder(1).get("zhuangtai_neirong").getAsString());
		// Handing back RESULT_OK makes the list reload; order 1 is gone, so the count falls from 4
		// to 3.
		shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
		await(() -> lv.getCount() == 3);

		a.findViewById(R.id.radio2).performClick();
		// Position 3 of the second tab is order 2.
		lv.getAdapter().getView(3, null, lv).findViewById(R.id.cancel_order_btn).performClick();
		c = Robolectric.buildActivity(CancelOrderActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
		((Spinner) c.findViewById(R.id.yuanyin_spinner)).setSelection(2);
		((EditText) c.findViewById(R.id.yuanyin_edit)).setText("不会发送");
		((ViewGroup) c.findViewById(R.id.yuanyin_spinner).getParent()).getChildAt(4).performClick();
		await(c::isFinishing);
		assertEquals("4", serverOrder(2).get("zhuangtai").getAsString());
		// With entry 2 selected, the spinner's text is sent and the typed text is ignored.
		assertEquals("已找到其他师傅", serverOrder(2).get("zhuangtai_neirong").getAsString());
	}

	@Test
	public void agreementIsStoredAndPayShowsTheAmount() throws Exception {
		loginAs(1, "t1");
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView lv = list(a);
		await(() -> lv.getCount() == 4);
		a.findViewById(R.id.radio2).performClick();
		// Position 5 of the second tab is order 3, the one with an amount.
		View row = lv.getAdapter().getView(5, null, lv);
		row.findViewById(R.id.pay_order_btn).performClick();
		PayOrderActivity p = Robolectric.buildActivity(PayOrderActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("订单编号：D3", text(p, R.id.pay_order_orderid));
		// The amount 150 shows with two decimals and a yuan sign.
		assertEquals("150.00元", text(p, R.id.pay_order_amount));

		row.findViewById(R.id.edit_order_btn).performClick();
		EditAgreementActivity e = Robolectric.buildActivity(EditAgreementActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("150.00元", text(e, R.id.amount_txt));
		// The agreement is prefilled from the order: user phone from xingming, worker from
		// shifu_nicheng and shifu_xingming.
		assertEquals("13800000001", text(e, R.id.dianhua));
		assertEquals("王师傅", text(e, R.id.shifu_xingming));
		assertEquals("13900000009", text(e, R.id.lianxidianhua));
		((EditText) e.findViewById(R.id.danwei)).setText("某机械厂");
		((EditText) e.findViewById(R.id.lianxiren)).setText("张三");
		e.findViewById(R.id.submit_btn).performClick();
		await(e::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject o = serverOrder(3);
		assertEquals(150.0, o.get("jine").getAsDouble(), 0);
		// hetong is stored as a JSON string and parsed again here; the user's phone is carried
		// into ygdianhua.
		JsonObject hetong = JsonParser.parseString(o.get("hetong").getAsString()).getAsJsonObject();
		assertEquals("某机械厂", hetong.get("ygdanwei").getAsString());
		assertEquals("张三", hetong.get("ygxingming").getAsString());
		assertEquals("13800000001", hetong.get("ygdianhua").getAsString());
	}

	@Test
	public void orderScreensWithoutAnOrderToastAndClose() {
		int shown = ShadowToast.shownToastCount();
		for (Class<? extends Activity> c : Arrays.asList(OrderDetailActivity.class, CancelOrderActivity.class,
				EditAgreementActivity.class, PayOrderActivity.class)) {
			// Opened with no "order" extra, each screen finishes during setup and shows exactly
			// one toast, so the count rises by one per screen.
			assertTrue(Robolectric.buildActivity(c).setup().get().isFinishing());
			assertEquals(++shown, ShadowToast.shownToastCount());
			assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		}
	}
}
