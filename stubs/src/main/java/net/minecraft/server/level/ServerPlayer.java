// Stand-in for Minecraft's ServerPlayer: a player on the server, able to run commands.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public CommandSourceStack createCommandSourceStack() {
        // Minecraft's command source also carries position and permission level; this one only
        // relays messages to the player.
        return new CommandSourceStack(this::sendSystemMessage);
    }
}
