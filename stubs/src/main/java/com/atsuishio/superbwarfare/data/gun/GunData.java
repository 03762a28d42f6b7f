// Stand-in for the vehicle mod's GunData: one weapon's live counters (ammo, heat, reload) over its computed data.
package com.atsuishio.superbwarfare.data.gun;

import com.atsuishio.superbwarfare.data.vehicle.VehicleData;

public class GunData {
    public final String name;
    public final IntValue ammo = new IntValue();
    public final DoubleValue heat = new DoubleValue();
    public final Reload reload = new Reload();
    private final VehicleData owner;

    public GunData(VehicleData owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public DefaultGunData compute() {
        return owner.compute().weapons.get(name);
    }

    /** A snapshot with the same counters, as the copy sent to clients. */
    public GunData copy() {
        GunData copy = new GunData(owner, name);
        copy.ammo.set(ammo.get());
        copy.heat.set(heat.get());
        copy.reload.stage.set(reload.stage.get());
        copy.reload.time = reload.time;
        copy.reload.state = reload.state;
        return copy;
    }

    public static class IntValue {
        private int value;

        public int get() {
            return value;
        }

        public void set(int value) {
            this.value = value;
        }
    }

    public static class DoubleValue {
        private double value;

        public double get() {
            return value;
        }

        public void set(double value) {
            this.value = value;
        }
    }

    /** Reload progress: stage, ticks left and state (0 idle, 1 reloading). */
    public static class Reload {
        public final IntValue stage = new IntValue();
        int time;
        int state;

        public int time() {
            return time;
        }

        public int state() {
            return state;
        }
    }
}
