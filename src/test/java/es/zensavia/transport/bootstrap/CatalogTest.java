/*
 * Checks the catalogue shipped with the program. Group and alternative names come back sorted,
 * each group and alternative maps to a three-string list, and status texts are looked up by key,
 * with an empty string for a missing key. Unknown group or alternative names raise
 * IllegalArgumentException with a message quoting the name.
 */
package es.zensavia.transport.bootstrap;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CatalogTest {

	@Test
	public void shippedCatalogListedSortedAndLookedUp() throws Exception {
		assertEquals(Arrays.asList("failed", "pending", "retry", "sent"), Catalog.listGroups());
		assertEquals(Arrays.asList("delivered", "error", "waiting"), Catalog.listAltNames());
		assertEquals(Arrays.asList("8", "1008", "48"), Catalog.getGroup("retry"));
		assertEquals(Arrays.asList("1", "1001", "41"), Catalog.getAlt("delivered"));
		assertEquals("I/O failure, retried on the next run", Catalog.getString("status.8"));
		assertEquals("", Catalog.getString("status.99"));
	}

	@Test
	public void unknownGroupOrNameRefused() throws Exception {
		try {
			Catalog.getGroup("lost");
			throw new AssertionError("unknown group accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("Unknown group 'lost'", e.getMessage());
		}
		try {
			// "sent" is a group but not an alternative name, so each lookup checks only its own
			// name list.
			Catalog.getAlt("sent");
			throw new AssertionError("unknown alternative name accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("Unknown alternative name 'sent'", e.getMessage());
		}
	}
}
