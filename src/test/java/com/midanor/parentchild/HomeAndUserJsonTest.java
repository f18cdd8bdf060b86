/*
 * Checks JsonUtil against the stub server. The home call is parsed section by section, and its raw
 * reply is read back from shared preferences and parsed again with JsonStringUtil. The register
 * and login calls are checked for both their success and their refusal replies. Each test uses a
 * fresh user name, so no test depends on another.
 */
package com.midanor.parentchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.MainAllList;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.util.AppUtil;
import com.midanor.parentchild.util.JsonStringUtil;
import com.midanor.parentchild.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;

/** The home call and the account calls of JsonUtil against the stub server. */
public class HomeAndUserJsonTest extends AppTestBase {

	@Test
	public void homeParsesEverySectionAndCachesTheReply() throws Exception {
		// getMainAll returns the parsed home data and also writes the raw reply into the
		// "upDateHomeJson" preferences, which the second half of this test reads back.
		MainAllList all = JsonUtil.getMainAll(0, app());
		assertEquals(1, all.getRetruns());
		assertTrue(all.getTime() > 0);
		assertEquals(3, all.getMainToWhere().getMainToWhereStatus().size());
		assertEquals("152", all.getMainToWhere().getMainToWhereStatus().get(2).getId());
		assertEquals(3, all.getMainToWhere().getMainToWhereOptions().size());
		assertEquals("育儿经", all.getMainParent().getMainParentLists().get(0).getName());
		assertEquals(4, all.getMainBaby().getMainBabyLists().size());
		// Image paths come back absolute: each begins with the API URL minus its "api/" part.
		assertTrue(all.getMainBaby().getMainBabyLists().get(0).getImg().startsWith(server.apiUrl().replace("api/", "")));
		MainList box = all.getMainBox().getMainBoxLists().get(0);
		assertEquals(2, all.getMainBox().getMainBoxLists().size());
		assertEquals("童话", box.getList().get(0).getName());
		assertEquals("晒宝宝", all.getMainChild().getMainChildLists().get(0).getName());
		assertEquals("孕期", all.getMainMother().getMainChildLists().get(0).getName());

		String cached = app().getSharedPreferences("upDateHomeJson", Context.MODE_PRIVATE).getString("homeJson", "");
		MainAllList again = JsonStringUtil.parseMainAll(cached);
		assertEquals(all.getTime(), again.getTime());
		assertEquals(2, again.getMainBox().getMainBoxLists().get(1).getList().size());

		// without the events section, which comes first, the other sections still parse
		JSONObject reply = new JSONObject(cached);
		reply.getJSONArray("list").remove(0);
		// With the first element removed, every later section sits one index lower, yet the baby
		// section keeps its four items and its type.
		MainAllList noEvents = JsonStringUtil.parseMainAll(reply.toString());
		assertEquals(4, noEvents.getMainBaby().getMainBabyLists().size());
		assertEquals("baobaoxiong", noEvents.getMainBaby().getType());
	}

	@Test
	public void registerRefusesATakenNameAndLoginChecksThePassword() {
		// The modulo keeps the suffix between 0 and 99999, so a nanoTime of 123456789 registers
		// "json56789", which differs from run to run.
		String name = "json" + System.nanoTime() % 100000;
		// The password sent is characters 8 to 23 (sixteen in all) of md5 applied twice; login
		// must send the same slice.
		String pwd = AppUtil.md5(AppUtil.md5("secret")).substring(8, 24);
		assertEquals(1, JsonUtil.toUserRegist(name, "13800138000", name + "@example.com", pwd, "1", "2020-1-1").getReturns());
		// Only the name repeats here, while phone, mail, sex and birthday all differ, so the
		// refusal can come from the name alone.
		Base second = JsonUtil.toUserRegist(name, "13900139000", "x@example.com", pwd, "0", "2019-1-1");
		assertEquals(0, second.getReturns());
		assertEquals("用户名已存在！", second.getMessage());

		LoginObj wrong = JsonUtil.toUserLogin(name, AppUtil.md5(AppUtil.md5("other")).substring(8, 24));
		assertEquals(0, wrong.getReturns());
		assertEquals("用户名或密码错误！", wrong.getMessage());
		LoginObj right = JsonUtil.toUserLogin(name, pwd);
		assertEquals(1, right.getReturns());
		assertTrue(right.getToken().length() > 0);
		assertEquals(name + "@example.com", right.getEmail());
		assertEquals("13800138000", right.getTel());
		assertEquals("1", right.getSex());
	}
}
