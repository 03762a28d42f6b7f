// Stand-in for GeckoLib's AnimatableInstanceCache: where an animatable's animation state would be kept (none here).
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    public AnimatableInstanceCache(GeoAnimatable animatable) {
    }
}
