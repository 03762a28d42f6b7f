// Stand-in for Minecraft's SynchedEntityData: an entity's synced values, with the dirty flag a send would use.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTERS = new HashMap<>();
    private final Map<EntityDataAccessor<?>, Object> values;
    private boolean dirty;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) {
        this.values = values;
    }

    /**
     * Ids have no cap here, whereas Minecraft throws once an id would exceed 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = countFor(owner);
        ID_COUNTERS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, Objects.requireNonNull(serializer, "serializer"));
    }

    private static int countFor(Class<?> owner) {
        if (ID_COUNTERS.containsKey(owner)) return ID_COUNTERS.get(owner);
        Class<?> parent = owner.getSuperclass();
        return parent == null ? 0 : countFor(parent);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Unknown data id " + accessor.id());
        }
        return (T) values.get(accessor);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        get(accessor);
        // Unlike in Minecraft, the owning entity is not told of the change through its synced-data
        // callback.
        if (force || !Objects.equals(values.get(accessor), value)) {
            values.put(accessor, value);
            dirty = true;
        }
    }

    /** Takes every value this data shares with {@code source}, copied by its serializer, as a client does on a sync. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(SynchedEntityData source) {
        // Takes values from another data object rather than a received value list, and notifies no
        // owner as Minecraft does.
        source.values.forEach((accessor, value) -> {
            if (values.containsKey(accessor)) {
                values.put(accessor, ((EntityDataSerializer) accessor.serializer()).copy(value));
            }
        });
    }

    /** Values by id, for display. */
    public java.util.SortedMap<Integer, Object> valuesById() {
        java.util.SortedMap<Integer, Object> byId = new java.util.TreeMap<>();
        values.forEach((accessor, value) -> byId.put(accessor.id(), value));
        return byId;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Clears the dirty flag, as sending the changes to the client does. */
    public void clearDirty() {
        dirty = false;
    }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new IdentityHashMap<>();

        public Builder(Object owner) {
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor)) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            }
            values.put(accessor, value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
