package server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;

public class RepairServerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File file;
	RepairServer server;

	@Before
	public void start() throws Exception {
		file = tmp.newFile("data.json");
		Files.write(file.toPath(), ("{\"users\":[{\"UID\":1,\"xingming\":\"13800000001\"},{\"UID\":2,\"xingming\":\"13800000002\"}],"
				+ "\"tokens\":{\"1\":\"t1\",\"2\":\"t2\"},\"orders\":[{\"uid\":1,\"yonghu_uid\":1,\"zhuangtai\":\"3\"},"
				+ "{\"uid\":2,\"yonghu_uid\":2,\"zhuangtai\":\"1\"}]}").getBytes(UTF_8));
		server = new RepairServer(0, file);
		server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Posts a form; answers "<success> <msg>". */
	String post(String api, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
				server.getPort(), "/api/" + api + ".aspx").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(UTF_8));
		JsonObject r = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject();
		return r.get("success").getAsBoolean() + " " + r.get("msg").getAsString();
	}

	JsonObject data() throws Exception {
		return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), UTF_8)).getAsJsonObject();
	}

	@Test
	public void smsCodeIsCheckedAndUsedOnce() throws Exception {
		assertEquals("true 验证码已发送", post("sms", "phone=13900000003"));
		String code = data().getAsJsonObject("codes").get("13900000003").getAsString();
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals("false 验证码错误", post("yonghu_zhuche", "xingming=13900000003&mima=abc&code=" + wrong));
		assertEquals("true 注册成功", post("yonghu_zhuche", "xingming=13900000003&mima=abc&code=" + code));
		assertEquals("13900000003", data().getAsJsonArray("users").get(2).getAsJsonObject().get("xingming").getAsString());
		assertEquals("false 验证码错误", post("yonghu_zhaohui", "xingming=13900000003&mima=xyz&code=" + code));
	}

	@Test
	public void ordersNeedTheUsersToken() throws Exception {
		for (String api : new String[] { "dingdan_liebiao", "dingdan_fabu" }) {
			assertEquals("false 登录已失效", post(api, "yonghu_uid=1&token=t2&lianxidizhi=a"));
			assertEquals("false 缺少参数", post(api, "yonghu_uid=1&lianxidizhi=a"));
		}
		assertEquals(2, data().getAsJsonArray("orders").size());
		assertEquals("true ", post("dingdan_liebiao", "yonghu_uid=1&token=t1"));
	}

	@Test
	public void publishThenCancelOnceOwnOpenOrdersOnly() throws Exception {
		assertEquals("true 发布成功", post("dingdan_fabu", "yonghu_uid=1&token=t1&leibie=空调&lianxidizhi=北京路1号"));
		JsonObject o = data().getAsJsonArray("orders").get(2).getAsJsonObject();
		assertEquals("1", o.get("zhuangtai").getAsString());
		String cancel = "zhuangtai_neirong=不修了&yonghu_uid=1&token=t1&dingdan_uid=";
		assertEquals("true 订单已取消", post("dingdan_yonghu_quxiao", cancel + o.get("uid")));
		o = data().getAsJsonArray("orders").get(2).getAsJsonObject();
		assertEquals("4 不修了", o.get("zhuangtai").getAsString() + " " + o.get("zhuangtai_neirong").getAsString());
		assertEquals("false 订单状态不可取消", post("dingdan_yonghu_quxiao", cancel + o.get("uid")));
		assertEquals("false 订单状态不可取消", post("dingdan_yonghu_quxiao", cancel + "1"));
		assertEquals("false 订单不存在", post("dingdan_yonghu_quxiao", cancel + "2"));
		assertEquals("1", data().getAsJsonArray("orders").get(1).getAsJsonObject().get("zhuangtai").getAsString());
	}
}
