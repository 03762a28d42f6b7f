package tech.eltenix.mcsp.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MCSPMenuTypes {
	/**
	 * Menu type register under the "mcsp" namespace; it holds no entries here and only takes
	 * effect once attached to the mod event bus.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "mcsp");
}
