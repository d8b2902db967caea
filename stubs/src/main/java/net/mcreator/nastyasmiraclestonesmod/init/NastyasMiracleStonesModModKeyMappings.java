// Stand-in for the parent mod's key mappings: the Action 2 key the add-on reads.
package net.mcreator.nastyasmiraclestonesmod.init;

import net.minecraft.client.KeyMapping;

public class NastyasMiracleStonesModModKeyMappings {
    public static final KeyMapping TEST_ACTION_2_KEY = new KeyMapping("key.nastyas_miracle_stones_mod.test_action_2", 86, "key.categories.nastyas_miracle_stones_mod");
}
