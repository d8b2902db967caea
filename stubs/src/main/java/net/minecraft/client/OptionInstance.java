// Stand-in for Minecraft 1.20.1's OptionInstance (SRG names): a plain value holder.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) {
        this.value = initial;
    }

    public T m_231551_() {
        return value;
    }

    public void m_231514_(T value) {
        this.value = value;
    }
}
