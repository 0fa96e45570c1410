/*
 * Sends the plugin's chat messages with text and placeholders taken from the config, and raises
 * dupe warnings. Several send methods first check through ADUP.getConfigValue and
 * Validation.isString that the key holds a string, and send nothing otherwise. warn reports one
 * suspicious log to a Discord webhook and to online players who hold an alert permission. It then
 * marks the player as a suspect and, when auto-ban is on, either bans the player or counts one
 * more warning in the warnings file.
 */
package org.beldelin.adup.utility;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.beldelin.adup.ADUP;
import org.beldelin.adup.classes.Log;

public class Messages {
	public static void sendInsufficientPermissions(Player player, String command) {
        // A missing or non-string config value means no message at all rather than an error.
        if (Validation.isString(ADUP.getConfigValue("insufficientPermissions"))) {
            player.sendMessage(
                    Config.getString("insufficientPermissions")
                    .replace("{command}", command)
            );
        }
    }
	
	public static void sendMissingTargetArgument(Player player, String command) {
        if (Validation.isString(ADUP.getConfigValue("missingTargetArgument"))) {
            player.sendMessage(
                    Config.getString("missingTargetArgument")
                    .replace("{command}", command)
            );
        }
    }
	
	public static void sendInvalidCommand(Player player, ConsoleCommandSender console) {
        // Both keys must hold strings even though only one is sent. A null console sends the
        // player text; otherwise only the console gets its text.
        if (Validation.isString(ADUP.getConfigValue("invalidCommandConsole")) && Validation.isString(ADUP.getConfigValue("invalidCommandPlayer"))) {
            String invalidCommandConsole = Config.getString("invalidCommandConsole");
            String invalidCommandPlayer = Config.getString("invalidCommandPlayer");

            if (console == null) {
                player.sendMessage(invalidCommandPlayer);
            } else {
                console.sendMessage(invalidCommandConsole);
            }
        }
    }
	
	public static void sendPlayerNotOnline(Player player) {
        if (Validation.isString(ADUP.getConfigValue("playerNotOnline"))) {
            player.sendMessage(Config.getString("playerNotOnline"));
        }
    }
	
	public static void sendUnbanComplete(CommandSender sender, String target) {
        if (Validation.isString(ADUP.getConfigValue("unbanComplete"))) {
            sender.sendMessage(
                    Config.getString("unbanComplete")
                    .replace("{target}", target)
            );
        }
    }
	
	public static void sendTrackedItemAdded(CommandSender sender, String itemType, String itemsMovedThreshold, String itemsDroppedThreshold, String itemsPickedUpThreshold, String name) {
		// An empty name is shown as "[null]"; every other placeholder is filled as given.
		if(name.equals("")) {
			sender.sendMessage(
	                Config.getString("trackedItemAdded")
	                .replace("{type}", itemType)
	                .replace("{itemsMovedThreshold}", itemsMovedThreshold)
	                .replace("{itemsDroppedThreshold}", itemsDroppedThreshold)
	                .replace("{itemsPickedUpThreshold}", itemsPickedUpThreshold)
	                .replace("{name}", "[null]")
			);
		} else {
			sender.sendMessage(
	                Config.getString("trackedItemAdded")
	                .replace("{type}", itemType)
	                .replace("{itemsMovedThreshold}", itemsMovedThreshold)
	                .replace("{itemsDroppedThreshold}", itemsDroppedThreshold)
	                .replace("{itemsPickedUpThreshold}", itemsPickedUpThreshold)
	                .replace("{name}", name)
			);
		}
    }
	
	public static void sendTrackedItemRemoved(CommandSender sender, String itemType) {
        // Unlike the checked senders above, this one reads the key without a string check.
        sender.sendMessage(
                Config.getString("trackedItemRemoved")
                .replace("{type}", itemType)
        );
    }
	
	public static void sendDisabledLogs(Player player) {
        player.sendMessage("§cLogs are not enabled, enable them in the config.yml.");
    }
	
	public static void sendDisabledAutoBan(Player player) {
        player.sendMessage("§cAutoBan is not enabled, enable it in the config.yml.");
    }
	
