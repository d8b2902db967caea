// Stand-in for Minecraft 1.20.1's Resource (SRG names): one readable asset.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public class Resource {
    private final Callable<InputStream> opener;

    public Resource(Callable<InputStream> opener) {
        this.opener = opener;
    }

    public InputStream m_215507_() throws IOException {
        try {
            return opener.call();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
