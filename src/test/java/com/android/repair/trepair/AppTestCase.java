package com.android.repair.trepair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.repair.mtepair.receiver.NewMessageBroadcastReceiver;
import com.android.repair.trepair.pojo.AppGlobal;
import com.android.repair.trepair.pojo.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.RepairServer;

/** Runs each test against a fresh stand-in server on the port that AppCst.HTTP_ROOT names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	protected File dataFile;
	protected RepairServer server;

	/** The server's data file at the start of the test; "{}" is empty. */
	protected String initialData() {
		return "{}";
	}

	@Before
	public void startServer() throws Exception {
		AppGlobal.mUser = null;
		NewMessageBroadcastReceiver.activitys.clear();
		EventBus.getDefault().removeAllStickyEvents();
		dataFile = tmp.newFile("data.json");
		Files.write(dataFile.toPath(), initialData().getBytes(StandardCharsets.UTF_8));
		if (Boolean.getBoolean("show.main")) {
			return; // the README's start command runs against a server already started
		}
		String root = System.getProperty("trepair.http.root");
		int port = Integer.parseInt(root.replaceAll(".*:(\\d+)/$", "$1"));
		server = new RepairServer(port, dataFile);
		server.start();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The server's data as it stands in its file. */
	protected JsonObject data() throws Exception {
		return JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** A user 1 (phone 13800000001, password 123456) logged in with token t1, for initialData. */
	protected static final String USER_1 = "\"users\":[{\"UID\":1,\"xingming\":\"13800000001\",\"mima\":\"e10adc3949ba59abbe56e057f20f883e\",\"touxiang\":\"\",\"jifen\":5}],\"tokens\":{\"1\":\"t1\"}";

	/** Logs in as the user that a test's data file holds, as LoginActivity leaves it. */
	protected User loginAs(int uid, String token) throws Exception {
		for (com.google.gson.JsonElement u : data().getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("UID").getAsInt() == uid) {
				User user = new Gson().fromJson(u, User.class);
				user.token = token;
				AppGlobal.mUser = user;
				return user;
			}
		}
		throw new AssertionError("no user " + uid);
	}

	/** As loginAs, with a 4 x 4 avatar picture on the server at upload/a.jpg. */
	protected User loginWithAvatar(int uid, String token) throws Exception {
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(tmp.newFolder("upload"), "a.jpg"));
		User user = loginAs(uid, token);
		user.touxiang = "upload/a.jpg";
		return user;
	}

	/** Runs the main looper until the condition holds; background requests finish meanwhile. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
