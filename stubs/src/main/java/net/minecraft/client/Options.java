// Stand-in for Minecraft 1.20.1's Options (SRG names): the options the code reads and sets.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);
    /** Plain field: the camera mode (F5), first person by default. */
    public CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> m_231928_() {
        return guiScale;
    }

    public CameraType m_92176_() {
        return cameraType;
    }
}
