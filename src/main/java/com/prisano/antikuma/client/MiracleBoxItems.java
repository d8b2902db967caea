/*
 * Draws the stacks stored in a container block entity on top of a set of box blocks from one other
 * mod's namespace. render skips anything that is not a container, not one of those boxes, or out
 * of camera range, and gathers the non-empty slots. It then turns the whole pose to match the
 * block's horizontal facing and places each stack using one of three layouts: fixed spots for the
 * classic box's first seven slots, a single centred stack when only one is present, or a
 * three-column grid. Each item gets its own pose push and pop, so transforms never carry over
 * between items. Exceptions are swallowed, so a bad block or stack draws nothing instead of
 * failing the frame.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** 在奇迹宝箱上渲染其中存放的物品。 */
public final class MiracleBoxItems {
    /**
     * A block counts as a box only when its registry namespace equals NASTIA and its path is one
     * of the BOXES entries.
     */
    private static final String NASTIA = "nastyas_miracle_stones_mod";
    private static final Set<String> BOXES = Set.of(
        "miracle_box_classic", "miracle_box_ladybug", "miracle_box_cat", "miracle_box_butterfly",
        "miracle_box_fox", "miracle_box_bee", "miracle_box_turtle", "miracle_box_peacock",
        "mirage_miracle_box");

    private MiracleBoxItems() {}

