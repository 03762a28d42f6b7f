/*
 * Supplies the vehicle model for Zbd04aSandEntity and samples a looping keyframe track of 85 rows,
 * each holding an X rotation, a Y move and a Z move. A time value t is mapped to a fractional row,
 * and the two neighbouring rows are blended linearly. Rotation blends take the short way across
 * the ±180 degree seam. The public getters return the rotation as stored and the two moves as
 * offsets from the first row.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import tech.eltenix.mcsp.entity.Zbd04aSandEntity;

public class Zbd04aSandModel extends VehicleModel<Zbd04aSandEntity> {
    private ResourceLocation lastModel = null;

    /**
     * Answers the VehicleModel query with true for this vehicle, with no per-entity condition.
     */
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }

    /**
     * The table holds TRACK_COUNT + 1 rows because its last row repeats the first, so MAX_IDX is
     * both the number of steps and the highest valid row index.
     */
    private static final int TRACK_COUNT = 84;
    private static final int MAX_IDX = TRACK_COUNT;

    // 关键帧数据 (X轴rot, Y轴move, Z轴move)
    private static final float[][] KEYFRAMES = {{175.16f, 17.50f, 57.00f}, {143.24f, 16.63f, 59.82f}, {108.93f, 14.31f, 61.66f}, {74.62f, 11.37f, 61.87f
    }, {40.31f, 8.82f, 60.38f}, {25.32f, 7.38f, 57.77f}, {25.32f, 6.09f, 55.06f}, {25.32f, 4.81f, 52.35f}, {25.32f, 3.53f, 49.64f}, {25.32f, 2.25f, 46.93f
    }, {22.99f, 0.96f, 44.22f}, {0.00f, 0.50f, 41.29f}, {0.00f, 0.50f, 38.29f}, {0.00f, 0.50f, 35.30f}, {0.00f, 0.50f, 32.30f}, {0.00f, 0.50f, 29.30f
    }, {0.00f, 0.50f, 26.30f}, {0.00f, 0.50f, 23.30f}, {0.00f, 0.50f, 20.31f}, {0.00f, 0.50f, 17.31f}, {0.00f, 0.50f, 14.31f}, {0.00f, 0.50f, 11.31f
    }, {0.00f, 0.50f, 8.31f}, {0.00f, 0.50f, 5.32f}, {0.00f, 0.50f, 2.32f}, {0.00f, 0.50f, -0.68f}, {0.00f, 0.50f, -3.68f}, {0.00f, 0.50f, -6.67f
    }, {0.00f, 0.50f, -9.67f}, {0.00f, 0.50f, -12.67f}, {0.00f, 0.50f, -15.67f}, {0.00f, 0.50f, -18.67f}, {0.00f, 0.50f, -21.66f}, {0.00f, 0.50f, -24.66f
    }, {0.00f, 0.50f, -27.66f}, {0.00f, 0.50f, -30.66f}, {0.00f, 0.50f, -33.66f}, {0.00f, 0.50f, -36.65f}, {-15.50f, 0.73f, -39.63f}, {-26.57f, 1.97f, -42.35f
    }, {-26.57f, 3.31f, -45.04f}, {-26.57f, 4.65f, -47.72f}, {-26.57f, 5.99f, -50.40f}, {-29.66f, 7.35f, -53.07f}, {-58.74f, 9.45f, -55.16f
    }, {-88.43f, 12.30f, -55.99f}, {-118.13f, 15.20f, -55.36f}, {-147.83f, 17.44f, -53.41f}, {-172.58f, 18.46f, -50.63f}, {-174.63f, 18.76f, -47.65f
    }, {-173.66f, 19.09f, -44.67f}, {-173.66f, 19.42f, -41.69f}, {-173.66f, 19.75f, -38.71f}, {-173.66f, 20.09f, -35.73f}, {-175.24f, 20.42f, -32.75f
    }, {-178.42f, 20.50f, -29.75f}, {-180.00f, 20.50f, -26.76f}, {-180.00f, 20.50f, -23.76f}, {-180.00f, 20.50f, -20.76f}, {-180.00f, 20.50f, -17.76f
    }, {-180.00f, 20.50f, -14.76f}, {-180.00f, 20.50f, -11.77f}, {-180.00f, 20.50f, -8.77f}, {-180.00f, 20.50f, -5.77f}, {-180.00f, 20.50f, -2.77f
    }, {-180.00f, 20.50f, 0.23f}, {-180.00f, 20.50f, 3.22f}, {-180.00f, 20.50f, 6.22f}, {-180.00f, 20.50f, 9.22f}, {-180.00f, 20.50f, 12.22f
    }, {-180.00f, 20.50f, 15.22f}, {-180.00f, 20.50f, 18.21f}, {-180.00f, 20.50f, 21.21f}, {-180.00f, 20.50f, 24.21f}, {-180.00f, 20.50f, 27.21f
    }, {178.22f, 20.50f, 30.21f}, {174.65f, 20.47f, 33.20f}, {172.87f, 20.10f, 36.18f}, {172.87f, 19.73f, 39.15f}, {172.87f, 19.36f, 42.13f
    }, {172.87f, 18.99f, 45.10f}, {172.87f, 18.62f, 48.08f}, {172.87f, 18.24f, 51.05f}, {172.87f, 17.87f, 54.03f}, {175.16f, 17.50f, 57.00f}};

    private static final float START_Y = KEYFRAMES[0][1];
    private static final float START_Z = KEYFRAMES[0][2];

    /**
     * Maps t to a row by t / 168 * 84, which is t / 2, so one full pass covers t from 0 to 168.
     * For example, t = 3 gives rows 1 and 2 with frac 0.5, so the rotation is (143.24 + 108.93) /
     * 2 = 126.085. t is not wrapped here: from 168 up, both indices clamp to 84 and the result
     * holds at the last row. Negative t gives a negative frac that extrapolates before row 0.
     */
    private float getKeyframeValue(float t, int component) {
        int wrapRange = 168;
        float normalized = (t / wrapRange) * 84f;
        int idx1 = Mth.clamp((int) normalized, 0, MAX_IDX);
        // Clamped again so that the neighbour of the last row is that row itself and never an
        // index past the table.
        int idx2 = Mth.clamp(idx1 + 1, 0, MAX_IDX);
        float frac = normalized - (int) normalized;
        float p1 = KEYFRAMES[idx1][component];
        float p2 = KEYFRAMES[idx2][component];
        // For rotation only, a step of more than 180 degrees between rows shifts p2 by 360 so the
        // blend takes the short arc. For example, -180.00 to 178.22 has diff 358.22, so p2 becomes
        // -181.78 and the midpoint is -180.89 instead of -0.89.
        if (component == 0) {
            float diff = p2 - p1;
            if (diff > 180f) p2 -= 360f; else if (diff < -180f) p2 += 360f;
        }
        return Mth.lerp(frac, p1, p2);
    }

    public float getBoneRotX(float t) { return getKeyframeValue(t, 0); }
    /**
     * Subtracting START_Y and START_Z makes both moves zero at t = 0 and again at t = 168, because
     * the last row equals the first. Rotation is not offset, so getBoneRotX(0) returns 175.16. For
     * example, getBoneMoveY(3) = (16.63 + 14.31) / 2 - 17.50 = -2.03.
     */
    public float getBoneMoveY(float t) { return getKeyframeValue(t, 1) - START_Y; }
    public float getBoneMoveZ(float t) { return getKeyframeValue(t, 2) - START_Z; }

    /**
     * Matches names that begin with wheel followed by L or R, and captures that letter as the
     * group direction.
     */
    private static final Pattern WHEEL_PATTERN = Pattern.compile("^wheel(?<direction>[LR]).*$");

}
