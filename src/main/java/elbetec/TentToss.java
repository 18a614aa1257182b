/*
 * Runs a server-side tent system around one registered item and one entity type, keeping
 * per-dimension static maps keyed by each tent's base position: a block snapshot of both room
 * areas, the guarded positions with their expected states, positions where using a block is
 * refused, and bed positions. Four END_SERVER_TICK handlers scan the cells around each player. Two
 * move the player between a bottom banner and its paired top-room banner, one tears down a single
 * tent when a powered trigger sits on its support block, and one tears down every tent in the
 * dimension. Teardown first records the player's edits as a PlayerBlueprint in command storage,
 * then restores the snapshot or, without one, clears the rooms by hand. Other handlers refuse
 * breaking guarded blocks, put changed guarded blocks back each tick, discard items that appear
 * near them, and flush cached blueprints when the server stops.
 */
package elbetec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1531;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1542;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2215;
import net.minecraft.class_2246;
import net.minecraft.class_2269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2573;
import net.minecraft.class_2586;
import net.minecraft.class_2601;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4565;
import net.minecraft.class_5321;
import net.minecraft.class_5915;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elbetec.entity.TentTossEntity;
import elbetec.item.TentTossItem;
import elbetec.mixin.BannerBlockEntityAccessor;

/**
 * All tent state lives in static concurrent maps shared by every handler registered in
 * onInitialize; nothing in this class writes the snapshot, protection, unclickable or bed maps to
 * storage, so they last only while the server runs.
 */
public class TentToss implements ModInitializer {
	// Dimension-scoped snapshot storage
	private static final Map<class_5321<class_1937>, Map<class_2338, Snapshot>> SNAPSHOTS = new ConcurrentHashMap<>();

	/**
	 * Creates the per-dimension map on first use, so callers never get null; a lookup for a
	 * dimension with no tents leaves an empty map behind.
	 */
	private static Map<class_2338, Snapshot> dimMap(class_5321<class_1937> dim) {
		return SNAPSHOTS.computeIfAbsent(dim, k -> new ConcurrentHashMap<>());
	}

	// Protected positions per dimension and base anchor mapping
	private static final Map<class_5321<class_1937>, Set<class_2338>> PROTECTED_POSITIONS = new ConcurrentHashMap<>();
	/**
	 * Groups guarded positions by the tent base that registered them, so one tent can be released
	 * as a unit; PROTECTED_POSITIONS is the flat union used for quick membership checks, while the
	 * revert tick walks this grouping.
	 */
	private static final Map<class_5321<class_1937>, Map<class_2338, Set<class_2338>>> PROTECTED_BY_BASE = new ConcurrentHashMap<>();
	/**
	 * Expected block state per guarded position, taken when protect runs; the revert tick compares
	 * only the block of the current state against it, so a change of properties alone is not
	 * undone.
	 */
	private static final Map<class_5321<class_1937>, Map<class_2338, class_2680>> PROTECTED_STATES = new ConcurrentHashMap<>();

	// Unclickable positions per dimension and base anchor mapping
	private static final Map<class_5321<class_1937>, Set<class_2338>> UNCLICKABLE_POSITIONS = new ConcurrentHashMap<>();
	/**
	 * Same per-base grouping as PROTECTED_BY_BASE, used by clearUnclickables to remove one tent's
	 * positions from UNCLICKABLE_POSITIONS.
	 */
	private static final Map<class_5321<class_1937>, Map<class_2338, Set<class_2338>>> UNCLICKABLE_BY_BASE = new ConcurrentHashMap<>();

	/**
	 * Registers pos under base in all three protection maps. The stored expected state is whatever
	 * the world holds at pos when this is called, so the block must already be placed; a second
	 * call for the same pos overwrites that state.
	 */
	public static void protect(class_3218 world, class_2338 base, class_2338 pos) {
		class_5321<class_1937> key = world.method_27983();
		// Both pos and base are stored in their method_10062 form, which is the form unprotectAll
		// removes by.
		class_2338 immutablePos = pos.method_10062();
		PROTECTED_POSITIONS.computeIfAbsent(key, k -> Collections.newSetFromMap(new ConcurrentHashMap<>())).add(immutablePos);
		PROTECTED_BY_BASE.computeIfAbsent(key, k -> new ConcurrentHashMap<>())
			.computeIfAbsent(base.method_10062(), k -> Collections.newSetFromMap(new ConcurrentHashMap<>()))
			.add(immutablePos);
		PROTECTED_STATES.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(immutablePos, world.method_8320(immutablePos));
	}

	/**
	 * Releases one tent: the base's group leaves PROTECTED_BY_BASE and each of its positions
	 * leaves the flat set and the expected states. An unknown dimension or base returns without
	 * change. A position listed under two bases is dropped from the flat set and states by either
	 * base's call, after which the revert tick skips it because no expected state remains.
	 */
	public static void unprotectAll(class_3218 world, class_2338 base) {
		class_5321<class_1937> key = world.method_27983();
		Map<class_2338, Set<class_2338>> byBase = PROTECTED_BY_BASE.get(key);
		if (byBase == null) return;
		Set<class_2338> set = byBase.remove(base.method_10062());
		if (set == null) return;
		Set<class_2338> all = PROTECTED_POSITIONS.get(key);
		if (all != null) {
			for (class_2338 p : set) all.remove(p);
		}
		Map<class_2338, class_2680> states = PROTECTED_STATES.get(key);
		if (states != null) {
			for (class_2338 p : set) states.remove(p);
		}
	}

	/**
	 * Returns false for a dimension that has never had a protected position; pos matches only when
	 * its value equals a stored position.
	 */
	public static boolean isProtected(class_3218 world, class_2338 pos) {
		class_5321<class_1937> key = world.method_27983();
		Set<class_2338> set = PROTECTED_POSITIONS.get(key);
		return set != null && set.contains(pos);
	}

	/**
	 * Mirrors protect without recording a state: the position joins the flat set the use-block
	 * handler consults and the base's group that clearUnclickables removes.
	 */
	public static void markUnclickable(class_3218 world, class_2338 base, class_2338 pos) {
		class_5321<class_1937> key = world.method_27983();
		class_2338 immutablePos = pos.method_10062();
		UNCLICKABLE_POSITIONS.computeIfAbsent(key, k -> Collections.newSetFromMap(new ConcurrentHashMap<>())).add(immutablePos);
		UNCLICKABLE_BY_BASE.computeIfAbsent(key, k -> new ConcurrentHashMap<>())
			.computeIfAbsent(base.method_10062(), k -> Collections.newSetFromMap(new ConcurrentHashMap<>()))
			.add(immutablePos);
	}

	/**
	 * Same removal pattern as unprotectAll, with no state map to clean; unknown dimension or base
	 * leaves everything unchanged.
	 */
	public static void clearUnclickables(class_3218 world, class_2338 base) {
		class_5321<class_1937> key = world.method_27983();
		Map<class_2338, Set<class_2338>> byBase = UNCLICKABLE_BY_BASE.get(key);
		if (byBase == null) return;
		Set<class_2338> set = byBase.remove(base.method_10062());
		if (set == null) return;
		Set<class_2338> all = UNCLICKABLE_POSITIONS.get(key);
		if (all != null) {
			for (class_2338 p : set) all.remove(p);
		}
	}

	/**
	 * Only a marker; the use-block handler also requires the block there to be one of its listed
	 * structure blocks before it refuses the use.
	 */
	public static boolean isUnclickable(class_3218 world, class_2338 pos) {
		class_5321<class_1937> key = world.method_27983();
		Set<class_2338> set = UNCLICKABLE_POSITIONS.get(key);
		return set != null && set.contains(pos.method_10062());
	}

	/**
	 * Takes the snapshot for a tent once: if the dimension map already has an entry for base, that
	 * first snapshot is kept and nothing is read. It records 5×5×5 = 125 cells around the base and
	 * 19×19×9 = 3249 cells of the top room, as block states only, with no block-entity data.
	 */
	public static void captureTentAreas(class_3218 world, class_2338 base, class_2350 front) {
		Map<class_2338, Snapshot> map = dimMap(world.method_27983());
		if (map.containsKey(base)) return;
		Snapshot snap = new Snapshot();

		// Capture bottom room area (-2..2 in X/Z, 0..4 Y)
		int bMinX = base.method_10263() - 2, bMaxX = base.method_10263() + 2;
		// The bottom area starts at the base's own y and reaches 4 above it; nothing below the
		// base is recorded.
		int bMinY = base.method_10264(),     bMaxY = base.method_10264() + 4;
		int bMinZ = base.method_10260() - 2, bMaxZ = base.method_10260() + 2;
		for (int x = bMinX; x <= bMaxX; x++) {
			for (int y = bMinY; y <= bMaxY; y++) {
				for (int z = bMinZ; z <= bMaxZ; z++) {
					class_2338 p = new class_2338(x, y, z);
					snap.entries.add(BlockEntry.fromWorld(world, p));
				}
			}
		}

		// Capture top room area (orientation-local, 19x19x9)
		int originY = Math.max(-73, world.method_31607());
		class_2338 origin = new class_2338(base.method_10263(), originY, base.method_10260());
		for (int lx = -9; lx <= 9; lx++) {
			for (int lz = -9; lz <= 9; lz++) {
				for (int ly = 0; ly <= 8; ly++) {
					// Offsets are local to the tent front, but each entry stores absolute
					// coordinates, so restoring does not need to know the front again.
					class_2338 p = rotatedOffset(origin, front, lx, ly, lz);
					snap.entries.add(BlockEntry.fromWorld(world, p));
				}
			}
		}

		// The snapshot is stored under the method_10062 form of base.
		map.put(base.method_10062(), snap);
	}

	/**
	 * Writes every captured state back in capture order with flag value 18, then forgets the
	 * snapshot, so a second call for the same base returns false. Without a snapshot it returns
	 * false and leaves the world untouched, which is what sends both teardown handlers to their
	 * manual clearing.
	 */
	public static boolean restoreCapturedWorld(class_3218 world, class_2338 base) {
		Map<class_2338, Snapshot> map = dimMap(world.method_27983());
		Snapshot snap = map.get(base);
		if (snap == null) return false;
		for (BlockEntry e : snap.entries) {
			class_2338 p = new class_2338(e.x, e.y, e.z);
			world.method_8652(p, e.state, 18);
		}
		map.remove(base);
		return true;
	}

