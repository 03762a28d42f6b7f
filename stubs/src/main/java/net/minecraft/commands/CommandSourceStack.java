// Stand-in for Minecraft's CommandSourceStack: the sender of a command and its feedback.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final CommandSource source;

    public CommandSourceStack(CommandSource source) {
        this.source = source;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // Ignores allowLogging, which in Minecraft also tells server operators.
        source.sendSystemMessage(message.get());
    }
}
