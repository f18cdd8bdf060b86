/*
 * Sends every call of the app's server API as a URL-encoded UTF-8 form POST and turns the reply
 * into a data object. Each public method packs its arguments into name/value pairs and calls
 * postRequst. Only when a response comes back with status 200 does it read the body as text and
 * hand it to a matching JsonStringUtil parser; any other outcome returns null. Several methods
 * share one endpoint and differ only in the fields they send: the huodong, news and forum list
 * actions each serve both paged lists and single-item details. Nothing is kept between calls
 * except the home reply that getMainAll stores in SharedPreferences, and every method blocks, so
 * callers must run them off the UI thread.
 */
package com.midanor.parentchild.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.midanor.parentchild.data.AboutUs;
import com.midanor.parentchild.data.BabyListObj;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.ChildInObj;
import com.midanor.parentchild.data.ChildObjs;
import com.midanor.parentchild.data.CommListObj;
import com.midanor.parentchild.data.GuanzhuListObj;
import com.midanor.parentchild.data.IssueObj;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.MainAllList;
import com.midanor.parentchild.data.MemberObj;
import com.midanor.parentchild.data.MyHuiFuList;
import com.midanor.parentchild.data.MyShouCangList;
import com.midanor.parentchild.data.MyXiaoXiList;
import com.midanor.parentchild.data.ParentContentObj;
import com.midanor.parentchild.data.ParentObj;
import com.midanor.parentchild.data.ParentObjs;
import com.midanor.parentchild.data.ToWhereTypeInObj;
import com.midanor.parentchild.data.ToWhereTypeObjs;
import com.midanor.parentchild.data.UpDateObj;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static methods and no fields, so concurrent calls share nothing here apart from the
 * preferences file written by getMainAll.
 */
public class JsonUtil {

	/**
	 * Returns the response with its body already held in memory, or null when encoding, protocol
	 * or I/O fails. Every caller treats null the same way as a non-200 status.
	 */
	public static HttpResponse postRequst(String url,
			List<NameValuePair> arrayList) {
		// When the parentchild.api system property is set, each occurrence of UrlUtil.IPURL in the
		// URL is replaced by its value, so requests can be sent to another server without editing
		// the URL literals below. When the property is unset, or the URL does not contain
		// UrlUtil.IPURL, the URL is used unchanged.
		if (System.getProperty("parentchild.api") != null) url = url.replace(UrlUtil.IPURL, System.getProperty("parentchild.api"));
		HttpPost request = new HttpPost(url);
		// A new client and connection manager are built for each call, so connections are never
		// reused and no client state is shared between requests.
		HttpClient client = new DefaultHttpClient();
		try {
			// Each pair becomes name=value, joined by &, and is percent-encoded as UTF-8. Chinese
			// text in fields such as message or content therefore reaches the server as UTF-8
			// bytes.
			UrlEncodedFormEntity postentity = new UrlEncodedFormEntity(
					arrayList, HTTP.UTF_8);
			request.setEntity(postentity);
			HttpResponse httpResponse = client.execute(request);
			// 返回内容先读入内存，连接随后关闭
			httpResponse.setEntity(new BufferedHttpEntity(httpResponse.getEntity()));
			return httpResponse;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block runs after the return value has been taken, so the connection
			// manager is shut down before any caller reads the body. The body stays readable only
			// because it was buffered into memory just before.
			client.getConnectionManager().shutdown();
		}
		// Reached only after an exception was caught above. The stack trace is printed and the
		// cause is not passed on to the caller.
		return null;
	}

