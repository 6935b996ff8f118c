/*
 * toJson and fill walk the public instance fields by reflection, so renaming a field changes its
 * JSON name. The parse methods make entities with the no-argument constructor, fill them, and turn
 * any failure into null. fill itself logs each field it cannot set and carries on with the rest.
 */
package cn.solvario.sdk.net2;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps the SDK's entities to and from JSON by their public fields, named as in the JSON. A reply
 * document carries the common ApiResponse fields at its top and an entity, or an array of them,
 * under the entity's key().
 */
public class JsonUtil {

	public static JSONObject toJson(Object entity) {
		JSONObject json = new JSONObject();
		for (Field f : entity.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			try {
				Object v = f.get(entity);
				// putOpt drops null values, and String arrays are wrapped as a JSONArray; a field
				// that cannot be read is skipped silently.
				json.putOpt(f.getName(), v instanceof String[] ? new JSONArray(Arrays.asList((String[]) v)) : v);
			} catch (Exception e) {
			}
		}
		return json;
	}

	public static void fill(Object entity, JSONObject json) {
		for (Field f : entity.getClass().getFields()) {
			String name = f.getName();
			// Absent keys and JSON null leave the field at its default, as when ApiResponse.code
			// stays -1.
			if (Modifier.isStatic(f.getModifiers()) || json.isNull(name))
				continue;
			Class t = f.getType();
			try {
				// Fields of other types are never touched. A value that cannot be converted, such
				// as the text "abc" in an int field, is logged, and the field keeps its old value.
				if (t == int.class)
					f.setInt(entity, json.getInt(name));
				else if (t == long.class)
					f.setLong(entity, json.getLong(name));
				else if (t == double.class)
					f.setDouble(entity, json.getDouble(name));
				else if (t == boolean.class)
					f.setBoolean(entity, json.getBoolean(name));
				else if (t == String.class)
					f.set(entity, json.get(name).toString());
				else if (t == String[].class) {
					JSONArray array = json.getJSONArray(name);
					String[] values = new String[array.length()];
					for (int i = 0; i < values.length; i++)
						values[i] = array.getString(i);
					f.set(entity, values);
				}
			} catch (Exception e) {
				Logger.log("json field " + name + ": " + e.getMessage());
			}
		}
	}

	private static String keyOf(Object entity) throws Exception {
		// An entity needs a public key() method; without one this throws, and the parse method
		// that called it returns null.
		return (String) entity.getClass().getMethod("key").invoke(entity);
	}

	/** The entity held by a JSON object text, or null when the text is no JSON object. */
	public static Object parseObject(Class type, String json) {
		try {
			Object entity = type.newInstance();
			fill(entity, new JSONObject(json));
			return entity;
		} catch (Exception e) {
			return null;
		}
	}

	/** The entity a reply document carries under its key, or at its top. */
	public static Object parseFromResponse(Class type, String document) {
		try {
			Object entity = type.newInstance();
			JSONObject root = new JSONObject(document);
			// If the key is missing or does not hold an object, the whole document fills the
			// entity, so top-level fields such as code are read.
			JSONObject json = root.optJSONObject(keyOf(entity));
			fill(entity, json != null ? json : root);
			return entity;
		} catch (Exception e) {
			return null;
		}
	}

	/** The entities a reply document lists under their key, or null when it lists none. */
	public static Object[] parseArray(Class type, String document) {
		try {
			JSONArray array = new JSONObject(document).optJSONArray(keyOf(type.newInstance()));
			// A missing key gives null rather than an empty array, while an empty JSON array gives
			// an array of length zero.
			if (array == null)
				return null;
			Object[] entities = (Object[]) Array.newInstance(type, array.length());
			for (int i = 0; i < entities.length; i++) {
				entities[i] = type.newInstance();
				fill(entities[i], array.getJSONObject(i));
			}
			return entities;
		} catch (Exception e) {
			return null;
		}
	}
}
