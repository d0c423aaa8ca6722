/*
 * Maps org.json data onto annotated Java objects by reflection, and maps them back. parseObject
 * picks how to create the instance: a public static createInstanceForJson factory, then the global
 * ObjectCreator, then the no-arg constructor. It then hands the instance to fillObject, which
 * reads each KeyName field through parseFieldValue, parseListField or parseArrayValue, recursing
 * into parseObject for nested objects. toJsonValue walks the same field lists the other way to
 * build JSONObject and JSONArray values. Field lists and factory lookups live in a shared
 * per-class map, but only CacheMember classes keep results; all others share one empty entry and
 * are rescanned on every call.
 */
package com.ss.android.common.util.json;

import android.support.a.a.AppHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * Json转换为对象的具体工具类
 */
public final class JsonMapper {


	/**
	 * JAVA中的对象属性
	 */
	static final class FieldInfo {
		/**
		 * 属性
		 */
		public Field field;
		/**
		 * JSON key from KeyName; scanFieldInfos only builds entries for fields carrying that
		 * annotation.
		 */
		public String jsonKey;
		/**
		 * Class used to choose how the value is read: the KeyType value when present, else the
		 * field's declared type.
		 */
		public Class<?> type;
		/**
		 * Element class from ListItemType, or null, in which case parseListField falls back to the
		 * field's generic argument.
		 */
		public Class<?> listItemType;
	}
	/**
	 * Class的缓存类对象
	 */
	static final class ClassCache {
		/**
		 * Shared by every class without CacheMember; callers compare against it by identity and
		 * never write to it, so its flags stay 0 and its members stay null.
		 */
		public static final ClassCache EMPTY = new ClassCache();

		/**
		 * Valid once bit 0 of flags is set; it may be an empty list when the class has no KeyName
		 * fields.
		 */
		List<FieldInfo> fieldInfos;
		/**
		 * Null both before the lookup and when no usable factory exists, so flags bit 1, not this
		 * field, tells the two cases apart.
		 */
		Method factoryMethod;
		/**
		 * 标签位:<br>
		 * 第0位:记录fieldInfos是否已经被初始化了，标签位为1表示已经初始化,不需要重新扫描了，0为被初始化，需要进行扫描<br>
		 * 第1位:记录factoryMethod是否已经被初始化了，同第0位，为1表示不需要再去找createInstanceForJson方法了
		 */
		int flags;
	}

	/**
	 * 按类缓存的解析信息，只有标注了CacheMember的类才真正缓存
	 */
	private static HashMap<Class<?>, ClassCache> classCache = new HashMap<Class<?>, ClassCache>();

	/**
	 * 获取此类的缓存Cache对象,用于解析类里面的KeyName注释
	 *
	 * @param clazz 待解析的类
	 * @return 对应的缓存
	 */
	private static ClassCache getClassCache(Class<?> clazz) {
		// The read and the put both happen under the lock, so only one entry is built per class.
		ClassCache cc;
		synchronized (classCache) {
			cc = classCache.get(clazz);
			if (cc == null) {
				if (clazz.isAnnotationPresent(CacheMember.class)) {
					cc = new ClassCache();
				} else {
					cc = ClassCache.EMPTY;
				}
				// EMPTY is stored too, so later calls for an uncached class skip the annotation
				// check.
				classCache.put(clazz, cc);
			}
		}

		return cc;
	}

