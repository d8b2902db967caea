/*
 * Client screen for time-stalker waypoints. It has a name box whose button saves a waypoint under
 * that name, three coordinate boxes for a direct teleport, and a paged list of saved waypoints
 * with use and delete buttons. Every action goes to the server as a packet. The list is copied at
 * construction and never changed here, so saves and deletes do not show in this screen. Layout is
 * recomputed from the screen size through panel on each init and render.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.AntikumaNetwork;
import com.prisano.antikuma.network.DeleteTimeStalkerWaypointPacket;
import com.prisano.antikuma.network.OpenTimeStalkerWaypointsPacket;
import com.prisano.antikuma.network.SaveTimeStalkerWaypointPacket;
import com.prisano.antikuma.network.UseTimeStalkerCoordinatesPacket;
import com.prisano.antikuma.network.UseTimeStalkerWaypointPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TimeStalkerWaypointScreen extends Screen {
    private final List<OpenTimeStalkerWaypointsPacket.WaypointView> waypoints;
    private EditBox name;
    private EditBox coordinateX;
    private EditBox coordinateY;
    private EditBox coordinateZ;
    private Button save;
    private Button teleport;
    private Button previous;
    private Button next;
    private int page;

    public TimeStalkerWaypointScreen(List<OpenTimeStalkerWaypointsPacket.WaypointView> waypoints) {
        super(Component.m_237115_("screen.antikuma_addon.time_stalker_waypoints"));
        this.waypoints = new ArrayList<>(waypoints);
    }

    @Override
    protected void m_7856_() {
        int[] panel = panel();
        int left = panel[0];
        int top = panel[1];
        int right = panel[2];
        int bottom = panel[3];

        name = new EditBox(
                f_96547_,
                left + 18,
                top + 34,
                right - left - 142,
                20,
                Component.m_237115_("screen.antikuma_addon.waypoint_name")
        );
        name.m_94199_(32);
        name.m_257771_(Component.m_237115_("screen.antikuma_addon.waypoint_name"));
        m_142416_(name);

        save = Button.m_253074_(
                Component.m_237115_("screen.antikuma_addon.save_waypoint"),
                button -> AntikumaNetwork.sendToServer(new SaveTimeStalkerWaypointPacket(name.m_94155_()))
        ).m_252987_(right - 116, top + 34, 98, 20).m_253136_();
        // Save starts disabled. The listener added just below enables it only when the trimmed
        // name is non-empty, so a name of spaces cannot be saved.
        save.f_93623_ = false;
        m_142416_(save);

        // The listener is attached after save is assigned because it writes to save.
        name.m_94151_(value -> save.f_93623_ = !value.trim().isEmpty());

        coordinateX = coordinateBox(left + 30, top + 64);
        coordinateY = coordinateBox(left + 123, top + 64);
        coordinateZ = coordinateBox(left + 216, top + 64);
        // The boxes are prefilled with the player's position floored to whole numbers, so -0.5
        // becomes -1 rather than 0.
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            coordinateX.m_94144_(Integer.toString((int) Math.floor(f_96541_.f_91074_.m_20185_())));
            coordinateY.m_94144_(Integer.toString((int) Math.floor(f_96541_.f_91074_.m_20186_())));
            coordinateZ.m_94144_(Integer.toString((int) Math.floor(f_96541_.f_91074_.m_20189_())));
        }
        m_142416_(coordinateX);
        m_142416_(coordinateY);
        m_142416_(coordinateZ);

        teleport = Button.m_253074_(
                Component.m_237115_("screen.antikuma_addon.teleport_coordinates"),
                button -> teleportToCoordinates()
        ).m_252987_(right - 116, top + 64, 98, 20).m_253136_();
        m_142416_(teleport);

        coordinateX.m_94151_(value -> updateCoordinateButton());
        coordinateY.m_94151_(value -> updateCoordinateButton());
        coordinateZ.m_94151_(value -> updateCoordinateButton());
        // The prefilled values were set before the listeners were attached, so the teleport
        // button's state is computed once here.
        updateCoordinateButton();

        // Only the current page's slice is built. With 3 slots on page 2, indexes 6 to 8 are
        // built, cut short at the list size.
        int slots = entriesPerPage();
        int first = page * slots;
        int rowY = top + 95;
        for (int index = first; index < Math.min(first + slots, waypoints.size()); index++) {
            OpenTimeStalkerWaypointsPacket.WaypointView waypoint = waypoints.get(index);
            int teleportWidth = right - left - 76;
            String label = waypoint.name() + " | " + dimensionName(waypoint) + " | "
                    + waypoint.x() + ", " + waypoint.y() + ", " + waypoint.z();
            // The label is cut to the button width less 12, so long names do not overflow.
            label = f_96547_.m_92834_(label, teleportWidth - 12);

            m_142416_(Button.m_253074_(
                    Component.m_237113_(label),
                    button -> {
                        AntikumaNetwork.sendToServer(new UseTimeStalkerWaypointPacket(waypoint.id()));
                        // Using a waypoint also dismisses the screen through m_7379_, while delete
                        // leaves it open.
                        m_7379_();
                    }
            ).m_252987_(left + 18, rowY, teleportWidth, 22).m_253136_());

            m_142416_(Button.m_253074_(
                    Component.m_237113_("X"),
                    button -> AntikumaNetwork.sendToServer(new DeleteTimeStalkerWaypointPacket(waypoint.id()))
            ).m_252987_(right - 52, rowY, 34, 22).m_253136_());

            rowY += 26;
        }

        previous = Button.m_253074_(Component.m_237113_("<"), button -> {
            if (page > 0) {
                page--;
                m_232761_();
            }
        }).m_252987_(left + 18, bottom - 32, 28, 20).m_253136_();
        next = Button.m_253074_(Component.m_237113_(">"), button -> {
            // Next works only while a later page has entries. With 5 per page and 10 waypoints,
            // page 1 gives (1+1)*5 = 10, which is not below 10, so paging stops.
            if ((page + 1) * entriesPerPage() < waypoints.size()) {
                page++;
                m_232761_();
            }
        }).m_252987_(left + 50, bottom - 32, 28, 20).m_253136_();
        previous.f_93624_ = page > 0;
        next.f_93624_ = (page + 1) * entriesPerPage() < waypoints.size();
        m_142416_(previous);
        m_142416_(next);

        m_142416_(Button.m_253074_(
                Component.m_237115_("gui.done"),
                button -> m_7379_()
        ).m_252987_(right - 98, bottom - 32, 80, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        int[] panel = panel();
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xB0080A18);
        graphics.m_280509_(panel[0] - 3, panel[1] - 3, panel[2] + 3, panel[3] + 3, 0xEF3CE8FF);
        graphics.m_280509_(panel[0], panel[1], panel[2], panel[3], 0xF20B1028);
        graphics.m_280509_(panel[0] + 8, panel[1] + 27, panel[2] - 8, panel[1] + 29, 0xC24FD6FF);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, panel[1] + 11, 0xE9FCFF);
        // Each label sits 12 px left of its box and 6 px lower.
        graphics.m_280056_(f_96547_, "X", panel[0] + 18, panel[1] + 70, 0xBFEFFF, false);
        graphics.m_280056_(f_96547_, "Y", panel[0] + 111, panel[1] + 70, 0xBFEFFF, false);
        graphics.m_280056_(f_96547_, "Z", panel[0] + 204, panel[1] + 70, 0xBFEFFF, false);

        if (waypoints.isEmpty()) {
            graphics.m_280653_(
                    f_96547_,
                    Component.m_237115_("screen.antikuma_addon.no_waypoints"),
                    f_96543_ / 2,
                    panel[1] + 107,
                    0x91A9BD
            );
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private int entriesPerPage() {
        int[] panel = panel();
        // 138 px are reserved for the controls above the rows and the buttons below them, and each
        // row takes 26. At the full 330 height, (330-138)/26 gives 7 rows. At least 1 row is kept
        // even on tiny screens.
        return Math.max(1, (panel[3] - panel[1] - 138) / 26);
    }

    private int[] panel() {
        // The panel is capped at 470 by 330 and centered. Otherwise it keeps 17 px side margins
        // and 15 px top and bottom margins. A 400-wide screen gives a panel 366 wide at left 17.
        int width = Math.min(470, f_96543_ - 34);
        int height = Math.min(330, f_96544_ - 30);
        int left = (f_96543_ - width) / 2;
        int top = (f_96544_ - height) / 2;
        return new int[]{left, top, left + width, top + height};
    }

    private String dimensionName(OpenTimeStalkerWaypointsPacket.WaypointView waypoint) {
        String namespace = waypoint.dimension().m_135827_();
        String path = waypoint.dimension().m_135815_();
        // Vanilla dimensions show only the path, and others show namespace:path.
        return "minecraft".equals(namespace) ? path : namespace + ":" + path;
    }

    private EditBox coordinateBox(int x, int y) {
        EditBox box = new EditBox(
                f_96547_,
                x,
                y,
                70,
                20,
                Component.m_237115_("screen.antikuma_addon.coordinates")
        );
        box.m_94199_(20);
        return box;
    }

    private void updateCoordinateButton() {
        // The null check covers calls made before the teleport button exists.
        if (teleport != null) {
            teleport.f_93623_ = coordinate(coordinateX) != null
                    && coordinate(coordinateY) != null
                    && coordinate(coordinateZ) != null;
        }
    }

    private void teleportToCoordinates() {
        Double x = coordinate(coordinateX);
        Double y = coordinate(coordinateY);
        Double z = coordinate(coordinateZ);
        // The values are parsed again at click time rather than relying on the button's enabled
        // state.
        if (x == null || y == null || z == null) {
            return;
        }

        AntikumaNetwork.sendToServer(new UseTimeStalkerCoordinatesPacket(x, y, z));
        m_7379_();
    }

    private Double coordinate(EditBox box) {
        if (box == null) {
            return null;
        }

        try {
            double value = Double.parseDouble(box.m_94155_().trim());
            // Text such as "NaN" or "Infinity" parses but is rejected here. Empty or non-numeric
            // text throws and also yields null. " 12.5 " is trimmed and accepted.
            return Double.isFinite(value) ? Double.valueOf(value) : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