	/**
	 * Fetches the home data for the given time value and stores the raw JSON of a successful
	 * reply. The context is used only to open the upDateHomeJson preferences file.
	 */
	public static MainAllList getMainAll(int time, Context context) {
		MainAllList mainAllList = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		// time + "" turns the int into its decimal text, so 25 is sent as "25"; the same idiom
		// converts page, num and sort in the methods below.
		arrayList.add(new BasicNameValuePair("time", time + ""));
		// This URL carries no query after the ?, so the time field in the form body is the only
		// parameter sent.
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/home.php?", arrayList);
		// Only status 200 is parsed. A 404 or 500, like a null response, leaves mainAllList null
		// and stores nothing.
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				// EntityUtils uses the charset named in the response Content-Type when one is
				// present and falls back to UTF-8 otherwise.
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("首页获取的总数据", json);
				mainAllList = JsonStringUtil.parseMainAll(json);
				// 只保存成功的返回，失败的返回不覆盖上次保存的首页数据
				if (mainAllList.getRetruns() != 0) {
					SharedPreferences sp = context.getSharedPreferences(
							"upDateHomeJson", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// The whole unparsed body is stored, replacing the previous value under
					// homeJson, so a later read gets exactly what the server sent.
					editor.putString("homeJson", json);
					// commit writes to disk synchronously on the calling thread, which is
					// acceptable here because this method already runs off the UI thread; its
					// boolean result is not checked.
					editor.commit();
				}

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return mainAllList;
	}

	/**
	 * Sends only page and num to the huodong list action. toGetHuoDong adds pid and status to the
	 * same action, and both parse the reply with parseHuoDong. For example, page 2 and num 10 send
	 * page=2&num=10.
	 */
	public static ToWhereTypeObjs toGetToWhereAll(int page, int num) {
		ToWhereTypeObjs toWhereTypeObjs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=huodong&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("获取去哪儿所有数据Json", json);
				toWhereTypeObjs = JsonStringUtil.parseHuoDong(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return toWhereTypeObjs;
	}

	/**
	 * 获取某一类型的所有数据
	 * 
	 * @return
	 */
	public static ToWhereTypeObjs toGetHuoDong(String id, String status,
			int page, int num) {
		ToWhereTypeObjs toWhereTypeObjs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		// The id argument is sent under the field name pid. status and the paging values go as
		// given, so this request differs from toGetToWhereAll and toGetHuoDongIn only in which
		// fields are present.
		arrayList.add(new BasicNameValuePair("pid", id));
		arrayList.add(new BasicNameValuePair("status", status));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=huodong&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("去哪儿分类数据Json", json + "");

				toWhereTypeObjs = JsonStringUtil.parseHuoDong(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return toWhereTypeObjs;
	}

	/**
	 * 获取我的所有活动
	 * 
	 * @param token
	 * @return
	 */
	public static ToWhereTypeObjs toGetMyHuoDong(String token, int page, int num) {
		// Uses the huodong my action, which takes the login token in place of a pid. The reply
		// goes through the same parseHuoDong as the list calls, so the result has the same
		// ToWhereTypeObjs shape.
		ToWhereTypeObjs toWhereTypeObjs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=huodong&control=my", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("获取我的活动Json", json);
				toWhereTypeObjs = JsonStringUtil.parseHuoDong(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return toWhereTypeObjs;
	}

	/**
	 * 去哪分类中，点击进入后的详情
	 * 
	 * @param id
	 * @param token
	 * @return
	 */
	public static ToWhereTypeInObj toGetHuoDongIn(String id, String token) {
		// Posts to the same huodong list action as the list methods but sends id and token instead
		// of paging fields. parseHuoDongIn turns the reply into a single detail object.
		ToWhereTypeInObj toWhereTypeInObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("token", token));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=huodong&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("---获取某类型详情Json--->", json);
				toWhereTypeInObj = JsonStringUtil.parseHuoDongIn(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return toWhereTypeInObj;
	}

	/**
	 * 点赞
	 * 
	 * @param pid
	 * @param token
	 * @param type
	 * @return
	 */
	public static Base toDianZan(String pid, String token, String type) {
		// pid, token and type are forwarded unchanged to the huodong zan action.
		// JsonStringUtil.toDianZan reduces the reply to the generic Base result.
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("pid", pid));
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("type", type));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=huodong&control=zan", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("---点赞Json--->", json);
				base = JsonStringUtil.toDianZan(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return base;
	}

	/**
	 * 参加活动报名
	 * 
	 * @param id
	 * @param name
	 * @param tel
	 * @param num
	 * @param zijia
	 * @param content
	 * @param message
	 * @param token
	 * @return
	 */
	public static ParentObj toGetJoin(String id, String name, String tel,
			String num, String zijia, String content, String message,
			String token) {
		// All eight arguments are strings passed through unchanged. That includes num, which here
		// is not converted from an int the way the paging num is in other methods.
		ParentObj parentObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("name", name));
		arrayList.add(new BasicNameValuePair("tel", tel));
		arrayList.add(new BasicNameValuePair("num", num));
		arrayList.add(new BasicNameValuePair("zijia", zijia));
		arrayList.add(new BasicNameValuePair("content", content));
		arrayList.add(new BasicNameValuePair("message", message));
		arrayList.add(new BasicNameValuePair("token", token));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=huodong&control=add", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("参加活动报名Json", json);
				// parseHuoDongJoin turns the sign-up reply into a ParentObj rather than the Base
				// that the other action calls return.
				parentObj = JsonStringUtil.parseHuoDongJoin(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return parentObj;
	}

	/**
	 * Sends only pid to the news list action. getParentShopItem uses the same action and parser
	 * but adds page, num and sort; getParentShop sends id and token to fetch one item.
	 */
	public static ParentObjs getParent(String pid) {
		ParentObjs parentObjs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("pid", pid));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=news&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				// This log line runs before the body is read, so it records only that a 200
				// arrived, not that parsing succeeded.
				Log.i("是否得到数据", "得到数据！");
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				parentObjs = JsonStringUtil.parseParent(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return parentObjs;
	}

	/**
	 * Asks the news list action for pid 103, sending the value in both the query string and the
	 * form body. The reply is parsed with parseChildMother, the same parser getChildClassify uses
	 * for forum lists.
	 */
	public static ChildObjs getChildAll() {
		ChildObjs childObjs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("pid", "103"));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=news&control=list&pid=103", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				Log.i("是否得到数据", "得到数据！");
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				childObjs = JsonStringUtil.parseChildMother(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return childObjs;
	}

	/**
	 * 得到潮爸潮妈商品详情列表
	 * 
	 * @param pid
	 * @param page
	 * @param num
	 * @return
	 */
	public static ParentObjs getParentShopItem(String pid, int page, int num,
			int sort) {
		ParentObjs parentObjs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("pid", pid));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		// sort is sent as its decimal text, and its value is not checked here; 0, for example, is
		// sent as sort=0.
		arrayList.add(new BasicNameValuePair("sort", sort + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=news&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("获取潮爸潮妈每个分类列表", json);
				parentObjs = JsonStringUtil.parseParent(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return parentObjs;
	}

	/**
	 * 得到亲子论坛的一种分类
	 * 
	 * @param pid
	 * @return
	 */
	public static ChildObjs getChildClassify(String pid, String uid, int page,
			int num) {
		// Pages through the forum list action. getChildIn posts to the same action with id and
		// token to fetch a single post instead.
		ChildObjs childObjs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("pid", pid));
		// Appending "" leaves a String unchanged, except that a null uid becomes the
		// four-character text null instead of being left out.
		arrayList.add(new BasicNameValuePair("uid", uid + ""));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=forum&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("获取亲子/妈咪/我的帖子json", json);
				childObjs = JsonStringUtil.parseChildMother(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return childObjs;
	}

	/**
	 * 获取亲子/妈咪指定ID的具体内容
	 * 
	 * @param id
	 * @param token
	 * @return
	 */
	public static ChildInObj getChildIn(String id, String token) {
		// Differs from getChildClassify only in its fields (id and token in place of pid, uid and
		// paging) and in parsing the reply with parseChildIn.
		ChildInObj childInObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("token", token));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=forum&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("获取（亲子/妈咪帮）指定id具体内容--json-->>", json);
				childInObj = JsonStringUtil.parseChildIn(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return childInObj;
	}

	/**
	 * 获取指定id潮爸潮妈详情
	 * 
	 * @param id
	 * @param token
	 * @return
	 */
	public static ParentContentObj getParentShop(String id, String token) {
		// Uses the same news list action as getParent, with id and token selecting one item.
		// parseParentShopIn returns that item as a ParentContentObj.
		ParentContentObj parentContentObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("token", token));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=news&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("获取潮爸潮妈指定id具体内容", json);
				parentContentObj = JsonStringUtil.parseParentShopIn(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return parentContentObj;
	}

	/**
	 * 花生盒全部列表
	 * 
	 * @param pid
	 * @param page
	 * @param num
	 * @return
	 */
	public static BabyListObj getBabyAll(String pid, int page, int num) {
		// Sends pid, page and num to the video list action and parses with parseBabyList; page 1
		// and num 20 send page=1&num=20.
		BabyListObj babyListObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("pid", pid));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=video&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("抱抱熊json啊的你大爷！", json);
				babyListObj = JsonStringUtil.parseBabyList(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return babyListObj;
	}

	/**
	 * 花生盒分类
	 * 
	 * @param pid
	 * @param page
	 * @param num
	 * @return
	 */
	public static BabyListObj getBoxList(String pid, int page, int num) {
		// Builds exactly the same fields for the same video list action and uses the same parser
		// as getBabyAll, so equal arguments produce identical requests.
		BabyListObj babyListObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("pid", pid));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=video&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("花生盒分类json", json);
				babyListObj = JsonStringUtil.parseBabyList(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return babyListObj;
	}

	/**
	 * 用户注册
	 * 
	 * @param userName
	 * @param userPhone
	 * @param userEmail
	 * @param userPwd
	 * @param sex
	 * @param birth
	 * @return
	 */
	public static Base toUserRegist(String userName, String userPhone,
			String userEmail, String userPwd, String sex, String birth) {
		// Maps the parameters onto the server's field names: userName to name, userPwd to
		// password, userPhone to tel, userEmail to email and birth to birthday.
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("name", userName));
		arrayList.add(new BasicNameValuePair("password", userPwd));
		arrayList.add(new BasicNameValuePair("tel", userPhone));
		arrayList.add(new BasicNameValuePair("email", userEmail));
		arrayList.add(new BasicNameValuePair("sex", sex));
		arrayList.add(new BasicNameValuePair("birthday", birth));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=user&control=add", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				// toParseRegistJson turns the reply into a Base. toComm and toReplyChild reuse
				// this same parser for their replies.
				base = JsonStringUtil.toParseRegistJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return base;
	}

	/**
	 * 用户登陆请求数据
	 * 
	 * @param userName
	 * @param userPwd
	 * @return
	 */
	public static LoginObj toUserLogin(String userName, String userPwd) {
		// Sends name and password to the user login action and returns the LoginObj from
		// toParseLoginJson, or null on transport failure or a non-200 status. Unlike most methods
		// here, the reply is not logged.
		LoginObj loginObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("name", userName));
		arrayList.add(new BasicNameValuePair("password", userPwd));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=user&control=login", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				loginObj = JsonStringUtil.toParseLoginJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return loginObj;
	}

	/**
	 * 提交评论帖子
	 * 
	 * @param id
	 * @param token
	 * @param message
	 * @param type
	 * @return
	 */
	public static Base toComm(String id, String token, String message,
			String type) {
		// Posts id, token, message and type to pinglun add. The reply is parsed with the
		// registration parser toParseRegistJson, so only the generic Base fields come back.
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("message", message));
		arrayList.add(new BasicNameValuePair("type", type));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=pinglun&control=add", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---去哪儿/潮爸潮妈评论帖子json--->", json + "");
				base = JsonStringUtil.toParseRegistJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return base;
	}

	/**
	 * Forum counterpart of toComm. It posts to pinglun forum_add, sends tid in place of type and
	 * parses with the same toParseRegistJson.
	 */
	public static Base toReplyChild(String id, String token, String message,
			String tid) {
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("message", message));
		arrayList.add(new BasicNameValuePair("tid", tid));// 被评论的帖子ID
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=pinglun&control=forum_add", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("--- 亲子/妈咪帮（评论帖子/回复评论）json--->", json + "");
				base = JsonStringUtil.toParseRegistJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return base;
	}

