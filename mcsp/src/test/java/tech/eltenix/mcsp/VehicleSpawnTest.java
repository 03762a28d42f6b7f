/*
 * These tests check two things. First, a vehicle spawn item creates its vehicle only when used on
 * a server level. Second, every registered mcsp vehicle entity type has exactly one matching spawn
 * item, is fire-immune, and has a GeckoLib renderer that points at the expected model and texture.
 * Server and client levels and players come from TestWorld. The shared Minecraft client is put
 * back after each test, so a test that swaps its player or level cannot affect the next one.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import tech.eltenix.mcsp.entity.Typhoon30Entity;
import tech.eltenix.mcsp.item.VehicleSpawnItem;

/** Spawn items place their vehicle on the server only; every vehicle type has a renderer and model. */
class VehicleSpawnTest {
    /**
     * JUnit builds a fresh instance for each test method by default, so these fields capture the
     * client player and level as they were just before each test.
     */
    private final Minecraft mc = Minecraft.getInstance();
    private final LocalPlayer oldPlayer = mc.player;
    private final ClientLevel oldLevel = mc.level;

    /**
     * Restores the values captured at construction; without this, a level or player installed
     * during one test would stay visible to the tests after it.
     */
    @AfterEach
    void restoreClient() {
        mc.player = oldPlayer;
        mc.level = oldLevel;
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    @Test
    void spawnItemPlacesVehicleAboveClickedBlock() {
        ServerLevel level = TestWorld.serverLevel();
        ServerPlayer survival = TestWorld.player(level, false);
        ItemStack stack = new ItemStack(item("mcsp:typhoon_30_spawn_item"));
        survival.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos pos = new BlockPos(-3, 63, 7);

        // The server reports CONSUME, while the client test below expects SUCCESS for the same
        // call.
        assertEquals(InteractionResult.CONSUME, stack.getItem().useOn(new UseOnContext(survival, InteractionHand.MAIN_HAND, pos)));
        List<Typhoon30Entity> spawned = level.getEntities().stream()
                .filter(Typhoon30Entity.class::isInstance).map(Typhoon30Entity.class::cast).toList();
        assertEquals(1, spawned.size());
        // The vehicle stands centred on top of the clicked block: block (-3, 63, 7) gives x -3 +
        // 0.5 = -2.5, y 63 + 1 = 64, z 7 + 0.5 = 7.5.
        assertEquals(new Vec3(-2.5, 64, 7.5), spawned.get(0).position());
        // A survival use takes the only item, so the stack count drops from 1 to 0.
        assertEquals(0, stack.getCount());
        // Exactly one entity_place event fires, and it is reported at the clicked block rather
        // than at the vehicle's position.
        assertEquals(List.of("entity_place at " + pos), level.firedGameEvents());

        ServerPlayer creative = TestWorld.player(level, true);
        ItemStack kept = new ItemStack(item("mcsp:typhoon_30_spawn_item"));
        creative.setItemInHand(InteractionHand.OFF_HAND, kept);
        // The creative player uses the off hand on the same block, checking that either hand
        // works.
        assertEquals(InteractionResult.CONSUME, kept.getItem().useOn(new UseOnContext(creative, InteractionHand.OFF_HAND, pos)));
        // The count of 2 includes the first vehicle, because both uses share one level; the
        // creative stack keeps its single item.
        assertEquals(2, level.getEntities().stream().filter(Typhoon30Entity.class::isInstance).count());
        assertEquals(1, kept.getCount());
    }

    @Test
    void clientSideSpawnsNothing() {
        LocalPlayer player = TestWorld.clientPlayer();
        ItemStack stack = new ItemStack(item("mcsp:typhoon_30_spawn_item"));
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);

        // On the client the use still reports SUCCESS, but the level holds only the player, the
        // stack is untouched and no event fires.
        assertEquals(InteractionResult.SUCCESS, stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockPos(0, 63, 0))));
        assertEquals(List.of(player), player.level().getEntities());
        assertEquals(1, stack.getCount());
        assertEquals(List.of(), player.level().firedGameEvents());
    }

    /** Every mcsp vehicle type is fire-immune, is spawned by exactly one item bearing its name, and has a renderer drawing its own model. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void everyVehicleHasSpawnItemRendererAndModel() {
        // Entities are created in a client level so they can be passed to the client-side renderer
        // and its model.
        ClientLevel level = (ClientLevel) TestWorld.clientPlayer().level();
        Set<EntityType<?>> spawnedBy = new HashSet<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof VehicleSpawnItem<?> spawnItem) {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(spawnItem.getVehicleId()));
                assertEquals(Component.translatable(type.getDescriptionId()).getString(), item.getName(new ItemStack(item)).getString(), spawnItem.getVehicleId());
                // A false result from add means a second item spawns a type already seen; the
                // vehicle id serves as the failure message.
                assertTrue(spawnedBy.add(type), spawnItem.getVehicleId());
            }
        }

        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        Set<EntityType<?>> vehicles = new HashSet<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            ResourceLocation id = EntityType.getKey(type);
            // Only mcsp types are created; every other type yields null and is skipped, as is any
            // mcsp entity that is not a VehicleEntity.
            Entity entity = id.getNamespace().equals("mcsp") ? type.create(level) : null;
            if (!(entity instanceof VehicleEntity)) continue;
            vehicles.add(type);
            assertTrue(type.fireImmune(), id.toString());
            // assertInstanceOf returns the renderer already cast; the raw type lets the entity be
            // passed to getTextureLocation and, cast to GeoAnimatable, to the model lookup.
            GeoEntityRenderer renderer = assertInstanceOf(GeoEntityRenderer.class, dispatcher.getRenderer(type), id.toString());
            // The TOS-1A variants share one geo model and name their own textures; the rest follow the type id.
            boolean tos = id.getPath().startsWith("tos_1a_");
            // A path starting tos_1a_ maps to mcsp:geo/tos-1a.geo.json; any other path p maps to
            // mcsp:geo/p.geo.json.
            assertEquals("mcsp:geo/" + (tos ? "tos-1a" : id.getPath()) + ".geo.json", renderer.getGeoModel().getModelResource((GeoAnimatable) entity).toString());
            String texture = renderer.getTextureLocation(entity).toString();
            assertTrue(tos ? texture.startsWith("mcsp:textures/entity/") : texture.equals("mcsp:textures/entity/" + id.getPath() + ".png"), texture);
        }
        // Exactly 37 vehicle types are expected. Equality with spawnedBy means every vehicle has
        // an item and no item spawns anything else.
        assertEquals(37, vehicles.size());
        assertEquals(vehicles, spawnedBy);
    }
}
