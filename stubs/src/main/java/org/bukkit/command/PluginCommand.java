// Stand-in for the Paper server API: a plain replacement written for this plugin, not the real server.
package org.bukkit.command;

/** A command from plugin.yml, run by the executor the plugin sets. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
