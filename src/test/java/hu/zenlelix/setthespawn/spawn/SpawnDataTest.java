/*
 * Checks SpawnData's group list: adding a name returns true, an empty or null name is refused with
 * false, and removing returns true only while the group is present.
 */
package hu.zenlelix.setthespawn.spawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SpawnDataTest {
	@Test
	public void groupsAreAddedAndRemovedButBlankNamesRefused() {
		SpawnData data = new SpawnData(null, true, 5);
		assertTrue(data.addGroup("vip"));
		assertFalse(data.addGroup(""));
		assertFalse(data.addGroup(null));
		assertEquals(Arrays.asList("vip"), data.getGroups());
		assertTrue(data.removeGroup("vip"));
		assertFalse(data.removeGroup("vip"));
		assertTrue(data.getGroups().isEmpty());
	}
}
