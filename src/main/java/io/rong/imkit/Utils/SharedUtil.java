/*
 * Stores typed key-value pairs in the private SharedPreferences file "ny_shared_data", using the
 * context that NYAppManger's singleton returns. put picks the editor setter from the value's
 * runtime type, and get picks the getter from the default's runtime type. Every write goes through
 * the nested helper, which uses apply() when reflection finds it and commit() otherwise. Each call
 * reopens the preferences by name, so the only state kept is the cached apply Method.
 */
package io.rong.imkit.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.rong.imkit.NYAppManger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedUtil {
  public static final String SHARED_NAME = "ny_shared_data";

  public static void put(String key, Object obj) {
    // A null value is ignored, so put(key, null) leaves any existing entry unchanged.
    if (obj != null) {
      SharedPreferences.Editor editor =
          NYAppManger.getInstance()
              .getAppContent()
              .getSharedPreferences("ny_shared_data", Context.MODE_PRIVATE)
              .edit();
      // A value of any other type is saved as its toString() text, so a Double 1.5 becomes "1.5"
      // and can only be read back with a String default.
      if (obj instanceof String) editor.putString(key, (String) obj); else if (obj instanceof Integer) editor.putInt(key, ((Integer) obj).intValue()); else if (obj instanceof Boolean) editor.putBoolean(key, ((Boolean) obj).booleanValue()); else if (obj instanceof Float) editor.putFloat(key, ((Float) obj).floatValue()); else if (obj instanceof Long) editor.putLong(key, ((Long) obj).longValue()); else editor.putString(key, obj.toString());
      SharedPreferencesCompat.apply(editor);
    }
  }

  public static Object get(String key, Object defaultObj) {
    SharedPreferences sp =
        NYAppManger.getInstance().getAppContent().getSharedPreferences("ny_shared_data", Context.MODE_PRIVATE);
    // A stored value whose type differs from the default's type makes the getter throw
    // ClassCastException.
    if (defaultObj instanceof String) return sp.getString(key, (String) defaultObj);
    if (defaultObj instanceof Integer) return Integer.valueOf(sp.getInt(key, ((Integer) defaultObj).intValue()));
    if (defaultObj instanceof Boolean) return Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObj).booleanValue()));
    if (defaultObj instanceof Float) return Float.valueOf(sp.getFloat(key, ((Float) defaultObj).floatValue()));
    if (defaultObj instanceof Long) return Long.valueOf(sp.getLong(key, ((Long) defaultObj).longValue()));
    // Reached for a null default or an unsupported default type such as Double, without reading
    // the key.
    return null;
  }

  public static void remove(String key) {
    SharedPreferences.Editor editor =
        NYAppManger.getInstance()
            .getAppContent()
            .getSharedPreferences("ny_shared_data", Context.MODE_PRIVATE)
            .edit();
    editor.remove(key);
    SharedPreferencesCompat.apply(editor);
  }

  public static void clear() {
    SharedPreferences.Editor editor =
        NYAppManger.getInstance()
            .getAppContent()
            .getSharedPreferences("ny_shared_data", Context.MODE_PRIVATE)
            .edit();
    // Removes every key in this preferences file only.
    editor.clear();
    SharedPreferencesCompat.apply(editor);
  }

  public static boolean contains(String key) {
    return NYAppManger.getInstance()
        .getAppContent()
        .getSharedPreferences("ny_shared_data", Context.MODE_PRIVATE)
        .contains(key);
  }

  public static Map<String, ?> getAll() {
    return NYAppManger.getInstance()
        .getAppContent()
        .getSharedPreferences("ny_shared_data", Context.MODE_PRIVATE)
        .getAll();
  }

  private static class SharedPreferencesCompat {
    /**
     * Looked up once, when the class loads, and stays null if Editor has no apply().
     */
    private static final Method sApplyMethod = findApplyMethod();


    private static Method findApplyMethod() {
      Method method = null;
      try {
        method = SharedPreferences.Editor.class.getMethod("apply");
      } catch (NoSuchMethodException e) {
        // apply() not available; fall back to commit()
      }
      return method;
    }

    /**
     * Failures of the reflective call are swallowed and fall through to commit(), so the edit is
     * still written, but synchronously.
     */
    public static void apply(SharedPreferences.Editor editor) {
      try {
        if (sApplyMethod != null) {
          sApplyMethod.invoke(editor);
          return;
        }
      } catch (IllegalArgumentException e2) {
      } catch (IllegalAccessException e3) {
      } catch (InvocationTargetException e4) {
      }
      // Reached when apply() is missing or its invocation failed
      editor.commit();
    }
  }
}
