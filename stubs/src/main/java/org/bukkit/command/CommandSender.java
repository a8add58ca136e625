// Stand-in for Bukkit's command sender
package org.bukkit.command;

public class CommandSender {

    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    /**
     * Ignores the permission name and answers with the op flag. Bukkit resolves each permission.
     */
    public boolean hasPermission(String permission) {
        return op;
    }
}
