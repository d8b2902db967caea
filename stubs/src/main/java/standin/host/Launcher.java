// Stand-in for the game's launcher: starts the host (Host.start), prints what loaded, then reads
// standard input; a line starting with / runs as the local player's command, any other non-empty
// line is that player's chat, an empty line lets a second (20 ticks) pass. One tick follows each line.
package standin.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraftforge.network.simple.SimpleChannel;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Host.start(args.length > 0 ? args[0] : "Dev");
        for (String line : MixinAgent.report())
            System.out.println("[mixin] " + line);
        for (SimpleChannel channel : SimpleChannel.all())
            System.out.println("[host] channel " + channel.name() + ": " + channel.registered() + " packets registered");
        System.out.println("[host] commands: " + String.join(" ",
                Host.server.m_129892_().m_82094_().getRoot().getChildren().stream().map(node -> node.getName()).toList()));
        System.out.println("[host] " + Host.player.m_36316_().getName() + " joined; type /commands or chat");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty())
                Host.tick(20);
            else if (line.startsWith("/"))
                Host.command(Host.player, line);
            else
                Host.chat(Host.player, line);
            Host.tick();
        }
    }
}
