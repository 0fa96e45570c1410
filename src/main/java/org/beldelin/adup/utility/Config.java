package org.beldelin.adup.utility;

import org.beldelin.adup.ADUP;

/**
 * Typed readers over the plugin config that return a fallback instead of throwing on a missing key
 * or wrong type.
 */
public class Config {

	/**
	 * Acquires the specified boolean from the plugin configuration and returns it.
	 * @param key The key.
	 * @return Returns the boolean, or false if the value is not a boolean.
	 */
	public static boolean getBoolean(String key) {
		
		boolean bool;
		
		if (Validation.isBoolean(ADUP.getConfigValue(key))) {
			
			bool = (boolean) ADUP.getConfigValue(key);
		}
		else {
			
			bool = false;
		}
		
		return bool;
	}
	
	/**
	 * Acquires the specified string from the plugin configuration and returns it.
	 * @param key The key.
	 * @return Returns the string, or "[null]" if the value is not a string.
	 */
	public static String getString(String key) {
		
		String value;
		
		if (Validation.isString(ADUP.getConfigValue(key))) {
			
			value = (String) ADUP.getConfigValue(key);
		}
		else {
			
			// Callers receive this literal text, not null, for a missing or non-string value.
			value = "[null]";
		}
		
		return value;
	}
	
	/**
	 * Acquires the specified int from the plugin configuration and returns it.
	 * @param key The key.
	 * @return Returns the int, or 0 if the value is not an int.
	 */
	public static Integer getInt(String key) {
		
		int value;
		
		if (Validation.isInt(ADUP.getConfigValue(key))) {
			
			value = (int) ADUP.getConfigValue(key);
		}
		else {
			
			// A missing key and a stored 0 look the same to callers.
			value = 0;
		}
		
		return value;
	}
	
	/**
	 * Acquires the specified double from the plugin configuration and returns it.
	 * @param key The key.
	 * @return Returns the double, or 0.0 if the value is not a double.
	 */
	public static Double getDouble(String key) {
		
		double value;
		
		if (Validation.isDouble(ADUP.getConfigValue(key))) {
			
			value = (double) ADUP.getConfigValue(key);
		}
		else {
			
			// A missing key and a stored 0.0 look the same to callers.
			value = 0;
		}
		
		return value;
	}
}
