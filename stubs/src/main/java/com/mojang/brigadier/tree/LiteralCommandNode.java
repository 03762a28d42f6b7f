// Stand-in for Brigadier's LiteralCommandNode: one word of a command tree, its children and its command.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public String getLiteral() {
        return literal;
    }

    public Command<S> getCommand() {
        return command;
    }

    public java.util.Collection<LiteralCommandNode<S>> getChildren() {
        return children.values();
    }

    public LiteralCommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds a child, merging into an existing child of the same name. */
    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {
            children.put(node.literal, node);
        } else {
            if (node.command != null) existing.command = node.command;
            node.children.values().forEach(existing::addChild);
        }
    }
}
