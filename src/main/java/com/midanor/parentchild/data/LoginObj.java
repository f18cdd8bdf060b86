/*
 * Bean extending Base that carries a user's id, tel, email, name, token, sex, birthday and photo
 * as strings. Every field defaults to null. This class does no format checking on sex, birthday,
 * tel or email; they are stored exactly as given.
 */
package com.midanor.parentchild.data;

public class LoginObj extends Base {

	/**
	 * 登陆返回的用户信息
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String tel;
	private String email;
	private String name;
	/**
	 * Stored as given. This class neither validates the token nor tracks any expiry for it.
	 */
	private String token;
	private String sex;
	private String birthday;
	private String photo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
