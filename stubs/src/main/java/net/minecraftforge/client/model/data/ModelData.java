// Stand-in for Forge's ModelData: an opaque model-data token.
package net.minecraftforge.client.model.data;

public final class ModelData {
    private ModelData() {
    }
}