	/**
	 * Turns local (dx, dz) into world offsets: field_11043 is the identity, field_11035 negates
	 * both, and the other two are quarter turns; dy passes through. Example for field_11039 with
	 * local (2, 3): ox = 3 and oz = -2, so the cell is origin + (3, dy, -2). Any other direction
	 * falls back to the identity.
	 */
	private static class_2338 rotatedOffset(class_2338 origin, class_2350 front, int dx, int dy, int dz) {
		// Rotate a local offset into world space for the given front
		int ox = dx, oz = dz;
		switch (front) {
			case field_11043 -> {
				ox = dx; oz = dz;
			}
			case field_11035 -> {
				ox = -dx; oz = -dz;
			}
			case field_11039 -> {
				ox = dz; oz = -dx;
			}
			case field_11034 -> {
				ox = -dz; oz = dx;
			}
			default -> {
				ox = dx; oz = dz;
			}
		}
		return origin.method_10069(ox, dy, oz);
	}

	/**
	 * Cells in the order the capture loops produced them, which is also the order
	 * restoreCapturedWorld writes them back.
	 */
	private static class Snapshot {
		final List<BlockEntry> entries = new ArrayList<>();
	}

	/**
	 * Holds absolute coordinates rather than offsets, so a restore writes back to exactly the
	 * cells that were read.
	 */
	private static class BlockEntry {
		int x, y, z;
		class_2680 state;
		static BlockEntry fromWorld(class_3218 world, class_2338 pos) {
			BlockEntry e = new BlockEntry();
			e.x = pos.method_10263(); e.y = pos.method_10264(); e.z = pos.method_10260();
			e.state = world.method_8320(pos);
			return e;
		}
	}

	// No-op
	public static void registerBannerPair(class_3218 world, class_2338 bottom, class_2338 top) { }

	// Tent beds per dimension: set of bed positions (foot and head)
	private static final Map<class_5321<class_1937>, Set<class_2338>> TENT_BEDS = new ConcurrentHashMap<>();
	// Mod constants
	public static final String MOD_ID = "tent-toss-o47eb5j3";

	/**
	 * Adds both bed halves to the dimension's set; the second add reads the set that
	 * computeIfAbsent just created or found. No single bed is ever removed here; the reset trigger
	 * drops the whole dimension's set.
	 */
	public static void registerTentBed(class_3218 world, class_2338 foot, class_2338 head) {
		class_5321<class_1937> key = world.method_27983();
		TENT_BEDS.computeIfAbsent(key, k -> Collections.newSetFromMap(new ConcurrentHashMap<>())).add(foot.method_10062());
		TENT_BEDS.get(key).add(head.method_10062());
	}

	/**
	 * Takes a dimension key rather than a world, unlike the other lookups, and compares pos as
	 * passed.
	 */
	public static boolean isTentBed(class_5321<class_1937> dim, class_2338 pos) {
		Set<class_2338> set = TENT_BEDS.get(dim);
		return set != null && set.contains(pos);
	}

	// Determine if a player can stand at destination: require head space above it
	private static boolean canStand(class_3218 world, class_2338 feet) {
		// Only the cell above feet is examined: it passes when that state is empty by method_26215
		// or when method_45474 holds for it; the feet cell and the block underneath are not
		// checked.
		class_2680 head = world.method_8320(feet.method_10084());
		if (!head.method_26215() && !head.method_45474()) return false;
		return true;
	}

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * The item and the entity type share the path "elbetec" under MOD_ID, in the registries named
	 * by field_41197 and field_41266.
	 */
	public static final class_2960 ITEM_ID = class_2960.method_60655(MOD_ID, "elbetec");
	public static final class_5321<class_1792> ITEM_KEY = class_5321.method_29179(class_7924.field_41197, ITEM_ID);
	/**
	 * Assigned in onInitialize; the teardown handlers build their dropped stacks from it, so it is
	 * null until initialization has run.
	 */
	public static class_1792 TentToss_ITEM;

	public static final class_5321<class_1299<?>> TentToss_ENTITY_TYPE_KEY = class_5321.method_29179(
		class_7924.field_41266, class_2960.method_60655(MOD_ID, "elbetec"));