	/**
	 * 解析JSONArray中指定下标处的值
	 *
	 * @param clazz 需解析出来的对象的简单类型Class类对象
	 * @param array 反序列化数据
	 * @param index 下标
	 * @return 在index处的对象
	 */
	private static Object parseArrayValue(Class<?> clazz, JSONArray array, int index) {
		// Primitive and wrapper classes share a branch, so the result is always boxed; narrower
		// types are cut from an int, e.g. 70000 read as short gives 4464 and 300 read as byte
		// gives 44.
		Object value = null;
		if (clazz == Integer.TYPE || clazz == Integer.class) {
			value = array.optInt(index);
		} else if (clazz == Long.TYPE || clazz == Long.class) {
			value = array.optLong(index);
		} else if (clazz == Float.TYPE || clazz == Float.class) {
			value = (float) array.optDouble(index);
		} else if (clazz == Double.TYPE || clazz == Double.class) {
			value = array.optDouble(index);
		} else if (clazz == Boolean.TYPE || clazz == Boolean.class) {
			value = optBooleanAt(array, index);
		} else if (clazz == Character.TYPE || clazz == Character.class) {
			// A number becomes the char with that code, e.g. 65 gives 'A'.
			value = (char) array.optInt(index);
		} else if (clazz == Short.TYPE || clazz == Short.class) {
			value = (short) array.optInt(index);
		} else if (clazz == Byte.TYPE || clazz == Byte.class) {
			value = (byte) array.optInt(index);
		} else if (clazz == String.class) {
			value = array.optString(index);
		} else if (clazz == JSONObject.class) {
			value = array.optJSONObject(index);
		} else if (clazz == JSONArray.class) {
			value = array.optJSONArray(index);
		} else if (!clazz.isArray() && !isSubclassOf(clazz, List.class)) {
			value = JsonMapper.parseObject(array.optJSONObject(index), clazz);
		} else {
			throw new RuntimeException(
					"Not support array or List with level >1 ! (\u5373\u4e0d\u652f\u6301\u591a\u7ef4\u6570\u7ec4)");
		}

		return value;
	}

	/**
	 * 按类型读取JSONObject中key对应的值
	 *
	 * @param key    键值
	 * @param clazz  值的Class类对象
	 * @param object jsonObject
	 * @return 解析出的值
	 */
	private static Object parseFieldValue(String key, Class<?> clazz, JSONObject object) {
		try {
			// Only reached after fillObject has checked object.has(key); numeric reads fall back
			// to 0 when the value is not a number, and any other class recurses into parseObject,
			// yielding null when the key does not hold an object.
			return clazz == Integer.TYPE || clazz == Integer.class ? object.optInt(key, 0)
					: clazz == Long.TYPE || clazz == Long.class ? object.optLong(key, 0)
					: clazz == Float.TYPE || clazz == Float.class ? (float) object.optDouble(key, 0)
					: clazz == Double.TYPE || clazz == Double.class ? object.optDouble(key, 0)
					: clazz == Boolean.TYPE || clazz == Boolean.class ? optBoolean(key, object)
					: clazz == Character.TYPE || clazz == Character.class ? (char) object.optInt(key)
					: clazz == Short.TYPE || clazz == Short.class ? (short) object.optInt(key)
					: clazz == Byte.TYPE || clazz == Byte.class ? (byte) object.optInt(key)
					: clazz == String.class ? object.optString(key)
					: clazz == JSONObject.class ? object.optJSONObject(key)
					: clazz == JSONArray.class ? object.optJSONArray(key)
					: JsonMapper.parseObject(object.optJSONObject(key), clazz);
		} catch (Exception e) {
			// Failures inside a nested parseObject are already RuntimeExceptions and get wrapped
			// once more here.
			throw new RuntimeException(e);
		}
	}

