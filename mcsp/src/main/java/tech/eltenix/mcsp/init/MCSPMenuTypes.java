package tech.eltenix.mcsp.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.eltenix.mcsp.menu.Tos1aMenu;

public class MCSPMenuTypes {
	/**
	 * Menu type register under the "mcsp" namespace; it only takes effect once attached to the mod
	 * event bus.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "mcsp");

	/**
	 * The TOS-1A battery menu; the client builds its copy through Tos1aMenu.create.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<Tos1aMenu>> TOS1A_MENU = REGISTRY.register("tos1a_menu",
			() -> new MenuType<>(Tos1aMenu::create, FeatureFlags.DEFAULT_FLAGS));
}