	public static class_1299<TentTossEntity> TentToss_ENTITY_TYPE;


	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Tent Toss Mod!");
		TentToss_ENTITY_TYPE = class_2378.method_39197(
			class_7923.field_41177,
			TentToss_ENTITY_TYPE_KEY,
			FabricEntityTypeBuilder.<TentTossEntity>create(class_1311.field_17715, TentTossEntity::new)
				.dimensions(class_4048.method_18385(0.25f, 0.25f))
				.trackRangeBlocks(4).trackedUpdateRate(10)
				.build(TentToss_ENTITY_TYPE_KEY)
		);
		TentToss_ITEM = class_2378.method_39197(class_7923.field_41178, ITEM_KEY, new TentTossItem(new class_1792.class_1793().method_63686(ITEM_KEY).method_7889(16)));
		// Add item to creative inventory
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(TentToss_ITEM));

		// Proximity teleport: stepping into a tent banner cell moves the player next to the matching top room banner
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Every online player's bounding box is turned into the range of whole cells it
			// overlaps by flooring each bound; a box from x 10.7 to 11.3 covers cells 10 and 11 on
			// that axis. Any field_10154 cell in that range is treated as a possible bottom
			// banner.
			for (class_3222 player : server.method_3760().method_14571()) {
				class_3218 world = player.method_51469();
				// Precise cell coverage using player's AABBs to avoid edge skips
				class_238 box = player.method_5829();
				int minX = (int)Math.floor(box.field_1323);
				int maxX = (int)Math.floor(box.field_1320);
				int minY = (int)Math.floor(box.field_1322);
				int maxY = (int)Math.floor(box.field_1325);
				int minZ = (int)Math.floor(box.field_1321);
				int maxZ = (int)Math.floor(box.field_1324);

				boolean didTeleport = false;
				for (int x = minX; x <= maxX && !didTeleport; x++) {
				for (int y = minY; y <= maxY && !didTeleport; y++) {
				for (int z = minZ; z <= maxZ && !didTeleport; z++) {
					class_2338 p = new class_2338(x, y, z);
					class_2680 st = world.method_8320(p);
					if (!st.method_27852(class_2246.field_10154)) continue;

					// Orientation from existing banner rotation: 0/4/8/12
					int rot = st.method_28500(class_2215.field_9924).orElse(0);
					// Rotation 4 gives field_11039, 8 gives field_11043, 12 gives field_11034, and
					// every other value, including 0 and the in-between rotations, gives
					// field_11035.
					class_2350 front = switch (rot) {
						case 4 -> class_2350.field_11039;
						case 8 -> class_2350.field_11043;
						case 12 -> class_2350.field_11034;
						default -> class_2350.field_11035;
					};

					// Base sits one block behind the banner
					int offX, offZ;
					// offX and offZ point from base to banner along front, and base is the banner
					// cell minus that offset. Example: a banner at (10, 64, 20) with rotation 8
					// gives field_11043, offset (0, -1), so base = (10, 64, 21).
					switch (front) {
						case field_11043 -> { offX = 0; offZ = -1; }
						case field_11035 -> { offX = 0; offZ = 1; }
						case field_11039 -> { offX = -1; offZ = 0; }
						case field_11034 -> { offX = 1; offZ = 0; }
						default -> { offX = 0; offZ = -1; }
					}
					class_2338 base = p.method_10069(-offX, 0, -offZ);
					int originY = Math.max(-73, world.method_31607());
					class_2338 origin = new class_2338(base.method_10263(), originY, base.method_10260());
					class_2338 top;
					// The top banner sits seven cells from the column along the same axis and one
					// above the room origin. Continuing the example with a lowest world y of -64:
					// origin (10, -64, 21), top (10, -63, 14).
					switch (front) {
						case field_11043 -> top = origin.method_10069(0, 1, -7);
						case field_11035 -> top = origin.method_10069(0, 1, 7);
						case field_11039 -> top = origin.method_10069(-7, 1, 0);
						case field_11034 -> top = origin.method_10069(7, 1, 0);
						default -> top = origin.method_10069(0, 1, -7);
					}

					// Require the banner at top (the room we came from)
					class_2680 topState = world.method_8320(top);
					// Both banners must be present; the pairing is derived from positions alone,
					// not looked up in any map, so a lone banner elsewhere never teleports.
					if (!topState.method_27852(class_2246.field_10154)) continue;

					// Trigger only when the player's box touches the banner cell
					if (!box.method_994(new class_238(p))) continue;

					// Teleport to the cell behind the top banner, or onto the banner itself if that cell is blocked
				class_2338 candidate = top.method_10093(front.method_10153());
				// candidate is the cell next to the top banner on the side opposite front; if
				// canStand rejects it, the player is placed on the banner cell itself. canStand
				// runs once per coordinate and gives the same answer each time since nothing
				// changes between the calls; y is raised by 0.01 above the cell's floor.
				double destX = canStand(world, candidate) ? (candidate.method_10263() + 0.5) : (top.method_10263() + 0.5);
				double destY = canStand(world, candidate) ? (candidate.method_10264() + 0.01) : (top.method_10264() + 0.01); // essentially on block
				double destZ = canStand(world, candidate) ? (candidate.method_10260() + 0.5) : (top.method_10260() + 0.5);
				// Teleports within the same world, keeping the player's current method_36454 and
				// method_36455 values.
				player.method_48105(world, destX, destY, destZ, Set.of(), player.method_36454(), player.method_36455(), false);

					didTeleport = true; // stop scanning this player after first hit
				}
				}
				}
			}
		});

		// Proximity teleport: stepping into the top room banner cell returns the player to the bottom room
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Runs after the first handler in the same tick, over the same players and the same
			// cell range, but treats each field_10154 cell as a possible top banner and searches
			// for its bottom partner.
			for (class_3222 player : server.method_3760().method_14571()) {
				class_3218 world = player.method_51469();
				class_238 box = player.method_5829();
				int minX = (int)Math.floor(box.field_1323);
				int maxX = (int)Math.floor(box.field_1320);
				int minY = (int)Math.floor(box.field_1322);
				int maxY = (int)Math.floor(box.field_1325);
				int minZ = (int)Math.floor(box.field_1321);
				int maxZ = (int)Math.floor(box.field_1324);

				boolean didTeleport = false;
				for (int x = minX; x <= maxX && !didTeleport; x++) {
				for (int y = minY; y <= maxY && !didTeleport; y++) {
				for (int z = minZ; z <= maxZ && !didTeleport; z++) {
					class_2338 p = new class_2338(x, y, z);
					class_2680 st = world.method_8320(p);
					if (!st.method_27852(class_2246.field_10154)) continue;

					// Orientation from rotation
					int rot = st.method_28500(class_2215.field_9924).orElse(0);
					class_2350 front = switch (rot) {
						case 4 -> class_2350.field_11039;
						case 8 -> class_2350.field_11043;
						case 12 -> class_2350.field_11034;
						default -> class_2350.field_11035;
					};

					// Column above the base, derived from the top banner
					class_2338 origin;
					// Inverts the first handler's top offset: with top (10, -63, 14) and
					// field_11043, p + (0, -1, 7) gives back the origin (10, -64, 21).
					switch (front) {
						case field_11043 -> origin = p.method_10069(0, -1, 7);
						case field_11035 -> origin = p.method_10069(0, -1, -7);
						case field_11039 -> origin = p.method_10069(7, -1, 0);
						case field_11034 -> origin = p.method_10069(-7, -1, 0);
						default -> origin = p.method_10069(0, -1, 7);
					}
					// Scan the column upward for a bottom banner with matching rotation
					class_2338 base = null;
					// The base's y is unknown here, so every y from the world bottom up to the
					// heightmap value method_8624 reports for that column is tried, lowest first.
					// The first cell whose front-side neighbor is field_10154 with the rotation
					// matching front becomes base; rotations 8, 0, 4, 12 are the first handler's
					// own mapping, so that bottom banner leads back to this same top banner.
					int bottomY = world.method_31607();
					int topY = world.method_8624(class_2902.class_2903.field_13202, origin.method_10263(), origin.method_10260());
					for (int yy = bottomY; yy <= topY; yy++) {
						class_2338 b = new class_2338(origin.method_10263(), yy, origin.method_10260());
						class_2338 bottom;
						switch (front) {
							case field_11043 -> bottom = b.method_10069(0, 0, -1);
							case field_11035 -> bottom = b.method_10069(0, 0, 1);
							case field_11039 -> bottom = b.method_10069(-1, 0, 0);
							case field_11034 -> bottom = b.method_10069(1, 0, 0);
							default -> bottom = b.method_10069(0, 0, -1);
						}
						class_2680 bs = world.method_8320(bottom);
						if (bs.method_27852(class_2246.field_10154)) {
							int r = bs.method_28500(class_2215.field_9924).orElse(0);
							boolean ok = switch (front) {
								case field_11043 -> r == 8;
								case field_11035 -> r == 0;
								case field_11039 -> r == 4;
								case field_11034 -> r == 12;
								default -> r == 0;
							};
							if (ok) { base = b; break; }
						}
					}
					// With no matching bottom banner in the column, this top banner is ignored.
					if (base == null) continue;

					// Bottom banner next to the base
					class_2338 bottom;
					switch (front) {
						case field_11043 -> bottom = base.method_10069(0, 0, -1);
						case field_11035 -> bottom = base.method_10069(0, 0, 1);
						case field_11039 -> bottom = base.method_10069(-1, 0, 0);
						case field_11034 -> bottom = base.method_10069(1, 0, 0);
						default -> bottom = base.method_10069(0, 0, -1);
					}
					class_2680 bottomState = world.method_8320(bottom);
					// bottom is recomputed from base with the same offsets the scan used, so this
					// repeats the block check the scan already passed.
					if (!bottomState.method_27852(class_2246.field_10154)) continue;

					// Trigger only when the player's box touches the banner cell
					if (!box.method_994(new class_238(p))) continue;

					// Teleport in front of the bottom banner, or onto it if that cell is blocked
			class_2338 candidate = bottom.method_10093(front);
			// The destination is the cell beside the bottom banner along front, the opposite side
			// from the first handler's choice, falling back to the banner cell when canStand
			// rejects it.
			double destX = canStand(world, candidate) ? (candidate.method_10263() + 0.5) : (bottom.method_10263() + 0.5);
			double destY = canStand(world, candidate) ? (candidate.method_10264() + 0.01) : (bottom.method_10264() + 0.01);
			double destZ = canStand(world, candidate) ? (candidate.method_10260() + 0.5) : (bottom.method_10260() + 0.5);
			player.method_48105(world, destX, destY, destZ, Set.of(), player.method_36454(), player.method_36455(), false);

					didTeleport = true;
				}
				}
				}
			}
		});

		// Scan around players for a powered trigger on a tent and tear that tent down
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Scans wider than the teleport handlers: the box grown by 3 on every side, plus 2
			// more cells below and above, with the bottom clamped to the world's lowest y.
			// Example: a box with x from 10.2 to 10.8 grows to 7.2..13.8 and covers cells 7 to 13.
			// At most one tent is torn down per player per tick.
			for (class_3222 player : server.method_3760().method_14571()) {
				class_3218 world = player.method_51469();
				// Scan a small neighborhood around the player's bounding box
				class_238 box = player.method_5829().method_1014(3.0);
				int minX = (int)Math.floor(box.field_1323);
				int maxX = (int)Math.floor(box.field_1320);
				int minY = Math.max(world.method_31607(), (int)Math.floor(box.field_1322) - 2);
				int maxY = (int)Math.floor(box.field_1325) + 2;
				int minZ = (int)Math.floor(box.field_1321);
				int maxZ = (int)Math.floor(box.field_1324);

				boolean cleared = false;
				for (int x = minX; x <= maxX && !cleared; x++) {
				for (int y = minY; y <= maxY && !cleared; y++) {
				for (int z = minZ; z <= maxZ && !cleared; z++) {
					class_2338 p = new class_2338(x, y, z);
					class_2680 st = world.method_8320(p);
					if (!st.method_27852(class_2246.field_23864)) continue;
					// A state without field_10729 reads as unpowered and is skipped.
					boolean powered = st.method_28500(class_2269.field_10729).orElse(false);
					if (!powered) continue;

					class_2350 front;
					// Facing comes from field_11177; if reading it throws, the first property
					// named "facing" is used instead, and a state with neither is skipped.
					try { front = st.method_11654(class_2383.field_11177); } catch (Throwable t) {
						Optional<class_2769<?>> fProp = st.method_28501().stream()
							.filter(pr -> pr.method_11899().equals("facing")).findFirst();
						if (fProp.isEmpty()) { continue; }
						front = (class_2350) st.method_11654(fProp.get());
					}

					// The trigger must sit on its support block
					class_2338 support = p.method_10093(front.method_10153());
					// The trigger counts only when a field_10446 block sits on the side opposite
					// its facing.
					if (!world.method_8320(support).method_27852(class_2246.field_10446)) continue;

					int dx, dy, dz;
					// The support is one up and one to each side of the base, mirrored per front.
					// Example for field_11043: support = base + (1, 1, -1), so a support at (5,
					// 65, 9) gives base (4, 64, 10) and a banner expected at (4, 64, 9).
					switch (front) {
						case field_11043 -> { dx = 1; dy = 1; dz = -1; }
						case field_11035 -> { dx = -1; dy = 1; dz = 1; }
						case field_11039 -> { dx = -1; dy = 1; dz = -1; }
						case field_11034 -> { dx = 1; dy = 1; dz = 1; }
						default          -> { dx = 1; dy = 1; dz = -1; }
					}
					class_2338 base = support.method_10069(-dx, -dy, -dz);
					class_2338 bannerPos;
					switch (front) {
						case field_11043 -> bannerPos = base.method_10069(0, 0, -1);
						case field_11035 -> bannerPos = base.method_10069(0, 0, 1);
						case field_11039 -> bannerPos = base.method_10069(-1, 0, 0);
						case field_11034 -> bannerPos = base.method_10069(1, 0, 0);
						default          -> bannerPos = base.method_10069(0, 0, -1);
					}
					// A trigger is only honoured next to a tent whose banner is still in place.
					if (!world.method_8320(bannerPos).method_27852(class_2246.field_10154)) continue;

					// Try restoring the captured world first
					boolean restored = false;
					// Capture player-specific edits as Blueprint first (server-only)
					if (!world.field_9236) {
						capturePlayerCustomizations(world, base, front, player.method_5667());
						restored = restoreCapturedWorld(world, base);
					}
					// With a snapshot the blocks are already back, so what remains is removing
					// decorations, armor stands and items in boxes around both rooms, releasing
					// both position registries, and dropping one tent item at the trigger cell.
					if (restored) {
						// Clean up decorations and drops for restored bottom/top
						class_238 bottomArea = new class_238(base.method_10263()-4, base.method_10264(), base.method_10260()-4, base.method_10263()+4, base.method_10264()+6, base.method_10260()+4);
						for (class_1534 pe : world.method_8390(class_1534.class, bottomArea, e -> true)) pe.method_31472();
						for (class_1533 fr : world.method_8390(class_1533.class, bottomArea, e -> true)) fr.method_31472();
						for (class_5915 fr : world.method_8390(class_5915.class, bottomArea, e -> true)) fr.method_31472();
						for (class_1542 it : world.method_8390(class_1542.class, bottomArea, e -> true)) it.method_31472();
						class_2338 origin = new class_2338(base.method_10263(), Math.max(-73, world.method_31607()), base.method_10260());
						class_238 topArea = new class_238(origin.method_10263()-9, origin.method_10264(), origin.method_10260()-9, origin.method_10263()+10, origin.method_10264()+10, origin.method_10260()+10);
						for (class_1534 pe : world.method_8390(class_1534.class, topArea, e -> true)) pe.method_31472();
						for (class_1533 fr : world.method_8390(class_1533.class, topArea, e -> true)) fr.method_31472();
						for (class_5915 fr : world.method_8390(class_5915.class, topArea, e -> true)) fr.method_31472();
						for (class_1531 as : world.method_8390(class_1531.class, topArea, e -> true)) as.method_31472();
						for (class_1542 it : world.method_8390(class_1542.class, topArea, e -> true)) it.method_31472();
						unprotectAll(world, base);
						clearUnclickables(world, base);
						class_1799 dropStack = new class_1799(TentToss_ITEM);
						class_1542 dropped = new class_1542(world, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5, dropStack);
						world.method_8649(dropped);
						cleared = true;
						// Setting cleared ends all three scan loops for this player.
						continue;
					}
					// Brute-force clear
					// Clear bottom room side columns
					for (int lx : new int[]{-1, 1}) {
						for (int lz = -1; lz <= 1; lz++) {
							for (int ly = 0; ly <= 1; ly++) {
								class_2338 q = switch (front) {
									case field_11043 -> base.method_10069(lx, ly, lz);
									case field_11035 -> base.method_10069(-lx, ly, -lz);
									case field_11039 -> base.method_10069(lz, ly, -lx);
									case field_11034 -> base.method_10069(-lz, ly, lx);
									default -> base.method_10069(lx, ly, lz);
								};
								world.method_8501(q, class_2246.field_10124.method_9564());
							}
						}
					}
					// Clear bottom ceiling row
					for (int lz = -1; lz <= 1; lz++) {
						int lx = 0, ly = 2;
						class_2338 q = switch (front) {
							case field_11043 -> base.method_10069(lx, ly, lz);
							case field_11035 -> base.method_10069(-lx, ly, -lz);
							case field_11039 -> base.method_10069(lz, ly, -lx);
							case field_11034 -> base.method_10069(-lz, ly, lx);
							default -> base.method_10069(lx, ly, lz);
						};
						world.method_8501(q, class_2246.field_10124.method_9564());
					}
					// Clear steps: both at z=+1
					for (int ly = 0; ly <= 1; ly++) {
						int lx = 0, lz = 1;
						class_2338 qs = switch (front) {
							case field_11043 -> base.method_10069(lx, ly, lz);
							case field_11035 -> base.method_10069(-lx, ly, -lz);
							case field_11039 -> base.method_10069(lz, ly, -lx);
							case field_11034 -> base.method_10069(-lz, ly, lx);
							default -> base.method_10069(lx, ly, lz);
						};
						world.method_8501(qs, class_2246.field_10124.method_9564());
					}
					// Clear top interior of bottom room at (0,3,0)
					{
						int lx = 0, ly = 3, lz = 0;
						class_2338 q2 = switch (front) {
							case field_11043 -> base.method_10069(lx, ly, lz);
							case field_11035 -> base.method_10069(-lx, ly, -lz);
							case field_11039 -> base.method_10069(lz, ly, -lx);
							case field_11034 -> base.method_10069(-lz, ly, lx);
							default -> base.method_10069(lx, ly, lz);
						};
						world.method_8501(q2, class_2246.field_10124.method_9564());
					}
					// Remove the banner and the trigger
					world.method_8501(bannerPos, class_2246.field_10124.method_9564());
					world.method_8501(p, class_2246.field_10124.method_9564());

					// Remove drops from the bottom room
					class_238 bottomArea = new class_238(base.method_10263()-4, base.method_10264(), base.method_10260()-4, base.method_10263()+4, base.method_10264()+6, base.method_10260()+4);
					for (class_1542 it : world.method_8390(class_1542.class, bottomArea, e -> true)) it.method_31472();
					class_2338 origin = new class_2338(base.method_10263(), Math.max(-73, world.method_31607()), base.method_10260());
					// Empty containers in the top room (17x9x17 around origin)
					for (int lx = -8; lx <= 8; lx++) {
						for (int lz = -8; lz <= 8; lz++) {
							for (int ly = 0; ly <= 8; ly++) {
								class_2338 q = switch (front) {
									case field_11043 -> origin.method_10069(lx, ly, lz);
									case field_11035 -> origin.method_10069(-lx, ly, -lz);
									case field_11039 -> origin.method_10069(lz, ly, -lx);
									case field_11034 -> origin.method_10069(-lz, ly, lx);
									default -> origin.method_10069(lx, ly, lz);
								};
								class_2586 be = world.method_8321(q);
								if (be instanceof class_1263 inv) {
									for (int i2 = 0; i2 < inv.method_5439(); i2++) inv.method_5447(i2, class_1799.field_8037);
									be.method_5431();
								}
							}
						}
					}
					// Discard paintings, armor stands and drops in top area
					class_238 area = new class_238(origin.method_10263()-9, origin.method_10264(), origin.method_10260()-9, origin.method_10263()+10, origin.method_10264()+10, origin.method_10260()+10);
					for (class_1534 pe : world.method_8390(class_1534.class, area, e -> true)) pe.method_31472();
					for (class_1531 stand : world.method_8390(class_1531.class, area, e -> true)) stand.method_31472();
					for (class_1542 it : world.method_8390(class_1542.class, area, e -> true)) it.method_31472();
					// Clear the whole 17x9x17 top room
					for (int lx = -8; lx <= 8; lx++) {
						for (int lz = -8; lz <= 8; lz++) {
							for (int ly = 0; ly <= 8; ly++) {
								class_2338 q = switch (front) {
									case field_11043 -> origin.method_10069(lx, ly, lz);
									case field_11035 -> origin.method_10069(-lx, ly, -lz);
									case field_11039 -> origin.method_10069(lz, ly, -lx);
									case field_11034 -> origin.method_10069(-lz, ly, lx);
									default -> origin.method_10069(lx, ly, lz);
								};
								world.method_8501(q, class_2246.field_10124.method_9564());
							}
						}
					}
					// Discard any remaining item entities (dropped items) near top area
					class_238 topFinalArea = new class_238(origin.method_10263()-9, origin.method_10264(), origin.method_10260()-9, origin.method_10263()+10, origin.method_10264()+10, origin.method_10260()+10);
					// A second pass over items, so any item entity that appeared during the block
					// clearing is removed as well.
					for (class_1542 it : world.method_8390(class_1542.class, topFinalArea, e -> true)) it.method_31472();
					// Floor fill
					for (int lx = -8; lx <= 8; lx++) {
						for (int lz = -8; lz <= 8; lz++) {
							class_2338 floorPos = switch (front) {
								case field_11043 -> origin.method_10069(lx, 0, lz);
								case field_11035 -> origin.method_10069(-lx, 0, -lz);
								case field_11039 -> origin.method_10069(lz, 0, -lx);
								case field_11034 -> origin.method_10069(-lz, 0, lx);
								default          -> origin.method_10069(lx, 0, lz);
							};
							world.method_8501(floorPos, class_2246.field_9987.method_9564());
						}
					}
					// Without these calls the revert handler, registered later and run later in
					// this same tick, would rebuild every guarded block that was just cleared.
					unprotectAll(world, base);
					clearUnclickables(world, base);

					// Drop the tent item
					if (!world.field_9236) {
						class_1799 dropStack = new class_1799(TentToss_ITEM);
						class_1542 dropped = new class_1542(world, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5, dropStack);
						world.method_8649(dropped);
					}
					cleared = true;
				}
				}
				}
			}
		});

		// Powered reset trigger: tear down every tent in this dimension and drop all tent state
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Same scan box as the single-tent handler, but the trigger is a powered field_22100
			// block whose support lies in the direction opposite its facing.
			for (class_3222 player : server.method_3760().method_14571()) {
				class_3218 world = player.method_51469();
				class_238 box = player.method_5829().method_1014(3.0);
				int minX = (int)Math.floor(box.field_1323);
				int maxX = (int)Math.floor(box.field_1320);
				int minY = Math.max(world.method_31607(), (int)Math.floor(box.field_1322) - 2);
				int maxY = (int)Math.floor(box.field_1325) + 2;
				int minZ = (int)Math.floor(box.field_1321);
				int maxZ = (int)Math.floor(box.field_1324);

				boolean triggered = false;
				for (int x = minX; x <= maxX && !triggered; x++) {
				for (int y = minY; y <= maxY && !triggered; y++) {
				for (int z = minZ; z <= maxZ && !triggered; z++) {
					class_2338 p = new class_2338(x, y, z);
					class_2680 st = world.method_8320(p);
					if (!st.method_27852(class_2246.field_22100)) continue;
					boolean powered = st.method_28500(class_2269.field_10729).orElse(false);
					if (!powered) continue;

					class_2350 facingOut;
					try { facingOut = st.method_11654(class_2383.field_11177); } catch (Throwable t) {
						Optional<class_2769<?>> fProp = st.method_28501().stream()
							.filter(pr -> pr.method_11899().equals("facing")).findFirst();
						if (fProp.isEmpty()) { continue; }
						facingOut = (class_2350) st.method_11654(fProp.get());
					}
					// front is the reverse of the facing, so p offset by front is the cell behind
					// the trigger, the same rule the single-tent handler applies.
					class_2350 front = facingOut.method_10153();
					class_2338 support = p.method_10093(front);
					if (!world.method_8320(support).method_27852(class_2246.field_10446)) continue;

					// Restore or clear every known tent base in this dimension
					class_5321<class_1937> dim = world.method_27983();
					// The bases are the union of keys in PROTECTED_BY_BASE and SNAPSHOTS, copied
					// first so restoring and unprotecting can change those maps during the loop.
					Set<class_2338> bases = new HashSet<>();
					Map<class_2338, Set<class_2338>> byBaseMap = PROTECTED_BY_BASE.get(dim);
					if (byBaseMap != null) bases.addAll(new HashSet<>(byBaseMap.keySet()));
					Map<class_2338, Snapshot> snaps = SNAPSHOTS.get(dim);
					if (snaps != null) bases.addAll(new HashSet<>(snaps.keySet()));
					for (class_2338 b : bases) {
						boolean restored = restoreCapturedWorld(world, b);
						// A base with no snapshot has only its guarded positions set to
						// field_10124; the rest of its rooms is left as it is.
						if (!restored && byBaseMap != null) {
							Set<class_2338> set = byBaseMap.get(b);
							if (set != null) {
								for (class_2338 pp : new HashSet<>(set)) {
									world.method_8501(pp, class_2246.field_10124.method_9564());
								}
							}
						}
						// Clean up any drops / entities nearby the bottom and top rooms for this base
						class_238 bottomArea = new class_238(b.method_10263()-4, b.method_10264(), b.method_10260()-4, b.method_10263()+4, b.method_10264()+6, b.method_10260()+4);
						for (class_1542 it : world.method_8390(class_1542.class, bottomArea, e -> true)) it.method_31472();
						class_2338 originB = new class_2338(b.method_10263(), Math.max(-73, world.method_31607()), b.method_10260());
						// This box is one cell wider on each side than the single-tent top box:
						// origin −10 to +11 on x and z, and 11 up.
						class_238 aroundTop = new class_238(originB.method_10263()-10, originB.method_10264(), originB.method_10260()-10, originB.method_10263()+11, originB.method_10264()+11, originB.method_10260()+11);
						for (class_1534 pe : world.method_8390(class_1534.class, aroundTop, e -> true)) pe.method_31472();
						for (class_1533 fr : world.method_8390(class_1533.class, aroundTop, e -> true)) fr.method_31472();
						for (class_5915 fr : world.method_8390(class_5915.class, aroundTop, e -> true)) fr.method_31472();
						for (class_1531 as : world.method_8390(class_1531.class, aroundTop, e -> true)) as.method_31472();
						for (class_1542 it : world.method_8390(class_1542.class, aroundTop, e -> true)) it.method_31472();
						unprotectAll(world, b);
						clearUnclickables(world, b);
					}
					// Clear any saved player blueprints for persistence
					try { PlayerBlueprintState stateLast = PlayerBlueprintState.get(world); stateLast.playerMap.clear(); stateLast.save(world); } catch (Throwable ignored) {}
					// The registries are dropped only after the loop, because the loop's restore
					// and unprotect calls still read them.
					SNAPSHOTS.remove(dim);
					PROTECTED_BY_BASE.remove(dim);
					PROTECTED_POSITIONS.remove(dim);
					PROTECTED_STATES.remove(dim);
					UNCLICKABLE_BY_BASE.remove(dim);
					UNCLICKABLE_POSITIONS.remove(dim);
					TENT_BEDS.remove(dim);
					PLAYER_BLUEPRINTS.remove(dim);

					// Drop the tent item
					if (!world.field_9236) {
						// One item drops per trigger, however many tents were torn down.
						class_1799 dropStack = new class_1799(TentToss_ITEM);
						class_1542 dropped = new class_1542(world, p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5, dropStack);
						world.method_8649(dropped);
					}
					triggered = true;
				}
				}
				}
			}
		});

		// Protected tent blocks can't be broken; a broken dispenser loses its default meats instead of dropping them
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			// Returning false refuses the break, which happens for any guarded position in a
			// server world. Any exception lets the break go ahead.
			try {
				if (!(world instanceof class_3218 sw)) return true;
				if (isProtected(sw, pos)) {
					return false;
				}
				// When a field_10228 block with a class_2601 entity is broken, stacks of
				// field_8046 and field_8726 in it are emptied before the break proceeds, and a
				// global flag is set in command storage so later blueprint captures leave those
				// two items out.
				if (state != null && state.method_27852(class_2246.field_10228) && blockEntity instanceof class_2601 dispenser) {
					boolean clearedDefaultFood = false;
					for (int i = 0; i < dispenser.method_5439(); i++) {
						class_1799 st = dispenser.method_5438(i);
						if (st == null || st.method_7960()) continue;
						class_1792 it = st.method_7909();
						if (it == class_1802.field_8046 || it == class_1802.field_8726) {
							dispenser.method_5447(i, class_1799.field_8037);
							clearedDefaultFood = true;
						}
					}
					if (clearedDefaultFood) { dispenser.method_5431(); markDefaultMeatsRemoved(sw); return true; }
				}
				return true;
			} catch (Throwable t) { return true; }
		});

		// Disable interactions with unclickable structure materials
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			// Only field_10154, field_10446, field_10222, field_10423 and field_10458 blocks at
			// positions marked by markUnclickable are affected; every other use returns field_5811
			// unchanged, as does any exception.
			try {
				if (!(world instanceof class_3218 sw)) return class_1269.field_5811;
				class_2338 p = hitResult.method_17777();
				class_2680 st = sw.method_8320(p);
				boolean isStructureMaterial = st.method_26204() == class_2246.field_10154
					|| st.method_26204() == class_2246.field_10446
					|| st.method_27852(class_2246.field_10222)
					|| st.method_27852(class_2246.field_10423)
					|| st.method_27852(class_2246.field_10458);
				if (!isStructureMaterial) return class_1269.field_5811;
				if (!isUnclickable(sw, p)) return class_1269.field_5811;

				// Block items and the listed tools pass through; everything else is refused
				class_1799 held = player.method_5998(hand);
				if (held != null) {
					if (held.method_7909() instanceof class_1747) {
						return class_1269.field_5811;
					}
					if (held.method_31574(class_1802.field_8892) || held.method_31574(class_1802.field_8694) || held.method_31574(class_1802.field_8143) || held.method_31574(class_1802.field_28408)) {
						return class_1269.field_5811;
					}
				}
				// field_5814 for anything else, including an empty hand.
				return class_1269.field_5814;
			} catch (Throwable t) {
				return class_1269.field_5811;
			}
		});

		// Revert protected blocks every server tick
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Runs for every loaded world, not only those with players. A guarded position is
			// rebuilt when it is empty, holds field_10036, or holds a different block than
			// expected; a state of the same block with other properties is left alone.
			for (class_3218 world : server.method_3738()) {
				class_5321<class_1937> key = world.method_27983();
				Map<class_2338, Set<class_2338>> byBase = PROTECTED_BY_BASE.get(key);
				Map<class_2338, class_2680> states = PROTECTED_STATES.get(key);
				if (byBase == null || states == null) continue;
				for (Map.Entry<class_2338, Set<class_2338>> entry : byBase.entrySet()) {
					for (class_2338 bp : entry.getValue()) {
						class_2680 expected = states.get(bp);
						if (expected == null) continue;
						class_2680 cur = world.method_8320(bp);
						if (cur.method_26215() || cur.method_27852(class_2246.field_10036) || cur.method_26204() != expected.method_26204()) {
							// Remove any drops near this location before restoring
							class_238 dropZone = new class_238(bp.method_10263(), bp.method_10264(), bp.method_10260(), bp.method_10263()+1, bp.method_10264()+1, bp.method_10260()+1).method_1014(2.0);
							for (class_1542 it : world.method_8390(class_1542.class, dropZone, e -> true)) it.method_31472();
							world.method_8652(bp, expected, 18);
							// After restoring, any field_10036 in the six neighbor cells is
							// replaced with field_10124.
							for (class_2350 dAdj : class_2350.values()) {
								class_2338 np = bp.method_10093(dAdj);
								class_2680 ns = world.method_8320(np);
								if (ns.method_27852(class_2246.field_10036)) {
									world.method_8652(np, class_2246.field_10124.method_9564(), 18);
								}
							}
						}
					}
				}
			}
		});

		// Discard newly loaded drops next to damaged protected blocks
		ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
			// Works with the revert tick: an item entity loaded within 2 cells of a guarded
			// position that currently differs from its expected block is discarded at once. It
			// uses the same three conditions as the revert tick, so once the block is restored,
			// new items near it are kept.
			try {
				if (!(world instanceof class_3218 sw)) return;
				if (!(entity instanceof class_1542 it)) return;
				class_5321<class_1937> key = sw.method_27983();
				Map<class_2338, Set<class_2338>> byBase = PROTECTED_BY_BASE.get(key);
				Map<class_2338, class_2680> states = PROTECTED_STATES.get(key);
				Set<class_2338> protectedSet = PROTECTED_POSITIONS.get(key);
				if (byBase == null || states == null || protectedSet == null) return;
				class_2338 ip = it.method_24515();
				// Look within 2 blocks for a damaged protected position
				int r = 2;
				for (int dx = -r; dx <= r; dx++) {
					for (int dy = -r; dy <= r; dy++) {
						for (int dz = -r; dz <= r; dz++) {
							class_2338 p = ip.method_10069(dx, dy, dz);
							if (protectedSet.contains(p)) {
								class_2680 expected = states.get(p);
								if (expected == null) continue;
								class_2680 cur = sw.method_8320(p);
								if (cur.method_26215() || cur.method_27852(class_2246.field_10036) || cur.method_26204() != expected.method_26204()) {
									it.method_31472();
									return;
								}
							}
						}
					}
				}
			} catch (Throwable ignored) {}
		});

		// Tag attacked armor stands and clear their invulnerability; the attack itself passes
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// Client worlds are skipped; on the server an attacked class_1531 gets
			// method_5684(false) and the tag "magic_tent_protected", each step in its own try.
			// Every path returns field_5811, so the attack is never refused here.
			if (world.field_9236) return class_1269.field_5811;
			if (entity instanceof class_1531 stand) {
				try { stand.method_5684(false); } catch (Throwable ignored) {}
				try {
					stand.method_5738("magic_tent_protected");
				} catch (Throwable ignored) {}
				return class_1269.field_5811;
			}
			return class_1269.field_5811;
		});

		// Flush per-player blueprints on server shutdown
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			// Each world's cached blueprints are merged over its stored ones with putAll, so a
			// cached entry replaces the stored one for the same UUID. The cache is cleared
			// afterwards even when saving throws.
			try {
				for (class_3218 w : server.method_3738()) {
					Map<UUID, PlayerBlueprint> map = PLAYER_BLUEPRINTS.get(w.method_27983());
					if (map != null && !map.isEmpty()) {
						PlayerBlueprintState state = PlayerBlueprintState.get(w);
						state.playerMap.putAll(map);
						state.save(w);
					}
				}
			} catch (Throwable ignored) {}
			PLAYER_BLUEPRINTS.clear();
		});

		LOGGER.info("Tent Toss Mod initialized successfully!");
	}

	/**
	 * In-memory copy of blueprints per dimension and player UUID: filled by
	 * capturePlayerCustomizations, read by getBlueprint only when storage has no entry, flushed on
	 * shutdown and dropped by the reset trigger.
	 */
	private static final Map<class_5321<class_1937>, Map<UUID, PlayerBlueprint>> PLAYER_BLUEPRINTS = new ConcurrentHashMap<>();

	/**
	 * One player's last captured tent: blocks of both rooms at local offsets, decorations, the
	 * top-room armor-stand slots found empty, and whether the top room's tagged painting was
	 * missing. front stays null when a stored direction name is not recognised.
	 */
	public static class PlayerBlueprint {
	  public class_2350 front;
	  public final List<CustomEntry> bottom = new ArrayList<>();
	  public final List<CustomEntry> top = new ArrayList<>();
	  public final List<DecoEntry> decorBottom = new ArrayList<>();
	  public final List<DecoEntry> decorTop = new ArrayList<>();
	  /**
	   * Entries are "dx,dz" strings such as "2,6"; save splits them back into two integers.
	   */
	  public final Set<String> brokenArmorStandsTop = Collections.newSetFromMap(new ConcurrentHashMap<>());
	  public boolean defaultPaintingTopBroken = false;
	}

	/**
	 * A block recorded by registry id and its property values as strings, plus its non-empty
	 * inventory slots and, for a class_2573 block entity, NBT written through the accessor.
	 */
	public static class CustomEntry {
	  public int dx, dy, dz;
	  public String id;
	  public Map<String, String> props = new HashMap<>();
	  public List<InvStack> inv = new ArrayList<>();
	  public class_2487 beTag; // optional serialized BlockEntity state

		/**
		 * dx, dy and dz are the local offsets the caller used to find pos; pos itself is not kept.
		 */
		static CustomEntry from(class_3218 world, class_2338 pos, class_2680 st, int dx, int dy, int dz) {
			CustomEntry e = new CustomEntry();
			e.dx = dx; e.dy = dy; e.dz = dz;
			class_2960 id = class_7923.field_41175.method_10221(st.method_26204());
			e.id = id.toString();
			for (class_2769<?> prop : st.method_28501()) {
				Object val = st.method_11654(prop);
				// Values go through String.valueOf, so the stored text is whatever that value's
				// toString gives.
				e.props.put(prop.method_11899(), String.valueOf(val));
			}
			// Save inventory if BE
			class_2586 be = world.method_8321(pos);
		if (be instanceof class_1263 invBe) {
			for (int i = 0; i < invBe.method_5439(); i++) {
				class_1799 stck = invBe.method_5438(i);
				if (stck == null || stck.method_7960()) continue;
				class_2960 itemId = class_7923.field_41178.method_10221(stck.method_7909());
				if (itemId == null) continue;
				InvStack is = new InvStack();
				is.slot = i;
				is.id = itemId.toString();
				is.count = stck.method_7947();
				// Skip storing default meat items if global gate indicates removal already applied
				if (areDefaultMeatsRemoved(world) && (stck.method_7909() == class_1802.field_8046 || stck.method_7909() == class_1802.field_8726)) {
					continue;
				}
				e.inv.add(is);
			}
			}
			// Capture BE NBT for banners
			try {
				// An exception while writing the NBT leaves beTag null.
				if (be instanceof class_2573 banner) {
					class_2487 tag = new class_2487();
					((BannerBlockEntityAccessor) banner).tent_toss$invokeWriteNbt(tag, world.method_30349());
					e.beTag = tag;
				}
			} catch (Throwable ignored) {}
			return e;
		}
	}

	public static class InvStack { public int slot; public String id; public int count; }

	/**
	 * Offsets are local to the tent front, with dy measured from base for the bottom room and from
	 * the top origin for the top room; itemId "" with itemCount 0 means an empty frame, and
	 * variant "" means it could not be read.
	 */
	public static class DecoEntry {
	  public int dx, dy, dz;
	  public String type; // "painting", "item_frame", "glow_item_frame"
	  public String facing; // direction name
	  public String variant; // painting variant id
	  public String itemId; // framed item id
	  public int itemCount;
	  public int rotation;
	}

	/**
	 * Two layouts: get and save use a compound under MOD_ID:blueprints in command storage, keyed
	 * by UUID string and including the armor-stand list and painting flag, while fromNbt and
	 * toNbtCompound use a "players" list with a "uuid" field per entry. Each get builds a fresh
	 * object, so changes persist only through save.
	 */
	public static class PlayerBlueprintState {
		public final Map<UUID, PlayerBlueprint> playerMap = new ConcurrentHashMap<>();

		/**
		 * Keys that are not UUIDs are skipped; a missing compound gives an empty state, and an
		 * exception part way keeps the players read before it.
		 */
		public static PlayerBlueprintState get(class_3218 world) {
			PlayerBlueprintState state = new PlayerBlueprintState();
			// Blueprints are kept in the server's command storage, keyed by player UUID
			try {
				class_4565 store = world.method_8503().method_22827();
				class_2960 id = class_2960.method_60655(MOD_ID, "blueprints");
				class_2487 root = store.method_22546(id);
				if (root != null) {
					for (String key : root.method_10541()) {
						UUID uuid;
						try { uuid = UUID.fromString(key); } catch (Throwable t) { continue; }
						class_2487 ptag = root.method_10562(key).orElse(new class_2487());
						PlayerBlueprint bp = new PlayerBlueprint();
						String frontStr = ptag.method_10558("front").orElse("");
						if (!frontStr.isEmpty()) {
							// Case-insensitive match on the four names; any other string leaves
							// front null.
							switch (frontStr.toLowerCase(Locale.ROOT)) {
								case "north" -> bp.front = class_2350.field_11043;
								case "south" -> bp.front = class_2350.field_11035;
								case "east" -> bp.front = class_2350.field_11034;
								case "west" -> bp.front = class_2350.field_11039;
							}
						}
						// bottom
						class_2499 bottom = ptag.method_10554("bottom").orElse(new class_2499());
						for (int j=0; j<bottom.size(); j++) {
							bp.bottom.add(readCustomEntry(bottom.method_10602(j).orElse(new class_2487())));
						}
						// top
						class_2499 top = ptag.method_10554("top").orElse(new class_2499());
						for (int j=0; j<top.size(); j++) {
							bp.top.add(readCustomEntry(top.method_10602(j).orElse(new class_2487())));
						}
						// decor bottom
						class_2499 dBottom = ptag.method_10554("decor_bottom").orElse(new class_2499());
						for (int j=0; j<dBottom.size(); j++) {
							bp.decorBottom.add(readDecoEntry(dBottom.method_10602(j).orElse(new class_2487())));
						}
						// decor top
						class_2499 dTop = ptag.method_10554("decor_top").orElse(new class_2499());
						for (int j=0; j<dTop.size(); j++) {
							bp.decorTop.add(readDecoEntry(dTop.method_10602(j).orElse(new class_2487())));
						}
						// broken armor stands in top room
						class_2499 brokenTop = ptag.method_10554("broken_armor_top").orElse(new class_2499());
						for (int j=0; j<brokenTop.size(); j++) {
							class_2487 ct = brokenTop.method_10602(j).orElse(new class_2487());
							// Stored dx and dz are rebuilt into the same "dx,dz" string form, with
							// missing values read as 0.
							int bdx = ct.method_10550("dx").orElse(0);
							int bdz = ct.method_10550("dz").orElse(0);
							bp.brokenArmorStandsTop.add(bdx + "," + bdz);
						}
						bp.defaultPaintingTopBroken = ptag.method_10577("default_painting_top_broken").orElse(false);
						state.playerMap.put(uuid, bp);
					}
				}
			} catch (Throwable ignored) { }
			return state;
		}

		/**
		 * A missing uuid reads as "", which UUID.fromString rejects, so such entries are skipped;
		 * a null argument returns an empty state.
		 */
		public static PlayerBlueprintState fromNbt(class_2487 nbt) {
			PlayerBlueprintState state = new PlayerBlueprintState();
			if (nbt == null) return state;
			class_2499 players = nbt.method_10554("players").orElse(new class_2499());
			for (int i = 0; i < players.size(); i++) {
				class_2487 ptag = players.method_10602(i).orElse(new class_2487());
				UUID uuid;
				try { uuid = UUID.fromString(ptag.method_10558("uuid").orElse("")); } catch (Throwable t) { continue; }
				PlayerBlueprint bp = new PlayerBlueprint();
				String frontStr = ptag.method_10558("front").orElse("");
				if (!frontStr.isEmpty()) {
					switch (frontStr.toLowerCase(Locale.ROOT)) {
						case "north" -> bp.front = class_2350.field_11043;
						case "south" -> bp.front = class_2350.field_11035;
						case "east" -> bp.front = class_2350.field_11034;
						case "west" -> bp.front = class_2350.field_11039;
					}
				}
				// bottom
				class_2499 bottom = ptag.method_10554("bottom").orElse(new class_2499());
				for (int j=0; j<bottom.size(); j++) {
					class_2487 c = bottom.method_10602(j).orElse(new class_2487());
					bp.bottom.add(readCustomEntry(c));
				}
				// top
				class_2499 top = ptag.method_10554("top").orElse(new class_2499());
				for (int j=0; j<top.size(); j++) {
					class_2487 c = top.method_10602(j).orElse(new class_2487());
					bp.top.add(readCustomEntry(c));
				}
				// decor bottom
				class_2499 dBottom = ptag.method_10554("decor_bottom").orElse(new class_2499());
				for (int j=0; j<dBottom.size(); j++) {
					class_2487 c = dBottom.method_10602(j).orElse(new class_2487());
					bp.decorBottom.add(readDecoEntry(c));
				}
				// decor top
				class_2499 dTop = ptag.method_10554("decor_top").orElse(new class_2499());
				for (int j=0; j<dTop.size(); j++) {
					class_2487 c = dTop.method_10602(j).orElse(new class_2487());
					bp.decorTop.add(readDecoEntry(c));
				}
				// broken lists are not read here
				state.playerMap.put(uuid, bp);
			}
			return state;
		}

		/**
		 * Missing fields read as 0, "" or an empty list; beTag stays null when there is no "be"
		 * compound.
		 */
		private static CustomEntry readCustomEntry(class_2487 tag) {
			CustomEntry ce = new CustomEntry();
			ce.dx = tag.method_10550("dx").orElse(0);
			ce.dy = tag.method_10550("dy").orElse(0);
			ce.dz = tag.method_10550("dz").orElse(0);
			ce.id = tag.method_10558("id").orElse("");
			class_2487 props = tag.method_10562("props").orElse(new class_2487());
			for (String key : props.method_10541()) {
				ce.props.put(key, props.method_10558(key).orElse(""));
			}
			class_2499 inv = tag.method_10554("inv").orElse(new class_2499());
			for (int i = 0; i < inv.size(); i++) {
				class_2487 it = inv.method_10602(i).orElse(new class_2487());
				InvStack is = new InvStack();
				is.slot = it.method_10550("slot").orElse(0);
				is.id = it.method_10558("id").orElse("");
				is.count = it.method_10550("count").orElse(0);
				ce.inv.add(is);
			}
			ce.beTag = tag.method_10562("be").orElse(null);
			return ce;
		}

		private static DecoEntry readDecoEntry(class_2487 tag) {
			DecoEntry de = new DecoEntry();
			de.dx = tag.method_10550("dx").orElse(0);
			de.dy = tag.method_10550("dy").orElse(0);
			de.dz = tag.method_10550("dz").orElse(0);
			de.type = tag.method_10558("type").orElse("");
			de.facing = tag.method_10558("facing").orElse("");
			de.variant = tag.method_10558("variant").orElse("");
			de.itemId = tag.method_10558("itemId").orElse("");
			de.itemCount = tag.method_10550("itemCount").orElse(0);
			de.rotation = tag.method_10550("rotation").orElse(0);
			return de;
		}

		/**
		 * front is written as its method_15434 name or "" when null, which both readers turn back
		 * into a null front.
		 */
		public class_2487 toNbtCompound() {
			class_2487 nbt = new class_2487();
			class_2499 players = new class_2499();
			for (Map.Entry<UUID, PlayerBlueprint> entry : playerMap.entrySet()) {
				UUID uuid = entry.getKey();
				PlayerBlueprint bp = entry.getValue();
				class_2487 ptag = new class_2487();
				ptag.method_10582("uuid", uuid.toString());
				ptag.method_10582("front", bp.front == null ? "" : bp.front.method_15434());
				// bottom
				class_2499 bottom = new class_2499();
				for (CustomEntry ce : bp.bottom) bottom.add(writeCustomEntry(ce));
				ptag.method_10566("bottom", bottom);
				// top
				class_2499 top = new class_2499();
				for (CustomEntry ce : bp.top) top.add(writeCustomEntry(ce));
				ptag.method_10566("top", top);
				// decor
				class_2499 decorBottom = new class_2499();
				for (DecoEntry de : bp.decorBottom) decorBottom.add(writeDecoEntry(de));
				ptag.method_10566("decor_bottom", decorBottom);
				class_2499 decorTop = new class_2499();
				for (DecoEntry de : bp.decorTop) decorTop.add(writeDecoEntry(de));
				ptag.method_10566("decor_top", decorTop);
				// broken lists are not written here
				players.add(ptag);
			}
			nbt.method_10566("players", players);
			return nbt;
		}

		/**
		 * Null id fields are written as ""; "be" is written only when beTag is present, matching
		 * readCustomEntry's null default.
		 */
		private class_2487 writeCustomEntry(CustomEntry ce) {
			class_2487 tag = new class_2487();
			tag.method_10569("dx", ce.dx); tag.method_10569("dy", ce.dy); tag.method_10569("dz", ce.dz);
			tag.method_10582("id", ce.id == null ? "" : ce.id);
			class_2487 propsTag = new class_2487();
			for (Map.Entry<String, String> e : ce.props.entrySet()) propsTag.method_10582(e.getKey(), e.getValue());
			tag.method_10566("props", propsTag);
			class_2499 inv = new class_2499();
			for (InvStack is : ce.inv) {
				class_2487 it = new class_2487();
				it.method_10569("slot", is.slot); it.method_10582("id", is.id == null ? "" : is.id); it.method_10569("count", is.count);
				inv.add(it);
			}
			tag.method_10566("inv", inv);
			if (ce.beTag != null) tag.method_10566("be", ce.beTag);
			return tag;
		}

		private class_2487 writeDecoEntry(DecoEntry de) {
			class_2487 tag = new class_2487();
			tag.method_10569("dx", de.dx); tag.method_10569("dy", de.dy); tag.method_10569("dz", de.dz);
			tag.method_10582("type", de.type == null ? "" : de.type);
			tag.method_10582("facing", de.facing == null ? "" : de.facing);
			tag.method_10582("variant", de.variant == null ? "" : de.variant);
			tag.method_10582("itemId", de.itemId == null ? "" : de.itemId);
			tag.method_10569("itemCount", de.itemCount);
			tag.method_10569("rotation", de.rotation);
			return tag;
		}

		/**
		 * Replaces the whole stored compound with this object's map, so any player not loaded into
		 * playerMap is gone afterwards; callers load with get, change the map, then save.
		 */
		public void save(class_3218 world) {
			// Persist into the server's command storage
			try {
				class_4565 store = world.method_8503().method_22827();
				class_2960 id = class_2960.method_60655(MOD_ID, "blueprints");
				class_2487 root = new class_2487();
				for (Map.Entry<UUID, PlayerBlueprint> entry : playerMap.entrySet()) {
					String keyStr = entry.getKey().toString();
					PlayerBlueprint bp = entry.getValue();
					class_2487 ptag = new class_2487();
					ptag.method_10582("front", bp.front == null ? "" : bp.front.method_15434());
					// bottom
					class_2499 bottom = new class_2499();
					for (CustomEntry ce : bp.bottom) bottom.add(writeCustomEntry(ce));
					ptag.method_10566("bottom", bottom);
					// top
					class_2499 top = new class_2499();
					for (CustomEntry ce : bp.top) top.add(writeCustomEntry(ce));
					ptag.method_10566("top", top);
					// decor
					class_2499 decorBottom = new class_2499();
					for (DecoEntry de : bp.decorBottom) decorBottom.add(writeDecoEntry(de));
					ptag.method_10566("decor_bottom", decorBottom);
					class_2499 decorTop = new class_2499();
					for (DecoEntry de : bp.decorTop) decorTop.add(writeDecoEntry(de));
					ptag.method_10566("decor_top", decorTop);
					// broken armor stands in top room
					class_2499 brokenTop = new class_2499();
					for (String s : bp.brokenArmorStandsTop) {
						// Malformed parts fall back to 0, so an entry "3" saves as dx 3 and dz 0.
						String[] parts = s.split(",");
						int dx = 0, dz = 0;
						try { dx = Integer.parseInt(parts[0]); } catch (Throwable ignored) {}
						try { dz = Integer.parseInt(parts.length > 1 ? parts[1] : "0"); } catch (Throwable ignored) {}
						class_2487 ct = new class_2487();
						ct.method_10569("dx", dx); ct.method_10569("dz", dz);
						brokenTop.add(ct);
					}
					ptag.method_10566("broken_armor_top", brokenTop);
					// whether default painting in top broken
					ptag.method_10556("default_painting_top_broken", bp.defaultPaintingTopBroken);
					root.method_10566(keyStr, ptag);
				}
				store.method_22547(id, root);
			} catch (Throwable ignored) {}
		}
	}

	/**
	 * Records the rooms around base as they are now: 3×5×3 = 45 bottom cells, decorations in that
	 * volume, 15×9×15 = 2025 top cells, the four armor-stand slots, top decorations and the
	 * tagged-painting check. The result then replaces any earlier blueprint of playerId in command
	 * storage and in the per-dimension cache.
	 */
	public static void capturePlayerCustomizations(class_3218 world, class_2338 base, class_2350 front, UUID playerId) {
		PlayerBlueprint bp = new PlayerBlueprint();
		bp.front = front;
		// Capture bottom room 3x5x3 at local (0,0) with height 5 -> y 0..4
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = 0; dy <= 4; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					class_2338 gp = rotatedOffset(base, front, dx, dy, dz);
					class_2680 st = world.method_8320(gp);
					bp.bottom.add(CustomEntry.from(world, gp, st, dx, dy, dz));
				}
			}
		}
		// Decorations in bottom room AABB (3x5x3)
		class_2338 c1 = rotatedOffset(base, front, -1, 0, -1);
		class_2338 c2 = rotatedOffset(base, front, 1, 4, 1);
		class_238 area = new class_238(
			Math.min(c1.method_10263(), c2.method_10263()), Math.min(c1.method_10264(), c2.method_10264()), Math.min(c1.method_10260(), c2.method_10260()),
			Math.max(c1.method_10263(), c2.method_10263()) + 1, Math.max(c1.method_10264(), c2.method_10264()) + 1, Math.max(c1.method_10260(), c2.method_10260()) + 1
		);
		for (class_1534 p : world.method_8390(class_1534.class, area, e -> true)) {
			// Entities tagged "magic_tent_default" are skipped, so only decorations without that
			// tag are recorded.
			if (p.method_5752().contains("magic_tent_default")) continue;
			DecoEntry de = new DecoEntry();
			de.type = "painting";
			class_2338 ap;
			try { ap = p.method_24515(); } catch (Throwable t) { ap = p.method_59940(); }
			int dx = ap.method_10263() - base.method_10263();
			int dy = ap.method_10264() - base.method_10264();
			int dz = ap.method_10260() - base.method_10260();
			// Convert world offsets back into local offsets (inverse of rotatedOffset)
			int lx = dx, lz = dz;
			// Example for field_11039: rotatedOffset sends local (2, 3) to world (3, -2), and here
			// lx = -(-2) = 2 and lz = 3 recover it.
			switch (front) {
				case field_11043 -> { lx = dx; lz = dz; }
				case field_11035 -> { lx = -dx; lz = -dz; }
				case field_11039 -> { lx = -dz; lz = dx; }
				case field_11034 -> { lx = dz; lz = -dx; }
				default -> { lx = dx; lz = dz; }
			}
			de.dx = lx; de.dy = dy; de.dz = lz;
			class_2350 facing;
			try { facing = p.method_58149(); } catch (Throwable t) { facing = class_2350.field_11043; }
			de.facing = facing.method_15434();
			try {
				var entry = p.method_43404();
				class_2960 id = world.method_30349().method_30530(class_7924.field_41209).method_10221(entry.comp_349());
				de.variant = id == null ? "" : id.toString();
			} catch (Throwable t) { de.variant = ""; }
			bp.decorBottom.add(de);
		}
		// Shared by both frame queries: type is "glow_item_frame" when the frame is a class_5915,
		// and an empty frame stores itemId "" with count 0.
		Consumer<class_1533> captureFrame = frame -> {
			if (frame.method_5752().contains("magic_tent_default")) return;
			DecoEntry de = new DecoEntry();
			de.type = frame instanceof class_5915 ? "glow_item_frame" : "item_frame";
			class_2338 ap = frame.method_24515();
			int dx = ap.method_10263() - base.method_10263();
			int dy = ap.method_10264() - base.method_10264();
			int dz = ap.method_10260() - base.method_10260();
			int lx = dx, lz = dz;
			switch (front) {
				case field_11043 -> { lx = dx; lz = dz; }
				case field_11035 -> { lx = -dx; lz = -dz; }
				case field_11039 -> { lx = -dz; lz = dx; }
				case field_11034 -> { lx = dz; lz = -dx; }
				default -> { lx = dx; lz = dz; }
			}
			de.dx = lx; de.dy = dy; de.dz = lz;
			class_2350 facing;
			try { facing = frame.method_5735(); } catch (Throwable t) { facing = class_2350.field_11043; }
			de.facing = facing.method_15434();
			class_1799 held = frame.method_6940();
			if (held == null || held.method_7960()) {
				de.itemId = ""; de.itemCount = 0;
			} else {
				var itemId = class_7923.field_41178.method_10221(held.method_7909());
				de.itemId = itemId == null ? "" : itemId.toString();
				de.itemCount = held.method_7947();
			}
			// Rotation comes from method_6934, or 0 if that throws.
			try { de.rotation = frame.method_6934(); } catch (Throwable t) { de.rotation = 0; }
			bp.decorBottom.add(de);
		};
		for (class_1533 f : world.method_8390(class_1533.class, area, e -> true)) { captureFrame.accept(f); }
		for (class_5915 f : world.method_8390(class_5915.class, area, e -> true)) { captureFrame.accept(f); }
		// Capture top room 15x9x15 at local origin dy=0..8, center at dx=0,dz=0
		int originY = Math.max(-73, world.method_31607());
		class_2338 origin = new class_2338(base.method_10263(), originY, base.method_10260());
		for (int dx = -7; dx <= 7; dx++) {
			for (int dy = 0; dy <= 8; dy++) {
				for (int dz = -7; dz <= 7; dz++) {
					class_2338 gp = rotatedOffset(origin, front, dx, dy, dz);
					class_2680 st = world.method_8320(gp);
					bp.top.add(CustomEntry.from(world, gp, st, dx, dy, dz));
				}
			}
		}

		// Record missing top room armor stands (slots x=0..3 on row z=6)
		try {
			// Four slots at local x 0..3, y 1, z 6, each probed with a box inset 0.1 from the
			// cell's sides and 2 tall; a slot with no class_1531 is stored as, for example, "2,6".
			int zRow = 6;
			for (int xi = 0; xi <= 3; xi++) {
				class_2338 slotPos = rotatedOffset(origin, front, xi, 1, zRow);
				class_238 slotBox = new class_238(
					slotPos.method_10263()+0.1, slotPos.method_10264(), slotPos.method_10260()+0.1,
					slotPos.method_10263()+0.9, slotPos.method_10264()+2.0, slotPos.method_10260()+0.9
				);
				List<class_1531> found = world.method_8390(class_1531.class, slotBox, e -> true);
				if (found == null || found.isEmpty()) {
					// Track as dx,dz in local orientation coords
					bp.brokenArmorStandsTop.add(xi + "," + zRow);
				}
			}
			} catch (Throwable ignored) {}

		// Decorations in top room AABB (15x9x15)
		class_2338 c1b = rotatedOffset(origin, front, -7, 0, -7);
		class_2338 c2b = rotatedOffset(origin, front, 7, 8, 7);
		class_238 area2 = new class_238(
			Math.min(c1b.method_10263(), c2b.method_10263()), Math.min(c1b.method_10264(), c2b.method_10264()), Math.min(c1b.method_10260(), c2b.method_10260()),
			Math.max(c1b.method_10263(), c2b.method_10263()) + 1, Math.max(c1b.method_10264(), c2b.method_10264()) + 1, Math.max(c1b.method_10260(), c2b.method_10260()) + 1
		);
		for (class_1534 p : world.method_8390(class_1534.class, area2, e -> true)) {
			if (p.method_5752().contains("magic_tent_default")) continue;
			DecoEntry de = new DecoEntry();
			de.type = "painting";
			class_2338 ap;
			try { ap = p.method_24515(); } catch (Throwable t) { ap = p.method_59940(); }
			// Top decorations are measured from origin, not base, so their dy is relative to the
			// top room's floor.
			int dx = ap.method_10263() - origin.method_10263();
			int dy = ap.method_10264() - origin.method_10264();
			int dz = ap.method_10260() - origin.method_10260();
			int lx = dx, lz = dz;
			switch (front) {
				case field_11043 -> { lx = dx; lz = dz; }
				case field_11035 -> { lx = -dx; lz = -dz; }
				case field_11039 -> { lx = -dz; lz = dx; }
				case field_11034 -> { lx = dz; lz = -dx; }
				default -> { lx = dx; lz = dz; }
			}
			de.dx = lx; de.dy = dy; de.dz = lz;
			class_2350 facing;
			try { facing = p.method_58149(); } catch (Throwable t) { facing = class_2350.field_11043; }
			de.facing = facing.method_15434();
			try {
				var entry = p.method_43404();
				class_2960 id = world.method_30349().method_30530(class_7924.field_41209).method_10221(entry.comp_349());
				de.variant = id == null ? "" : id.toString();
			} catch (Throwable t) { de.variant = ""; }
			bp.decorTop.add(de);
		}
		Consumer<class_1533> captureFrame2 = frame -> {
			if (frame.method_5752().contains("magic_tent_default")) return;
			DecoEntry de = new DecoEntry();
			de.type = frame instanceof class_5915 ? "glow_item_frame" : "item_frame";
			class_2338 ap = frame.method_24515();
			int dx = ap.method_10263() - origin.method_10263();
			int dy = ap.method_10264() - origin.method_10264();
			int dz = ap.method_10260() - origin.method_10260();
			int lx = dx, lz = dz;
			switch (front) {
				case field_11043 -> { lx = dx; lz = dz; }
				case field_11035 -> { lx = -dx; lz = -dz; }
				case field_11039 -> { lx = -dz; lz = dx; }
				case field_11034 -> { lx = dz; lz = -dx; }
				default -> { lx = dx; lz = dz; }
			}
			de.dx = lx; de.dy = dy; de.dz = lz;
			class_2350 facing;
			try { facing = frame.method_5735(); } catch (Throwable t) { facing = class_2350.field_11043; }
			de.facing = facing.method_15434();
			class_1799 held = frame.method_6940();
			if (held == null || held.method_7960()) {
				de.itemId = ""; de.itemCount = 0;
			} else {
				var itemId = class_7923.field_41178.method_10221(held.method_7909());
				de.itemId = itemId == null ? "" : itemId.toString();
				de.itemCount = held.method_7947();
			}
			try { de.rotation = frame.method_6934(); } catch (Throwable t) { de.rotation = 0; }
			bp.decorTop.add(de);
		};
		for (class_1533 f : world.method_8390(class_1533.class, area2, e -> true)) { captureFrame2.accept(f); }
		for (class_5915 f : world.method_8390(class_5915.class, area2, e -> true)) { captureFrame2.accept(f); }

		// Detect if default painting in top room is missing: check around (dx=-6, dy=2, dz=-2)
		try {
			int minX = -7, midZ = -2;
			// The probe is the anchor cell grown by 0.75 on each side; an exception leaves the
			// flag false.
			class_2338 anchor = rotatedOffset(origin, front, minX + 1, 2, midZ);
			class_238 around = new class_238(anchor).method_1014(0.75);
			List<class_1534> defaults = world.method_8390(class_1534.class, around,
				e -> e.method_5752().contains("magic_tent_default"));
			bp.defaultPaintingTopBroken = (defaults == null || defaults.isEmpty());
		} catch (Throwable ignored) {}

		// Save
		PlayerBlueprintState state = PlayerBlueprintState.get(world);
		state.playerMap.put(playerId, bp);
		state.save(world);
		// Update in-memory cache (dimension-scoped)
		class_5321<class_1937> key = world.method_27983();
		// The cache holds the same object that was just saved.
		PLAYER_BLUEPRINTS.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(playerId, bp);
	}

	/**
	 * Reads command storage on every call; the cache answers only when storage has no entry for
	 * the player. Returns null when neither has one.
	 */
	public static PlayerBlueprint getBlueprint(class_3218 world, UUID playerId) {
		// Prefer persistent storage, fallback to in-memory
		PlayerBlueprintState state = PlayerBlueprintState.get(world);
		PlayerBlueprint bp = state.playerMap.get(playerId);
		if (bp != null) return bp;
		Map<UUID, PlayerBlueprint> map = PLAYER_BLUEPRINTS.get(world.method_27983());
		return map == null ? null : map.get(playerId);
	}

	// --- Persistent default-meat removal flag (kept in the server's command storage) ---
	public static boolean areDefaultMeatsRemoved(class_3218 world) {
		// A missing compound, a missing key or any exception all read as false.
		try {
			class_4565 store = world.method_8503().method_22827();
			class_2960 id = class_2960.method_60655(MOD_ID, "globals");
			class_2487 nbt = store.method_22546(id);
			if (nbt == null) return false;
			return nbt.method_10577("default_meats_removed").orElse(false);
		} catch (Throwable t) {
			return false;
		}
	}
	/**
	 * Read-modify-write of the MOD_ID:globals compound, so its other keys are kept; nothing in
	 * this class clears the flag once set, not even the reset trigger.
	 */
	public static void markDefaultMeatsRemoved(class_3218 world) {
		try {
			class_4565 store = world.method_8503().method_22827();
			class_2960 id = class_2960.method_60655(MOD_ID, "globals");
			class_2487 nbt = store.method_22546(id);
			if (nbt == null) nbt = new class_2487();
			nbt.method_10556("default_meats_removed", true);
			store.method_22547(id, nbt);
		} catch (Throwable ignored) {}
	}
}
