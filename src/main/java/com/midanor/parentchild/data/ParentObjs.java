/*
 * Holds a list of ParentObj beans alongside the fields inherited from Base, so a parent-info
 * result can be passed around or serialized as one object. The list starts empty.
 */
package com.midanor.parentchild.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类用于封装获取家长信息返回的内容
 * @ClassName:ParentObjs.java
 *
 */
public class ParentObjs extends Base implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	List<ParentObj> parentObjs = new ArrayList<ParentObj>();
	
	public ParentObjs()
	{
		super();
	}

	/**
	 * 属性初始化
	 * @param parentObjs
	 */
	public ParentObjs(List<ParentObj> parentObjs)
	{
		super();
		// The caller's list is stored as given rather than copied, so later changes to it show
		// here.
		this.parentObjs = parentObjs;
	}

	/**
	 * 获取孩子信息BEAN链表
	 * @return the parentObjs
	 */
	public List<ParentObj> getParentObjs()
	{
		return parentObjs;
	}

	/**
	 * 设置孩子信息BEAN链表
	 * @param parentObjs the parentObjs to set
	 */
	public void setParentObjs(List<ParentObj> parentObjs)
	{
		this.parentObjs = parentObjs;
	}

	@Override
	public String toString()
	{
		return "ParentObjs [parentObjs=" + parentObjs + "]";
	}
	
	

}
