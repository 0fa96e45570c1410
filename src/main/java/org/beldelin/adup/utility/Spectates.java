/*
 * Puts a player into spectator mode at another player's location with a configured message, and
 * later switches them to creative mode, whatever mode they had before.
 */
package org.beldelin.adup.utility;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class Spectates {


    public static void setSpectate(Player player, Player target){
        player.setGameMode(GameMode.SPECTATOR);
        player.sendMessage(Config.getString("spectatingMessage").replace("{target}", target.getName()));
        player.teleport(target.getLocation());
    }
    public static void unSpectate(Player player){
        player.setGameMode(GameMode.CREATIVE);
        player.sendMessage(Config.getString("unSpectatingMessage"));
    }

}
