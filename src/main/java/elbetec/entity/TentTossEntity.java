/*
 * Thrown entity that, once it hits something on the server, builds a small wool tent at the impact
 * point and a large furnished room under the same column, then replays the owner's saved
 * customizations and removes itself. Both hit handlers run one sequence: choose a front facing
 * from the owner's position, record the tent areas, call buildTent, buildInterior and
 * applyCustomizationsForOwner, then play a sound. Each layout position goes through rotatedOffset,
 * so every structure is written once in local coordinates and turned to match the front. All
 * writes pass through placeBlockProtected, which registers protection and unclickable shell blocks
 * against the two base fields set at the start of each hit.
 */
package elbetec.entity;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1535;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2199;
import net.minecraft.class_2215;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2315;
import net.minecraft.class_2323;
import net.minecraft.class_2336;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2440;
import net.minecraft.class_2470;
import net.minecraft.class_2533;
import net.minecraft.class_2537;
import net.minecraft.class_2573;
import net.minecraft.class_2586;
import net.minecraft.class_2601;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_2760;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3749;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5455;
import net.minecraft.class_5551;
import net.minecraft.class_5915;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import elbetec.TentToss;
import elbetec.mixin.BannerBlockEntityAccessor;

public class TentTossEntity extends class_3857 {

    /**
     * Constructor that takes an explicit entity type and passes neither an owner nor an item
     * stack, unlike the other two constructors.
     */
    public TentTossEntity(class_1299<? extends class_3857> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Variant that hands an owner to the superclass together with a fresh stack of
     * TentToss.TentToss_ITEM.
     */
    public TentTossEntity(class_1937 world, class_1309 owner) {
        super(TentToss.TentToss_ENTITY_TYPE, owner, world, new class_1799(TentToss.TentToss_ITEM));
    }

    /**
     * Variant placed at explicit coordinates with no owner argument, also wrapping a fresh stack
     * of TentToss.TentToss_ITEM.
     */
    public TentTossEntity(class_1937 world, double x, double y, double z) {
        super(TentToss.TentToss_ENTITY_TYPE, x, y, z, world, new class_1799(TentToss.TentToss_ITEM));
    }

    /**
     * Returns the same item that the owner and position constructors wrap in their stacks.
     */
    protected class_1792 method_16942() {
        return TentToss.TentToss_ITEM;
    }

    /**
     * Base that non-shell blocks are protected under. It is set on each hit, and
     * buildInterior nulls it during parts of the build.
     */
    private class_2338 currentBuildBase;
    /**
     * Root base for the tent, set to the same position as currentBuildBase on each hit but never
     * cleared by buildInterior. placeBlockProtected prefers it when marking shell blocks
     * unclickable, and falls back to it when protecting shell blocks while currentBuildBase is
     * null.
     */
    private class_2338 tentRootBase;

    /**
     * Block-hit handler. All the work runs only when world.field_9236 is false, which is also what
     * keeps the class_3218 casts further down the call chain valid. Both base fields are set
     * before any placement because placeBlockProtected reads them for every block that buildTent
     * and buildInterior write.
     */
    @Override
    protected void method_24920(class_3965 blockHitResult) {
    super.method_24920(blockHitResult);
        if (!method_37908().field_9236) {
            // buildPos is the method_10084 neighbour of the struck block, the same call this file
            // uses for placements stacked on top of another block.
            class_2338 hitPos = blockHitResult.method_17777();
            class_2338 buildPos = hitPos.method_10084();
            currentBuildBase = buildPos.method_10062();
            tentRootBase = buildPos.method_10062();
           // front points from the build position toward the owner, so the local -Z side that
           // holds the banner and the doorway ends up on the thrower's side.
           // getFrontDirectionTowards describes the tie rule.
           class_2350 front = getFrontDirectionTowards(buildPos);
           // Record the tent areas before building
           if (method_37908() instanceof class_3218 sw) {
               TentToss.captureTentAreas(sw, buildPos.method_10062(), front);
           }
           // buildTent and buildInterior lay down the default layout before
           // applyCustomizationsForOwner runs, so saved blocks go over it. Cells that
           // TentToss.isProtected reports are skipped during that replay.
           buildTent(method_37908(), buildPos, front);
            // Build the interior enclosure and place the furniture
            class_2338 bottomBannerPos = rotatedOffset(buildPos, front, 0, 0, -1);
            buildInterior(method_37908(), buildPos, front, bottomBannerPos);

            // If this player has a saved blueprint, recreate their customizations
            applyCustomizationsForOwner(method_37908(), buildPos, front);
            // The sound is centred on buildPos. The particle call adds 0.5 on X and Z and 1.0 on Y
            // to the block corner.
            method_37908().method_43128(null, buildPos.method_10263(), buildPos.method_10264(), buildPos.method_10260(), class_3417.field_15226, class_3419.field_15245, 1.0F, 1.0F);
            if (method_37908() instanceof class_3218 sw) {
                sw.method_65096(class_2398.field_11204, buildPos.method_10263() + 0.5, buildPos.method_10264() + 1.0, buildPos.method_10260() + 0.5, 10, 0.5, 0.5, 0.5, 0.05);
            }
            // Removes this entity after the build, using the same call that
            // applyCustomizationsForOwner uses on old frames and dropped items.
            method_31472();
        }
    }

    /**
     * Entity-hit handler. It runs the same sequence as the block-hit handler, with two
     * differences: the build position is the struck entity's own position rather than a neighbour,
     * and no particles are spawned.
     */
    @Override
    protected void method_7454(class_3966 entityHitResult) {
        super.method_7454(entityHitResult);
        if (!method_37908().field_9236) {
            // buildPos is the struck entity's method_24515 position itself, so the tent's lowest
            // layer occupies that entity's cell.
            class_2338 buildPos = entityHitResult.method_17782().method_24515();
            currentBuildBase = buildPos.method_10062();
            tentRootBase = buildPos.method_10062();
           class_2350 front = getFrontDirectionTowards(buildPos);
           // Record the tent areas before building
           if (method_37908() instanceof class_3218 sw) {
               TentToss.captureTentAreas(sw, buildPos.method_10062(), front);
           }
           buildTent(method_37908(), buildPos, front);
            class_2338 bottomBannerPos = rotatedOffset(buildPos, front, 0, 0, -1);
            buildInterior(method_37908(), buildPos, front, bottomBannerPos);
            // If this player has a saved blueprint, recreate their customizations
            applyCustomizationsForOwner(method_37908(), buildPos, front);
            method_37908().method_43128(null, buildPos.method_10263(), buildPos.method_10264(), buildPos.method_10260(), class_3417.field_15226, class_3419.field_15245, 1.0F, 1.0F);
            method_31472();
        }
    }

    /**
     * Builds the surface tent in a 3 by 3 footprint around pos, with local x and z from -1 to 1.
     * It works in four passes: clear, shell, banner and torch, then two buttons. Clearing goes
     * through placeBlockProtected, which writes unconditionally. The shell goes through
     * setBlockIfPossible, which never overwrites, so the clear pass is what lets the shell land on
     * occupied ground. For example, the clear loop covers 3*3*4 = 36 cells, from y=0 to y=3.
     */
    private void buildTent(class_1937 world, class_2338 pos, class_2350 front) {
        class_2680 wool = class_2246.field_10446.method_9564();
        // Clear the tent footprint to air
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 0; y <= 3; y++) {
                    class_2338 p = rotatedOffset(pos, front, x, y, z);
                    placeBlockProtected(world, p, class_2246.field_10124.method_9564());
                }
            }
        }

            // Clear the banner position
            class_2338 preBannerPos = rotatedOffset(pos, front, 0, 0, -1);
            placeBlockProtected(world, preBannerPos, class_2246.field_10124.method_9564());

        // Clear the blackstone button position
    class_2338 preRightOfBannerSupport = rotatedOffset(pos, front, 1, 1, -1);
    // Each button cell sits one step out from its supporting block, so it can fall outside the 3x3
    // footprint. That is why it is cleared here separately. The arithmetic here matches the
    // placement code below exactly, and the two must stay identical or placement would run against
    // whatever stood in the uncleared cell.
    class_2338 preBlackstoneButtonPos = preRightOfBannerSupport.method_10093(front);
        placeBlockProtected(world, preBlackstoneButtonPos, class_2246.field_10124.method_9564());

        // Clear the crimson button position
    class_2338 preBackSupport = rotatedOffset(pos, front, 0, 1, 1);
    class_2338 preCrimsonButtonPos = preBackSupport.method_10093(front.method_10153());
        placeBlockProtected(world, preCrimsonButtonPos, class_2246.field_10124.method_9564());

        // Build walls
        // Left/right walls
        for (int x = -1; x <= 1; x += 2) {
            // Side walls stand at x = -1 and x = 1, three deep and two high, for 12 cells. The
            // ridge at y=2 and the two back-wall cells at x=0, z=1 close the shape. Cells x=0,
            // z=-1 at y 0 and 1 stay open as the entrance, and the banner goes there.
            for (int z = -1; z <= 1; z++) {
                for (int y = 0; y <= 1; y++) {
                    class_2338 p = rotatedOffset(pos, front, x, y, z);
                    setBlockIfPossible(world, p, wool);
                }
            }
        }
        // Ridge
        for (int z = -1; z <= 1; z++) {
            class_2338 p = rotatedOffset(pos, front, 0, 2, z);
            setBlockIfPossible(world, p, wool);
        }

        // Back wall
        setBlockIfPossible(world, rotatedOffset(pos, front, 0, 0, 1), wool);
        setBlockIfPossible(world, rotatedOffset(pos, front, 0, 1, 1), wool);

        // Banner
        class_2338 bannerPos = rotatedOffset(pos, front, 0, 0, -1);
        // The same front-to-rotation table is repeated in buildInterior for the inner banner. Both
        // map the four fronts to 8, 0, 12 and 4, and any other front leaves the value at 0.
        int rot = 0;
        switch (front) {
            case field_11043 -> rot = 8;  // North
            case field_11035 -> rot = 0;  // South
            case field_11034 -> rot = 12; // East
            case field_11039 -> rot = 4;  // West
        }
        class_2680 banner = class_2246.field_10154.method_9564().method_11657(class_2215.field_9924, rot);
        // Unlike the shell, the banner also needs method_26184 to accept the position. This is the
        // same check the trapdoor code describes as whether the block can survive there; if it
        // fails, the entrance stays empty.
        if (canPlaceBlock(world, bannerPos) && banner.method_26184(world, bannerPos)) {
            placeBlockProtected(world, bannerPos, banner);
        }

        // Torch
        class_2338 torchPos = rotatedOffset(pos, front, 0, 3, 0);
        // The torch sits at (0,3,0), directly on top of the ridge cell (0,2,0).
        class_2680 torch = class_2246.field_10336.method_9564();
        setBlockIfPossible(world, torchPos, torch);

        // Blackstone button (respect face=wall when available)
    class_2338 rightOfBannerSupport = rotatedOffset(pos, front, 1, 1, -1);
    // The blackstone button hangs off the side-wall cell (1,1,-1), one step further along front.
    // Its state is built defensively. The "face" property is found by name through method_28501
    // and set to its parsed "wall" value when one exists. Facing is tried through the typed field
    // first, and if that throws, through the property named "facing".
    class_2338 blackstoneButtonPos = rightOfBannerSupport.method_10093(front);
        class_2680 blackstoneButton = class_2246.field_23864.method_9564();
        var facePropOpt = blackstoneButton.method_28501().stream()
                .filter(p -> p.method_11899().equals("face"))
                .findFirst();
        if (facePropOpt.isPresent()) {
            var faceProp = facePropOpt.get();
            var wall = faceProp.method_11900("wall");
            if (wall.isPresent()) {
                blackstoneButton = blackstoneButton.method_11657((class_2769) faceProp, (Comparable) wall.get());
            }
        }
        // blackstoneFacingSet records whether any facing was applied. The reversed-facing retry
        // below runs only when it is true, because without a facing property there is nothing to
        // flip.
        boolean blackstoneFacingSet = false;
        try {
            blackstoneButton = blackstoneButton.method_11657(class_2383.field_11177, front);
            blackstoneFacingSet = true;
        } catch (Throwable t) {
            var facingPropOpt = blackstoneButton.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (facingPropOpt.isPresent()) {
                var facingProp = facingPropOpt.get();
                blackstoneButton = blackstoneButton.method_11657((class_2769) facingProp, front);
                blackstoneFacingSet = true;
            }
        }
        // powered is forced to false so the button is placed unpressed. Here the name lookup comes
        // first and the typed class_2269.field_10729 is only the fallback, the reverse of the
        // facing order above.
        var poweredPropOpt = blackstoneButton.method_28501().stream().filter(p -> p.method_11899().equals("powered")).findFirst();
        if (poweredPropOpt.isPresent()) {
            var poweredProp = poweredPropOpt.get();
            blackstoneButton = blackstoneButton.method_11657((class_2769) poweredProp, Boolean.FALSE);
        } else {
            try { blackstoneButton = blackstoneButton.method_11657(class_2269.field_10729, Boolean.FALSE); } catch (Throwable ignored) {}
        }
        boolean blackstonePlaced = false;
        if (canPlaceBlock(world, blackstoneButtonPos) && blackstoneButton.method_26184(world, blackstoneButtonPos)) {
            placeBlockProtected(world, blackstoneButtonPos, blackstoneButton);
            blackstonePlaced = true;
        }
        // Second attempt with front.method_10153() as the facing, used only when the first
        // canPlaceBlock and survival check failed. Its outcome is not tracked, because nothing
        // afterwards depends on the button.
        if (!blackstonePlaced && blackstoneFacingSet) {
            class_2350 altFacing = front.method_10153();
            try {
                blackstoneButton = blackstoneButton.method_11657(class_2383.field_11177, altFacing);
            } catch (Throwable t) {
                var fOpt = blackstoneButton.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
                if (fOpt.isPresent()) {
                    var fp = fOpt.get();
                    blackstoneButton = blackstoneButton.method_11657((class_2769) fp, altFacing);
                }
            }
            if (canPlaceBlock(world, blackstoneButtonPos) && blackstoneButton.method_26184(world, blackstoneButtonPos)) {
                placeBlockProtected(world, blackstoneButtonPos, blackstoneButton);
            }
        }

        // Crimson button on the inside of the back wall
        class_2338 backSupport = rotatedOffset(pos, front, 0, 1, 1);
        // The crimson button repeats the blackstone sequence with mirrored facings: it starts with
        // front.method_10153() and retries with front. It is positioned one step along
        // front.method_10153() from the back-wall cell (0,1,1).
        class_2338 crimsonButtonPos = backSupport.method_10093(front.method_10153());
        class_2680 crimsonButton = class_2246.field_22100.method_9564();
        var facePropOpt1 = crimsonButton.method_28501().stream().filter(p -> p.method_11899().equals("face")).findFirst();
        if (facePropOpt1.isPresent()) {
            var faceProp = facePropOpt1.get();
            var wall = faceProp.method_11900("wall");
            if (wall.isPresent()) {
                crimsonButton = crimsonButton.method_11657((class_2769) faceProp, (Comparable) wall.get());
            }
        }
        boolean crimsonFacingSet = false;
        try {
            crimsonButton = crimsonButton.method_11657(class_2383.field_11177, front.method_10153());
            crimsonFacingSet = true;
        } catch (Throwable t) {
            var facingPropOpt = crimsonButton.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (facingPropOpt.isPresent()) {
                var facingProp = facingPropOpt.get();
                crimsonButton = crimsonButton.method_11657((class_2769) facingProp, front.method_10153());
                crimsonFacingSet = true;
            }
        }
        var poweredPropOpt1 = crimsonButton.method_28501().stream().filter(p -> p.method_11899().equals("powered")).findFirst();
        if (poweredPropOpt1.isPresent()) {
            var poweredProp = poweredPropOpt1.get();
            crimsonButton = crimsonButton.method_11657((class_2769) poweredProp, Boolean.FALSE);
        } else {
            try { crimsonButton = crimsonButton.method_11657(class_2269.field_10729, Boolean.FALSE); } catch (Throwable ignored) {}
        }
        boolean crimsonPlaced = false;
        if (canPlaceBlock(world, crimsonButtonPos) && crimsonButton.method_26184(world, crimsonButtonPos)) {
            placeBlockProtected(world, crimsonButtonPos, crimsonButton);
            crimsonPlaced = true;
        }
        if (!crimsonPlaced && crimsonFacingSet) {
            try {
                crimsonButton = crimsonButton.method_11657(class_2383.field_11177, front);
            } catch (Throwable t) {
                var facingPropOpt = crimsonButton.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
                if (facingPropOpt.isPresent()) {
                    var facingProp = facingPropOpt.get();
                    crimsonButton = crimsonButton.method_11657((class_2769) facingProp, front);
                }
            }
            if (canPlaceBlock(world, crimsonButtonPos) && crimsonButton.method_26184(world, crimsonButtonPos)) {
                placeBlockProtected(world, crimsonButtonPos, crimsonButton);
            }
        }
    }

    /**
     * Builds the large room and furnishes it, all in local coordinates around origin. Placement
     * order matters because setBlockIfPossible never overwrites. Corner pillars go in before
     * walls, walls before trim, and the roof before the gable rows, so each later pass fills only
     * cells that the earlier passes left open. The unconditional placeBlockProtected writes are
     * reserved for clearing and for a few cells that must be replaced.
     */
    private void buildInterior(class_1937 world, class_2338 basePos, class_2350 front, class_2338 bottomBannerPos) {
        class_2680 wool = class_2246.field_10446.method_9564();

        // Compute interior origin at target build Y (force interior Y to -73)
        int targetY = -73;
    // The room takes X and Z from basePos, but its Y comes only from this clamp and not from the
    // surface height. For example, if method_31607 returns -64, originY is -64; if it returns -80,
    // originY is -73.
    int originY = Math.max(targetY, world.method_31607());
    class_2338 origin = new class_2338(basePos.method_10263(), originY, basePos.method_10260());

    // Clear the build base while the interior shell is built
    class_2338 savedBaseForProtection = currentBuildBase;
    // While currentBuildBase is null, only the shell kinds are protected, because
    // placeBlockProtected falls back to tentRootBase for them. The corner pillars are not one of
    // those kinds, so they are placed without protection.
    currentBuildBase = null;

    // Interior size (large enough for furnishings and a full bed)
    // Footprint spans local X [-7..7], Z [-7..7]
    int minX = -7, maxX = 7, minZ = -7, maxZ = 7;

    // Clear the footprint from floor level up to 8 blocks above
    for (int x = minX; x <= maxX; x++) {
        // Clears 15 x 15 x 9 = 2025 cells, y=0 to y=8, with unconditional writes. The room
        // therefore replaces whatever the ground held there, and the highest roof step at y=6
        // stays inside this box.
        for (int z = minZ; z <= maxZ; z++) {
            for (int y = 0; y <= 8; y++) {
                class_2338 q = rotatedOffset(origin, front, x, y, z);
                    placeBlockProtected(world, q, class_2246.field_10124.method_9564());
            }
        }
    }

        // Floor plate: Y=0
        for (int x = minX; x <= maxX; x++) {
            // The floor plate fills 225 cells. The rim and centre-strip passes below place the
            // same block in the same plane, so through setBlockIfPossible they only fill cells the
            // floor pass left open.
            for (int z = minZ; z <= maxZ; z++) {
                setBlockIfPossible(world, rotatedOffset(origin, front, x, 0, z), wool);
            }
        }
        // Bottom rim
        for (int x = minX; x <= maxX; x++) {
            setBlockIfPossible(world, rotatedOffset(origin, front, x, 0, minZ), class_2246.field_10446.method_9564());
            setBlockIfPossible(world, rotatedOffset(origin, front, x, 0, maxZ), class_2246.field_10446.method_9564());
        }
        for (int z = minZ; z <= maxZ; z++) {
            setBlockIfPossible(world, rotatedOffset(origin, front, minX, 0, z), class_2246.field_10446.method_9564());
            setBlockIfPossible(world, rotatedOffset(origin, front, maxX, 0, z), class_2246.field_10446.method_9564());
        }
        // Center strip along Z
        for (int z = minZ + 1; z <= maxZ - 1; z++) {
            setBlockIfPossible(world, rotatedOffset(origin, front, 0, 0, z), class_2246.field_10446.method_9564());
        }

        // Walls span Y=1..3
        // Corner pillars from Y=1..3
        for (int y = 1; y <= 3; y++) {
            // Pillars go in first. The wall passes below use setBlockIfPossible, so they skip the
            // four corners, and that is what keeps the pillar block in each corner.
            setBlockIfPossible(world, rotatedOffset(origin, front, minX, y, minZ), class_2246.field_10056.method_9564());
            setBlockIfPossible(world, rotatedOffset(origin, front, minX, y, maxZ), class_2246.field_10056.method_9564());
            setBlockIfPossible(world, rotatedOffset(origin, front, maxX, y, minZ), class_2246.field_10056.method_9564());
            setBlockIfPossible(world, rotatedOffset(origin, front, maxX, y, maxZ), class_2246.field_10056.method_9564());
        }
        // Walls: fill to corner blocks (shared edge blocks belong to perimeter walls)
        for (int y = 1; y <= 3; y++) {
            // Each level rings the room at x and z from -7 to 7. The front wall at z=minZ skips
            // x=0 for y=1 and y=2, leaving a two-high doorway; the y=3 cell above it is filled.
            for (int x = minX; x <= maxX; x++) {
                // Leave a doorway in the front wall center at y=1..2
                if (!(y <= 2 && x == 0)) {
                    setBlockIfPossible(world, rotatedOffset(origin, front, x, y, minZ), wool);
                }
                setBlockIfPossible(world, rotatedOffset(origin, front, x, y, maxZ), wool);
            }
            for (int z = minZ; z <= maxZ; z++) {
                setBlockIfPossible(world, rotatedOffset(origin, front, minX, y, z), wool);
                setBlockIfPossible(world, rotatedOffset(origin, front, maxX, y, z), wool);
            }
        }

        // Accent band on front/back perimeter at Y=2
        // Front (minZ): leave center column empty for door
        for (int x = minX; x <= maxX; x++) {
            // The trim pass targets y=2 on all four walls and skips x=0 on the front and back. The
            // wall passes already covered y=2, so trim only appears in cells those passes left
            // empty.
            if (x == 0) continue;
            setBlockIfPossible(world, rotatedOffset(origin, front, x, 2, minZ), class_2246.field_10222.method_9564());
            setBlockIfPossible(world, rotatedOffset(origin, front, x, 2, maxZ), class_2246.field_10222.method_9564());
        }
        // Side walls mirrored at y=2
        for (int z = minZ; z <= maxZ; z++) {
            setBlockIfPossible(world, rotatedOffset(origin, front, minX, 2, z), class_2246.field_10222.method_9564());
            setBlockIfPossible(world, rotatedOffset(origin, front, maxX, 2, z), class_2246.field_10222.method_9564());
        }

        // Stepped roof: Y=4 at the outer edges, Y=5 in the middle band, Y=6 in the center
        for (int x = minX; x <= maxX; x++) {
            // Roof height steps down with distance from the centre line x=0, and each step spans
            // the full depth from z=-7 to 7. For example, x=-6 gives d=6, so the roof is at y=4
            // with wool; x=4 gives y=5; x=-2 gives y=6. The outer step at y=4 rests directly on
            // the wall tops at y=3.
            int d = Math.abs(x);
            int roofY;
            class_2680 roofBlock;
            if (d >= 5) { // outer edge
                roofY = 4;
                roofBlock = class_2246.field_10446.method_9564();
            } else if (d >= 3) { // middle band
                roofY = 5;
                roofBlock = class_2246.field_10222.method_9564();
            } else { // center
                roofY = 6;
                roofBlock = class_2246.field_10423.method_9564();
            }
            for (int z = minZ; z <= maxZ; z++) {
                setBlockIfPossible(world, rotatedOffset(origin, front, x, roofY, z), roofBlock);
            }
        }

        // Bed at the room center, head toward the back
    class_2350 back = front.method_10153();
    // Restore the saved build base
    currentBuildBase = savedBaseForProtection;
    // back is front.method_10153(), so bedHead is one step from bedFoot away from the doorway
    // side. The saved base is restored just before the bed so both halves are protected under
    // currentBuildBase. If the bed is placed, the field is cleared again, and later non-shell
    // furnishings go unprotected. If the bed cannot be placed, the field stays set and every later
    // placement is protected instead.
    class_2338 bedFoot = rotatedOffset(origin, front, 0, 1, 0);
    class_2338 bedHead = bedFoot.method_10093(back);
        class_2680 bedFootState = class_2246.field_10120.method_9564()
            .method_11657(class_2244.field_9967, class_2742.field_12557)
            .method_11657(class_2383.field_11177, back);
        class_2680 bedHeadState = class_2246.field_10120.method_9564()
            .method_11657(class_2244.field_9967, class_2742.field_12560)
            .method_11657(class_2383.field_11177, back);
        // Both halves are checked before either is written, so the bed is placed whole or not at
        // all. Its two positions are then handed to TentToss.registerTentBed, which only happens
        // on a class_3218 world.
        if (canPlaceBlock(world, bedFoot) && canPlaceBlock(world, bedHead)) {
            placeBlockProtected(world, bedFoot, bedFootState);
            placeBlockProtected(world, bedHead, bedHeadState);
            // Register the bed with the tent
            if (world instanceof class_3218 sw) { TentToss.registerTentBed(sw, bedFoot, bedHead); }
            // Clear the build base for the remaining placements
            currentBuildBase = null;
        }

        // Banner at the front-center
        class_2338 frontBannerPos = rotatedOffset(origin, front, 0, 1, minZ);
        int rotIndex = 0;
        switch (front) {
            case field_11043 -> rotIndex = 8;  // North
            case field_11035 -> rotIndex = 0;  // South
            case field_11034 -> rotIndex = 12; // East
            case field_11039 -> rotIndex = 4;  // West
        }
        class_2680 frontBanner = class_2246.field_10154.method_9564().method_11657(class_2215.field_9924, rotIndex);
        if (canPlaceBlock(world, frontBannerPos) && frontBanner.method_26184(world, frontBannerPos)) {
            placeBlockProtected(world, frontBannerPos, frontBanner);
        }
    // Two blocks just outside the front banner
    class_2338 inFrontOfBannerBase = rotatedOffset(origin, front, 0, 1, minZ - 1);
        // Two stacked blocks go outside the front wall at z=minZ-1, in line with the doorway. This
        // row lies outside the cleared box, so any existing ground there stops them from being
        // placed.
        setBlockIfPossible(world, inFrontOfBannerBase, class_2246.field_10458.method_9564());
        setBlockIfPossible(world, inFrontOfBannerBase.method_10084(), class_2246.field_10458.method_9564());

    // Block above the front doorway
    class_2338 extraAboveDoor = rotatedOffset(origin, front, 0, 4, minZ);
    // Cell (0,4,minZ) above the doorway begins closing the gable. The wall top is at y=3, and the
    // roof sits at y=4 for |x|>=5, y=5 for |x| of 3 and 4, and y=6 for |x|<=2. The front and back
    // planes therefore need y=4 filled for |x|<=4 and y=5 filled for |x|<=2.
    setBlockIfPossible(world, extraAboveDoor, wool);

        // Front row at Y=4
    class_2338 left1 = rotatedOffset(origin, front, -1, 4, minZ);
    class_2338 left2 = rotatedOffset(origin, front, -2, 4, minZ);
    class_2338 right1 = rotatedOffset(origin, front, 1, 4, minZ);
    class_2338 right2 = rotatedOffset(origin, front, 2, 4, minZ);
    class_2338 left3 = rotatedOffset(origin, front, -3, 4, minZ);
    class_2338 left4 = rotatedOffset(origin, front, -4, 4, minZ);
    class_2338 right3 = rotatedOffset(origin, front, 3, 4, minZ);
    class_2338 right4 = rotatedOffset(origin, front, 4, 4, minZ);
    class_2338 left5 = rotatedOffset(origin, front, -5, 4, minZ);
    class_2338 left6 = rotatedOffset(origin, front, -6, 4, minZ);
    class_2338 right5 = rotatedOffset(origin, front, 5, 4, minZ);
    class_2338 right6 = rotatedOffset(origin, front, 6, 4, minZ);
    setBlockIfPossible(world, left1, wool);
    setBlockIfPossible(world, left2, wool);
    setBlockIfPossible(world, right1, wool);
    setBlockIfPossible(world, right2, wool);
    setBlockIfPossible(world, left3, wool);
    setBlockIfPossible(world, left4, wool);
    setBlockIfPossible(world, right3, wool);
    setBlockIfPossible(world, right4, wool);
    setBlockIfPossible(world, left5, wool);
    setBlockIfPossible(world, left6, wool);
    setBlockIfPossible(world, right5, wool);
    setBlockIfPossible(world, right6, wool);

    // Back row at Y=4
    class_2338 backCenter = rotatedOffset(origin, front, 0, 4, maxZ);
    class_2338 backLeft1 = rotatedOffset(origin, front, -1, 4, maxZ);
    class_2338 backLeft2 = rotatedOffset(origin, front, -2, 4, maxZ);
    class_2338 backRight1 = rotatedOffset(origin, front, 1, 4, maxZ);
    class_2338 backRight2 = rotatedOffset(origin, front, 2, 4, maxZ);
    class_2338 backLeft3 = rotatedOffset(origin, front, -3, 4, maxZ);
    class_2338 backLeft4 = rotatedOffset(origin, front, -4, 4, maxZ);
    class_2338 backRight3 = rotatedOffset(origin, front, 3, 4, maxZ);
    class_2338 backRight4 = rotatedOffset(origin, front, 4, 4, maxZ);
    class_2338 backLeft5 = rotatedOffset(origin, front, -5, 4, maxZ);
    class_2338 backLeft6 = rotatedOffset(origin, front, -6, 4, maxZ);
    class_2338 backRight5 = rotatedOffset(origin, front, 5, 4, maxZ);
    class_2338 backRight6 = rotatedOffset(origin, front, 6, 4, maxZ);
    setBlockIfPossible(world, backCenter, wool);
    setBlockIfPossible(world, backLeft1, wool);
    setBlockIfPossible(world, backLeft2, wool);
    setBlockIfPossible(world, backRight1, wool);
    setBlockIfPossible(world, backRight2, wool);
    setBlockIfPossible(world, backLeft3, wool);
    setBlockIfPossible(world, backLeft4, wool);
    setBlockIfPossible(world, backRight3, wool);
    setBlockIfPossible(world, backRight4, wool);
    setBlockIfPossible(world, backLeft5, wool);
    setBlockIfPossible(world, backLeft6, wool);
    setBlockIfPossible(world, backRight5, wool);
    setBlockIfPossible(world, backRight6, wool);

    // Back row at Y=5
    class_2338 aboveBackCenter = rotatedOffset(origin, front, 0, 5, maxZ);
    setBlockIfPossible(world, aboveBackCenter, wool);
    class_2338 aboveBackLeft1 = rotatedOffset(origin, front, -1, 5, maxZ);
    class_2338 aboveBackLeft2 = rotatedOffset(origin, front, -2, 5, maxZ);
    class_2338 aboveBackRight1 = rotatedOffset(origin, front, 1, 5, maxZ);
    class_2338 aboveBackRight2 = rotatedOffset(origin, front, 2, 5, maxZ);
    setBlockIfPossible(world, aboveBackLeft1, wool);
    setBlockIfPossible(world, aboveBackLeft2, wool);
    setBlockIfPossible(world, aboveBackRight1, wool);
    setBlockIfPossible(world, aboveBackRight2, wool);

    // Front row at Y=5
    class_2338 aboveFrontCenter = rotatedOffset(origin, front, 0, 5, minZ);
    class_2338 aboveFrontLeft1 = rotatedOffset(origin, front, -1, 5, minZ);
    class_2338 aboveFrontLeft2 = rotatedOffset(origin, front, -2, 5, minZ);
    class_2338 aboveFrontRight1 = rotatedOffset(origin, front, 1, 5, minZ);
    class_2338 aboveFrontRight2 = rotatedOffset(origin, front, 2, 5, minZ);
    setBlockIfPossible(world, aboveFrontCenter, wool);
    setBlockIfPossible(world, aboveFrontLeft1, wool);
    setBlockIfPossible(world, aboveFrontLeft2, wool);
    setBlockIfPossible(world, aboveFrontRight1, wool);
    setBlockIfPossible(world, aboveFrontRight2, wool);

        // Furnishings/crafting stations and related placements
        // Crafting stations
        class_2338 enderChestPos = rotatedOffset(origin, front, maxX - 10, 1, minZ + 1);
        class_2680 enderChestState = class_2246.field_10443.method_9564()
            .method_11657(class_2336.field_10966, front.method_10153()); // face back
        if (canPlaceBlock(world, enderChestPos)) placeBlockProtected(world, enderChestPos, enderChestState);

        // Crafting table to the LEFT of the Ender Chest (relative to facing)
        class_2350 leftOfRoom = front.method_10160();
        // One step along front.method_10160() from the first block. It is placed only into a free
        // cell, with no survival check.
        class_2338 craftingPos = enderChestPos.method_10079(leftOfRoom, 1);
        if (canPlaceBlock(world, craftingPos)) placeBlockProtected(world, craftingPos, class_2246.field_9980.method_9564());

        // RIGHT side block operations
        class_2350 rightOfRoom = front.method_10170();
        // rightOfRoom is front.method_10170(). Starting five steps from the first block, four
        // blocks follow in a line one step apart: anvilPos, smithingPos, grindPos and cutterPos.
        // roomCenterLocal is (0,1,0), the bed foot cell, and is used to aim facings inward.
        class_2338 roomCenterLocal = rotatedOffset(origin, front, 0, 1, 0);
        class_2338 anvilPos = enderChestPos.method_10079(rightOfRoom, 5);
        class_2680 anvilState = class_2246.field_10535.method_9564();
        // The anvil facing is front, set through the typed field, with a name lookup for "facing"
        // if that throws.
        try {
            anvilState = anvilState.method_11657(class_2199.field_9883, front);
        } catch (Throwable ignored) {
            var fOpt = anvilState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (fOpt.isPresent()) {
                anvilState = anvilState.method_11657((class_2769) fOpt.get(), front);
            }
        }
        setBlockIfPossible(world, anvilPos, anvilState);

        class_2338 smithingPos = anvilPos.method_10093(rightOfRoom);
        setBlockIfPossible(world, smithingPos, class_2246.field_16329.method_9564());

        class_2338 grindPos = smithingPos.method_10093(rightOfRoom);
        class_2680 grindState = class_2246.field_16337.method_9564();
        // The grind state becomes floor-mounted when a "face" property accepts "floor", and is
        // then turned toward roomCenterLocal. The direction is computed from world positions that
        // rotatedOffset has already produced, so it is in the world frame and is not rotated
        // again.
        var faceOpt = grindState.method_28501().stream().filter(p -> p.method_11899().equals("face")).findFirst();
        if (faceOpt.isPresent()) {
            var floor = faceOpt.get().method_11900("floor");
            if (floor.isPresent()) {
                grindState = grindState.method_11657((class_2769) faceOpt.get(), (Comparable) floor.get());
            }
        }
        try {
            grindState = grindState.method_11657(class_2383.field_11177, getHorizontalDirectionTowards(grindPos, roomCenterLocal));
        } catch (Throwable ignored) {
            var gfOpt = grindState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (gfOpt.isPresent()) {
                grindState = grindState.method_11657((class_2769) gfOpt.get(), getHorizontalDirectionTowards(grindPos, roomCenterLocal));
            }
        }
        setBlockIfPossible(world, grindPos, grindState);

        class_2338 cutterPos = grindPos.method_10093(rightOfRoom);
        class_2680 cutterState = class_2246.field_16335.method_9564();
        try {
            cutterState = cutterState.method_11657(class_2383.field_11177, getHorizontalDirectionTowards(cutterPos, roomCenterLocal));
        } catch (Throwable ignored) {
            var cfOpt = cutterState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (cfOpt.isPresent()) {
                cutterState = cutterState.method_11657((class_2769) cfOpt.get(), getHorizontalDirectionTowards(cutterPos, roomCenterLocal));
            }
        }
        setBlockIfPossible(world, cutterPos, cutterState);

        // LEFT side block operations
    class_2350 leftWallSupport = front.method_10160();
    // Build row 1 (middle, Y=1) starting at x=minX+1
    class_2338 trapdoorPos = rotatedOffset(origin, front, minX + 1, 1, -1);
        // leftWallSupport is front.method_10160(). The trapdoor row stands at x=minX+1 = -6, one
        // cell in from the wall. A single closed state is built here and reused at four cells, in
        // the order z = -1, -3, -2 and -4. open is false, half is field_12619 and waterlogged is
        // false. Each property tries the typed field first and uses a name lookup if that throws.
        class_2680 trapdoorState = class_2246.field_42740.method_9564();
        try {
            trapdoorState = trapdoorState.method_11657(class_2533.field_11177, leftWallSupport);
        } catch (Throwable t) {
            var fOpt = trapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (fOpt.isPresent()) {
                trapdoorState = trapdoorState.method_11657((class_2769) fOpt.get(), leftWallSupport);
            }
        }
        try { trapdoorState = trapdoorState.method_11657(class_2533.field_11631, Boolean.FALSE); } catch (Throwable ignored) {
            var openOpt = trapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("open")).findFirst();
            if (openOpt.isPresent()) trapdoorState = trapdoorState.method_11657((class_2769) openOpt.get(), Boolean.FALSE);
        }
        try { trapdoorState = trapdoorState.method_11657(class_2533.field_11625, class_2760.field_12619); } catch (Throwable ignored) {
            var halfOpt = trapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("half")).findFirst();
            if (halfOpt.isPresent()) trapdoorState = trapdoorState.method_11657((class_2769) halfOpt.get(), class_2760.field_12619);
        }
        try { trapdoorState = trapdoorState.method_11657(class_2533.field_11626, Boolean.FALSE); } catch (Throwable ignored) {
            var waterOpt = trapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("waterlogged")).findFirst();
            if (waterOpt.isPresent()) trapdoorState = trapdoorState.method_11657((class_2769) waterOpt.get(), Boolean.FALSE);
        }
        if (canPlaceBlock(world, trapdoorPos) && trapdoorState.method_26184(world, trapdoorPos)) {
            placeBlockProtected(world, trapdoorPos, trapdoorState);
        }

    // Row-1 trapdoor at z=-3
    class_2338 trapdoorPos2 = rotatedOffset(origin, front, minX + 1, 1, -3);
        if (canPlaceBlock(world, trapdoorPos2) && trapdoorState.method_26184(world, trapdoorPos2)) {
            placeBlockProtected(world, trapdoorPos2, trapdoorState);
        }
    // Place the middle row-1 trapdoor between them (at z=-2)
    class_2338 trapdoorPos3 = rotatedOffset(origin, front, minX + 1, 1, -2);
        if (canPlaceBlock(world, trapdoorPos3) && trapdoorState.method_26184(world, trapdoorPos3)) {
            placeBlockProtected(world, trapdoorPos3, trapdoorState);
        }
    // Add another neighbor trapdoor further forward
    class_2338 trapdoorPos4 = rotatedOffset(origin, front, minX + 1, 1, -4);
    if (canPlaceBlock(world, trapdoorPos4) && trapdoorState.method_26184(world, trapdoorPos4)) {
        placeBlockProtected(world, trapdoorPos4, trapdoorState);
    }

    // Decoration above the first and fourth trapdoors (Y=2)
    class_2338 pot1 = trapdoorPos.method_10084();
    // Decoration goes one block above the two ends of the row, at z=-1 and z=-4, on y=2.
    class_2338 pot4 = trapdoorPos4.method_10084();
        setBlockIfPossible(world, pot1, class_2246.field_42742.method_9564());
        setBlockIfPossible(world, pot4, class_2246.field_42742.method_9564());

        // Default sunset painting above the trapdoor row
        if (!world.field_9236) {
            // Determine whether previously broken default painting slot should be suppressed based on blueprint
            boolean skipDefaultPainting = false;
            // The default painting is placed at (minX+1, 2, -2), above the middle trapdoor and
            // between the two decorations. It is skipped when the owner's blueprint has
            // defaultPaintingTopBroken set. A non-player owner, a missing blueprint or any error
            // while reading it leaves the flag false, so the painting is placed.
            try {
                class_1297 owner = method_24921();
                if (owner instanceof class_1657 p) {
                    var bp = TentToss.getBlueprint((class_3218) world, p.method_5667());
                    if (bp != null) skipDefaultPainting = bp.defaultPaintingTopBroken;
                }
            } catch (Throwable ignored) {}
            if (!skipDefaultPainting) {
            int midZ = -2;
        class_2338 paintingAnchor = rotatedOffset(origin, front, minX + 1, 2, midZ); // Y=2: on the wall above
            // The facing is whichever horizontal direction points from the anchor toward (0,1,0).
            // The local offsets are +6 across and +2 deep, so the across axis is larger and the
            // painting faces across the room.
            class_2350 paintingFacing = getHorizontalDirectionTowards(paintingAnchor, rotatedOffset(origin, front, 0, 1, 0)); // face interior center
            try {
                class_5455 mgr = world.method_30349();
                class_2378<class_1535> reg = mgr.method_30530(class_7924.field_41209);
                // "sunset_dense" is preferred and "sunset" is the fallback. If neither is
                // registered, chosen is null and no painting spawns.
                var denseOpt = reg.method_10223(class_2960.method_60655("minecraft", "sunset_dense"));
                var fallbackOpt = reg.method_10223(class_2960.method_60655("minecraft", "sunset"));
                class_6880.class_6883<class_1535> chosen = denseOpt.isPresent() ? denseOpt.get() : (fallbackOpt.isPresent() ? fallbackOpt.get() : null);
                if (chosen != null) {
                    class_1534 painting = new class_1534(world, paintingAnchor, paintingFacing, chosen);
                    painting.method_5780("magic_tent_default");
                    boolean spawned = world.method_8649(painting);
                    // When the spawn call reports false, one retry is made one step along the
                    // opposite of paintingFacing. The retry's result is not checked.
                    if (!spawned) {
                        // Retry one block back toward the wall
                        class_2338 retryAnchor = paintingAnchor.method_10093(paintingFacing.method_10153());
                        class_1534 retry = new class_1534(world, retryAnchor, paintingFacing, chosen);
                        retry.method_5780("magic_tent_default");
                        world.method_8649(retry);
                    }
                }
            } catch (Throwable ignored) {}
            }
        }

    // Open trapdoor at left middle
        class_2680 groundTrapdoorState = class_2246.field_42740.method_9564();
        // A second trapdoor state, open, with half set to field_12617 and facing
        // leftWallSupport.method_10160(). It is built for the middle-left cell (minX+1, 1, 0).
        try {
            groundTrapdoorState = groundTrapdoorState.method_11657(class_2533.field_11177, leftWallSupport.method_10160());
        } catch (Throwable t) {
            var fOpt = groundTrapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (fOpt.isPresent()) {
                groundTrapdoorState = groundTrapdoorState.method_11657((class_2769) fOpt.get(), leftWallSupport.method_10160());
            }
        }
        try { groundTrapdoorState = groundTrapdoorState.method_11657(class_2533.field_11631, Boolean.TRUE); } catch (Throwable ignored) {
            var openOpt = groundTrapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("open")).findFirst();
            if (openOpt.isPresent()) groundTrapdoorState = groundTrapdoorState.method_11657((class_2769) openOpt.get(), Boolean.TRUE);
        }
        try { groundTrapdoorState = groundTrapdoorState.method_11657(class_2533.field_11625, class_2760.field_12617); } catch (Throwable ignored) {
            var halfOpt = groundTrapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("half")).findFirst();
            if (halfOpt.isPresent()) groundTrapdoorState = groundTrapdoorState.method_11657((class_2769) halfOpt.get(), class_2760.field_12617);
        }
        try { groundTrapdoorState = groundTrapdoorState.method_11657(class_2533.field_11626, Boolean.FALSE); } catch (Throwable ignored) {
            var waterOpt = groundTrapdoorState.method_28501().stream().filter(p -> p.method_11899().equals("waterlogged")).findFirst();
            if (waterOpt.isPresent()) groundTrapdoorState = groundTrapdoorState.method_11657((class_2769) waterOpt.get(), Boolean.FALSE);
        }

    class_2338 prevGroundPos = rotatedOffset(origin, front, minX + 2, 0, -2); // left(next), floor
    class_2338 groundTrapdoorPos = rotatedOffset(origin, front, minX + 1, 1, 0); // left, middle
        // Clear a solid block out of the trapdoor position
        class_2680 groundState = world.method_8320(groundTrapdoorPos);
        // The cell is emptied with an unconditional write if it holds something canPlaceBlock
        // would reject. That is why the placement below needs only the survival check and not
        // canPlaceBlock.
        if (!groundState.method_26215() && !groundState.method_45474()) {
            placeBlockProtected(world, groundTrapdoorPos, class_2246.field_10124.method_9564());
        }
        // Place the trapdoor if it can survive there
        if (groundTrapdoorState.method_26184(world, groundTrapdoorPos)) {
            placeBlockProtected(world, groundTrapdoorPos, groundTrapdoorState);
        }
        // The floor cell at (minX+2, 0, -2) gets wool only if it is free; after the floor pass it
        // normally already holds wool.
        setBlockIfPossible(world, prevGroundPos, class_2246.field_10446.method_9564());

    // Open trapdoor at z=-5 with the opposite facing
    class_2350 firstFacing = leftWallSupport.method_10160();
    // The trapdoor at z=-5 uses the same open, field_12617 settings as the one at z=0, but with
    // secondFacing, the opposite of firstFacing.
    class_2350 secondFacing = firstFacing.method_10153();
    class_2338 secondTrapdoorPos = rotatedOffset(origin, front, minX + 1, 1, -5);
    class_2680 secondState = class_2246.field_42740.method_9564();
    try {
        secondState = secondState.method_11657(class_2533.field_11177, secondFacing);
    } catch (Throwable t) {
        var fOpt = secondState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
        if (fOpt.isPresent()) secondState = secondState.method_11657((class_2769) fOpt.get(), secondFacing);
    }
    try { secondState = secondState.method_11657(class_2533.field_11631, Boolean.TRUE); } catch (Throwable ignored) {
        var openOpt = secondState.method_28501().stream().filter(p -> p.method_11899().equals("open")).findFirst();
        if (openOpt.isPresent()) secondState = secondState.method_11657((class_2769) openOpt.get(), Boolean.TRUE);
    }
    try { secondState = secondState.method_11657(class_2533.field_11625, class_2760.field_12617); } catch (Throwable ignored) {
        var halfOpt = secondState.method_28501().stream().filter(p -> p.method_11899().equals("half")).findFirst();
        if (halfOpt.isPresent()) secondState = secondState.method_11657((class_2769) halfOpt.get(), class_2760.field_12617);
    }
    try { secondState = secondState.method_11657(class_2533.field_11626, Boolean.FALSE); } catch (Throwable ignored) {
        var waterOpt = secondState.method_28501().stream().filter(p -> p.method_11899().equals("waterlogged")).findFirst();
        if (waterOpt.isPresent()) secondState = secondState.method_11657((class_2769) waterOpt.get(), Boolean.FALSE);
    }
    if (canPlaceBlock(world, secondTrapdoorPos) && secondState.method_26184(world, secondTrapdoorPos)) {
        placeBlockProtected(world, secondTrapdoorPos, secondState);
    }

    // Storage columns along the back-left corner
        // Back-left corner (just inside the corner)
        class_2338 bookshelfBackLeft = rotatedOffset(origin, front, minX + 1, 1, maxZ - 1);
        // Storage columns in the back-left corner, all at x=minX+1 = -6 or z=maxZ-1 = 6.
        // Three-high columns stand at the corner, along z = 5, 4 and 3, and along x = -5, -4 and
        // -3. Two-high columns then close both rows at (-6, z=2) and (x=-2, 6).
        if (canPlaceBlock(world, bookshelfBackLeft)) {
            placeBlockProtected(world, bookshelfBackLeft, class_2246.field_10504.method_9564());
        }
        // Stack 3 tall on back-left corner
        for (int y = 2; y <= 3; y++) {
            class_2338 p = rotatedOffset(origin, front, minX + 1, y, maxZ - 1);
            setBlockIfPossible(world, p, class_2246.field_10504.method_9564());
        }
        // Left wall ring (just inside left wall): skip corner (already placed)
    int[] leftWallZs = new int[] { maxZ - 2, maxZ - 3, maxZ - 4 };
        for (int zPos : leftWallZs) {
            for (int y = 1; y <= 3; y++) {
                class_2338 p = rotatedOffset(origin, front, minX + 1, y, zPos);
                setBlockIfPossible(world, p, class_2246.field_10504.method_9564());
            }
        }
        // Three columns along the back wall, 3 tall each
    int[] backWallXs = new int[] { minX + 2, minX + 3, minX + 4 };
        for (int xPos : backWallXs) {
            for (int y = 1; y <= 3; y++) {
                class_2338 p = rotatedOffset(origin, front, xPos, y, maxZ - 1);
                setBlockIfPossible(world, p, class_2246.field_10504.method_9564());
            }
        }
        // Two-high columns at the ends of both rows
        for (int y = 1; y <= 2; y++) {
            class_2338 p = rotatedOffset(origin, front, minX + 1, y, maxZ - 5);
            setBlockIfPossible(world, p, class_2246.field_10504.method_9564());
        }
        for (int y = 1; y <= 2; y++) {
            class_2338 p = rotatedOffset(origin, front, minX + 5, y, maxZ - 1);
            setBlockIfPossible(world, p, class_2246.field_10504.method_9564());
        }
    // Reset the floor under the back-left corner to wool
        for (int x = minX + 1; x <= minX + 5; x++) {
            // Covers the 25 floor cells under that corner, x from -6 to -2 and z from 2 to 6.
            // Cells holding wool, field_9975 or field_10314 are rewritten as wool through
            // placeBlockProtected. Rewriting wool onto wool still registers the cell again, under
            // tentRootBase if currentBuildBase was cleared after the bed.
            for (int z = maxZ - 5; z <= maxZ - 1; z++) {
                class_2338 floor = rotatedOffset(origin, front, x, 0, z);
                class_2680 existing = world.method_8320(floor);
                if (existing.method_27852(class_2246.field_10446)
                    || existing.method_27852(class_2246.field_9975)
                    || existing.method_27852(class_2246.field_10314)) {
                    placeBlockProtected(world, floor, class_2246.field_10446.method_9564());
                }
            }
        }
        // Back-right corner barrels, stacked three tall
        class_2338 barrelBackRight = rotatedOffset(origin, front, maxX - 1, 1, maxZ - 1);
        if (canPlaceBlock(world, barrelBackRight)) {
            placeBlockProtected(world, barrelBackRight, class_2246.field_16328.method_9564());
        }
        for (int y = 2; y <= 3; y++) {
            class_2338 stackedBarrel = rotatedOffset(origin, front, maxX - 1, y, maxZ - 1);
            if (canPlaceBlock(world, stackedBarrel)) {
                placeBlockProtected(world, stackedBarrel, class_2246.field_16328.method_9564());
            }
        }

        // Two stacked droppers in front of the back-right barrels, facing the room center
    class_2338 dropperBase = rotatedOffset(origin, front, maxX - 1, 1, maxZ - 2);
    class_2338 dropperAbove = rotatedOffset(origin, front, maxX - 1, 2, maxZ - 2);
        class_2338 roomCenter = rotatedOffset(origin, front, 0, 1, 0);
        class_2350 dropperFacing = getHorizontalDirectionTowards(dropperBase, roomCenter);
    class_2680 dropperState = class_2246.field_10228.method_9564().method_11657(class_2315.field_10918, dropperFacing);
        if (canPlaceBlock(world, dropperBase)) placeBlockProtected(world, dropperBase, dropperState);
        if (canPlaceBlock(world, dropperAbove)) placeBlockProtected(world, dropperAbove, dropperState);
        // Stock them with cooked meat unless the default meats were removed
        if (!world.field_9236 && !TentToss.areDefaultMeatsRemoved((class_3218) world)) {
            // Stocking runs only on the server and only while TentToss.areDefaultMeatsRemoved is
            // false. Each block entity that matches class_2601 has every slot emptied before slot
            // 0 receives a stack of 64, so rebuilding does not add to what was already there.
            // method_5431 follows the writes.
            class_2586 beBottom = world.method_8321(dropperBase);
            if (beBottom instanceof class_2601 dispenserBottom) {
                for (int i = 0; i < dispenserBottom.method_5439(); i++) {
                    dispenserBottom.method_5447(i, class_1799.field_8037);
                }
                dispenserBottom.method_5447(0, new class_1799(class_1802.field_8046, 64));
                dispenserBottom.method_5431();
            }
            class_2586 beTop = world.method_8321(dropperAbove);
            if (beTop instanceof class_2601 dispenserTop) {
                for (int i = 0; i < dispenserTop.method_5439(); i++) {
                    dispenserTop.method_5447(i, class_1799.field_8037);
                }
                dispenserTop.method_5447(0, new class_1799(class_1802.field_8726, 64));
                dispenserTop.method_5431();
            }
        }

        // Place a full door (2 blocks) on the floor directly in front of the droppers, with a button to its right
        class_2338 doorBottom = dropperBase.method_10093(dropperFacing); // one block in front of bottom dropper
        class_2338 doorTop = doorBottom.method_10084();
        class_2680 doorBottomState = class_2246.field_9973.method_9564()
            .method_11657(class_2323.field_10938, dropperFacing) // facing
            .method_11657(class_2323.field_10941, class_2750.field_12588) // hinge
            .method_11657(class_2323.field_10945, Boolean.FALSE) // closed
            .method_11657(class_2323.field_10946, class_2756.field_12607); // half
        class_2680 doorTopState = class_2246.field_9973.method_9564()
            .method_11657(class_2323.field_10938, dropperFacing)
            .method_11657(class_2323.field_10941, class_2750.field_12588)
            .method_11657(class_2323.field_10945, Boolean.FALSE)
            .method_11657(class_2323.field_10946, class_2756.field_12609); // half
        boolean doorPlaced = false;
        if (canPlaceBlock(world, doorBottom) && canPlaceBlock(world, doorTop) && doorBottomState.method_26184(world, doorBottom)) {
            placeBlockProtected(world, doorBottom, doorBottomState);
            placeBlockProtected(world, doorTop, doorTopState);
            doorPlaced = true;
        }
        if (!doorPlaced) {
            // Try the opposite hinge orientation
            class_2680 doorBottomStateR = doorBottomState.method_11657(class_2323.field_10941, class_2750.field_12586);
            class_2680 doorTopStateR = doorTopState.method_11657(class_2323.field_10941, class_2750.field_12586);
            if (canPlaceBlock(world, doorBottom) && canPlaceBlock(world, doorTop) && doorBottomStateR.method_26184(world, doorBottom)) {
                placeBlockProtected(world, doorBottom, doorBottomStateR);
                placeBlockProtected(world, doorTop, doorTopStateR);
                doorPlaced = true;
            }
        }
        // Button placement: put it one block to the right of the top dropper (relative to dropperFacing), at the same Y as the top dropper
        class_2350 buttonSide = dropperFacing.method_10170();
        class_2338 buttonPos = dropperAbove.method_10093(buttonSide); // above-right
        class_2680 buttonState = class_2246.field_10494.method_9564();
        var facePropOpt = buttonState.method_28501().stream().filter(p -> p.method_11899().equals("face")).findFirst();
        if (facePropOpt.isPresent()) {
            var faceProp = facePropOpt.get();
            var wall = faceProp.method_11900("wall");
            if (wall.isPresent()) {
                buttonState = buttonState.method_11657((class_2769) faceProp, (Comparable) wall.get());
            }
        }
        boolean facingSet = false;
        try {
            buttonState = buttonState.method_11657(class_2383.field_11177, buttonSide);
            facingSet = true;
        } catch (Throwable t) {
            var facingPropOpt = buttonState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (facingPropOpt.isPresent()) {
                var facingProp = facingPropOpt.get();
                buttonState = buttonState.method_11657((class_2769) facingProp, buttonSide);
                facingSet = true;
            }
        }
        var poweredPropOpt = buttonState.method_28501().stream().filter(p -> p.method_11899().equals("powered")).findFirst();
        if (poweredPropOpt.isPresent()) {
            var poweredProp = poweredPropOpt.get();
            buttonState = buttonState.method_11657((class_2769) poweredProp, Boolean.FALSE);
        } else {
            try { buttonState = buttonState.method_11657(class_2269.field_10729, Boolean.FALSE); } catch (Throwable ignored) {}
        }
        boolean placed = false;
        if (canPlaceBlock(world, buttonPos) && buttonState.method_26184(world, buttonPos)) {
            placeBlockProtected(world, buttonPos, buttonState);
            placed = true;
        }
        if (!placed && facingSet) {
            // Try alternate facing (opposite)
            class_2350 alt = buttonSide.method_10153();
            try {
                buttonState = buttonState.method_11657(class_2383.field_11177, alt);
            } catch (Throwable t) {
                var facingPropOpt = buttonState.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
                if (facingPropOpt.isPresent()) {
                    var facingProp = facingPropOpt.get();
                    buttonState = buttonState.method_11657((class_2769) facingProp, alt);
                }
            }
            if (canPlaceBlock(world, buttonPos) && buttonState.method_26184(world, buttonPos)) {
                placeBlockProtected(world, buttonPos, buttonState);
            }
        }

        // Rod two blocks to the left of the lower dropper with a pressure plate on top,
        // followed along the wall by two cauldrons with tripwire hooks, a second rod and two smokers
    class_2350 leftOfDropper = dropperFacing.method_10160();
    // The chain starts two steps from dropperBase along dropperFacing.method_10160(). If that cell
    // fails, two steps along method_10170() and then method_10153() are tried, and endRodPos moves
    // to whichever cell worked. If none of the three works, everything below is skipped: plates,
    // cauldrons, hooks, second rod, smokers and stairs.
    class_2338 endRodPos = dropperBase.method_10079(leftOfDropper, 2);
    // Rod facing up
    class_2680 endRodState = class_2246.field_10455.method_9564().method_11657(class_5551.field_10927, class_2350.field_11036);
        boolean endRodPlaced = false;
        if (canPlaceBlock(world, endRodPos) && endRodState.method_26184(world, endRodPos)) {
            placeBlockProtected(world, endRodPos, endRodState);
            endRodPlaced = true;
        }
        if (!endRodPlaced) {
            // Otherwise try two blocks to the right or two blocks behind
            class_2350[] tryDirs = new class_2350[] { dropperFacing.method_10170(), dropperFacing.method_10153() };
            for (class_2350 d : tryDirs) {
                class_2338 p = dropperBase.method_10079(d, 2);
                if (canPlaceBlock(world, p) && endRodState.method_26184(world, p)) {
                    placeBlockProtected(world, p, endRodState);
                    endRodPlaced = true;
                    endRodPos = p;
                    break;
                }
            }
        }
        if (endRodPlaced) {
            // The plate sits on the cell above the rod with powered false, set through the typed
            // field first and a name lookup if that throws.
            class_2338 platePos = endRodPos.method_10084();
            class_2680 plateState = class_2246.field_10582.method_9564();
            try {
                plateState = plateState.method_11657(class_2440.field_11358, Boolean.FALSE);
            } catch (Throwable ignored) {
                var poweredPropOpt1 = plateState.method_28501().stream().filter(p -> p.method_11899().equals("powered")).findFirst();
                if (poweredPropOpt1.isPresent()) {
                    var poweredProp = poweredPropOpt1.get();
                    plateState = plateState.method_11657((class_2769) poweredProp, Boolean.FALSE);
                }
            }
            setBlockIfPossible(world, platePos, plateState);

            // Two cauldrons to the right of the rod
            class_2350 alongWallRight = dropperFacing.method_10170(); // toward the right wall
            // Every later piece is measured from endRodPos along dropperFacing.method_10170(): the
            // two cauldron blocks at 1 and 2 steps, the second rod at 3, and the smokers at 4 and
            // 5. If the rod moved to a fallback cell, the whole row moves with it.
            class_2338 cauldron1 = endRodPos.method_10079(alongWallRight, 1);
            class_2338 cauldron2 = endRodPos.method_10079(alongWallRight, 2);
            if (canPlaceBlock(world, cauldron1)) placeBlockProtected(world, cauldron1, class_2246.field_27097.method_9564());
            if (canPlaceBlock(world, cauldron2)) placeBlockProtected(world, cauldron2, class_2246.field_10593.method_9564());

            // Tripwire hooks above the cauldrons, facing the room center
            class_2338 hook1 = cauldron1.method_10084();
            class_2338 hook2 = cauldron2.method_10084();
            class_2350 initialFacing1 = getHorizontalDirectionTowards(hook1, roomCenter);
            class_2350 initialFacing2 = getHorizontalDirectionTowards(hook2, roomCenter);
            placeWallTripwireHook(world, hook1, initialFacing1);
            placeWallTripwireHook(world, hook2, initialFacing2);

            // After the cauldrons, a second rod with a pressure plate
            class_2338 secondEndRodPos = endRodPos.method_10079(alongWallRight, 3);
            // The second rod's plate is added only when the rod itself was placed.
            class_2680 secondEndRodState = class_2246.field_10455.method_9564().method_11657(class_5551.field_10927, class_2350.field_11036);
            if (canPlaceBlock(world, secondEndRodPos) && secondEndRodState.method_26184(world, secondEndRodPos)) {
                placeBlockProtected(world, secondEndRodPos, secondEndRodState);
                class_2338 secondPlatePos = secondEndRodPos.method_10084();
                class_2680 secondPlateState = class_2246.field_10582.method_9564();
                try {
                    secondPlateState = secondPlateState.method_11657(class_2440.field_11358, Boolean.FALSE);
                } catch (Throwable ignored) {
                    var poweredPropOpt1 = secondPlateState.method_28501().stream().filter(p -> p.method_11899().equals("powered")).findFirst();
                    if (poweredPropOpt1.isPresent()) {
                        var poweredProp = poweredPropOpt1.get();
                        secondPlateState = secondPlateState.method_11657((class_2769) poweredProp, Boolean.FALSE);
                    }
                }
                setBlockIfPossible(world, secondPlatePos, secondPlateState);
            }
            // Two smokers further along the same wall
            class_2338 smoker1 = endRodPos.method_10079(alongWallRight, 4);
            // smoker1Placed and smoker2Placed are read back from the world after the write rather
            // than assumed, because placeBlockProtected returns nothing. A smoker that did not
            // take gets no wool and no stair.
            class_2338 smoker2 = endRodPos.method_10079(alongWallRight, 5);
            boolean smoker1Placed = false, smoker2Placed = false;
            if (canPlaceBlock(world, smoker1)) {
                placeBlockProtected(world, smoker1, class_2246.field_16334.method_9564()); // smoker
                smoker1Placed = world.method_8320(smoker1).method_27852(class_2246.field_16334);
            }
            if (canPlaceBlock(world, smoker2)) {
                placeBlockProtected(world, smoker2, class_2246.field_16334.method_9564()); // smoker
                smoker2Placed = world.method_8320(smoker2).method_27852(class_2246.field_16334);
            }
            // Wool beneath each placed smoker
            if (smoker1Placed) {
                // The cell under each placed smoker is overwritten with wool unconditionally,
                // replacing the floor block or anything else there.
                class_2338 under1 = smoker1.method_10074();
                placeBlockProtected(world, under1, class_2246.field_10446.method_9564());
            }
            if (smoker2Placed) {
                class_2338 under2 = smoker2.method_10074();
                placeBlockProtected(world, under2, class_2246.field_10446.method_9564());
            }
            // Stairs two blocks above each smoker, facing each other's opposite along the wall
            if (smoker1Placed) {
                // The stairs sit two blocks above each smoker and face opposite ways along the
                // wall: alongWallRight over the first smoker and its method_10153() over the
                // second.
                class_2338 stair1 = smoker1.method_10086(2);
                class_2350 stairFacing1 = alongWallRight;
                class_2680 stairState1 = class_2246.field_9994.method_9564().method_11657(class_2383.field_11177, stairFacing1);
                setBlockIfPossible(world, stair1, stairState1);
            }
            if (smoker2Placed) {
                class_2338 stair2 = smoker2.method_10086(2);
                class_2350 stairFacing2 = alongWallRight.method_10153();
                class_2680 stairState2 = class_2246.field_9994.method_9564().method_11657(class_2383.field_11177, stairFacing2);
                setBlockIfPossible(world, stair2, stairState2);
            }
        }

        // Table block at the back-left (Y=1)
        int tableCornerX = minX + 2;
        // The table goes at (minX+2, 1, maxZ-2) = (-5, 1, 5), inside the L formed by the storage
        // columns.
        int tableCornerZ = maxZ - 2;
    class_2338 tableCenter = rotatedOffset(origin, front, tableCornerX, 1, tableCornerZ);
        if (canPlaceBlock(world, tableCenter)) placeBlockProtected(world, tableCenter, class_2246.field_10485.method_9564());

        // Hanging lanterns
    // The lanterns at x=±5 sit at y=3, directly under the y=4 roof band.
    class_2680 hangingLantern = class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, Boolean.TRUE);
        // Six lanterns at y=3
        // Two near back wall (maxZ), x spread (minX+2, maxX-2)
        class_2338 lanternA = rotatedOffset(origin, front, minX + 2, 3, maxZ - 2);
        // All six lanterns share one hanging state at y=3, at x = -5 and 5 crossed with z = 5, -5
        // and 0. Each is placed only into a free cell.
        class_2338 lanternB = rotatedOffset(origin, front, maxX - 2, 3, maxZ - 2);
        if (canPlaceBlock(world, lanternA)) placeBlockProtected(world, lanternA, hangingLantern);
        if (canPlaceBlock(world, lanternB)) placeBlockProtected(world, lanternB, hangingLantern);
        // Two near front wall (minZ)
        class_2338 lanternC = rotatedOffset(origin, front, minX + 2, 3, minZ + 2);
        class_2338 lanternD = rotatedOffset(origin, front, maxX - 2, 3, minZ + 2);
        if (canPlaceBlock(world, lanternC)) placeBlockProtected(world, lanternC, hangingLantern);
        if (canPlaceBlock(world, lanternD)) placeBlockProtected(world, lanternD, hangingLantern);
        // Two in the middle row
        class_2338 lanternE = rotatedOffset(origin, front, minX + 2, 3, 0);   // middle row
        class_2338 lanternF = rotatedOffset(origin, front, maxX - 2, 3, 0);  // middle row
        if (canPlaceBlock(world, lanternE)) placeBlockProtected(world, lanternE, hangingLantern);
        if (canPlaceBlock(world, lanternF)) placeBlockProtected(world, lanternF, hangingLantern);

        // Armor stands along the back row at local x=0..3
        if (!world.field_9236) {
            // Skip slots recorded as broken in the owner's blueprint
            Set<String> suppressedSlots = new HashSet<>();
            // Armor stands are spawned only on the server, along z=maxZ-1 = 6 at local x 0 to 3. A
            // slot is skipped when the owner's blueprint lists its key in brokenArmorStandsTop;
            // the key is local x, a comma and local z, so for xi=2 it is "2,6". An error while
            // reading the blueprint leaves the set empty, so every slot is tried.
            try {
                class_1297 owner = method_24921();
                if (owner instanceof class_1657 p) {
                    var bp = TentToss.getBlueprint((class_3218) world, p.method_5667());
                    if (bp != null && bp.brokenArmorStandsTop != null) suppressedSlots.addAll(bp.brokenArmorStandsTop);
                }
            } catch (Throwable ignored) {}

            int zRow = maxZ - 1;
            int[] xs = new int[] { 0, 1, 2, 3 };
            for (int xi : xs) {
                String key = xi + "," + zRow;
                if (suppressedSlots.contains(key)) continue;
                class_2338 p = rotatedOffset(origin, front, xi, 1, zRow);
                // A stand needs both its cell and the one above to pass method_26215, so a block
                // in either cell suppresses that stand. Only blocks are checked here, not entities
                // already present.
                if (!world.method_8320(p).method_26215() || !world.method_8320(p.method_10084()).method_26215()) continue;
                class_1531 stand = new class_1531(world, p.method_10263() + 0.5, p.method_10264(), p.method_10260() + 0.5);
                // Yaw follows the front: field_11043 gives 180, field_11035 gives 0, field_11034
                // gives 270 and field_11039 gives 90. The same value goes to both method_36456 and
                // method_5847.
                float yaw = switch (front) {
                    case field_11043 -> 180F;   // North
                    case field_11035 -> 0F;     // South
                    case field_11034 -> 270F;   // East
                    case field_11039 -> 90F;    // West
                    default -> 0F;
                };
                stand.method_36456(yaw);
                stand.method_5847(yaw);
                // Different equipment per stand
                switch (xi) {
                    // Each of the four positions gets its own fixed set of four items, in slots
                    // field_6169, field_6174, field_6172 and field_6166.
                    case 0 -> {
                        stand.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8267));
                        stand.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8577));
                        stand.method_5673(class_1304.field_6172, new class_1799(class_1802.field_8570));
                        stand.method_5673(class_1304.field_6166, new class_1799(class_1802.field_8370));
                    }
                    case 1 -> {
                        stand.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8283));
                        stand.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8873));
                        stand.method_5673(class_1304.field_6172, new class_1799(class_1802.field_8218));
                        stand.method_5673(class_1304.field_6166, new class_1799(class_1802.field_8313));
                    }
                    case 2 -> {
                        stand.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8743));
                        stand.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
                        stand.method_5673(class_1304.field_6172, new class_1799(class_1802.field_8396));
                        stand.method_5673(class_1304.field_6166, new class_1799(class_1802.field_8660));
                    }
                    case 3 -> {
                        stand.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8862));
                        stand.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8678));
                        stand.method_5673(class_1304.field_6172, new class_1799(class_1802.field_8416));
                        stand.method_5673(class_1304.field_6166, new class_1799(class_1802.field_8753));
                    }
                }
                // Not invulnerable
                stand.method_5684(false);
                world.method_8649(stand);
            }
        }
    }

    /**
     * Overload that builds the surface tent with the fixed front field_11043.
     */
    private void buildTent(class_1937 world, class_2338 pos) {
        buildTent(world, pos, class_2350.field_11043);
    }


    // Map local offsets around a given front facing (local -Z is towards front)
    private class_2338 rotatedOffset(class_2338 origin, class_2350 front, int dx, int dy, int dz) {
        // Turns a local (dx, dz) into world X and Z by front and keeps dy as it is. field_11043 is
        // the identity, and field_11035 negates both. field_11034 maps (dx, dz) to (-dz, dx), and
        // field_11039 maps it to (dz, -dx). For example, local (1, 0, -1) with field_11034 becomes
        // world offset (1, 0, 1). Any other front leaves the offsets unrotated.
        int ox = dx;
        int oz = dz;
        switch (front) {
            case field_11043 -> { ox = dx; oz = dz; }
            case field_11035 -> { ox = -dx; oz = -dz; }
            case field_11034 -> { ox = -dz; oz = dx; }
            case field_11039 -> { ox = dz; oz = -dx; }
        }
        return origin.method_10069(ox, dy, oz);
    }

    /**
     * Compares the owner's X and Z with the centre of origin (block corner plus 0.5) and returns
     * the direction of the larger difference. On equal magnitudes the X axis wins, and a zero
     * difference counts as positive. For example, an owner at x=10.0, z=3.0 and origin (5, y, 5)
     * give dx = 4.5 and dz = -2.5, so the result is field_11034. With no owner the result is
     * field_11043.
     */
    private class_2350 getFrontDirectionTowards(class_2338 origin) {
        class_1297 owner = method_24921();
        if (owner == null) return class_2350.field_11043; // default to North
        double dx = owner.method_23317() - (origin.method_10263() + 0.5);
        double dz = owner.method_23321() - (origin.method_10260() + 0.5);
        if (Math.abs(dx) >= Math.abs(dz)) {
            return dx >= 0 ? class_2350.field_11034 : class_2350.field_11039; // East or West
        } else {
            return dz >= 0 ? class_2350.field_11035 : class_2350.field_11043; // South or North
        }
    }

    /**
     * Integer counterpart of getFrontDirectionTowards between two block positions, with the same
     * tie rules, so identical positions give field_11034. Callers pass world positions already
     * produced by rotatedOffset, so the result is a world direction.
     */
    private class_2350 getHorizontalDirectionTowards(class_2338 from, class_2338 to) {
        int dx = to.method_10263() - from.method_10263();
        int dz = to.method_10260() - from.method_10260();
        if (Math.abs(dx) >= Math.abs(dz)) {
            return dx >= 0 ? class_2350.field_11034 : class_2350.field_11039; // East or West
        } else {
            return dz >= 0 ? class_2350.field_11035 : class_2350.field_11043; // South or North
        }
    }

    /**
     * A cell counts as free when either method_26215 or method_45474 holds for its state. The hook
     * search and the doorway-trapdoor clear use the exact negation of this pair to mean a solid
     * cell.
     */
    private boolean canPlaceBlock(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
    return state.method_26215() || state.method_45474();
    }

    /**
     * Places only into a free cell and never overwrites. Most of the layout depends on this: a
     * later pass over an occupied cell does nothing, so earlier passes win.
     */
    private void setBlockIfPossible(class_1937 world, class_2338 pos, class_2680 state) {
        if (canPlaceBlock(world, pos)) {
            placeBlockProtected(world, pos, state);
        }
    }

    /**
     * Places a hook with its two boolean properties, field_11669 and field_11671, set to false. It
     * first tries the preferred facing with canPlaceBlock and the survival check. It then tries
     * field_11043, field_11035, field_11034 and field_11039 in that order, but only where the cell
     * one step along the direction's opposite is solid. As a last resort it places the preferred
     * state without the survival check.
     */
    private void placeWallTripwireHook(class_1937 world, class_2338 pos, class_2350 preferredFacing) {
        // Tripwire hook with the preferred facing and both boolean flags cleared
        class_2680 state = class_2246.field_10348.method_9564();
        try { state = state.method_11657(class_2537.field_11666, preferredFacing); }
        catch (Throwable t) {
            var fOpt = state.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
            if (fOpt.isPresent()) state = state.method_11657((class_2769) fOpt.get(), preferredFacing);
        }
        try { state = state.method_11657(class_2537.field_11669, Boolean.FALSE); } catch (Throwable ignored) {}
        try { state = state.method_11657(class_2537.field_11671, Boolean.FALSE); } catch (Throwable ignored) {}

        // Try the preferred facing first, then any horizontal facing backed by a solid block
        if (canPlaceBlock(world, pos) && state.method_26184(world, pos)) {
            placeBlockProtected(world, pos, state);
            return;
        }
        for (class_2350 dir : new class_2350[] { class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039 }) {
            class_2338 back = pos.method_10093(dir.method_10153());
            class_2680 backState = world.method_8320(back);
            boolean sturdy = !backState.method_26215() && !backState.method_45474();
            if (!sturdy) continue;
            class_2680 attempt = class_2246.field_10348.method_9564();
            try { attempt = attempt.method_11657(class_2537.field_11666, dir); }
            catch (Throwable t) {
                var fOpt = attempt.method_28501().stream().filter(p -> p.method_11899().equals("facing")).findFirst();
                if (fOpt.isPresent()) attempt = attempt.method_11657((class_2769) fOpt.get(), dir);
            }
            try { attempt = attempt.method_11657(class_2537.field_11669, Boolean.FALSE); } catch (Throwable ignored) {}
            try { attempt = attempt.method_11657(class_2537.field_11671, Boolean.FALSE); } catch (Throwable ignored) {}
            if (canPlaceBlock(world, pos) && attempt.method_26184(world, pos)) {
                placeBlockProtected(world, pos, attempt);
                return;
            }
        }
        // Fallback: just place with current preferred facing
        setBlockIfPossible(world, pos, state);
    }

    /**
     * Writes the state unconditionally. Then, on the server and for anything other than
     * field_10124, it registers the cell with TentToss. The shell kinds, meaning the three wall
     * and roof blocks plus the banner, are marked unclickable under tentRootBase (or
     * currentBuildBase if the root is null) and protected under currentBuildBase (or tentRootBase
     * if that is null). Any other block is protected only while currentBuildBase is set.
     * Registration errors are swallowed, and the block stays written.
     */
    private void placeBlockProtected(class_1937 world, class_2338 pos, class_2680 state) {
        // Place the block first
        world.method_8501(pos, state);
        // Then record protection for every non-air block
        if (!world.field_9236 && state.method_26204() != class_2246.field_10124) {
            try {
                // Shell blocks and banners are marked unclickable
                if (state.method_27852(class_2246.field_10446) || state.method_27852(class_2246.field_10222) || state.method_27852(class_2246.field_10423) || state.method_27852(class_2246.field_10154)) {
                    class_2338 baseForUnclick = tentRootBase != null ? tentRootBase : currentBuildBase;
                    if (baseForUnclick != null) {
                        TentToss.markUnclickable((class_3218) world, baseForUnclick.method_10062(), pos.method_10062());
                    }
                }
                // Shell blocks and banners fall back to the root base; other blocks are protected only while a build base is set
                boolean isWoolBlock = state.method_27852(class_2246.field_10446) || state.method_27852(class_2246.field_10222) || state.method_27852(class_2246.field_10423);
                boolean isTeleportBanner = state.method_27852(class_2246.field_10154);
                if (isWoolBlock || isTeleportBanner) {
                    class_2338 baseForProtect = currentBuildBase != null ? currentBuildBase.method_10062() : (tentRootBase != null ? tentRootBase.method_10062() : null);
                    if (baseForProtect != null) {
                        TentToss.protect((class_3218) world, baseForProtect, pos.method_10062());
                    }
                } else if (currentBuildBase != null) {
                    TentToss.protect((class_3218) world, currentBuildBase.method_10062(), pos.method_10062());
                    TentToss.LOGGER.debug("Protecting tent block at {} with state {}", pos, state);
                }
            } catch (Throwable ignored) {}
        }
    }

    // If the given player has a saved blueprint, rebuild with the same transform mapping world offsets to local coords
    private void applyCustomizationsForOwner(class_1937 world, class_2338 base, class_2350 front) {
        // Replays the blueprint in four passes: bottom blocks and bottom decorations relative to
        // the tent base, then top blocks and top decorations relative to the interior origin. It
        // returns early unless the owner is a class_1657 with a blueprint from
        // TentToss.getBlueprint. Blocks turn from the saved front to the current one through
        // rotateStateForFront, and decoration facings through rotDir.
        if (world.field_9236) return;
        class_1297 owner = method_24921();
        if (!(owner instanceof class_1657 p)) return;
        var bp = TentToss.getBlueprint((class_3218) world, p.method_5667());
        if (bp == null) return;
        // Applies method_10170 a normalised number of times. ((turns % 4) + 4) % 4 keeps negative
        // counts in range, so -1 turns becomes 3 and 5 becomes 1.
        BiFunction<class_2350, Integer, class_2350> rotDir = (dir, turns) -> {
            class_2350 d = dir;
            for (int i = 0; i < ((turns % 4) + 4) % 4; i++) d = d.method_10170();
            return d;
        };
        // This table must match the one in rotateStateForFront so that decorations and blocks turn
        // by the same amount. For example, saved field_11043 with current field_11034 gives 1. A
        // null saved front leaves 0, so nothing is turned.
        int quarterTurns = 0;
        if (bp.front != null) {
            quarterTurns = switch (bp.front) {
                case field_11043 -> switch (front) {
                    case field_11035 -> 2;
                    case field_11034 -> 1;
                    case field_11039 -> 3;
                    default -> 0;
                };
                case field_11035 -> switch (front) {
                    case field_11043 -> 2;
                    case field_11034 -> 3;
                    case field_11039 -> 1;
                    default -> 0;
                };
                case field_11034 -> switch (front) {
                    case field_11043 -> 3;
                    case field_11035 -> 1;
                    case field_11039 -> 2;
                    default -> 0;
                };
                case field_11039 -> switch (front) {
                    case field_11043 -> 1;
                    case field_11035 -> 3;
                    case field_11034 -> 2;
                    default -> 0;
                };
                default -> 0;
            };
        }
        // Build bottom
        for (TentToss.CustomEntry e : bp.bottom) {
            // Entries whose id does not parse or is not in the block registry are skipped. Each
            // property of the default state is set from e.props by name; a name with no entry, or
            // a value that does not parse, keeps the default.
            class_2960 id = class_2960.method_12829(e.id);
            if (id == null) continue;
            class_2248 block = class_7923.field_41175.method_10223(id).map(class_6880::comp_349).orElse(null);
            if (block == null) continue;
            class_2680 state = block.method_9564();
            for (class_2769<?> prop : state.method_28501()) {
                String name = prop.method_11899();
                String valStr = e.props.get(name);
                if (valStr == null) continue;
                var parsed = prop.method_11900(valStr);
                if (parsed.isPresent()) state = state.method_11657((class_2769)prop, (Comparable)parsed.get());
            }
            // Rotate the state from the saved front to the new front
            if (bp.front != null) state = rotateStateForFront(state, bp.front, front);
            // Apply
            class_2338 gp = rotatedOffset(base, front, e.dx, e.dy, e.dz);
            // Cells that TentToss.isProtected reports are not written; every other cell takes the
            // state with flags value 18.
            if (!TentToss.isProtected((class_3218)world, gp)) {
                world.method_8652(gp, state, 18);
            }
            // Block entity fill
            class_2586 be = world.method_8321(gp);
            if (be instanceof class_1263 inv) {
                // All slots are emptied first. A saved stack is skipped if it is null, unparseable
                // or unresolved, or if it is one of the two default meats while
                // TentToss.areDefaultMeatsRemoved is true. Its count is clamped to 1..64, so 0
                // becomes 1 and 100 becomes 64. It is written only if its slot index lies inside
                // the inventory.
                for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, class_1799.field_8037);
                for (TentToss.InvStack is : e.inv) {
                    if (is == null) continue;
                    class_2960 itemId = class_2960.method_12829(is.id);
                    if (itemId == null) continue;
                    class_1792 item = class_7923.field_41178.method_63535(itemId);
                    if (item == null) continue;
                    // Skip the default meats if they were removed
                    if (world instanceof class_3218 sw) {
                        if (TentToss.areDefaultMeatsRemoved(sw) && (item == class_1802.field_8046 || item == class_1802.field_8726)) continue;
                    }
                    class_1799 stack = new class_1799(item, Math.max(1, Math.min(64, is.count)));
                    if (is.slot >= 0 && is.slot < inv.method_5439()) inv.method_5447(is.slot, stack);
                }
                be.method_5431();
            } else if (be instanceof class_2573 && e.beTag != null) {
                try {
                    ((BannerBlockEntityAccessor) be).tent_toss$invokeReadNbt(e.beTag, world.method_30349());
                    be.method_5431();
                } catch (Throwable ignored) {}
            }
        }
    // Place deco entities on bottom
        for (TentToss.DecoEntry de : bp.decorBottom) {
            // The saved facing string is lowercased with Locale.ROOT. Null or unknown text falls
            // back to field_11043 before the quarter-turn rotation.
            class_2338 anchor = rotatedOffset(base, front, de.dx, de.dy, de.dz);
            class_2350 facing = switch (de.facing == null ? "" : de.facing.toLowerCase(Locale.ROOT)) {
                case "north" -> class_2350.field_11043;
                case "south" -> class_2350.field_11035;
                case "east" -> class_2350.field_11034;
                case "west" -> class_2350.field_11039;
                default -> class_2350.field_11043;
            };
            facing = rotDir.apply(facing, quarterTurns);
            // A painting uses the saved variant id when it is present and registered, otherwise
            // "sunset". If neither is registered, none is spawned.
            if ("painting".equals(de.type)) {
                try {
                    class_2378<class_1535> reg = world.method_30349().method_30530(class_7924.field_41209);
                    class_6880<class_1535> variant = null;
                    if (de.variant != null && !de.variant.isEmpty()) {
                        class_2960 id = class_2960.method_12829(de.variant);
                        var opt = reg.method_10223(id);
                        if (opt.isPresent()) variant = opt.get();
                    }
                    if (variant == null) {
                        var opt = reg.method_10223(class_2960.method_60655("minecraft", "sunset"));
                        if (opt.isPresent()) variant = opt.get();
                    }
                    if (variant != null) {
                        class_1534 pe = new class_1534(world, anchor, facing, variant);
                        world.method_8649(pe);
                    }
                } catch (Throwable ignored) {}
            } else if ("item_frame".equals(de.type) || "glow_item_frame".equals(de.type)) {
                // The frame is the glow class when the type string says so. Rotation is clamped to
                // 0..7 and item count to 1..64. Frames of both classes and class_1542 entities
                // inside a box grown by 0.75 around the anchor are removed before the new frame
                // spawns. That way rebuilding at one spot does not stack frames, and the new frame
                // is not caught by its own cleanup.
                class_1533 frame;
                if ("glow_item_frame".equals(de.type)) frame = new class_5915(world, anchor, facing);
                else frame = new class_1533(world, anchor, facing);
                try { frame.method_6939(Math.max(0, Math.min(7, de.rotation))); } catch (Throwable ignored) {}
                if (!(de.itemId == null || de.itemId.isEmpty())) {
                    class_2960 iid = class_2960.method_12829(de.itemId);
                    class_1792 item = class_7923.field_41178.method_63535(iid);
                    if (item != null) frame.method_6933(new class_1799(item, Math.max(1, Math.min(64, de.itemCount))), false);
                }
                // Remove frames and dropped items already at this spot
                class_238 around = new class_238(anchor).method_1014(0.75);
                for (class_1533 existing : world.method_8390(class_1533.class, around, e -> true)) existing.method_31472();
                for (class_5915 existing : world.method_8390(class_5915.class, around, e -> true)) existing.method_31472();
                for (class_1542 it : world.method_8390(class_1542.class, around, e -> true)) it.method_31472();
                try { frame.method_5780("magic_tent_user"); } catch (Throwable ignored) {}
                world.method_8649(frame);
            }
        }
        // Build top
        int originY = Math.max(-73, world.method_31607());
        // The top pass recomputes the interior origin with the same Math.max(-73,
        // world.method_31607()) rule as buildInterior. The two must stay identical or saved top
        // blocks would be offset from the room.
        class_2338 origin = new class_2338(base.method_10263(), originY, base.method_10260());
        // Same steps as the bottom pass, measured from origin instead of base: parse, rotate,
        // write unless protected, then fill the inventory or banner.
        for (TentToss.CustomEntry e : bp.top) {
            class_2960 id = class_2960.method_12829(e.id);
            if (id == null) continue;
            class_2248 block = class_7923.field_41175.method_10223(id).map(class_6880::comp_349).orElse(null);
            if (block == null) continue;
            class_2680 state = block.method_9564();
            for (class_2769<?> prop : state.method_28501()) {
                String name = prop.method_11899();
                String valStr = e.props.get(name);
                if (valStr == null) continue;
                var parsed = prop.method_11900(valStr);
                if (parsed.isPresent()) state = state.method_11657((class_2769)prop, (Comparable)parsed.get());
            }
            if (bp.front != null) state = rotateStateForFront(state, bp.front, front);
            class_2338 gp = rotatedOffset(origin, front, e.dx, e.dy, e.dz);
            if (!TentToss.isProtected((class_3218)world, gp)) {
                world.method_8652(gp, state, 18);
            }
            class_2586 be = world.method_8321(gp);
            if (be instanceof class_1263 inv) {
                for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, class_1799.field_8037);
                for (TentToss.InvStack is : e.inv) {
                    if (is == null) continue;
                    class_2960 itemId = class_2960.method_12829(is.id);
                    if (itemId == null) continue;
                    class_1792 item = class_7923.field_41178.method_63535(itemId);
                    if (item == null) continue;
                    if (world instanceof class_3218 sw) {
                        if (TentToss.areDefaultMeatsRemoved(sw) && (item == class_1802.field_8046 || item == class_1802.field_8726)) continue;
                    }
                    class_1799 stack = new class_1799(item, Math.max(1, Math.min(64, is.count)));
                    if (is.slot >= 0 && is.slot < inv.method_5439()) inv.method_5447(is.slot, stack);
                }
                be.method_5431();
            } else if (be instanceof class_2573 && e.beTag != null) {
                try {
                    ((BannerBlockEntityAccessor) be).tent_toss$invokeReadNbt(e.beTag, world.method_30349());
                    be.method_5431();
                } catch (Throwable ignored) {}
            }
        }
    // Place deco entities on top
        for (TentToss.DecoEntry de : bp.decorTop) {
            // Top decorations follow the bottom rules, anchored on the interior origin.
            class_2338 anchor = rotatedOffset(origin, front, de.dx, de.dy, de.dz);
            class_2350 facing = switch (de.facing == null ? "" : de.facing.toLowerCase(Locale.ROOT)) {
                case "north" -> class_2350.field_11043;
                case "south" -> class_2350.field_11035;
                case "east" -> class_2350.field_11034;
                case "west" -> class_2350.field_11039;
                default -> class_2350.field_11043;
            };
            facing = rotDir.apply(facing, quarterTurns);
            if ("painting".equals(de.type)) {
                try {
                    class_2378<class_1535> reg = world.method_30349().method_30530(class_7924.field_41209);
                    class_6880<class_1535> variant = null;
                    if (de.variant != null && !de.variant.isEmpty()) {
                        class_2960 id = class_2960.method_12829(de.variant);
                        var opt = reg.method_10223(id);
                        if (opt.isPresent()) variant = opt.get();
                    }
                    if (variant == null) {
                        var opt = reg.method_10223(class_2960.method_60655("minecraft", "sunset"));
                        if (opt.isPresent()) variant = opt.get();
                    }
                    if (variant != null) {
                        class_1534 pe = new class_1534(world, anchor, facing, variant);
                        world.method_8649(pe);
                    }
                } catch (Throwable ignored) {}
            } else if ("item_frame".equals(de.type) || "glow_item_frame".equals(de.type)) {
                class_1533 frame;
                if ("glow_item_frame".equals(de.type)) frame = new class_5915(world, anchor, facing);
                else frame = new class_1533(world, anchor, facing);
                try { frame.method_6939(Math.max(0, Math.min(7, de.rotation))); } catch (Throwable ignored) {}
                if (!(de.itemId == null || de.itemId.isEmpty())) {
                    class_2960 iid = class_2960.method_12829(de.itemId);
                    class_1792 item = class_7923.field_41178.method_63535(iid);
                    if (item != null) frame.method_6933(new class_1799(item, Math.max(1, Math.min(64, de.itemCount))), false);
                }
                // Remove frames and dropped items already at this spot
                class_238 around = new class_238(anchor).method_1014(0.75);
                for (class_1533 existing : world.method_8390(class_1533.class, around, e -> true)) existing.method_31472();
                for (class_5915 existing : world.method_8390(class_5915.class, around, e -> true)) existing.method_31472();
                for (class_1542 it : world.method_8390(class_1542.class, around, e -> true)) it.method_31472();
                try { frame.method_5780("magic_tent_user"); } catch (Throwable ignored) {}
                world.method_8649(frame);
            }
        }
    }

    /**
     * Maps the pair of fronts to 0 to 3 quarter turns and applies the matching class_2470 value
     * through method_26186: 1 uses field_11463, 2 uses field_11464 and 3 uses field_11465. Equal
     * fronts, or a front outside the four cases, return the state unchanged. For example, saved
     * field_11035 with new field_11039 gives 1.
     */
    private class_2680 rotateStateForFront(class_2680 state, class_2350 savedFront, class_2350 newFront) {
        if (savedFront == newFront) return state;
        // Map the difference between the fronts to quarter turns
        int quarterTurns = switch (savedFront) {
            case field_11043 -> switch (newFront) { // saved North
                case field_11035 -> 2; // -> South
                case field_11034 -> 1; // -> East
                case field_11039 -> 3; // -> West
                default -> 0;
            };
            case field_11035 -> switch (newFront) { // saved South
                case field_11043 -> 2; // -> North
                case field_11034 -> 3; // -> East
                case field_11039 -> 1; // -> West
                default -> 0;
            };
            case field_11034 -> switch (newFront) { // saved East
                case field_11043 -> 3; // -> North
                case field_11035 -> 1; // -> South
                case field_11039 -> 2; // -> West
                default -> 0;
            };
            case field_11039 -> switch (newFront) { // saved West
                case field_11043 -> 1; // -> North
                case field_11035 -> 3; // -> South
                case field_11034 -> 2; // -> East
                default -> 0;
            };
            default -> 0;
        };
        if (quarterTurns == 0) return state;
        class_2680 s = state;
        switch (quarterTurns) {
            case 1 -> s = s.method_26186(class_2470.field_11463);
            case 2 -> s = s.method_26186(class_2470.field_11464);
            case 3 -> s = s.method_26186(class_2470.field_11465);
        }
        return s;
    }
}