	/**
	 * amount, multiplier and type appear only in the reports; whether to ban depends on the stored
	 * warning count alone. Both reports show the count as it was before this call adds one.
	 */
	public static void warn(UUID uuid, int amount, Log log, int multiplier, String type) throws IOException {
        File warningFile = new File(Paths.warningFilePath);
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(warningFile);
        int maxWarnings = Config.getInt("maxWarningsBeforeAutoBan");
        // A UUID with no entry reads as 0, so a player with no entry starts with no warnings.
        int warnings = cfg.getInt(uuid.toString());
        boolean autoBan = Config.getBoolean("autoBan");
        boolean discord = Config.getBoolean("enableDiscordMessages");
        
        if(discord) {
        	DiscordWebhook dw = new DiscordWebhook(Config.getString("discordWebhook"));
			dw.setUsername(Config.getString("botUsername"));
			dw.setAvatarUrl("https://i.imgur.com/xRAc4TL.png");
			DiscordWebhook.EmbedObject embed = new DiscordWebhook.EmbedObject();
			
			String nameAndUUID = "Name: " + UUIDHelper.getNameFromUUID(uuid) + ", UUID: " + uuid;
			embed.addField("Player", nameAndUUID, true);
			
			String item = log.itemStack.getType() + " x" + amount;
			embed.addField("Item", item, false);
			
			embed.addField("When", log.dateAndTime, true);
			embed.addField("World", log.world, false);
			embed.addField("Warnings", String.valueOf(warnings), false);
			embed.addField("Multiplier", String.valueOf(multiplier), false);
			embed.addField("Type", type, true);
			
			// A moved log adds its storage block. Otherwise a picked-up log adds its source
			// player, whose playerSource must parse as a UUID.
			if(log.moved != null) {
				embed.addField("Storage Block", log.moved.storageBlock, true);
			} else if(log.pickedUp != null) {
				String fromNameAndUUID = "Name: " + UUIDHelper.getNameFromUUID(UUID.fromString(log.pickedUp.playerSource)) + ", UUID: " + log.pickedUp.playerSource;
				embed.addField("From player", fromNameAndUUID, false);
			}
			
			embed.setFooter("ADUP / Dupe Detection", "https://i.imgur.com/xRAc4TL.png");
			embed.setColor(Color.BLACK);
			dw.addEmbed(embed);
			dw.execute();
        }
        
        if(Config.getBoolean("enableChatMessages")) {
	        String item = log.itemStack.getType() + " x" + amount;
			String alertMessage = Config.getString("dupeAlertMessage")
	                  .replace("{uuid}", uuid.toString())
	                  .replace("{player}", UUIDHelper.getNameFromUUID(uuid))
	                  .replace("{item}", item)
	                  .replace("{timeDate}", log.dateAndTime)
	                  .replace("{world}", log.world)
	                  .replace("{warnings}", String.valueOf(warnings))
	                  .replace("{multiplier}", String.valueOf(multiplier))
	                  .replace("{type}", type);
			
			// Placeholders that don't apply to this log are filled with "[null]", so none stays
			// unfilled.
			if(log.moved != null) {
				alertMessage = alertMessage.replace("{storage_block}", log.moved.storageBlock);
			} else {
				alertMessage = alertMessage.replace("{storage_block}", "[null]");
			}
			
			if(log.pickedUp != null) {
				alertMessage = alertMessage
						.replace("{from_player}", UUIDHelper.getNameFromUUID(UUID.fromString(log.pickedUp.playerSource)))
						.replace("{from_uuid}", log.pickedUp.playerSource);
			} else {
				alertMessage = alertMessage
						.replace("{from_player}", "[null]")
						.replace("{from_uuid}", "[null]");
			}
			
			// The alert goes to every online player who holds the configured permission.
			String permission = Config.getString("receiveAlertMessagesPerm");
	        for(Player player : Bukkit.getOnlinePlayers()) {
	            if(player.hasPermission(permission)) {
	                player.sendMessage(alertMessage);
	            }
	        }
        }

        // The player is marked as a suspect on every call, whether or not auto-ban is on.
        Players.setPlayerAsSuspect(uuid);
        if(autoBan) {
        	// With maxWarnings 3, the stored count goes 0 to 1 to 2 to 3 over three calls, and the
        	// fourth call bans. With maxWarnings 0 the first call bans. A ban leaves the stored
        	// count unchanged, and with auto-ban off the count is never saved.
        	if(maxWarnings == 0 || warnings >= maxWarnings) {
                Bans.createBan(uuid);
                Players.countBans();
            } else {
                Players.countWarnings();
                cfg.set(uuid.toString(), warnings + 1);
                cfg.save(warningFile);
            }
        }
    }
}