	/**
	 * 获取评论帖子的列表（去哪儿/潮爸潮妈）
	 * 
	 * @return
	 */
	public static CommListObj toGetCommList(String id, String type, int page,
			int num) {
		// Reads one page of comments from the pinglun list action and parses them with
		// toParseCommJson. The forum variant below uses forum_list, omits type and parses with
		// toParseCommChildJson, though both return a CommListObj.
		CommListObj commListObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("type", type));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=pinglun&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---获取评论列表json--->", json + "");
				commListObj = JsonStringUtil.toParseCommJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return commListObj;
	}

	/**
	 * 获取评论帖子的列表（亲子/妈咪帮）
	 * 
	 * @return
	 */
	public static CommListObj toGetCommListChild(String id, int page, int num) {
		CommListObj commListObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=pinglun&control=forum_list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				// The log tag itself contains num, so a page size of 20 logs under a tag that
				// includes 20, and each page size gets its own tag.
				Log.i("获取亲子评论列表" + num + "条json", json);
				commListObj = JsonStringUtil.toParseCommChildJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return commListObj;
	}

	// 个人中心 ----------------------------------------------

	/**
	 * 提交我发布的帖子
	 * 
	 * @param token
	 * @param pid
	 * @param title
	 * @param content
	 * @param photo
	 * @return
	 */
	public static IssueObj toMyIssue(String token, String pid, String title,
			String content, String photo[]) {
		// Sends the post fields with the token to the forum add action and returns the IssueObj
		// built by toParseIssueJson.
		IssueObj mIssueObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("pid", pid));
		arrayList.add(new BasicNameValuePair("title", title));
		arrayList.add(new BasicNameValuePair("content", content));
		// A null photo array sends no photo fields. Otherwise each element becomes its own photo[]
		// pair in array order: two photos a and b give photo[]=a&photo[]=b, with the brackets
		// percent-encoded.
		if (photo != null) {
			for (int i = 0; i < photo.length; i++) {
				arrayList.add(new BasicNameValuePair("photo[]", photo[i]));
			}
		}

		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=forum&control=add", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				String json = EntityUtils.toString(httpEntity, "UTF-8");
				Log.i("发布数据的json---->", json);
				mIssueObj = JsonStringUtil.toParseIssueJson(json);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mIssueObj;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param id
	 * @param token
	 * @return
	 */
	public static MemberObj getUserInfo(String id, String token) {
		// Sends both the target id and the caller's token to user_info and parses the reply with
		// toParseUserInfoJson.
		MemberObj memberObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("token", token));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=user&control=user_info", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---获取用户信息json--->", json + "");
				memberObj = JsonStringUtil.toParseUserInfoJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return memberObj;
	}

	/**
	 * （类型1：关注的人 0：粉丝）
	 * 
	 * @return
	 */
	public static GuanzhuListObj getMyGuanzhuOrFenSi(String token, String typs) {
		// The field is named typs, not type, and carries whatever string the caller passes.
		GuanzhuListObj guanzhuListObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("typs", typs));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=user&control=user_guanzhu", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---获取亲子评论列表json--->", json + "");
				guanzhuListObj = JsonStringUtil.toParseMyGuanzhuOrFenSiJson(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return guanzhuListObj;
	}

	/**
	 * 添加/取消关注
	 * 
	 * @param uid
	 * @param token
	 * @param type
	 * @return
	 */
	public static Base toGetGuanZhu(String uid, String token, String type) {
		// type is forwarded unchanged to the user guanzhu action. The reply parser toGetGuanZhu is
		// also used by toGetSouCang.
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("uid", uid));
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("type", type));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=user&control=guanzhu", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---添加/取消关注json--->", json + "");
				base = JsonStringUtil.toGetGuanZhu(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return base;
	}

	/**
	 * 收藏
	 * 
	 * @return
	 */
	public static Base toGetSouCang(String token, String type, String id,
			String action_type) {
		// action_type is sent alongside type, so the shoucang add action receives two separate
		// selectors; neither is checked here.
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("type", type));
		arrayList.add(new BasicNameValuePair("id", id));
		arrayList.add(new BasicNameValuePair("action_type", action_type));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=shoucang&control=add", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---添加/取消收藏json--->", json + "");
				base = JsonStringUtil.toGetGuanZhu(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return base;
	}

	/**
	 * 获取我的收藏
	 * 
	 * @param token
	 * @param page
	 * @param num
	 * @return
	 */
	public static MyShouCangList toMySouCang(String token, int page, int num) {
		// Uses the same token, page and num paging pattern as toMyXiaoXi, against the shoucang
		// list action.
		MyShouCangList myShouCangList = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=shoucang&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---获取我的收藏json--->", json + "");
				myShouCangList = JsonStringUtil.toGetMyShouCang(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return myShouCangList;
	}

	/**
	 * 获取我的消息
	 * 
	 * @param token
	 * @param page
	 * @param num
	 * @return
	 */
	public static MyXiaoXiList toMyXiaoXi(String token, int page, int num) {
		// Reads one page of system messages for the token holder and parses them with
		// toGetMyXiaoXi; page 1 and num 10 send page=1&num=10.
		MyXiaoXiList myXiaoXiList = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=system&control=list", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---获取我的消息json--->", json + "");
				myXiaoXiList = JsonStringUtil.toGetMyXiaoXi(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return myXiaoXiList;
	}

	/**
	 * 获取我的回复列表
	 * 
	 * @param uid
	 * @param page
	 * @param num
	 * @return
	 */
	public static MyHuiFuList toGetMyHuiFu(String uid, int page, int num) {
		// Identifies the user by uid rather than by token, unlike the other personal-centre list
		// calls, and posts to the forum reply action.
		MyHuiFuList myHuiFuList = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("uid", uid));
		arrayList.add(new BasicNameValuePair("page", page + ""));
		arrayList.add(new BasicNameValuePair("num", num + ""));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=forum&control=reply", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---获取我的回复json--->", json + "");
				myHuiFuList = JsonStringUtil.toGetMyHuiFu(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return myHuiFuList;
	}

	/**
	 * 举报
	 * 
	 * @param token
	 * @param type
	 * @param id
	 * @return
	 */
	public static Base toJuBao(String token, String type, String id) {
		// Forwards token, type and id to the jubao add action. Its reply parser toParseJuBao is
		// also used by toUserChangeInfo.
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("type", type));
		arrayList.add(new BasicNameValuePair("id", id));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=jubao&control=add", arrayList);
		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---举报json--->", json + "");
				base = JsonStringUtil.toParseJuBao(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return base;
	}

	/**
	 * 修改个人信息
	 * 
	 * @return
	 */
	public static Base toUserChangeInfo(String token, String photo, String sex,
			String birth, String email, String password, String tel) {
		// Posts to the same user add action as toUserRegist, but adds token and sends no name
		// field. All seven fields are sent on every call.
		Base base = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("token", token));
		arrayList.add(new BasicNameValuePair("photo", photo));
		arrayList.add(new BasicNameValuePair("sex", sex));
		arrayList.add(new BasicNameValuePair("birthday", birth));
		arrayList.add(new BasicNameValuePair("email", email));
		arrayList.add(new BasicNameValuePair("password", password));
		arrayList.add(new BasicNameValuePair("tel", tel));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=user&control=add", arrayList);

		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---修改信息json--->", json + "");
				base = JsonStringUtil.toParseJuBao(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return base;
	}

	/**
	 * 获取关于我们
	 * 
	 * @return
	 */
	public static AboutUs getAboutUs(String id) {
		// Fetches one pweb content entry by id and parses it with JsonStringUtil.getAboutUs.
		AboutUs aboutUs = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
		arrayList.add(new BasicNameValuePair("id", id));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=pweb&control=content", arrayList);

		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---关于我们json--->", json + "");
				aboutUs = JsonStringUtil.getAboutUs(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return aboutUs;
	}

	/**
	 * 软件更新
	 * 
	 * @return
	 */
	public static UpDateObj checkAppVersion(String type) {
		// Sends only type to the app update action and returns the parsed UpDateObj. This method
		// does not compare the returned version with anything itself.
		UpDateObj upDateObj = null;
		List<NameValuePair> arrayList = new ArrayList<NameValuePair>();

		arrayList.add(new BasicNameValuePair("type", type));
		HttpResponse httpResponse = postRequst(
				"http://203.0.113.10/api/?action=app&control=update", arrayList);

		if (httpResponse != null
				&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String json = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.i("---检查软件更新json--->", json + "");
				upDateObj = JsonStringUtil.checkAppVersion(json);

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return upDateObj;
	}
}