    /**
     * Called per block entity while rendering. It returns without drawing for any block that fails
     * the checks, and any exception thrown later ends the call quietly.
     */
    public static void render(BlockEntity blockEntity, PoseStack pose, MultiBufferSource buffers) {
        try {
            // The container check comes first so the pattern variable is bound. The level null
            // check comes before lightPos, which reads the level.
            if (!(blockEntity instanceof Container container)
                || blockEntity.m_58904_() == null
                || !isMiracleBox(blockEntity)
                || !isCloseEnough(blockEntity)) return;

            List<ShownItem> items = collectItems(container);
            if (items.isEmpty()) return;

            String box = blockPath(blockEntity);
            // The classic box uses per-slot fixed placements; every other box goes through
            // boxPlacement.
            boolean classic = "miracle_box_classic".equals(box);
            Direction facing = facing(blockEntity.m_58900_());
            int light = LevelRenderer.m_109541_(blockEntity.m_58904_(), lightPos(blockEntity));

            pose.m_85836_();
            try {
                // Moving to the horizontal centre makes the facing rotation turn around the middle
                // of the block. y stays at 0, so each Placement height is measured from the
                // block's base.
                pose.m_85837_(0.5D, 0.0D, 0.5D);
                pose.m_252781_(Axis.f_252436_.m_252977_(facingRotation(facing)));

                for (int i = 0; i < items.size(); i++) {
                    ShownItem shown = items.get(i);
                    // i is the stack's position among the shown stacks; boxPlacement uses it only
                    // as a fallback grid index.
                    Placement placement = classic
                        ? classicPlacement(shown.slot())
                        : boxPlacement(box, shown, i, items.size());
                    renderItem(blockEntity, shown, placement, light, pose, buffers);
                }
            } finally {
                pose.m_85849_();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Translation, then the yaw, pitch and roll rotations, then a uniform scale, all in that
     * order. Each rotation acts in the frame left by the previous one, so reordering changes the
     * result.
     */
    private static void renderItem(BlockEntity blockEntity, ShownItem shown, Placement placement,
                                   int light, PoseStack pose, MultiBufferSource buffers) {
        pose.m_85836_();
        try {
            // Each later stack is lifted by 0.0002, for example index 3 by 0.0006, so stacks
            // placed at the same spot do not lie in exactly the same plane.
            pose.m_85837_(placement.x(), placement.y() + shown.index() * 0.0002D, placement.z());
            pose.m_252781_(Axis.f_252436_.m_252977_(placement.yaw()));
            pose.m_252781_(Axis.f_252529_.m_252977_(placement.pitch()));
            pose.m_252781_(Axis.f_252403_.m_252977_(placement.roll()));
            pose.m_85841_(placement.scale(), placement.scale(), placement.scale());
            // The seed is the position hash plus the stack index, so it is stable from frame to
            // frame and differs between items on one box.
            Minecraft.m_91087_().m_91291_().m_269128_(shown.stack(), ItemDisplayContext.FIXED,
                light, OverlayTexture.f_118083_, pose, buffers, blockEntity.m_58904_(),
                blockEntity.m_58899_().hashCode() + shown.index());
        } catch (Exception ignored) {
        } finally {
            pose.m_85849_();
        }
    }

    /**
     * Slots are scanned in order and empty ones skipped. index is the number already added, so
     * filled slots 0, 2 and 5 get indices 0, 1 and 2 while keeping their slot numbers.
     */
    private static List<ShownItem> collectItems(Container container) {
        List<ShownItem> items = new ArrayList<>();
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (!stack.m_41619_()) items.add(new ShownItem(stack, slot, items.size()));
        }
        return items;
    }

    /** 经典宝箱前七格使用固定摆放，其余格子按网格排列。 */
    private static Placement classicPlacement(int slot) {
        // Slots 7 and up use a 9-position grid at height 0.390. For slot 10, the column is 10 mod
        // 3 = 1 and the row is (10 mod 9) / 3 = 0.
        return switch (slot) {
            case 0 -> new Placement(0.051D, 0.410D, -0.006D, -57F, 0F, 0F, 0.160F);
            case 1 -> new Placement(-0.030D, 0.410D, 0.027D, 54F, 0F, 0F, 0.160F);
            case 2 -> new Placement(0.225D, 0.410D, -0.028D, 356F, 90F, 0F, 0.170F);
            case 3 -> new Placement(0.131D, 0.405D, 0.195D, -51F, 90F, 0F, 0.165F);
            case 4 -> new Placement(-0.129D, 0.410D, 0.211D, -35F, 90F, 0F, 0.160F);
            case 5 -> new Placement(-0.199D, 0.412D, -0.058D, -107F, 0F, 0F, 0.085F);
            case 6 -> new Placement(0.009D, 0.410D, -0.235D, -16F, 90F, 0F, 0.176F);
            default -> gridPlacement(slot, 9, 0.390D, 0.140F);
        };
    }

    /**
     * A lone stack is centred at the box's display height. Otherwise the grid has at least 7
     * positions (9 for the mirage box) and grows only past that; three stacks in a regular box
     * give 7 positions, so 3 rows.
     */
    private static Placement boxPlacement(String box, ShownItem shown, int displayIndex, int itemCount) {
        if (itemCount == 1) {
            return new Placement(0D, displayHeight(box), 0D, singleItemYaw(shown.stack()),
                surfacePitch(shown.stack()), 0F, singleItemScale(box));
        }

        int positions = Math.max(itemCount, "mirage_miracle_box".equals(box) ? 9 : 7);
        Placement base = gridPlacement(shown.slot() >= 0 ? shown.slot() : displayIndex, positions,
            displayHeight(box), 0.130F);
        // Keeps the grid's position, yaw and scale, but takes the pitch from the item instead of
        // the grid's fixed 90.
        return new Placement(base.x(), base.y(), base.z(), base.yaw(), surfacePitch(shown.stack()),
            0F, base.scale());
    }

    /**
     * Three columns 0.210 apart and ceil(positions/3) rows 0.190 apart, both centred on the
     * origin. The slot wraps at positions for the row. Yaw is atan2(x, z) + 180: with 7 positions,
     * slot 0 sits at x -0.21, z -0.19, so yaw ≈ -132.1 + 180 = 47.9, while slot 4 sits at the
     * centre with yaw 180.
     */
    private static Placement gridPlacement(int slot, int positions, double y, float scale) {
        int columns = 3;
        int rows = (int) Math.ceil((double) positions / columns);
        int column = Math.floorMod(slot, columns);
        int row = Math.floorDiv(Math.floorMod(slot, positions), columns);
        double x = (column - (columns - 1) / 2D) * 0.210D;
        double z = (row - (rows - 1) / 2D) * 0.190D;
        double angle = Math.toDegrees(Math.atan2(x, z));
        return new Placement(x, y, z, (float) angle + 180F, 90F, 0F, scale);
    }

    /**
     * A block with no registry key is rejected.
     */
    private static boolean isMiracleBox(BlockEntity blockEntity) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(blockEntity.m_58900_().m_60734_());
        return id != null && NASTIA.equals(id.m_135827_()) && BOXES.contains(id.m_135815_());
    }

    /**
     * Gives an empty path for an unregistered block, so the switch methods fall to their default
     * values.
     */
    private static String blockPath(BlockEntity blockEntity) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(blockEntity.m_58900_().m_60734_());
        return id == null ? "" : id.m_135815_();
    }

