// The player's input for the host example: each action is what a player does in the game (hold an item, use it on
// a block, aim, click, ride, fire, run a command, look at the HUD) and what the game then shows is printed.
package host;

import com.atsuishio.superbwarfare.entity.projectile.WireGuideMissileEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.atsuishio.superbwarfare.init.ModEntities;
import com.atsuishio.superbwarfare.tools.OBB;
import com.atsuishio.superbwarfare.client.renderer.special.OBBRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3d;

/**
 * Actions: {@code creative}, {@code survival}, {@code hold <item> [count]}, {@code target <x> <y> <z>} (writes a
 * target into the held stack, as a firing-parameters item carries one), {@code use <x> <y> <z>} (held item on a
 * block), {@code spawn <entity> <x> <y> <z> [yRot]}, {@code tp <x> <y> <z> [yRot] [xRot]}, {@code aim <n> [behind]}
 * (stand in front of, or behind, box n of the nearest vehicle and look at it), {@code sneak}, {@code stand}, {@code click} (use the held
 * item on the nearest vehicle), {@code ride}, {@code fire}, {@code missile} (launch a wire-guided missile from the
 * vehicle ridden, along the look), {@code tick [n]}, {@code command <text>}, {@code shift}, {@code noshift},
 * {@code tooltip}, {@code hud}, {@code render [hitboxes]}, {@code state}.
 */
final class Actions {
    private Actions() {
    }

