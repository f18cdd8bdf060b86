/*
 * Turns the JSON text of server responses into the app's data objects, with one static method per
 * response shape and no shared state, so calls can come in any order. Each method first creates
 * its result object, then parses the string and reads an integer status. A non-zero status means
 * the payload is present: its fields and lists are read with strict getters. A zero status means
 * only the message is copied. A JSONException is printed and swallowed, so the caller gets back
 * the object as far as it was filled rather than null.
 */
package com.midanor.parentchild.util;

import com.midanor.parentchild.data.AboutUs;
import com.midanor.parentchild.data.BabyListObj;
import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.data.Base;
import com.midanor.parentchild.data.ChildInObj;
import com.midanor.parentchild.data.ChildObj;
import com.midanor.parentchild.data.ChildObjs;
import com.midanor.parentchild.data.CommChildItemObj;
import com.midanor.parentchild.data.CommChildItemReplayObj;
import com.midanor.parentchild.data.CommItemObj;
import com.midanor.parentchild.data.CommListObj;
import com.midanor.parentchild.data.GuanzhuItemObj;
import com.midanor.parentchild.data.GuanzhuListObj;
import com.midanor.parentchild.data.IssueObj;
import com.midanor.parentchild.data.LoginObj;
import com.midanor.parentchild.data.MainAllList;
import com.midanor.parentchild.data.MainBaby;
import com.midanor.parentchild.data.MainBox;
import com.midanor.parentchild.data.MainChild;
import com.midanor.parentchild.data.MainList;
import com.midanor.parentchild.data.MainMother;
import com.midanor.parentchild.data.MainParent;
import com.midanor.parentchild.data.MainToWhere;
import com.midanor.parentchild.data.MainToWhereOptionObj;
import com.midanor.parentchild.data.MainToWhereStatuObj;
import com.midanor.parentchild.data.MemberObj;
import com.midanor.parentchild.data.MyHuiFu;
import com.midanor.parentchild.data.MyHuiFuList;
import com.midanor.parentchild.data.MyShouCang;
import com.midanor.parentchild.data.MyShouCangList;
import com.midanor.parentchild.data.MyXiaoXi;
import com.midanor.parentchild.data.MyXiaoXiList;
import com.midanor.parentchild.data.ParentContentObj;
import com.midanor.parentchild.data.ParentObj;
import com.midanor.parentchild.data.ParentObjs;
import com.midanor.parentchild.data.ToWhereTypeInObj;
import com.midanor.parentchild.data.ToWhereTypeObj;
import com.midanor.parentchild.data.ToWhereTypeObjs;
import com.midanor.parentchild.data.UpDateObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A missing key or a value of the wrong type makes the strict getters throw. That exception ends
 * the parse at that point, so any field after the failing one keeps the default of its data class.
 */
public class JsonStringUtil {

