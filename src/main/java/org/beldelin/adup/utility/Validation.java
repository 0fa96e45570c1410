/*
 * Type checks for config values: each returns true when the object has the expected boxed type,
 * and otherwise logs a warning naming the value and returns false.
 */
package org.beldelin.adup.utility;

import org.bukkit.Bukkit;

public class Validation {


    public static boolean isString(Object o){
        if(o instanceof String){
            return true;
        }else{
            Bukkit.getLogger().warning("ADUP: "+o+" is not a string (WRONG CONFIG)");
            return false;
        }
    }
    public static boolean isBoolean(Object o){
        if(o instanceof Boolean){
            return true;
        }else {
            Bukkit.getLogger().warning("ADUP: "+o+" is not a boolean (WRONG CONFIG)");
            return false;
        }
    }

    public static boolean isInt(Object o){
        // Only Integer passes, so a null, Long or Double value fails and is logged; isDouble
        // likewise rejects whole-number Integers.
        if(o instanceof Integer){
            return true;
        }else {
            Bukkit.getLogger().warning("ADUP: "+o+" is not a int (WRONG CONFIG)");
            return false;
        }
    }

    public static boolean isDouble(Object o){
        if(o instanceof Double){
            return true;
        }else {
            Bukkit.getLogger().warning("ADUP: "+o+" is not a double (WRONG CONFIG)");
            return false;
        }
    }

}