    static void run(Session game, String script) {
        for (String action : script.split(";")) {
            String[] a = action.trim().split("\\s+");
            if (a[0].isEmpty()) continue;
            System.out.println("> " + action.trim());
            try {
                perform(game, a);
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static void perform(Session game, String[] a) throws Exception {
        var player = game.player;
        switch (a[0]) {
            // Only instabuild flips here; switching game mode in the game also sets flying and
            // invulnerability.
            case "creative", "survival" -> player.getAbilities().instabuild = a[0].equals("creative");
            case "hold" -> {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1]));
                player.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1));
                System.out.println("  main hand: " + player.getMainHandItem());
            }
            case "target" -> {
                CompoundTag tag = new CompoundTag();
                tag.putDouble("X", d(a[1]));
                tag.putDouble("Y", d(a[2]));
                tag.putDouble("Z", d(a[3]));
                player.getMainHandItem().setCustomData(tag);
            }
            case "use" -> {
                ItemStack stack = player.getMainHandItem();
                Item item = stack.getItem();
                int before = stack.getCount();
                List<Entity> existing = List.copyOf(game.server.getEntities());
                // The casts truncate toward zero, so -0.5 gives block 0, where the game's
                // BlockPos.containing floors to -1.
                BlockPos pos = new BlockPos((int) d(a[1]), (int) d(a[2]), (int) d(a[3]));
                InteractionResult result = item.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, pos));
                System.out.println("  " + item + " on block " + pos + ": " + result + ", stack " + before + " -> " + stack.getCount());
                game.server.getEntities().stream().filter(e -> !existing.contains(e))
                        .forEach(e -> System.out.println("  spawned " + EntityType.getKey(e.getType()) + " at " + e.position()));
                game.sync();
            }
            case "spawn" -> {
                Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1])).create(game.server);
                entity.setPos(d(a[2]), d(a[3]), d(a[4]));
                if (a.length > 5) entity.setYRot((float) d(a[5]));
                game.server.addFreshEntity(entity);
                game.sync();
                System.out.println("  spawned " + EntityType.getKey(entity.getType()) + " at " + entity.position());
            }
            case "tp" -> {
                player.setPos(d(a[1]), d(a[2]), d(a[3]));
                if (a.length > 4) player.setYRot((float) d(a[4]));
                if (a.length > 5) player.setXRot((float) d(a[5]));
                game.sync();
            }
            case "aim" -> {
                OBB box = nearestVehicle(game).getOBBs().get(Integer.parseInt(a[1]));
                double side = a.length > 2 && a[2].equals("behind") ? -1 : 1;
                Vector3d front = box.rotation.transform(new Vector3d(0, 0, side * (box.extents.z + 1.0))).add(box.center);
                Vec3 eye = OBB.vector3dToVec3(front);
                Vec3 look = OBB.vector3dToVec3(box.center).subtract(eye).normalize();
                player.setPos(eye.x, eye.y - player.getEyeHeight(), eye.z);
                player.setYRot((float) Math.toDegrees(Math.atan2(-look.x, look.z)));
                player.setXRot((float) Math.toDegrees(-Math.asin(look.y)));
                game.sync();
                System.out.println("  looking at box " + a[1] + " (" + box.part + ") centre " + OBB.vector3dToVec3(box.center) + " from " + eye);
            }
            case "sneak", "stand" -> player.setShiftKeyDown(a[0].equals("sneak"));
            case "click" -> {
                VehicleEntity vehicle = nearestVehicle(game);
                System.out.println("  click on " + EntityType.getKey(vehicle.getType()) + ": " + vehicle.interact(player, InteractionHand.MAIN_HAND)
                        + ", main hand " + player.getMainHandItem() + (vehicle.isRemoved() ? ", vehicle removed" : ""));
                game.sync();
            }
            case "ride" -> {
                System.out.println("  riding: " + player.startRiding(nearestVehicle(game)));
                game.sync();
            }
            case "fire" -> {
                VehicleEntity vehicle = (VehicleEntity) player.getVehicle();
                List<Entity> existing = List.copyOf(game.server.getEntities());
                System.out.println("  fired: " + vehicle.shoot(player));
                game.server.getEntities().stream().filter(e -> !existing.contains(e))
                        .forEach(e -> System.out.println("  projectile " + EntityType.getKey(e.getType()) + " from " + e.position()));
                game.sync();
            }
            case "missile" -> {
                WireGuideMissileEntity missile = ModEntities.WIRE_GUIDE_MISSILE.get().create(game.server);
                missile.setOwner(player);
                missile.launcherVehicle = player.getVehicle() == null ? null : player.getVehicle().getUUID();
                missile.setPos(player.getEyePosition().add(player.getLookAngle().scale(2)));
                missile.setYRot(player.getYRot());
                missile.setXRot(player.getXRot());
                missile.setDeltaMovement(player.getLookAngle().scale(2));
                game.server.addFreshEntity(missile);
                game.sync();
                System.out.println("  missile launched from " + missile.position() + ", launcher " + missile.launcherVehicle);
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                int sent = PacketDistributor.sent().size();
                for (int i = 0; i < n; i++) game.tick();
                PacketDistributor.sent().stream().skip(sent).forEach(p -> System.out.println("  packet " + p));
                for (Entity e : game.server.getEntities()) {
                    if (e instanceof WireGuideMissileEntity m) {
                        System.out.println("  missile at " + m.position() + " motion " + m.getDeltaMovement() + " distracted=" + m.distracted
                                + " lost=" + m.lost + " launcher=" + m.launcherVehicle);
                    }
                }
            }
            case "command" -> {
                int seen = player.receivedMessages().size();
                String command = String.join(" ", List.of(a).subList(1, a.length));
                System.out.println("  result " + Loader.commands().execute(command, player.createCommandSourceStack()));
                player.receivedMessages().stream().skip(seen).forEach(m -> System.out.println("  chat: " + m.getString()));
            }
            case "shift", "noshift" -> Minecraft.getInstance().keyboardHandler.setShiftDown(a[0].equals("shift"));
            case "tooltip" -> {
                GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
                graphics.renderTooltip(Minecraft.getInstance().font, player.getMainHandItem(), 100, 40);
                printDrawn(graphics);
            }
            case "hud" -> {
                GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
                GuiLayerManager.render(graphics, DeltaTracker.ONE);
                printDrawn(graphics);
            }
            case "render" -> {
                var dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
                dispatcher.setRenderHitBoxes(a.length > 1 && a[1].equals("hitboxes"));
                int boxes = LevelRenderer.drawnBoxes().size();
                int obbs = OBBRenderer.INSTANCE.drawn().size();
                MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
                for (Entity e : game.client.entitiesForRendering()) {
                    // Each entity gets a fresh pose with no camera offset and partial tick 1; the
                    // game's level renderer passes camera-relative coordinates and packed light to
                    // the dispatcher.
                    if (e != game.localPlayer && dispatcher.getRenderer(e) != null) dispatcher.render(e, 1.0F, new PoseStack(), buffers);
                }
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), DeltaTracker.ONE,
                        Minecraft.getInstance().gameRenderer.getMainCamera()));
                LevelRenderer.drawnBoxes().stream().skip(boxes).forEach(b -> System.out.println(String.format("  line box %s colour (%.1f, %.1f, %.1f)",
                        b.box().getCenter(), b.red(), b.green(), b.blue())));
                OBBRenderer.INSTANCE.drawn().stream().skip(obbs).forEach(b -> System.out.println(String.format("  oriented box of %s at %s colour (%.1f, %.1f, %.1f)",
                        EntityType.getKey(b.entity().getType()), OBB.vector3dToVec3(b.center()), b.red(), b.green(), b.blue())));
            }
            case "state" -> {
                for (Entity e : game.server.getEntities()) {
                    if (!(e instanceof VehicleEntity v)) continue;
                    StringBuilder slots = new StringBuilder();
                    for (int i = 0; i < v.getContainerSize(); i++) slots.append(v.getItem(i).isEmpty() ? "-" : "R");
                    System.out.println("  " + EntityType.getKey(v.getType()) + " at " + v.position() + " passengers " + v.getPassengers().size()
                            + (v.getContainerSize() > 0 ? " slots [" + slots + "]" : ""));
                    v.getGunDataMap().forEach((name, gun) -> System.out.println("    weapon " + name + " ammo " + gun.ammo.get()));
                    v.getEntityData().valuesById().forEach((id, value) -> System.out.println("    synced data #" + id + " = " + value));
                }
                System.out.println("  player main hand " + player.getMainHandItem() + ", inventory "
                        + player.getInventory().items.stream().filter(s -> !s.isEmpty()).map(ItemStack::toString).toList());
            }
            default -> System.out.println("  unknown action");
        }
    }

    private static VehicleEntity nearestVehicle(Session game) {
        return game.server.getEntitiesOfClass(VehicleEntity.class, new AABB(game.player.position(), game.player.position()).inflate(256)).stream()
                .min(Comparator.comparingDouble(v -> v.distanceToSqr(game.player.position()))).orElseThrow(() -> new IllegalStateException("no vehicle near"));
    }

    private static void printDrawn(GuiGraphics graphics) {
        graphics.drawnTexts().forEach(t -> System.out.println(String.format("  text \"%s\" at (%.0f, %.0f) alpha %.2f", t.text(), t.x(), t.y(), t.alpha())));
        graphics.drawnItems().forEach(i -> System.out.println(String.format("  item %s at (%.0f, %.0f)", i.stack(), i.x(), i.y())));
        graphics.drawnTextures().forEach(t -> System.out.println(String.format("  texture %s at (%.0f, %.0f) alpha %.2f", t.texture(), t.x(), t.y(), t.alpha())));
    }
}