	/**
	 * 首页所有信息
	 * @param jsonStr
	 * @return
	 */
	public static MainAllList parseMainAll(String jsonStr) {
		// Declared outside the try so that the catch path can still return it. The sections and
		// time stay at MainAllList's defaults when the status is zero or parsing fails early.
		MainAllList lo = null;
		MainToWhere toWhere = null;
		try {
			lo = new MainAllList();
			JSONObject main = new JSONObject(jsonStr);
			// The status key in this response is spelled retruns, unlike the returns key that
			// every other method here reads. If the spelling does not match the server's, getInt
			// throws and an empty result comes back.
			lo.setRetruns(main.getInt("retruns"));
			
			if (lo.getRetruns() != 0) {
				// time is read only on success, so an error body need not carry it.
				lo.setTime(main.getInt("time"));
				// 获取列表数据
				JSONArray mains = main.getJSONArray("list");
				for (int i = 0; i < mains.length(); i++) {
					// Each list entry is tested against all five type values independently. An
					// entry with an unknown type is skipped, and when two entries share a type the
					// later section replaces the earlier one on lo. An entry with no type key
					// throws, ending the loop with the sections already set kept.
					JSONObject temp = mains.getJSONObject(i);
					
					// 添加活动
					if ("huodong".equals(temp.getString("type"))) {
						// A fresh MainToWhere is made for every matching entry, even though the
						// variable is declared outside the loop.
						toWhere = new MainToWhere();
						toWhere.setType(temp.getString("type"));
						
						// Unlike the other sections, the activity subClass is an object holding
						// two arrays, status and option, not an array itself.
						JSONObject sub = temp.getJSONObject("subClass");
						
						JSONArray statusArr = sub.getJSONArray("status");
						
						// Each status element needs id, name, ename, img and an integer num. One
						// missing key stops the parse with the elements so far already in the
						// list.
						for (int j = 0; j < statusArr.length(); j++) {
							MainToWhereStatuObj obj = new MainToWhereStatuObj();
							JSONObject tempMain = statusArr.getJSONObject(j);
							obj.setId(tempMain.getString("id"));
							obj.setName(tempMain.getString("name"));
							obj.setEname(tempMain.getString("ename"));
							obj.setNum(tempMain.getInt("num"));
							obj.setImg(tempMain.getString("img"));
							
							toWhere.getMainToWhereStatus().add(obj);
						}
						
						// option elements use the same five keys but are stored as
						// MainToWhereOptionObj in a separate list.
						JSONArray optionArr = sub.getJSONArray("option");
						
						for (int j = 0; j < optionArr.length(); j++) {
							MainToWhereOptionObj obj = new MainToWhereOptionObj();
							JSONObject tempMain = optionArr.getJSONObject(j);
							obj.setId(tempMain.getString("id"));
							obj.setName(tempMain.getString("name"));
							obj.setEname(tempMain.getString("ename"));
							obj.setNum(tempMain.getInt("num"));
							obj.setImg(tempMain.getString("img"));
							
							toWhere.getMainToWhereOptions().add(obj);
						}
						
						// Attached only after both arrays are read, so a failure inside them
						// leaves lo with any earlier activity section or the default.
						lo.setMainToWhere(toWhere);
					}
					
					// 超爸超妈
					if ("chaobachaoma".equals(temp.getString("type"))) {
						MainParent parent = new MainParent();
						parent.setType(temp.getString("type"));
						
						// Here subClass is an array of flat items, each turned into one MainList.
						// The baby, child and mother sections below repeat this same five-key
						// shape.
						JSONArray sub = temp.getJSONArray("subClass");

						for (int j = 0; j < sub.length(); j++) {
							MainList list = new MainList();
							JSONObject tempSub = sub.getJSONObject(j);
							
							list.setId(tempSub.getString("id"));
							list.setName(tempSub.getString("name"));
							list.setEname(tempSub.getString("ename"));
							list.setNum(tempSub.getInt("num"));
							list.setImg(tempSub.getString("img"));
							
							parent.getMainParentLists().add(list);
						}
						
						lo.setMainParent(parent);
					}
					
					// 宝宝熊
					if ("baobaoxiong".equals(temp.getString("type"))) {
						MainBaby baby = new MainBaby();
						baby.setType(temp.getString("type"));
						
						JSONArray sub = temp.getJSONArray("subClass");
						
						for (int j = 0; j < sub.length(); j++) {
							MainList list = new MainList();
							JSONObject tempSub = sub.getJSONObject(j);
							
							list.setId(tempSub.getString("id"));
							list.setName(tempSub.getString("name"));
							list.setEname(tempSub.getString("ename"));
							list.setNum(tempSub.getInt("num"));
							list.setImg(tempSub.getString("img"));
							
							baby.getMainBabyLists().add(list);
						}
						
						lo.setMainBaby(baby);
					}
					
					// 花生盒
					if ("huashenghe".equals(temp.getString("type"))) {
						MainBox box = new MainBox();
						box.setType(temp.getString("type"));
						
						JSONArray sub = temp.getJSONArray("subClass");
						for (int j = 0; j < sub.length(); j++) {
							MainList list = new MainList();
							JSONObject tempSub = sub.getJSONObject(j);
							
							list.setId(tempSub.getString("id"));
							list.setName(tempSub.getString("name"));
							list.setEname(tempSub.getString("ename"));
							list.setNum(tempSub.getInt("num"));
							list.setImg(tempSub.getString("img"));
							
							// Each box item nests a second array under the lowercase key subclass,
							// while the outer key keeps the capital C. Both spellings have to
							// match the server exactly. For example, an item with two subclass
							// entries becomes one MainList whose getList() holds two MainList
							// children.
							JSONArray listSub = tempSub.getJSONArray("subclass");
							
							for (int k = 0; k < listSub.length(); k++) {
								MainList tempListSub = new MainList();
								JSONObject tempSub2 = listSub.getJSONObject(k);
								
								tempListSub.setId(tempSub2.getString("id"));
								tempListSub.setName(tempSub2.getString("name"));
								tempListSub.setEname(tempSub2.getString("ename"));
								tempListSub.setNum(tempSub2.getInt("num"));
								tempListSub.setImg(tempSub2.getString("img"));
								
								list.getList().add(tempListSub);
							}
							
							// An item is added to the box only after its nested entries are all
							// read, so a failing child entry drops the whole item.
							box.getMainBoxLists().add(list);
						}
						
						lo.setMainBox(box);
					}
					
					// 亲子敞
					if ("qinzichang".equals(temp.getString("type"))) {
						MainChild child = new MainChild();
						child.setType(temp.getString("type"));
						
						JSONArray sub = temp.getJSONArray("subClass");
						
						for (int j = 0; j < sub.length(); j++) {
							MainList list = new MainList();
							JSONObject tempSub = sub.getJSONObject(j);
							
							list.setId(tempSub.getString("id"));
							list.setName(tempSub.getString("name"));
							list.setEname(tempSub.getString("ename"));
							list.setNum(tempSub.getInt("num"));
							list.setImg(tempSub.getString("img"));
							
							child.getMainChildLists().add(list);
						}
						
						lo.setMainChild(child);
					}
					
					// 妈咪帮
					if ("mamibang".equals(temp.getString("type"))) {
						MainMother mother = new MainMother();
						mother.setType(temp.getString("type"));
						
						JSONArray sub = temp.getJSONArray("subClass");
						for (int j = 0; j < sub.length(); j++) {
							MainList list = new MainList();
							JSONObject tempSub = sub.getJSONObject(j);
							
							list.setId(tempSub.getString("id"));
							list.setName(tempSub.getString("name"));
							list.setEname(tempSub.getString("ename"));
							list.setNum(tempSub.getInt("num"));
							list.setImg(tempSub.getString("img"));
							
							mother.getMainChildLists().add(list);
						}
						
						lo.setMainMother(mother);
					}
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			// Logged and swallowed: no exception reaches the caller. The caller must judge success
			// from the returned object's status and message, and lists may hold only the entries
			// parsed before the failure.
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}

	/**
	 * 活动中的专题列表
	 * @param jsonStr
	 * @return
	 */
	public static ToWhereTypeObjs parseHuoDong(String jsonStr) {
		ToWhereTypeObjs lo = null;
		try {
			lo = new ToWhereTypeObjs();
			JSONObject partent = new JSONObject(jsonStr);
			// rows is read on success before the list, so a success body without rows fails with
			// no activities parsed.
			lo.setReturns(partent.getInt("returns"));
			
			if (lo.getReturns() != 0) {
				lo.setRows(partent.getInt("rows"));
				// 获取列表数据
				JSONArray partents = partent.getJSONArray("list");
				
				for (int i = 0; i < partents.length(); i++) {
					ToWhereTypeObj obj = new ToWhereTypeObj();
					JSONObject temp = partents.getJSONObject(i);
					
					// Every field is read as a string, including the counts zan, baoming, pinglun
					// and click. A missing key stops the loop, and the activities added earlier
					// remain in the list.
					obj.setId(temp.getString("id"));
					obj.setName(temp.getString("name"));
					obj.setPhoto(temp.getString("photo"));
					obj.setAddress(temp.getString("address"));
					obj.setNianling(temp.getString("nianling"));
					obj.setZan(temp.getString("zan"));
					obj.setBaoming(temp.getString("baoming"));
					obj.setStart_time(temp.getString("start_time"));
					obj.setEnd_time(temp.getString("end_time"));
					obj.setStatus(temp.getString("status"));
					obj.setPinglun(temp.getString("pinglun"));
					obj.setClick(temp.getString("click"));
					
					lo.getToWhereTypeObjs().add(obj);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(partent.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 活动中的参与、报名
	 * @param jsonStr
	 * @return
	 */
	public static ParentObj parseHuoDongJoin(String jsonStr) {
		// Only the status matters for this response. Success carries no further fields, and a zero
		// status carries the message.
		ParentObj parent = null;
		try {
			parent = new ParentObj();
			JSONObject partent = new JSONObject(jsonStr);
			parent.setReturns(partent.getInt("returns"));
			
			if (parent.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				parent.setMessage(partent.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return parent;
	}
	
	/**
	 * 活动专题的内容
	 * @param jsonStr
	 * @return
	 */
	public static ToWhereTypeInObj parseHuoDongIn(String jsonStr) {
		ToWhereTypeInObj lo = null;
		try {
			lo = new ToWhereTypeInObj();
			JSONObject partent = new JSONObject(jsonStr);
			lo.setReturns(partent.getInt("returns"));
			
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(partent.getString("message"));
			} else {
				// 内容正常
				lo.setId(partent.getString("id"));
				lo.setName(partent.getString("name"));
				lo.setNianling(partent.getString("nianling"));
				lo.setPinglun(partent.getString("pinglun"));
				lo.setAddress(partent.getString("address"));
				lo.setZan(partent.getString("zan"));
				lo.setBaoming(partent.getString("baoming"));
				lo.setStart_time(partent.getString("start_time"));
				lo.setEnd_time(partent.getString("end_time"));
				lo.setContent(partent.getString("content"));
				lo.setPhoto(partent.getString("photo"));
				lo.setClick(partent.getInt("click"));
				lo.setMyzan(partent.getInt("Myzan"));
				lo.setMycanyu(partent.getInt("Mycanyu"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 父母广场首页信息
	 * @param jsonStr
	 * @return
	 */
	public static ParentObjs parseParent(String jsonStr) {
		ParentObjs parent = null;
		try {
			parent = new ParentObjs();
			JSONObject partent = new JSONObject(jsonStr);
			parent.setReturns(partent.getInt("returns"));
			
			if (parent.getReturns() != 0) {
				parent.setRows(partent.getInt("rows"));
				// 获取列表数据
				JSONArray partents = partent.getJSONArray("list");
				
				for (int i = 0; i < partents.length(); i++) {
					ParentObj obj = new ParentObj();
					JSONObject temp = partents.getJSONObject(i);
					obj.setId(temp.getString("id"));
					obj.setName(temp.getString("name"));
					obj.setPhoto(temp.getString("photo"));
					obj.setRenqi(temp.getString("renqi"));
					obj.setTime(temp.getString("time"));
					// pinglun is read as an integer here, while renqi, time and the other fields
					// stay strings.
					obj.setPinglun(temp.getInt("pinglun"));
					
					parent.getParentObjs().add(obj);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				parent.setMessage(partent.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return parent;
	}
	
	/**
	 * 亲子敞
	 * @param jsonStr
	 * @return
	 */
	public static ChildObjs parseChildMother(String jsonStr) {
		ChildObjs child = null;
		try {
			child = new ChildObjs();
			JSONObject partent = new JSONObject(jsonStr);
			child.setReturns(partent.getInt("returns"));
			
			if (child.getReturns() != 0) {
				child.setRows(partent.getInt("rows"));
				// 获取列表数据
				JSONArray childs = partent.getJSONArray("list");
				
				for (int i = 0; i < childs.length(); i++) {
					ChildObj obj = new ChildObj();
					JSONObject temp = childs.getJSONObject(i);
					if (temp != null) {
						obj.setId(temp.getString("id"));
						obj.setName(temp.getString("name"));
						obj.setAddtime(temp.getString("addtime"));
						obj.setClick(temp.getString("click"));
						obj.setPinglun(temp.getString("pinglun"));
						// When user_name reads as the text null, a fixed Chinese placeholder
						// saying the user has been deleted is stored instead. getString is called
						// once to test the value and again to store it.
						obj.setUser_name(temp.getString("user_name").equals("null") ? "用户已被删除" : temp.getString("user_name"));
						obj.setUser_poto(temp.getString("user_poto"));
						obj.setZan(temp.getString("zan"));

						// photo is an array of image entries copied into a String array of the
						// same length; for example, three entries fill urls[0] to urls[2]. The
						// cast throws ClassCastException for a non-string element, and this method
						// does not catch that exception.
						JSONArray array = temp.getJSONArray("photo");
						String[] urls = new String[array.length()];
						
						for (int j = 0; j < array.length(); j++) {
							urls[j] = (String) array.get(j);
						}
						
						obj.setPhoto(urls);
						
						child.getChildObjs().add(obj);
					}
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				child.setMessage(partent.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return child;
	}
	
	/**
	 * 亲子敞内容
	 * @param jsonStr
	 * @return
	 */
	public static ChildInObj parseChildIn(String jsonStr) {
		ChildInObj lo = null;
		try {
			lo = new ChildInObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() != 0) {
				lo.setId(main.getString("id"));
				lo.setName(main.getString("name"));
				lo.setContent(main.getString("content"));
				lo.setClick(main.getString("click"));
				lo.setZan(main.getString("zan"));
				lo.setPinglun(main.getString("pinglun"));
				lo.setTime(main.getString("time"));
				lo.setUid(main.getString("uid"));
				lo.setUser_name(main.getString("user_name"));
				// The body's key is user_photo, stored through setUser_poto.
				lo.setUser_poto(main.getString("user_photo"));
				lo.setShoucang(main.getString("shoucang"));
				// Myzan and Myshoucang are read with getInt, while click, zan, pinglun and
				// shoucang stay strings.
				lo.setMyzan(main.getInt("Myzan"));
				lo.setMyshoucang(main.getInt("Myshoucang"));
				
				// 获取图片列表
				JSONArray mains = main.getJSONArray("photo");
				
				for (int i = 0; i < mains.length(); i++) {
					
					// Photos are appended in array order to the list lo already holds, so a
					// failure part way through leaves the earlier photos in it.
					String temp = mains.getString(i);
					
					lo.getPhoto().add(temp);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 父母广场内容信息
	 * @param jsonStr
	 * @return
	 */
	public static ParentContentObj parseParentShopIn(String jsonStr) {
		ParentContentObj parent = null;
		try {
			parent = new ParentContentObj();
			JSONObject partent = new JSONObject(jsonStr);
			parent.setReturns(partent.getInt("returns"));
			
			if (parent.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				parent.setMessage(partent.getString("message"));
			} else {
				// 内容正常
				parent.setId(partent.getString("id"));
				parent.setPid(partent.getString("pid"));
				parent.setContent(partent.getString("content"));
				// click, Myzan and Myshoucang are integers; pid, pinglun, photo, name and shoucang
				// stay strings.
				parent.setClick(partent.getInt("click"));
				parent.setPinglun(partent.getString("pinglun"));
				parent.setPhoto(partent.getString("photo"));
				parent.setTime(partent.getString("time"));
				parent.setMyzan(partent.getInt("Myzan"));
				parent.setMyshoucang(partent.getInt("Myshoucang"));
				parent.setTime(partent.getString("time"));
				parent.setName(partent.getString("name"));
				parent.setShoucang(partent.getString("shoucang"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return parent;
	}

	/**
	 * 宝宝信息
	 * @param jsonStr
	 * @return
	 */
	public static BabyListObj parseBabyList(String jsonStr) {
		BabyListObj lo = null;
		try {
			lo = new BabyListObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() != 0) {
				// count and rows are both required integers on success, and a body missing either
				// throws before any baby item is read.
				lo.setCount(main.getInt("count"));
				lo.setRows(main.getInt("rows"));
				// 获取列表数据
				JSONArray mains = main.getJSONArray("list");
				for (int i = 0; i < mains.length(); i++) {
					BabyObj obj = new BabyObj();
					JSONObject temp = mains.getJSONObject(i);
					obj.setId(temp.getString("id"));
					obj.setName(temp.getString("name"));
					obj.setUrl(temp.getString("url"));
					obj.setImg(temp.getString("img"));
					obj.setTime(temp.getString("time"));
					
					lo.getBabyObjs().add(obj);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 注册
	 * @param jsonStr
	 * @return 是否注册成功
	 */
	public static Base toParseRegistJson(String jsonStr) {
		Base lo = null;
		try {
			lo = new Base();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			// Registration replies with a status only. On success nothing more is read, so the
			// Base holds just the non-zero status.
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 登陆
	 * @param jsonStr
	 * @return 是否登陆成功
	 */
	public static LoginObj toParseLoginJson(String jsonStr) {
		LoginObj lo = null;
		try {
			lo = new LoginObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			} else {
				// 登陆正常
				lo.setId(main.getString("id"));
				// All eight profile values, the token among them, are required strings. If one is
				// missing, the LoginObj keeps only the values set before it.
				lo.setTel(main.getString("tel"));
				lo.setEmail(main.getString("email"));
				lo.setName(main.getString("name"));
				lo.setToken(main.getString("token"));
				lo.setSex(main.getString("sex"));
				lo.setBirthday(main.getString("birthday"));
				lo.setPhoto(main.getString("photo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 父母广场评论信息
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static CommListObj toParseCommJson(String jsonStr) {
		CommListObj lo = null;
		// Items collect in this local list and are attached to lo only after the whole loop
		// succeeds. A failure on any item therefore leaves lo without all of them, unlike the
		// methods that add straight into the result's own list.
		List<CommItemObj> list = new ArrayList<CommItemObj>();
		try {
			lo = new CommListObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() != 0) {
				lo.setNum(main.getInt("num"));
				lo.setRows(main.getInt("rows"));
				// 获取列表数据
				JSONArray mains = main.getJSONArray("list");
				for (int i = 0; i < mains.length(); i++) {
					CommItemObj obj = new CommItemObj();
					JSONObject temp = mains.getJSONObject(i);
					obj.setUid(temp.getString("uid"));
					obj.setName(temp.getString("name"));
					obj.setPhoto(temp.getString("photo"));
					obj.setMessage(temp.getString("message"));
					obj.setTime(temp.getString("time"));
					
					list.add(obj);
				}
				
				lo.setCommItemObjs(list);
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 亲子敞评论信息
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static CommListObj toParseCommChildJson(String jsonStr) {
		CommListObj lo = null;
		// Same deferred attachment as the parent-square comments: lo receives the list only once
		// every item has parsed.
		List<CommChildItemObj> list = new ArrayList<CommChildItemObj>();
		try {
			lo = new CommListObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() != 0) {
				lo.setRows(main.getInt("rows"));
				lo.setNum(main.getInt("num"));
				// 获取列表数据
				JSONArray mains = main.getJSONArray("list");
				if (mains != null) {
					for (int i = 0; i < mains.length(); i++) {
						CommChildItemObj obj = new CommChildItemObj();
						// A reply holder is created for every item but attached only when that
						// item's tid is positive.
						CommChildItemReplayObj replayObj = new CommChildItemReplayObj();
						JSONObject temp = mains.getJSONObject(i);
						obj.setId(temp.getString("id"));
						obj.setUid(temp.getString("uid"));
						obj.setTid(temp.getString("tid"));
						obj.setUser_name(temp.getString("user_name"));
						obj.setUser_photo(temp.getString("user_photo"));
						obj.setMessage(temp.getString("message"));
						obj.setAddtime(temp.getString("addtime"));
						// tid arrives as a string and is turned into an int. A value above zero
						// means the comment answers another one, whose details sit in the nested
						// tFeedback object. For example, tid "12" reads tFeedback and tid "0"
						// skips it. A non-numeric tid raises NumberFormatException, which is not a
						// JSONException and so leaves this method.
						if (Integer.parseInt(temp.getString("tid")) > 0) {
							JSONObject temp_replay = temp.getJSONObject("tFeedback");
							replayObj.setId(temp_replay.getString("id"));
							replayObj.setUid(temp_replay.getString("uid"));
							// The same deleted-user placeholder rule as in the list parser,
							// applied to the quoted comment's author.
							replayObj.setUser_name(temp_replay.getString("user_name").equals("null") ? "用户已被删除" : temp_replay.getString("user_name"));
							replayObj.setUser_photo(temp_replay.getString("user_photo"));
							replayObj.setMessage(temp_replay.getString("message"));
							replayObj.setAddtime(temp_replay.getString("addtime"));
							
							obj.setCommChildItemObj(replayObj);
						}
						
						list.add(obj);
					}
				}
				
				lo.setCommChildItemObjs(list);
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 发帖,评论等信息
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static IssueObj toParseIssueJson(String jsonStr) {
		IssueObj lo = null;
		try {
			lo = new IssueObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			} else {
				// On success only id is read; everything else in the body is ignored.
				lo.setId(main.getString("id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 获取作者信息
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static MemberObj toParseUserInfoJson(String jsonStr) {
		MemberObj lo = null;
		try {
			lo = new MemberObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			} else {
				lo.setName(main.getString("name"));
				lo.setEmail(main.getString("email"));
				lo.setPhoto(main.getString("photo"));
				lo.setGuanzhu(main.getString("guanzhu"));
				lo.setForum(main.getString("forum"));
				lo.setFensi(main.getString("fensi"));
				// The guanzhu key is read twice, once as text for setGuanzhu and once with getInt
				// for setMy_guanzhu. Its value must be numeric, otherwise getInt throws and sex,
				// birthday and years stay unset.
				lo.setMy_guanzhu(main.getInt("guanzhu"));
				lo.setSex(main.getString("sex"));
				lo.setBirthday(main.getString("birthday"));
				lo.setYears(main.getString("years"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 获取我关注的人或是我的粉丝
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static GuanzhuListObj toParseMyGuanzhuOrFenSiJson(String jsonStr) {
		GuanzhuListObj lo = null;
		try {
			lo = new GuanzhuListObj();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			if (lo.getReturns() != 0) {
				// This list carries no rows or count; each item is read for name, photo and uid
				// only.
				JSONArray array = main.getJSONArray("list");
				
				for (int i = 0; i < array.length(); i++) {
					GuanzhuItemObj obj = new GuanzhuItemObj();
					JSONObject temp = array.getJSONObject(i);
					obj.setName(temp.getString("name"));
					obj.setPhoto(temp.getString("photo"));
					obj.setUid(temp.getString("uid"));
					
					lo.getGuanzhuItemObjs().add(obj);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 添加关注
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static Base toGetGuanZhu(String jsonStr) {
		Base lo = null;
		try {
			lo = new Base();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			// Same status-only shape as registration: a successful follow carries no payload.
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 点赞
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static Base toDianZan(String jsonStr) {
		Base lo = null;
		try {
			lo = new Base();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			// A like is confirmed by the status alone; only a zero status reads message.
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 举报
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static Base toParseJuBao(String jsonStr) {
		Base lo = null;
		try {
			lo = new Base();
			JSONObject main = new JSONObject(jsonStr);
			lo.setReturns(main.getInt("returns"));
			
			// A report reply likewise holds nothing beyond status, plus message when the status is
			// zero.
			if (lo.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				lo.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return lo;
	}
	
	/**
	 * 拉取我的收藏
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static MyShouCangList toGetMyShouCang(String jsonStr) {
		MyShouCangList obj = null;
		try {
			obj = new MyShouCangList();
			JSONObject main = new JSONObject(jsonStr);
			obj.setReturns(main.getInt("returns"));
			
			if (obj.getReturns() != 0) {
				obj.setRows(main.getInt("rows"));
				JSONArray array = main.getJSONArray("list");
				
				for (int i = 0; i < array.length(); i++) {
					MyShouCang tempObj = new MyShouCang();
					JSONObject temp = array.getJSONObject(i);
					tempObj.setId(temp.getString("id"));
					tempObj.setPid(temp.getString("pid"));
					tempObj.setName(temp.getString("name"));
					tempObj.setAddtime(temp.getString("addtime"));
					// type is copied as a plain string and is not checked against any set of
					// values here; pid is stored next to id.
					tempObj.setType(temp.getString("type"));
					
					obj.getMyShouCangs().add(tempObj);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				obj.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return obj;
	}

	/**
	 * 获取我的消息
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static MyXiaoXiList toGetMyXiaoXi(String jsonStr) {
		MyXiaoXiList obj = null;
		try {
			obj = new MyXiaoXiList();
			JSONObject main = new JSONObject(jsonStr);
			obj.setReturns(main.getInt("returns"));
			
			if (obj.getReturns() != 0) {
				// rows is required on success and is read before the list.
				obj.setRows(main.getInt("rows"));
				JSONArray array = main.getJSONArray("list");
				
				for (int i = 0; i < array.length(); i++) {
					MyXiaoXi tempObj = new MyXiaoXi();
					JSONObject temp = array.getJSONObject(i);
					tempObj.setId(temp.getString("id"));
					tempObj.setAddtime(temp.getString("addtime"));
					tempObj.setMessage(temp.getString("message"));
					
					obj.getMyXiaoXis().add(tempObj);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				obj.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return obj;
	}
	
	/**
	 * 拉取我的回复
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static MyHuiFuList toGetMyHuiFu(String jsonStr) {
		MyHuiFuList obj = null;
		try {
			obj = new MyHuiFuList();
			JSONObject main = new JSONObject(jsonStr);
			obj.setReturns(main.getInt("returns"));
			// user_name and user_photo are read before the status check. Every response, including
			// an error one, must therefore hold both keys, or getString throws and message is
			// never set.
			obj.setUser_name(main.getString("user_name"));
			obj.setUser_photo(main.getString("user_photo").equals("") ? "" : main.getString("user_photo"));
			
			if (obj.getReturns() != 0) {
				JSONArray array = main.getJSONArray("list");
				
				for (int i = 0; i < array.length(); i++) {
					MyHuiFu tempObj = new MyHuiFu();
					JSONObject temp = array.getJSONObject(i);
					tempObj.setId(temp.getString("id"));
					tempObj.setPid(temp.getString("pid"));
					tempObj.setMessage(temp.getString("message"));
					tempObj.setAddtime(temp.getString("addtime"));
					tempObj.setForum_title(temp.getString("forum_title"));
					
					obj.getMyHuiFus().add(tempObj);
				}
			} else {
				// 返回的结果是错误的，将错误提示信息发布出来
				obj.setMessage(main.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return obj;
	}
	
	/**
	 * 关于我们
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static AboutUs getAboutUs(String jsonStr) {
		AboutUs obj = null;
		try {
			obj = new AboutUs();
			JSONObject main = new JSONObject(jsonStr);
			obj.setReturns(main.getInt("returns"));
			
			if (obj.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				obj.setMessage(main.getString("message"));
			} else {
				// title and content make up the whole payload on success.
				obj.setTitle(main.getString("title"));
				obj.setContent(main.getString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return obj;
	}
	
	/**
	 * 检查版本
	 * @param jsonStr JSON
	 * @return 解析结果
	 */
	public static UpDateObj checkAppVersion(String jsonStr) {
		UpDateObj obj = null;
		try {
			obj = new UpDateObj();
			JSONObject main = new JSONObject(jsonStr);
			obj.setReturns(main.getInt("returns"));
			
			if (obj.getReturns() == 0) {
				// 返回的结果是错误的，将错误提示信息发布出来
				obj.setMessage(main.getString("message"));
			} else {
				// version must be numeric because getInt reads it; url is stored as given.
				obj.setVersion(main.getInt("version"));
				obj.setUrl(main.getString("url"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("-------------json解析异常-------------");
		}
		return obj;
	}
	
}
