/*
 * Ammo item with the shared tooltip, limited to stacks of 8.
 */
package tech.eltenix.mcsp.item;

public class MlrsRocketItem extends AmmoItem {
    public MlrsRocketItem() {
        super(new Properties().stacksTo(8));
    }
}