	// 只支持一层List，元素类型来自ListItemType注解或字段的泛型参数，嵌套List或复杂泛型会抛出异常
	@SuppressWarnings({"unchecked", "rawtypes", "unchecked"})
	private static Object parseListField(JSONArray array, Class<?> type, FieldInfo info) {
		List list = null;

		// 抽象类型（如List接口）使用ArrayList，否则用无参构造器创建
		if (Modifier.isAbstract(type.getModifiers())) {
			// Interfaces report the abstract modifier too, so a field declared as List gets an
			// ArrayList; a concrete type such as LinkedList is built by its public no-arg
			// constructor.
			list = new ArrayList();
		} else {
			try {
				list = (List) type.newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException("You must provide a public access Contructor without params", e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("You must provide a public access Contructor without params", e);
			}
		}

		// 进行反序列化
		// List中有哪些对象的类型(基本)
		Type itemType = null;
		// 如果添加了注释，则从注释中获取对应的泛型值
		if (info.listItemType != null) {
			itemType = info.listItemType;
		}
		// 若未有静态泛型声明，则从此对象的泛型类型声明中进行获取，例如非标注的List<HashMap>则进行获取HashMap
		else {
			// Only the field's own declaration is read; for List<Foo> the argument is Foo, while a
			// raw List leaves itemType null.
			Type fieldType = info.field.getGenericType();
			if (fieldType instanceof ParameterizedType) {
				ParameterizedType listType = (ParameterizedType) fieldType;
				Type[] actualTypes = listType.getActualTypeArguments();
				if (actualTypes.length > 0) {
					itemType = actualTypes[0];
				}
			}
		}

		// Every non-Class kind of Type and any List element class is rejected, e.g.
		// List<List<String>> or List<T> throw here before any element is read.
		if ((itemType instanceof Class && isSubclassOf((Class) itemType, List.class))
				|| itemType instanceof ParameterizedType || itemType instanceof GenericArrayType
				|| itemType instanceof TypeVariable || itemType instanceof WildcardType) {
			throw new RuntimeException("field :" + info.field.getName() + ", type:" + info.field.getGenericType()
					+ ", the type is too complex, Please parse it yourself with override " +
					"method of JsonSerializable#parseSpecialField()");
		}

		// With itemType still null, as for a raw List without ListItemType, nothing is added and
		// the empty list turns into null below.
		if (itemType != null) {
			if (itemType instanceof Class) {
				Class clazz = (Class) itemType;
				// A null array, for example when the key holds a non-array value, yields no
				// elements, so the field is left untouched.
				for (int i = 0; array != null && i < array.length(); i++) {
					if (array.opt(i) == null) {
						continue;
					}
					// Elements that cannot be parsed as the item type, such as a number where an
					// object is expected, come back null and are dropped, so the list can be
					// shorter than the array.
					Object value = parseArrayValue(clazz, array, i);
					if (value != null) {
						list.add(value);
					}
				}
			} else {
				return null;
			}

		}

		// An empty result becomes null so fillObject skips the assignment and the field keeps
		// whatever value it already held.
		if (list == null || list.size() <= 0) {
			list = null;
		}

		return list;
	}

	/**
	 * 解析object为特定类的实体占位
	 *
	 * @param object json数据
	 * @param clazz  将其解析为该类
	 * @param <T>    转换类的类型
	 * @return 将json转换为T类型的对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseObject(JSONObject object, Class<T> clazz) {
		// Either argument null returns null without touching the cache; any failure while creating
		// or filling the instance is rethrown as RuntimeException.
		if (object != null && clazz != null) {
			try {
				Object instance = null;

				ClassCache cc = getClassCache(clazz);
				Method factoryMethod = null;

				// Bit 1 marks a finished lookup; for classes mapped to EMPTY the bit is never set,
				// so the reflective lookup runs on every call.
				if ((cc.flags & 2) == 0) { // factoryMethod还未初始化

					// 查找用于创建对象的工厂方法，如果工厂方法返回值类型为clazz或其子类，则使它为新建
					// 实例用
					try {
						// getMethod only sees public methods, inherited ones included, taking
						// exactly one JSONObject parameter; a missing method throws and is mapped
						// to null.
						factoryMethod = clazz.getMethod("createInstanceForJson", JSONObject.class);
					} catch (Exception e) {
						factoryMethod = null; // 没找到
					}

					if (factoryMethod != null) {
						int mft = factoryMethod.getModifiers();

						// The factory must be public, static and return clazz or a type
						// isSubclassOf accepts, e.g. a factory on Foo declared to return Object is
						// ignored.
						if (!isSubclassOf(factoryMethod.getReturnType(), clazz)
								|| !Modifier.isPublic(mft) || !Modifier.isStatic(mft)) {
							// 不满足条件，忽略此静态方法
							factoryMethod = null;
						}
					}

					if (cc != ClassCache.EMPTY) { // 仅对可缓存的类记录查找结果
						// flags is read outside this lock, so two threads may both do the lookup;
						// each stores the result it found.
						synchronized (cc) {
							cc.factoryMethod = factoryMethod;
							cc.flags |= 2;
						}
					}

				} else { // factoryMethod已经被初始化了
					factoryMethod = cc.factoryMethod;
				}

				// The global creator is consulted only when no factory applies, and the no-arg
				// constructor only when the creator is unset or returns null.
				if (factoryMethod == null) {// 没有用于创建对象的工厂方法，则用常规方式创建
					// 有ObjectCreator则优先使用
					if (creator != null) {
						instance = creator.createInstance(clazz, object);
					}

					if (instance == null) {
						// 完全没有，则使用默认的无参数构造器新建
						instance = clazz.newInstance();
					}
				} else {
					// 使用了创建对象的工厂方法

					instance = factoryMethod.invoke(null, object); // 创建出对象
				}

				// Factory and creator instances are filled too, so KeyName fields overwrite
				// whatever those set; fillObject scans instance.getClass(), which may be a
				// subclass of clazz.
				fillObject(object, instance);

				return (T) instance;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	/**
	 * 将对象转换为JSON字符串
	 *
	 * @param jsonObject 待转换的对象
	 * @return JSON字符串
	 */
	public static String toJsonString(Object jsonObject) {
		// toJsonValue turns null into an empty string and returns strings as they are, so
		// toJsonString(null) gives "" and toJsonString("abc") gives abc without quotes.
		Object value = toJsonValue(jsonObject);
		if (value != null) {
			return value.toString();
		}
		return null;
	}


	/**
	 * 从JSON字符串中获取对应键值的字符
	 *
	 * @param json JSON数据
	 * @param name 键值名称
	 */
	public static String optJsonString(String json, String name) {
		// Stays empty when an argument is empty or the text is not a JSON object; optString also
		// gives an empty string for a missing key, so callers cannot tell these cases apart.
		String result = "";
		if (!AppHelpers.isEmpty(json) && !AppHelpers.isEmpty(name)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				result = jsonObject.optString(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将键值对放入指定的json串中
	 *
	 * @param json  json串
	 * @param name  键值名称
	 * @param value 值
	 * @return 携带键值对合并的json串
	 */
	public static String putJsonString(String json, String name, String value) {
		// Any empty argument or a parse failure returns the input text unchanged; on success the
		// value is stored as a string and the whole object is serialized again.
		if (!AppHelpers.isEmpty(json) && !AppHelpers.isEmpty(name) && !AppHelpers.isEmpty(value)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				jsonObject.put(name, value);
				return jsonObject.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * @param array JSON数组
	 * @param type  列表数据类型
	 * @param <T>   object类型
	 * @return 解析出的列表，数组为空时返回null
	 */
	public static <T> List<T> parseList(JSONArray array, Class<T> type) {
		// Null and zero-length arrays both give null, while a non-empty array whose elements all
		// fail to parse gives an empty list.
		if (array == null || array.length() == 0) {
			return null;
		}

		List<T> list = new ArrayList<T>(array.length());

		for (int i = 0, n = array.length(); i < n; i++) {
			Object o = parseArrayValue(type, array, i);
			if (o != null) {
				// The cast is unchecked; parseArrayValue boxes primitives, so passing int.class
				// yields a list of Integer.
				list.add((T) o);
			}
		}

		return list;
	}

	/**
	 * One creator serves every class and every thread; it is only read inside parseObject.
	 */
	private static ObjectCreator creator;

	/**
	 * Replacing it affects all later parseObject calls; null restores plain constructor creation
	 * for classes without a factory.
	 */
	public static void setCreator(ObjectCreator creator) {
		JsonMapper.creator = creator;
	}

	/**
	 * 将获取到的数据和实体类关联
	 *
	 * @param object   待转换的json数据
	 * @param instance 待转换的实体类
	 */
	@SuppressWarnings({"unchecked", "unchecked", "rawtypes", "unchecked"})
	public static void fillObject(JSONObject object, Object instance) {
		// Also callable directly to fill an existing instance without parseObject; a null argument
		// of either kind makes it a no-op.
		if (object == null || instance == null) {
			return;
		}

		KeyFilter optModel = null;
		// Interface checks go through isSubclassOf, which only compares interfaces declared
		// directly on the class or its superclasses.
		if (isSubclassOf(instance.getClass(), KeyFilter.class)) {
			optModel = (KeyFilter) instance;
		}

		AfterParseCallback pcm = null;
		if (isSubclassOf(instance.getClass(), AfterParseCallback.class)) {
			pcm = (AfterParseCallback) instance;
		}

		List<FieldInfo> fieldInfos = getFieldInfos(instance.getClass());  //获取类中的FIELD
		if (fieldInfos == null || fieldInfos.size() == 0) {
			// afterParse runs even for classes with no KeyName fields, so the callback alone can
			// do the parsing.
			if (pcm != null) {
				pcm.afterParse(object);
			}
			return;  //不包含KEY
		}
		for (int i = 0, n = fieldInfos.size(); i < n; i++) {
			FieldInfo fi = fieldInfos.get(i);
			String key = fi.jsonKey;

			// Absent keys are skipped, so missing JSON data never resets a field; KeyFilter only
			// sees keys that are present.
			if (!object.has(key) || key == null || key.length() == 0
					|| (optModel != null && optModel.shouldSkip(key, object))) {
				continue;
			}

			try {
				Object value = null;
				Class fieldType = fi.type;

				// Branch order is arrays, then Lists, then single values; the type checked is
				// fi.type, so KeyType can steer a field into a different branch.
				if (fieldType.isArray()) {
					JSONArray array = object.optJSONArray(key);
					Class clazz = fieldType.getComponentType();

					List<Object> fields = new ArrayList<Object>();
					// A key present with a non-array value makes array null here; it is treated as
					// empty.
					final int len = array == null ? 0 : array.length();
					for (int index = 0; index < len; index++) {
						if (array.opt(index) == null) {
							continue;
						}
						Object model = parseArrayValue(clazz, array, index);
						if (model != null) {
							fields.add(model);
						}
					}

					if (fields.size() == 0) {
						value = null;
					} else {
						int fsize = fields.size();
						// The array is sized to the parsed elements, not the JSON length, e.g. a
						// Foo[] field reading [{...}, 5, {...}] gets length 2 because the number
						// is not an object; Array.set unboxes for primitive component types.
						value = Array.newInstance(clazz, fsize);
						for (int index = 0; index < fsize; index++) {
							Array.set(value, index, fields.get(index));
						}
					}
				} else if (isSubclassOf(fieldType, List.class)) {
					value = parseListField(object.optJSONArray(key), fieldType, fi);
				} else {
					value = parseFieldValue(key, fieldType, object);
				}

				// 在数据可空的情况下，此处最有可能是转成value可能是为空的情况
				if (value == null) {
					continue;
				}

				Field field = fi.field;

				// Reference-typed fields, wrappers included, are assigned with set; primitive
				// fields go through setInt and the other primitive setters.
				if (!field.getType().isPrimitive()) {
					field.set(instance, value);
				} else if (fieldType == Integer.TYPE || fieldType == Integer.class) {
					field.setInt(instance, (Integer) value);
				} else if (fieldType == Long.TYPE || fieldType == Long.class) {
					field.setLong(instance, (Long) value);
				} else if (fieldType == Float.TYPE || fieldType == Float.class) {
					field.setFloat(instance, (Float) value);
				} else if (fieldType == Double.TYPE || fieldType == Double.class) {
					field.setDouble(instance, (Double) value);
				} else if (fieldType == Boolean.TYPE || fieldType == Boolean.class) {
					field.setBoolean(instance, (Boolean) value);
				} else if (fieldType == Character.TYPE || fieldType == Character.class) {
					field.setChar(instance, (Character) value);
				} else if (fieldType == Short.TYPE || fieldType == Short.class) {
					field.setShort(instance, (Short) value);
				} else if (fieldType == Byte.TYPE || fieldType == Byte.class) {
					field.setByte(instance, (Byte) value);
				} else {
					field.set(instance, value);
				}
			} catch (Exception e) {
				// One failing field aborts the whole fill; fields handled before it stay assigned
				// and afterParse is not called.
				throw new RuntimeException(e);
			}
		}

		if (pcm != null) {
			pcm.afterParse(object);
		}
	}

	/**
	 * Checks identity, then interfaces declared on the class, then each superclass and its
	 * declared interfaces; interfaces extended by other interfaces are not followed, e.g.
	 * ArrayList matches List because it names List directly.
	 */
	private static boolean isSubclassOf(Class<?> child, Class<?> parent) {
		if (child == null || parent == null) {
			return false;
		}

		if (child == parent) {
			return true;
		}

		if (child != null && parent != null) {
			Class[] is = child.getInterfaces();
			if (is != null && is.length > 0) {
				for (Class i : is) {
					if (i == parent) {
						return true;
					}
				}
			}

			Class sup = child.getSuperclass();
			while (sup != null) {
				if (sup == parent) {
					return true;
				}

				is = sup.getInterfaces();
				if (is != null && is.length > 0) {
					for (Class i : is) {
						if (i == parent) {
							return true;
						}
					}
				}

				sup = sup.getSuperclass();
			}
		}

		return false;
	}

	/**
	 * A JSON boolean is used as is; anything else counts as true only when optInt exceeds 0, with
	 * -1 as the fallback, e.g. 1 gives true, while 0, a missing key or a non-number gives false.
	 */
	private static boolean optBoolean(String key, JSONObject object) {
		boolean jsonBoolean = false;
		try {
			Object obj = object.opt(key);
			if (obj instanceof Boolean) {
				jsonBoolean = (Boolean) obj;
			} else {
				jsonBoolean = object.optInt(key, -1) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonBoolean;
	}

	/**
	 * Same rule as optBoolean, applied to an array element.
	 */
	private static boolean optBooleanAt(JSONArray array, int index) {
		boolean jsonBoolean = false;
		try {
			Object obj = array.opt(index);
			if (obj instanceof Boolean) {
				jsonBoolean = (Boolean) obj;
			} else {
				jsonBoolean = array.optInt(index, -1) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonBoolean;
	}

	/**
	 * 转换为JSONObject类型的对象
	 *
	 * @param o 原对象
	 * @return 转换后的类型
	 */
	@SuppressWarnings({"unchecked", "unchecked", "rawtypes", "unchecked"})
	public static Object toJsonValue(Object o) {
		// Null becomes an empty string, so null array or List elements turn into "" entries, e.g.
		// {"a", null} gives ["a",""], while null object fields are left out.
		if (o == null) {
			return "";
		}

		Class<?> type = o.getClass();
		if (isSubclassOf(type, CharSequence.class)) {
			// CharSequence（如StringBuilder）统一转为String
			o = o.toString();
		} else {
			boolean isPrimitive = false;
			// Boxed primitives are returned unchanged for JSONObject.put or JSONArray.put to
			// store.
			if (type != null && type.isPrimitive()) {
				isPrimitive = true;
			} else if (type == Long.class || type == Integer.class || type == Float.class
					|| type == Double.class || type == Character.class || type == Boolean.class
					|| type == Short.class || type == Byte.class) {
				isPrimitive = true;
			}

			if (!isPrimitive) {
				if (type.isArray()) {
					JSONArray array = new JSONArray();
					int len = Array.getLength(o);
					for (int index = 0; index < len; index++) {
						Object item = Array.get(o, index);
						item = toJsonValue(item);
						if (item != null) {
							array.put(item);
						}
					}
					o = array;
				} else if (isSubclassOf(type, List.class)) {
					JSONArray array = new JSONArray();
					List list = (List) o;

					int len = list.size();
					for (int index = 0; index < len; index++) {
						Object item = list.get(index);
						item = toJsonValue(item);
						if (item != null) {
							array.put(item);
						}
					}
					o = array;
				} else if (type == JSONObject.class || type == JSONArray.class) {
					// JSONObject和JSONArray原样返回
				} else {
					// Any other object, Maps included, becomes a JSONObject of its KeyName fields;
					// a class with none gives {}.
					try {
						List<FieldInfo> fieldInfos = getFieldInfos(type);
						isSubclassOf(type, KeyFilter.class);

						JSONObject object = new JSONObject();
						if (fieldInfos != null && fieldInfos.size() != 0) {
							for (int i = 0, n = fieldInfos.size(); i < n; i++) {
								FieldInfo fi = fieldInfos.get(i);
								String key = fi.jsonKey;
								// Fields are read through the accessible flag set in
								// scanFieldInfos; when two fields share a key, the later one in
								// scan order, the superclass field, overwrites the earlier.
								Object value = fi.field.get(o);
								if (value != null) {
									object.put(key, toJsonValue(value));
								}
							}
						}
						o = object;
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}

		return o;
	}

	@SuppressWarnings({"unchecked", "unchecked", "rawtypes", "unchecked"})
	private static List<FieldInfo> getFieldInfos(Class<?> type) {
		List<FieldInfo> fieldInfos = null;
		// 为每个类添加的缓存功能
		ClassCache cc = getClassCache(type);
		if (cc == ClassCache.EMPTY) {
			// 不缓存的类每次都重新扫描
			fieldInfos = scanFieldInfos(type);
		} else {
			fieldInfos = cc.fieldInfos;
			// Bit 0 marks a finished scan; as with the factory lookup, concurrent first calls may
			// each scan, and the last stored list stays.
			if ((cc.flags & 1) <= 0) {
				// 还未扫描过，对类型进行扫描一次JsonObject的属性
				fieldInfos = scanFieldInfos(type);

				synchronized (cc) {
					cc.fieldInfos = fieldInfos;
					cc.flags |= 1;
				}
			}
		}

		return fieldInfos;
	}

	@SuppressWarnings("rawtypes")
	private static List<FieldInfo> scanFieldInfos(Class<?> type) {
		ArrayList<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
		// Walks from the class up to, but not including, Object, so subclass fields come before
		// inherited ones in the list.
		for (Class<?> clazz = type; clazz != null && clazz != Object.class; clazz = clazz
				.getSuperclass()) {
			Field[] fields = clazz.getDeclaredFields();
			if (fields == null || fields.length <= 0) {
				continue;
			}

			for (Field field : fields) {
				if (!field.isAnnotationPresent(KeyName.class)) {
					continue;
				}

				// 跳过静态字段和枚举常量
				if (!Modifier.isStatic(field.getModifiers()) && !field.isEnumConstant()) {
					// Private fields become readable and writable here, which fillObject and
					// toJsonValue rely on.
					field.setAccessible(true);

					FieldInfo fi = new FieldInfo();
					fi.field = field;
					if (field.isAnnotationPresent(KeyName.class)) {
						fi.jsonKey = field.getAnnotation(KeyName.class).value();
					}

					if (field.isAnnotationPresent(KeyType.class)) {
						// KeyType replaces only the class used for reading; fi.field still holds
						// the real field for assignment.
						fi.type = field.getAnnotation(KeyType.class).value();
					} else {
						fi.type = field.getType();
					}

					// 记录注解指定的List元素类型
					if (field.isAnnotationPresent(ListItemType.class)) {
						fi.listItemType = field.getAnnotation(ListItemType.class).value();
					}

					fieldInfos.add(fi);
				}
			}
		}

		return fieldInfos;
	}


}
