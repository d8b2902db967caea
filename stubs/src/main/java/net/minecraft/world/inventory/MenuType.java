// Stand-in for Minecraft 1.20.1's MenuType: an identity token for a menu kind.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
