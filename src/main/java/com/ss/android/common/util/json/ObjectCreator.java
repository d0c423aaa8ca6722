package com.ss.android.common.util.json;

import org.json.JSONObject;

/**
 * 在{@link com.ss.android.common.util.json.JsonMapper#parseObject}构造对象时，若类没有工厂方法，会先通过此接口创建对象
 */
public interface ObjectCreator {
	/**
	 * 使用JSON中的信息来创建指定对象
	 *
	 * @param clazz  {@link JsonMapper#parseObject(org.json.JSONObject, Class)}中传入的类
	 * @param object JSONObject
	 * @return 实例对象，返回null时使用无参构造器创建
	 */
	Object createInstance(Class<?> clazz, JSONObject object);
}
