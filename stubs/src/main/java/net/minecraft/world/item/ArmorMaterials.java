// Stand-in for Minecraft 1.20.1's ArmorMaterials (SRG names): durability per piece.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    /**
     * Only netherite here; Minecraft's enum holds more materials.
     */
    NETHERITE(37);

    private final int durabilityMultiplier;

    ArmorMaterials(int durabilityMultiplier) {
        this.durabilityMultiplier = durabilityMultiplier;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        int base = switch (type) {
            case HELMET -> 11;
            case CHESTPLATE -> 16;
            case LEGGINGS -> 15;
            case BOOTS -> 13;
        };
        return base * durabilityMultiplier;
    }
}
