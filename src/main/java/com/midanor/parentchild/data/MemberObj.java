/*
 * Carries a user's profile from a response: name, email, photo, guanzhu, forum and fensi values,
 * sex, birthday, years, tel and the my_guanzhu number, plus Base's fields.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;

public class MemberObj extends Base implements Serializable {

	/**
	 * 返回的信息中如果是当前个人信息
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String email;
	private String photo;
	private String guanzhu;
	private String forum;
	private String fensi;
	private String sex;
	private String birthday;
	/**
	 * my_guanzhu is an int while guanzhu is a String, so the two are read through getters of
	 * different types.
	 */
	private int my_guanzhu;
	/**
	 * Redeclares returns next to the private one in Base; the overridden getReturns and setReturns
	 * below read and write this field rather than Base's.
	 */
	private int returns;
	private String years;
	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getGuanzhu() {
		return guanzhu;
	}

	public void setGuanzhu(String guanzhu) {
		this.guanzhu = guanzhu;
	}

	public String getForum() {
		return forum;
	}

	public void setForum(String forum) {
		this.forum = forum;
	}

	public String getFensi() {
		return fensi;
	}

	public void setFensi(String fensi) {
		this.fensi = fensi;
	}

	public int getMy_guanzhu() {
		return my_guanzhu;
	}

	public void setMy_guanzhu(int my_guanzhu) {
		this.my_guanzhu = my_guanzhu;
	}

	@Override
	public int getReturns() {
		return returns;
	}

	@Override
	public void setReturns(int returns) {
		this.returns = returns;
	}

	/**
	 * Prints this class's returns, not Base's, and leaves out message, count and rows.
	 */
	@Override
	public String toString() {
		return "MemberObj [name=" + name + ", email=" + email + ", photo=" + photo + ", guanzhu=" + guanzhu + ", forum=" + forum + ", fensi=" + fensi + ", sex="
				+ sex + ", birthday=" + birthday + ", my_guanzhu=" + my_guanzhu + ", returns=" + returns + ", years=" + years + ", tel=" + tel + "]";
	}

}
