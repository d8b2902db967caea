// Stand-in for GeckoLib 4's GeoItemRenderer: the GeoRenderer path for items, nothing drawn.
package software.bernie.geckolib.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer
        implements GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        // Both are null without a game instance; GeckoLib always reads them from the game.
        super(Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().m_167973_());
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }
}
