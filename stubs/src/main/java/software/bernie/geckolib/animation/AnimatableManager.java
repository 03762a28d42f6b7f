// Stand-in for GeckoLib's AnimatableManager: the registrar animatables add their controllers to.
package software.bernie.geckolib.animation;

public class AnimatableManager {
    public static class ControllerRegistrar {
    }
}
