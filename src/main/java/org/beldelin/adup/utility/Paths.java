/*
 * Builds the plugin's file locations as relative strings under plugins/ADUP, joined with the
 * platform separator. The Logs and Temp entries are directory prefixes that end in a separator.
 */
package org.beldelin.adup.utility;

import java.io.File;

public class Paths {
	public static String adupPath = "plugins" + File.separator + "ADUP" + File.separator;
	public static String logFilePath = adupPath + "Logs" + File.separator;
	public static String banFilePath = adupPath + "Bans.yml";
	public static String tempFilePath = adupPath + "Temp" + File.separator;
	public static String warningFilePath = adupPath + "Warnings.yml";
	public static String playersFilePath = adupPath + "Players.yml";
}