    /**
     * Uses the standard horizontal facing property when present. Otherwise it takes the first
     * property named "facing" whose Direction value passes the axis check, and falls back to
     * north, which yields no turn.
     */
    private static Direction facing(BlockState state) {
        if (state.m_61138_(BlockStateProperties.f_61374_)) {
            return state.m_61143_(BlockStateProperties.f_61374_);
        }
        for (Map.Entry<Property<?>, Comparable<?>> entry : state.m_61148_().entrySet()) {
            if ("facing".equals(entry.getKey().m_61708_())
                && entry.getValue() instanceof Direction direction
                && direction.m_122434_().m_122479_()) {
                return direction;
            }
        }
        return Direction.NORTH;
    }

    /**
     * North gives 0, so a north-facing box keeps the layout exactly as defined.
     */
    private static float facingRotation(Direction direction) {
        // 物品摆放以朝北为基准，再像方块一样绕 Y 轴旋转。
        return Direction.NORTH.m_122435_() - direction.m_122435_();
    }

    /**
     * Heights in block units above the block's base; any unlisted box uses 0.400.
     */
    private static double displayHeight(String box) {
        return switch (box) {
            case "miracle_box_ladybug" -> 0.610D;
            case "miracle_box_cat" -> 0.820D;
            case "miracle_box_fox" -> 0.450D;
            case "miracle_box_bee" -> 0.430D;
            case "miracle_box_turtle" -> 0.320D;
            case "miracle_box_butterfly" -> 0.320D;
            case "miracle_box_peacock" -> 0.300D;
            case "mirage_miracle_box" -> 0.420D;
            default -> 0.400D;
        };
    }

    /**
     * Scale used only when a box shows a single stack.
     */
    private static float singleItemScale(String box) {
        return switch (box) {
            case "miracle_box_cat", "miracle_box_ladybug" -> 0.240F;
            case "miracle_box_fox" -> 0.220F;
            default -> 0.200F;
        };
    }

    /**
     * A substring match on the item's registry path: paths containing "peacock" face 0, all others
     * are turned 180.
     */
    private static float singleItemYaw(ItemStack stack) {
        String path = itemPath(stack);
        return path.contains("peacock") ? 0F : 180F;
    }

    /**
     * Items whose path contains one of these substrings get pitch 0; every other item gets 90.
     */
    private static float surfacePitch(ItemStack stack) {
        String path = itemPath(stack);
        if (path.contains("ladybug") || path.contains("cat") || path.contains("turtle")) return 0F;
        return 90F;
    }

    /**
     * Unregistered items give an empty path, which no substring test above matches.
     */
    private static String itemPath(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? "" : id.m_135815_();
    }

    /**
     * Light is sampled above the box when the level check on that position passes, otherwise at
     * the box itself.
     */
    private static BlockPos lightPos(BlockEntity blockEntity) {
        BlockPos above = blockEntity.m_58899_().m_7494_();
        return blockEntity.m_58904_().m_46739_(above) ? above : blockEntity.m_58899_();
    }

    /**
     * Compares the box position to the camera position with a range of 64, so distant boxes draw
     * nothing.
     */
    private static boolean isCloseEnough(BlockEntity blockEntity) {
        return blockEntity.m_58899_().m_203195_(
            Minecraft.m_91087_().f_91063_.m_109153_().m_90583_(), 64D);
    }

    /**
     * stack, its container slot, and its dense order among the shown stacks.
     */
    private record ShownItem(ItemStack stack, int slot, int index) {}
    /**
     * Offsets are block units from the block's horizontal centre; angles are in degrees.
     */
    private record Placement(double x, double y, double z, float yaw,
                             float pitch, float roll, float scale) {}
}
