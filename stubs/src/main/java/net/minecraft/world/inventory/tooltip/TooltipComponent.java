// Stand-in for Minecraft's TooltipComponent: data an item adds to its tooltip, drawn by a client component.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
