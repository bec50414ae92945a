/*
 * Wraps one private SharedPreferences file: the constructor opens it, and each write creates a
 * fresh editor and commits it synchronously before returning. setEdit and getEdit dispatch on the
 * runtime type of the value or default, covering String, Boolean, Float, Integer and Long. The
 * first-run flag and the version number have their own keys and defaults.
 */
package com.welrirel.fitopia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SharedPreferencesTool extends PreferenceActivity {

    /** The pref name. */
    private static final String PREF_NAME = "HealthEben_PREF";
    // 是否第一次运行的flag
    private static final String first_save = "first";
   
    private SharedPreferences prefs;
    /**
     * Reassigned on every write; it only lives across one put-and-commit sequence.
     */
    private SharedPreferences.Editor editor;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @SuppressLint("CommitPrefEdits")
    public SharedPreferencesTool(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    /**
     * 设置是否第一次运行
     */
    public void setFirst(boolean isFirst)
    {
        editor = prefs.edit();
        editor.putBoolean(first_save, isFirst);
        editor.commit();
    }
    

    /**
     * 设置版本号
     * 
     */
    public void setVersionCode(int versionCode)
    {
        editor = prefs.edit();
        editor.putInt("versioncode", versionCode);
        editor.commit();

    }

    /**
     * 是否第一次运行
     * 
     */
    public boolean getFirst()
    {
        // Defaults to true when the flag was never written.
        return prefs.getBoolean(first_save, true);
    }

    /**
     * 获取版本号
     * 
     */
    public int getVersion()
    {
        // Returns 1 when no version was ever saved.
        return prefs.getInt("versioncode", 1);
    }
    
    /**
     * 
     * 按值的类型保存数据
     * 
     * @param name
     * @param dataValue
     */
    public void setEdit(String name, Object dataValue){
    	// A value of any other type, or null, matches no branch, and an empty edit is committed.
    	editor = prefs.edit();
        if(dataValue instanceof String){
        	editor.putString(name, (String)dataValue);
        }else if(dataValue instanceof Boolean){
        	editor.putBoolean(name, (Boolean)dataValue);
        }else if(dataValue instanceof Float){
        	editor.putFloat(name, (Float)dataValue);
        }else if(dataValue instanceof Integer){
        	editor.putInt(name, (Integer)dataValue);
        }else if(dataValue instanceof Long){
        	editor.putLong(name, (Long)dataValue);
        }
        editor.commit();
    }
    
    /**
     * 与setEdit对应，按默认值的类型获得需要的类型值
     */
    public Object getEdit(String name, Object dataType){
    	// Returns null when the default is null or of another type; the default's type decides
    	// which getter reads the key, so a key stored as a different type makes that getter throw
    	// ClassCastException.
    	Object dataValue = null;
    	if(dataType instanceof String){
    		dataValue = prefs.getString(name, (String)dataType);
        }else if(dataType instanceof Boolean){
        	dataValue = prefs.getBoolean(name, (Boolean)dataType);
        }else if(dataType instanceof Float){
        	dataValue = prefs.getFloat(name, (Float)dataType);
        }else if(dataType instanceof Integer){
        	dataValue = prefs.getInt(name, (Integer)dataType);
        }else if(dataType instanceof Long){
        	dataValue = prefs.getLong(name, (Long)dataType);
        }
    	return dataValue;
    }
    
    public void delData(String name) 
    {
    	editor = prefs.edit();
        editor.remove(name);
        editor.commit();
    }
    
    /**
     * 
     * 删除所有数据
     */
    public void deleteAllData() 
    {
    	editor = prefs.edit();
        // Clears every key in the file, including the first-run flag and the version.
        editor.clear();
        editor.commit();
    }
}
