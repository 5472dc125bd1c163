/*
 * Tests two framework parts. TouchQueue.prune drops touch points by their state. AssetLoader loads
 * its entries one step at a time, keeping demand entries back until named.
 */
package zennerel;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import zennerel.base.TouchLocationState;
import zennerel.base.TouchPoint;
import zennerel.base.TouchQueue;

public class FrameworkTest
{
	@Test
	public void touchQueueReturnsAReleaseOnceAndDropsInvalidPoints()
	{
		TouchQueue queue = new TouchQueue();
		TouchPoint released = new TouchPoint(1, 10, 10);
		TouchPoint invalid = new TouchPoint(2, 20, 20);
		TouchPoint held = new TouchPoint(3, 30, 30);
		queue.add(released);
		queue.add(invalid);
		queue.add(held);
		released.state = TouchLocationState.Released;
		invalid.state = TouchLocationState.Invalid;
		// The first prune drops the invalid point but keeps the released one, so its release is
		// seen once. The next prune removes it.
		queue.prune();
		assertEquals(2, queue.getCount());
		assertSame(released, queue.getFirst());
		queue.prune();
		assertEquals(1, queue.getCount());
		assertSame(held, queue.getFirst());
	}

	@Test
	public void assetQueueRunsInOrderAndKeepsDemandEntriesForLater()
	{
		final List<String> ran = new ArrayList<String>();
		// Records its name when the loader runs it through update, so the order of loading can be
		// checked.
		class Step extends Entity
		{
			final String name;
			Step(String name) { super(null); this.name = name; }
			public void update() { ran.add(name); }
		}
		Asset first = new Asset(new Step("first"));
		first.loadType = Asset.LoadType.PreLoad;
		Asset demand = new Asset(new Step("demand"));
		demand.name = "onDemand";
		demand.loadType = Asset.LoadType.Demand;
		// The queue order is a preload, a demand entry, then an entry with the default load type.
		AssetLoader.initialize(null, Arrays.asList(first, demand, new Asset(new Step("last"))));

		// After two loadNext calls only "first" has run, and the demand entry has been set aside.
		// The fourth call returns true with progress 100 and "last" run, still without "demand".
		assertFalse(AssetLoader.loadNext());
		assertFalse(AssetLoader.hasDeferredLoads());
		assertFalse(AssetLoader.loadNext());
		assertTrue(AssetLoader.hasDeferredLoads());
		assertEquals(Arrays.asList("first"), ran);
		assertFalse(AssetLoader.loadNext());
		assertTrue(AssetLoader.loadNext());
		assertEquals(100, AssetLoader.getProgress());
		assertEquals(Arrays.asList("first", "last"), ran);
		// A demand asset loads once by name. A second request returns false and runs nothing.
		assertTrue(AssetLoader.loadDemandAsset("onDemand"));
		assertFalse(AssetLoader.loadDemandAsset("onDemand"));
		assertEquals(Arrays.asList("first", "last", "demand"), ran);
	}
}
