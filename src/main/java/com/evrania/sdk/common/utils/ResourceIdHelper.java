/*
 * Looks up Android resource IDs by name through reflection on the app's generated R inner classes.
 * A lazily created singleton keeps the package name of the first Context passed in and loads the
 * layout, drawable, string and id classes once, so later contexts are ignored. Any lookup that
 * cannot resolve returns 0.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceIdHelper {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private volatile static ResourceIdHelper instance = null;  
	
	private String mPackageName = "";
	private Class<?> mLayout = null;
	private Class<?> mDrawable = null;
	private Class<?> mId = null;
	private Class<?> mString = null;
	
	private ResourceIdHelper(String packageName) {
		this.mPackageName = packageName;
		init();
	}
	
    public static ResourceIdHelper getInstance(Context context) {  
        if (instance == null) {  
            synchronized (ResourceIdHelper.class) {  
                if (instance == null) {  
                	instance = new ResourceIdHelper(context.getPackageName());  
                }  
            }  
        }  
        return instance;
    }
    
    private void init() {
		try {
			// A missing class is logged and left null, so every lookup in that category returns 0.
			mLayout = Class.forName(mPackageName + ".R$layout");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			mLayout = null;
		}
		
		try {
			mDrawable = Class.forName(mPackageName + ".R$drawable");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			mDrawable = null;
		}
		
		try {
			mString = Class.forName(mPackageName + ".R$string");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			mString = null;
		}
		
		try {
			mId = Class.forName(mPackageName + ".R$id");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			mId = null;
		}
    }
    
    private int getResourceId(Class<?> resourceClass, String name) {
    	int tempId = 0;
    	
    	if (resourceClass != null && name != null && !"".equals(name)) {
			try {
				Field field = resourceClass.getField(name);
				// Resource fields are static, so getInt ignores its object argument and reads the
				// class's value.
				tempId = field.getInt(name);
			} catch (Exception ex) {
				// Unknown names or access failures give 0, so callers must treat 0 as not found.
				tempId = 0;
				ex.printStackTrace();
			}
		}
    	
    	return tempId;
    }
    
    public int getStringId(String name) {
    	return getResourceId(mString, name);
    }
    
    public int getLayoutId(String name) {
    	return getResourceId(mLayout, name);
    }
    
    public int getId(String name) {
    	return getResourceId(mId, name);
    }
    
    public int getDrawableId(String name) {
    	return getResourceId(mDrawable, name);
    }
}
