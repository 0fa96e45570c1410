package org.beldelin.adup.commands.main;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.beldelin.adup.commands.subs.Bans;
import org.beldelin.adup.commands.subs.Info;
import org.beldelin.adup.commands.subs.LogSee;
import org.beldelin.adup.commands.subs.Maintenance;
import org.beldelin.adup.commands.subs.Reload;
import org.beldelin.adup.commands.subs.Spectate;
import org.beldelin.adup.commands.subs.Suspects;
import org.beldelin.adup.commands.subs.Tracked;
import org.beldelin.adup.commands.subs.Unban;
import org.beldelin.adup.utility.Messages;

/**
 * The /adup executor: hands args[0] and the whole args to the subcommand. The console reaches only
 * the subcommands that have a console form.
 */
public class ADUP implements CommandExecutor {

    final org.beldelin.adup.ADUP plugin;

    public ADUP(org.beldelin.adup.ADUP plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String sub = args.length > 0 ? args[0] : "";
        try {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                switch (sub) {
                    case "bans" -> Bans.cmd(player);
                    case "infos" -> Info.cmd(player);
                    case "logsee" -> LogSee.cmd(player, args);
                    case "mce" -> Maintenance.cmd(player);
                    case "reload" -> Reload.cmd(player, plugin);
                    case "spectate" -> Spectate.cmd(player, args);
                    case "suspects" -> Suspects.cmd(player);
                    case "tracked" -> Tracked.cmd(player, args);
                    case "unban" -> Unban.cmd(player, args);
                    default -> Messages.sendInvalidCommand(player, null);
                }
            } else {
                ConsoleCommandSender console = (ConsoleCommandSender) sender;
                switch (sub) {
                    case "infos" -> Info.cmd(console);
                    case "mce" -> Maintenance.cmd();
                    case "reload" -> Reload.cmd(console, plugin);
                    case "tracked" -> Tracked.cmd(console, args);
                    case "unban" -> Unban.cmd(console, args);
                    default -> Messages.sendInvalidCommand(null, console);
                }
            }
        } catch (IOException e) {
            Bukkit.getLogger().warning("ADUP Error:" + e);
        }
        return true;
    }
}
